/*
 * Keeps the camera screen's arrow buttons in step with a three-page pager when the page changes by
 * swiping or by setCurrentItem.
 */
package modules.wallpaper.app.main.callback;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norvenor.live.wallpapers.fourdwallpaper.CameraPreviewActivity;

/** Sets the arrows after a swipe as the arrow clicks do: no left arrow on page 0, no right on page 2. */
public class CameraPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

  private final CameraPreviewActivity activity;

  public CameraPageChangeListener(CameraPreviewActivity activity) {
    this.activity = activity;
  }

  @Override public void onPageSelected(int position) {
    // Page 0 hides the left arrow and page 2, the last of three, hides the right one. Every other
    // page shows both.
    activity.leftArrow.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    activity.rightArrow.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
  }
}
