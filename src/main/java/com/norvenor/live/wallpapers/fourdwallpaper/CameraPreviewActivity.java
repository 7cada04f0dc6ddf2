/*
 * Shows a live camera preview behind a three-page ViewPager of overlay images, and lets the user
 * set the camera as a transparent (facing 0) or mirror (facing 1) wallpaper. onCreate wires the
 * views, creates the unlock dialog, loads the interstitial and reads the facing from the intent.
 * It then starts the preview once CAMERA permission is held, either directly or in
 * onRequestPermissionsResult. The set button opens the unlock dialog while ads are on and the
 * matching preference flag is unset; otherwise it calls setSystemWallpaper. Back presses and
 * dialog closes may show an interstitial through showInsertAd.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dreamstudio.norvenor.live.wallpapers.hd.pro.R;
import com.mobo.wallpaper.camera.WallpaperCameraManager;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import modules.wallpaper.app.main.callback.CameraPageChangeListener;
import modules.wallpaper.app.main.callback.CameraUnlockListener;
import modules.wallpaper.app.main.config.AdConfig;
import modules.wallpaper.app.main.config.FourDApplication;
import modules.wallpaper.app.main.dialog.UnlockAdDialog;
import modules.wallpaper.app.main.util.PreferenceStore;
import modules.wallpaper.app.main.util.analytics.EventLogger;
import modules.wallpaper.app.main.util.analytics.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class CameraPreviewActivity extends BaseAdsActivity implements View.OnClickListener {

  public WallpaperCameraManager cameraManager;
  public SurfaceView previewSurface;
  public ImageView leftArrow, rightArrow;
  public ViewPager previewPager;
  public List<Integer> imageResIds = new ArrayList<>();
  public TextView setWallpaperButton;
  /**
   * 0 selects the transparent flow and 1 the mirror flow; with any other value the set button does
   * nothing, and its label reads as mirror.
   */
  public int cameraFacing;
  public boolean cameraReady = false;

  @Override public void onBackPressed() {
    // 每两次返回时直接回到首页（受灰度开关控制）
    FourDApplication.cameraBackPressCount ++;
    // The counter is a static field of FourDApplication, so it persists across instances. With the
    // flag on, back presses 2, 4, 6 finish at once without an ad, and odd presses try the
    // interstitial.
    if (GrayStatus.camera_return_homepage_control && FourDApplication.cameraBackPressCount % 2 == 0) {
      finish();
      return;
    }
    // showInsertAd(true) finishes the activity itself when an ad is shown, so finish here only
    // when no ad was ready.
    if (!showInsertAd(true)) {
      finish();
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        onBackPressed();
        break;
      case R.id.tv_set_wallpaper:
        if (cameraFacing == 0) {
          // Opens the unlock dialog only while ads are enabled and "wallpaper_unlock_transparent"
          // is still false; otherwise the wallpaper is set directly.
          if (GrayStatus.ad_on && !PreferenceStore.getInstance().preferences.getBoolean("wallpaper_unlock_transparent", false)) {
            unlockAdDialog.showUnlock(getString(R.string.item_camera_feed_txt_unlock), "item_transparent");

            EventLogger.getInstance().logEvent("transparent_ads_page_show");
            EventReporter.getInstance().logEvent("transparent_ads_page_show");

          } else {
            setSystemWallpaper();
          }
        } else if (cameraFacing == 1) {
          if (GrayStatus.ad_on && !PreferenceStore.getInstance().preferences.getBoolean("wallpaper_unlock_mirror", false)) {
            unlockAdDialog.showUnlock(getString(R.string.item_camera_feed_txt_unlock_mirror), "item_mirror");

            EventLogger.getInstance().logEvent("mirror_ads_page_show");
            EventReporter.getInstance().logEvent("mirror_ads_page_show");

          } else {
            setSystemWallpaper();
          }
        }
        break;
      case R.id.ivLeft:
        // The arrows step through pages 0 to 2 one page at a time. Reaching page 0 hides the left
        // arrow, and leaving page 2 shows the right arrow again. On page 0 this button does
        // nothing.
        if (previewPager.getCurrentItem() == 1) {
          previewPager.setCurrentItem(0);
          leftArrow.setVisibility(View.GONE);
        } else if (previewPager.getCurrentItem() == 2) {
          previewPager.setCurrentItem(1);
          rightArrow.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.ivRight:
        // Moves one page right: from page 1 to 2, hiding the right arrow, or from page 0 to 1,
        // showing the left arrow. On page 2 it does nothing.
        if (previewPager.getCurrentItem() == 1) {
          previewPager.setCurrentItem(2);
          rightArrow.setVisibility(View.GONE);
        } else if (previewPager.getCurrentItem() == 0) {
          previewPager.setCurrentItem(1);
          leftArrow.setVisibility(View.VISIBLE);
        }
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_camera_preview);

    previewSurface = findViewById(R.id.surface_view);
    findViewById(R.id.iv_back).setOnClickListener(this);
    setWallpaperButton = findViewById(R.id.tv_set_wallpaper);
    setWallpaperButton.setOnClickListener(this);
    leftArrow = findViewById(R.id.ivLeft);
    rightArrow = findViewById(R.id.ivRight);
    leftArrow.setOnClickListener(this);
    rightArrow.setOnClickListener(this);
    previewPager = findViewById(R.id.viewPager);
    // Three overlay images, one per pager page. The arrow logic and the starting item 1 both
    // assume exactly three pages.
    imageResIds.add(R.drawable.ic_bg_lock_screen);
    imageResIds.add(R.drawable.ic_bg_desktop_mask);
    imageResIds.add(R.drawable.ic_bg_secondary_screen);
    previewPager.setAdapter(new PreviewPagerAdapter());
    // The limit equals the page count, so every page is kept alive and instantiateItem runs once
    // per page instead of on each swipe.
    previewPager.setOffscreenPageLimit(imageResIds.size());
    previewPager.setCurrentItem(1);
    previewPager.addOnPageChangeListener(new CameraPageChangeListener(this));

    unlockAdDialog = new UnlockAdDialog(this, AdConfig.CAMERA_UNLOCK, "camera");
    // Close and cancel both go through onAdPageClosed, so either way ends in the same interstitial
    // logic.
    unlockAdDialog.listener = adListener;
    unlockAdDialog.onClose = this::onAdPageClosed;
    unlockAdDialog.onCancel = this::onAdPageClosed;

    loadAd(AdConfig.CAMERA_INSERT);

    // A missing extra defaults to 0, the transparent flow.
    cameraFacing = getIntent().getIntExtra("wallpaper_activity_camera_facing", 0);

    setWallpaperButton.setText("Set " + (cameraFacing == 0 ? getString(R.string.camera_item_transparent_wallpaper) : getString(R.string.camera_item_mirror_wallpaper)));

    // Starts the preview at once only if permission is already held; otherwise it waits for the
    // result carrying request code 454.
    if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 454);
    } else {
      startCameraPreview();
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 454) {
      // An empty grantResults array is treated as denied and only shows a toast; the preview is
      // not started.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        startCameraPreview();
      } else {
        Toast.makeText(this, "Please open permissions", Toast.LENGTH_SHORT).show();
      }
    }
  }

  public final void startCameraPreview() {
    // The manager is created once and reused, so a later call only restarts the preview.
    if (cameraManager == null) {
      cameraManager = new WallpaperCameraManager(this, previewSurface.getHolder(), cameraFacing, true);
    }
    cameraManager.startPreview();
  }

  public final void onAdPageClosed() {
    // 灰度开关打开时，每两次关闭才展示一次插屏广告
    if (GrayStatus.camera_ads_page_close_control) {
      // The counter lives in preferences, so it survives restarts. With the flag on, closes 2, 4,
      // 6 return without an ad, while 1, 3, 5 try the interstitial; with the flag off, every close
      // tries.
      int closeCount = PreferenceStore.getInstance().preferences.getInt("R_Cm", 0);
      closeCount++;
      PreferenceStore.getInstance().preferences.edit().putInt("R_Cm", closeCount).apply();
      if (closeCount % 2 == 0) {
        return;
      }
    }
    // finishOnAdClose is false, so the activity stays open after the ad.
    showInsertAd(false);
  }

  public final void setSystemWallpaper() {
    // Does nothing until startCameraPreview has created the manager, for example while camera
    // permission is denied.
    if (cameraManager == null) {
      return;
    }
    try {
      cameraManager.setAsWallpaper(this, cameraFacing);
      // On success it leaves through onBackPressed, so the back-press counter and interstitial
      // rules apply here too.
      onBackPressed();
    } catch (Exception e) {
      Log.d("CameraPreviewActivity", "setSystemWallpaper exception " + e.getMessage());
      e.printStackTrace();
      Toast.makeText(this, "Set wallpaper failed", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * A field initializer runs at construction, before onCreate, so the listener exists when
   * onCreate hands it to the dialog.
   */
  public UnlockAdDialog.Listener adListener = new CameraUnlockListener(this);

  public UnlockAdDialog unlockAdDialog;

  public boolean showInsertAd(boolean finishOnAdClose) {

    // Logged on every call, even when no ad is ready and showInterstitialAd returns false.
    EventLogger.getInstance().logEvent("camera_insert_ads_show");
    EventReporter.getInstance().logEvent("camera_insert_ads_show");

    return showInterstitialAd(finishOnAdClose, "camera");
  }

  private class PreviewPagerAdapter extends PagerAdapter {

    @Override public int getCount() {
      return imageResIds.size();
    }

    @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
      // Each page inflates its own view and attaches it to the container; destroyItem undoes this
      // by removing that same view.
      View view = View.inflate(CameraPreviewActivity.this, R.layout.item_desktop_mask, null);
      ImageView imageView = view.findViewById(R.id.iv_image);
      imageView.setImageResource(imageResIds.get(position));

      container.addView(view);
      return view;
    }

    @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      container.removeView((View) object);
    }

    @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
      // A page is identified by the View that instantiateItem returned.
      return view == object;
    }
  }
}
