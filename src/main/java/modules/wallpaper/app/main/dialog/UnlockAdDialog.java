/*
 * Shows an unlock prompt for one item key. Pressing watch loads an interstitial for the dialog's
 * placement, and the loader's callback reports the key to the listener and closes the dialog. The
 * close button and cancelling run their own callbacks instead.
 */
package modules.wallpaper.app.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dreamstudio.norvenor.live.wallpapers.hd.pro.R;

import modules.ads.core.loader.InterstitialAdLoader;
import modules.wallpaper.app.main.config.AdConfig;

/** Offers to unlock an item by watching the placement's ad. */
public class UnlockAdDialog extends Dialog {

  public interface Listener {
    void onUnlocked(String key);
  }

  /**
   * listener, onClose and onCancel are called without null checks, so each must be set before the
   * dialog is used.
   */
  public Listener listener;
  public Runnable onClose;
  public Runnable onCancel;

  private final Activity activity;
  private final AdConfig.Placement placement;
  private final TextView unlockText;
  /**
   * Set by showUnlock and read when the ad's callback runs, so the key shown last is the one
   * reported.
   */
  private String key;

  public UnlockAdDialog(Activity activity, AdConfig.Placement placement, String from) {
    super(activity);
    this.activity = activity;
    this.placement = placement;
    setContentView(R.layout.dialog_unlock);
    unlockText = findViewById(R.id.tv_unlock_text);
    findViewById(R.id.btn_watch).setOnClickListener(v -> watchAd());
    findViewById(R.id.btn_close).setOnClickListener(v -> {
      dismiss();
      onClose.run();
    });
    // Cancelling by back press or outside touch dismisses the dialog by itself. The close button
    // dismisses it explicitly and then runs onClose.
    setOnCancelListener(dialog -> onCancel.run());
  }

  public void showUnlock(String text, String key) {
    this.key = key;
    unlockText.setText(text);
    show();
  }

  private void watchAd() {
    InterstitialAdLoader loader = new InterstitialAdLoader(activity, AdConfig.getAdUnit(placement), () -> {
      listener.onUnlocked(key);
      dismiss();
    });
    loader.load();
    // The ad is shown only if it is ready right after load(). Otherwise this click shows nothing.
    if (loader.isLoaded()) {
      loader.getAd().show();
    }
  }
}
