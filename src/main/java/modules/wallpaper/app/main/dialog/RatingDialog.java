/*
 * Shows a rating bar and a submit button. Submitting sets the RATING_VALUE flag, opens this
 * package's store page, then closes the dialog.
 */
package modules.wallpaper.app.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import com.dreamstudio.norvenor.live.wallpapers.hd.pro.R;

import modules.wallpaper.app.main.util.PreferenceStore;

/** Asks for a rating; submitting records it and opens the app's store page. */
public class RatingDialog extends Dialog {

  private final RatingBar ratingBar;

  public RatingDialog(Context context) {
    super(context);
    setContentView(R.layout.dialog_rating);
    ratingBar = findViewById(R.id.rating_bar);
    findViewById(R.id.btn_submit).setOnClickListener(v -> {
      // The flag is written before the store intent starts, so it is saved even if starting the
      // market link throws.
      PreferenceStore.getInstance().preferences.edit().putBoolean("RATING_VALUE", true).apply();
      getContext().startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id=" + getContext().getPackageName())));
      dismiss();
    });
  }

  /**
   * This only sets the bar's shown value. Nothing stored depends on it.
   */
  public void setRating(float rating) {
    ratingBar.setRating(rating);
  }
}
