/*
 * Drives the camera preview screen under Robolectric through its main paths. These are opening
 * with a facing extra, the camera permission flow, the page arrows, the ad unlock dialog, setting
 * the live wallpaper, the unlock-dialog close count and back presses. Shared static state is reset
 * before each case. Each screen is opened with the camera permission already granted, so its
 * preview starts during setup.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dreamstudio.norvenor.live.wallpapers.hd.pro.R;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import modules.wallpaper.app.main.config.FourDApplication;
import modules.wallpaper.app.main.dialog.UnlockAdDialog;
import modules.wallpaper.app.main.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActivityTest {

  /**
   * The switches and the back-press counter are static, so they are reset here rather than carried
   * over from an earlier case.
   */
  @Before public void setUp() {
    GrayStatus.ad_on = true;
    GrayStatus.camera_return_homepage_control = true;
    GrayStatus.camera_ads_page_close_control = true;
    FourDApplication.cameraBackPressCount = 0;
    // Registers a back-facing (0) and a front-facing (1) camera at ids 0 and 1, so that either
    // facing finds a camera to open.
    for (int facing = 0; facing < 2; facing++) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      info.facing = facing;
      ShadowCamera.addCameraInfo(facing, info);
    }
  }

  private static CameraPreviewActivity open(int facing) {
    // Granting CAMERA before building lets setup start the preview without a permission request.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPreviewActivity.class)
        .putExtra("wallpaper_activity_camera_facing", facing);
    return Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup().get();
  }

  private static void assertWallpaperSet(CameraPreviewActivity activity) {
    // A set wallpaper shows up as the live wallpaper chooser being started and the screen
    // finishing.
    assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    assertTrue(activity.isFinishing());
  }

  /**
   * Page 1 is the middle of three. Facing 1 opens camera id 1 and labels the button for the mirror
   * mode.
   */
  @Test public void opensOnTheMiddlePageAndStartsThePreview() {
    CameraPreviewActivity activity = open(1);
    assertEquals(3, activity.previewPager.getAdapter().getCount());
    assertEquals(1, activity.previewPager.getCurrentItem());
    assertEquals("Set Mirror Wallpaper", activity.setWallpaperButton.getText().toString());
    assertTrue(shadowOf(activity.cameraManager.camera).isPreviewing());
    assertEquals(1, ShadowCamera.getLastOpenedCameraId());
  }

  /**
   * Built without the grant, the screen asks with request code 454. A denial shows a toast and
   * leaves cameraManager null, and a later grant starts the preview.
   */
  @Test public void previewWaitsForTheCameraPermission() {
    CameraPreviewActivity activity = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
    assertEquals(454, shadowOf(activity).getLastRequestedPermission().requestCode);
    String[] camera = {Manifest.permission.CAMERA};
    activity.onRequestPermissionsResult(454, camera, new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals("Please open permissions", ShadowToast.getTextOfLatestToast());
    assertNull(activity.cameraManager);
    activity.onRequestPermissionsResult(454, camera, new int[] {PackageManager.PERMISSION_GRANTED});
    assertTrue(shadowOf(activity.cameraManager.camera).isPreviewing());
  }

  /**
   * A left click on page 0 stays on page 0. Two right clicks reach page 2, the last page, which
   * hides the right arrow. setCurrentItem then moves pages without the arrows, so only the page
   * listener can set them.
   */
  @Test public void arrowsAndSwipesMoveThePages() {
    CameraPreviewActivity activity = open(0);
    activity.leftArrow.performClick();
    assertEquals(0, activity.previewPager.getCurrentItem());
    assertEquals(View.GONE, activity.leftArrow.getVisibility());
    activity.rightArrow.performClick();
    activity.rightArrow.performClick();
    assertEquals(2, activity.previewPager.getCurrentItem());
    assertEquals(View.VISIBLE, activity.leftArrow.getVisibility());
    assertEquals(View.GONE, activity.rightArrow.getVisibility());

    activity.previewPager.setCurrentItem(0);
    assertEquals(View.GONE, activity.leftArrow.getVisibility());
    assertEquals(View.VISIBLE, activity.rightArrow.getVisibility());
  }

  /**
   * With no unlock saved, the first click shows the unlock dialog with that mode's text. Watching
   * the ad then saves the unlock flag, closes the dialog and sets the wallpaper, all within the
   * same click.
   */
  @Test public void watchingTheAdUnlocksTheModeAndSetsTheWallpaper() {
    String[] texts = {"Watch a video to unlock the transparent wallpaper", "Watch a video to unlock the mirror wallpaper"};
    String[] keys = {"wallpaper_unlock_transparent", "wallpaper_unlock_mirror"};
    for (int facing = 0; facing < 2; facing++) {
      CameraPreviewActivity activity = open(facing);
      activity.setWallpaperButton.performClick();
      Dialog dialog = ShadowDialog.getLatestDialog();
      assertTrue(dialog instanceof UnlockAdDialog && dialog.isShowing());
      assertEquals(texts[facing], ((TextView) dialog.findViewById(R.id.tv_unlock_text)).getText().toString());
      assertFalse(activity.isFinishing());

      dialog.findViewById(R.id.btn_watch).performClick();
      assertTrue(PreferenceStore.getInstance().preferences.getBoolean(keys[facing], false));
      assertFalse(dialog.isShowing());
      assertWallpaperSet(activity);
    }
  }

  /**
   * A saved unlock flag, or ads switched off, skips the dialog. No dialog is ever shown, and the
   * wallpaper is set at once.
   */
  @Test public void unlockedOrAdFreeSetsTheWallpaperAtOnce() {
    PreferenceStore.getInstance().preferences.edit().putBoolean("wallpaper_unlock_mirror", true).apply();
    CameraPreviewActivity activity = open(1);
    activity.setWallpaperButton.performClick();
    assertNull(ShadowDialog.getLatestDialog());
    assertWallpaperSet(activity);

    GrayStatus.ad_on = false;
    activity = open(0);
    activity.setWallpaperButton.performClick();
    assertNull(ShadowDialog.getLatestDialog());
    assertWallpaperSet(activity);
  }

  /**
   * checkActivities(true) makes starting an activity that nothing resolves throw. The chooser
   * start then fails, so the screen shows a toast and does not finish.
   */
  @Test public void aFailedWallpaperIsShownAndTheScreenStays() {
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    GrayStatus.ad_on = false;
    CameraPreviewActivity activity = open(0);
    activity.setWallpaperButton.performClick();
    assertEquals("Set wallpaper failed", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
  }

  /**
   * Closing or cancelling the unlock dialog adds 1 to the stored R_Cm count. After the first close
   * the count is 1, status stays 0, the loader is loaded and the screen stays open. With status
   * set to 1, a cancel brings the count to 2 and status stays 1.
   */
  @Test public void everyOtherClosedUnlockDialogShowsTheInterstitial() {
    CameraPreviewActivity activity = open(0);
    activity.setWallpaperButton.performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.btn_close).performClick();
    assertEquals(1, PreferenceStore.getInstance().preferences.getInt("R_Cm", 0));
    assertEquals(0, activity.interstitialAds.status);
    assertTrue(activity.interstitialAds.isLoaded());
    assertFalse(activity.isFinishing());

    activity.interstitialAds.status = 1;
    activity.setWallpaperButton.performClick();
    dialog.cancel();
    // Dialog.cancel delivers its listener through the main looper, so the looper is idled before
    // the count is read. The close button's listener runs directly.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, PreferenceStore.getInstance().preferences.getInt("R_Cm", 0));
    assertEquals(1, activity.interstitialAds.status);
  }

  /**
   * The counter starts at 0, so the first screen's back is press 1 and the second screen's back is
   * press 2. Press 1 leaves status 0 and press 2 sets it to 1. Both screens finish.
   */
  @Test public void everySecondBackFinishesWithoutTheAd() {
    CameraPreviewActivity activity = open(0);
    activity.onBackPressed();
    assertEquals(0, activity.interstitialAds.status);
    assertTrue(activity.isFinishing());

    activity = open(0);
    activity.onBackPressed();
    assertEquals(1, activity.interstitialAds.status);
    assertTrue(activity.isFinishing());
  }

  /**
   * Destroyed with status -1, showInterstitialAd returns false but the loader is loaded again.
   * Destroyed with status 2, it returns false and stays unloaded. With ads off the screen has no
   * loader, and showing still returns false.
   */
  @Test public void interstitialLoaderFollowsTheAdSwitch() {
    CameraPreviewActivity activity = open(0);
    activity.interstitialAds.destroy();
    activity.interstitialAds.status = -1;
    assertFalse(activity.showInterstitialAd(false, "camera"));
    assertTrue(activity.interstitialAds.isLoaded());
    activity.interstitialAds.status = 2;
    activity.interstitialAds.destroy();
    assertFalse(activity.showInterstitialAd(false, "camera"));
    assertFalse(activity.interstitialAds.isLoaded());

    GrayStatus.ad_on = false;
    activity = open(0);
    assertNull(activity.interstitialAds);
    assertFalse(activity.showInterstitialAd(false, "camera"));
  }
}
