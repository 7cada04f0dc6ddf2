/*
 * Drives the main screen under Robolectric. It covers tabs and titles, the settings button, back
 * handling, entry from a push notification, the static start helper, the Live tab buttons, the
 * one-time sensor-error feedback and the rating prompt count. A MockWebServer started for each
 * case receives the feedback POST. Its URL reaches RetrofitNetwork through the feedback.server.url
 * property.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamstudio.norvenor.live.wallpapers.hd.pro.R;
import com.google.android.material.tabs.TabLayout;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import modules.wallpaper.app.main.util.PreferenceStore;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FourDActivityTest {

  /**
   * JUnit makes a new instance for each test, so every case gets a fresh server whose queued
   * replies cannot leak into another.
   */
  private final MockWebServer feedbackServer = new MockWebServer();

  @Before public void setUp() throws Exception {
    feedbackServer.start();
    // RetrofitNetwork reads this property each time it builds a client, so the screen's request
    // reaches this server.
    System.setProperty("feedback.server.url", feedbackServer.url("/").toString());
    // The switches are static. game_tab must be reset because one case turns it off.
    GrayStatus.game_tab = true;
    GrayStatus.rate_us_page_show_control = true;
  }

  @After public void tearDown() throws Exception {
    feedbackServer.shutdown();
  }

  /**
   * Without a gyroscope the screen sends the sensor-error report, so cases that want no POST add
   * one first.
   */
  private static void addGyroscope() {
    SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
  }

  private static FourDActivity open() {
    return Robolectric.buildActivity(FourDActivity.class).setup().get();
  }

  private static String tabTitle(FourDActivity activity, int index) {
    TabLayout tabs = activity.findViewById(R.id.tabLayout);
    // Each tab has a custom view, and the title text sits in its tv_title.
    return ((TextView) tabs.getTabAt(index).getCustomView().findViewById(R.id.tv_title)).getText().toString();
  }

  /**
   * With game_tab on there are five tabs in order. Turning it off drops Game, leaving four tabs
   * with Setting at index 3.
   */
  @Test public void opensWithOneTabPerIcon() {
    FourDActivity activity = open();
    assertEquals("All", activity.titleText.getText().toString());
    assertEquals(View.GONE, activity.itemContainer.getVisibility());
    String[] titles = {"3D", "Live", "4K", "Game", "Setting"};
    for (int i = 0; i < titles.length; i++) {
      assertEquals(titles[i], tabTitle(activity, i));
    }
    TabLayout tabs = activity.findViewById(R.id.tabLayout);
    assertNotNull(((ImageView) tabs.getTabAt(0).getCustomView().findViewById(R.id.iv_icon)).getDrawable());
    assertEquals(5, activity.mainPager.getAdapter().getCount());

    GrayStatus.game_tab = false;
    activity = open();
    assertEquals(4, activity.mainPager.getAdapter().getCount());
    assertEquals("Setting", tabTitle(activity, 3));
  }

  /**
   * Pressing settings sets the title to Setting, hides the settings button, shows the back arrow
   * and selects page 1. The back arrow restores All and page 0.
   */
  @Test public void settingsButtonAndItsBackArrow() {
    FourDActivity activity = open();
    activity.settingButton.performClick();
    assertEquals("Setting", activity.titleText.getText().toString());
    assertEquals(View.GONE, activity.settingButton.getVisibility());
    assertEquals(View.VISIBLE, activity.settingBackButton.getVisibility());
    assertEquals(1, activity.mainPager.getCurrentItem());

    activity.settingBackButton.performClick();
    assertEquals("All", activity.titleText.getText().toString());
    assertEquals(View.GONE, activity.settingBackButton.getVisibility());
    assertEquals(0, activity.mainPager.getCurrentItem());
  }

  /**
   * Back from another tab first returns to tab 0 and starts nothing. Back on tab 0 starts the home
   * screen instead of finishing.
   */
  @Test public void backGoesToFirstTabThenHome() {
    FourDActivity activity = open();
    activity.mainPager.setCurrentItem(3);
    activity.onBackPressed();
    assertEquals(0, activity.mainPager.getCurrentItem());
    assertNull(shadowOf(activity).getNextStartedActivity());

    activity.onBackPressed();
    assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    assertFalse(activity.isFinishing());
  }

  /**
   * A notification with tag fcm and id 1025 is posted so the test can see the screen cancel it.
   */
  @Test public void pushEntrySelectsItsTab() {
    NotificationManager notifications =
        (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    notifications.notify("fcm", 1025, new Notification());
    Intent push = new Intent(RuntimeEnvironment.getApplication(), FourDActivity.class)
        .putExtra("remote_fcm_push_enter", true).putExtra("remote_fcm_push_item_postion", "push_4k_click");
    ActivityController<FourDActivity> controller = Robolectric.buildActivity(FourDActivity.class, push).setup();
    // push_4k_click selects page 2.
    assertEquals(2, controller.get().mainPager.getCurrentItem());
    assertNull(shadowOf(notifications).getNotification("fcm", 1025));

    // pause, newIntent, resume is how a running screen receives a new intent. push_live_click
    // selects page 1, and an unknown value leaves the page as it was.
    controller.pause().newIntent(new Intent(push).putExtra("remote_fcm_push_item_postion", "push_live_click")).resume();
    assertEquals(1, controller.get().mainPager.getCurrentItem());
    controller.pause().newIntent(new Intent(push).putExtra("remote_fcm_push_item_postion", "other")).resume();
    assertEquals(1, controller.get().mainPager.getCurrentItem());
  }

  /**
   * start launches FourDActivity from another screen. The started screen sets mainActivityRunning
   * while it is alive and clears it on destroy.
   */
  @Test public void startOpensItAndItMarksItselfRunning() {
    FourDActivity from = open();
    FourDActivity.start(from);
    Intent started = shadowOf(from).getNextStartedActivity();
    assertEquals(FourDActivity.class.getName(), started.getComponent().getClassName());

    ActivityController<FourDActivity> controller = Robolectric.buildActivity(FourDActivity.class, started).setup();
    assertTrue(MyApp.mainActivityRunning);
    controller.destroy();
    assertFalse(MyApp.mainActivityRunning);
  }

  /**
   * The Live tab's fragment is in the view tree after setup, so its buttons are found from the
   * activity. Each button starts the camera screen with facing 0 or 1.
   */
  @Test public void liveTabOpensTheCameraScreens() {
    FourDActivity activity = open();
    int[] buttons = {R.id.btn_transparent, R.id.btn_mirror};
    for (int facing = 0; facing < 2; facing++) {
      activity.findViewById(buttons[facing]).performClick();
      Intent started = shadowOf(activity).getNextStartedActivity();
      assertEquals(CameraPreviewActivity.class.getName(), started.getComponent().getClassName());
      assertEquals(facing, started.getIntExtra("wallpaper_activity_camera_facing", -1));
    }
  }

  @Test public void sensorErrorIsReportedOnce() throws Exception {
    // A fixed ANDROID_ID makes the device id in the form predictable. The queued reply is an empty
    // 200, so the callback sets the flag.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
    feedbackServer.enqueue(new MockResponse());
    open();
    // Waits up to 5 seconds for the POST to arrive.
    RecordedRequest request = feedbackServer.takeRequest(5, TimeUnit.SECONDS);
    assertEquals("POST", request.getMethod());
    // The body is form-encoded, so it is URL-decoded before the field text is matched.
    String form = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
    assertTrue(form, form.startsWith("pkgname=com.dreamstudio.norvenor.live.wallpapers.hd.pro&version=1.0&vercode=1"
        + "&did=900150983cd24fb0d6963f7d28e17f72&deviceModel=" + android.os.Build.MODEL + "&"));
    // The message ends with the total memory in megabytes, written as digits followed by M.
    assertTrue(form, form.matches(".*&channelId=official&.*&message=country:.*total_memory:\\d+M"));
    // The flag is set in the response callback, which comes later. The loop polls up to 50 times
    // every 100 ms, so it waits 5 seconds at most.
    for (int i = 0; i < 50 && !hasReported(); i++) {
      Thread.sleep(100);
    }
    assertTrue(hasReported());

    // With the flag set, a second open sends nothing, and no request arrives within 1 second.
    open();
    assertNull(feedbackServer.takeRequest(1, TimeUnit.SECONDS));
  }

  @Test public void failedReportIsSentAgain() throws Exception {
    // A 500 reply is not successful, so the flag stays unset and the report goes out again on a
    // later start. The 500 ms sleep gives the callback time to run first.
    feedbackServer.enqueue(new MockResponse().setResponseCode(500));
    open();
    assertNotNull(feedbackServer.takeRequest(5, TimeUnit.SECONDS));
    Thread.sleep(500);
    assertFalse(hasReported());
  }

  @Test public void noReportWithAGyroscope() throws Exception {
    // With a gyroscope present, no report is sent.
    addGyroscope();
    open();
    assertNull(feedbackServer.takeRequest(1, TimeUnit.SECONDS));
  }

  private static boolean hasReported() {
    return PreferenceStore.getInstance().preferences.getBoolean("has_push_sensor_error", false);
  }

  private static void countRatings(int times) {
    for (int i = 0; i < times; i++) {
      // Each new, never-attached FourDActivity raises the same rating count, so the count is
      // shared across instances rather than held by one.
      new FourDActivity().incrementRatingCounter();
    }
  }

  /**
   * At count 2, result code 100 shows nothing and 101 shows the prompt. At count 3 nothing shows,
   * and at 5 it shows again. Submitting saves RATING_VALUE and opens the store page. After that,
   * count 8 shows nothing.
   */
  @Test public void ratingPromptShowsOnCountsTwoFiveAndEightUntilRated() {
    addGyroscope();
    FourDActivity activity = open();
    countRatings(2);
    activity.onActivityResult(0, 100, null);
    assertFalse(activity.ratingDialog.isShowing());
    activity.onActivityResult(0, 101, null);
    assertTrue(activity.ratingDialog.isShowing());
    activity.ratingDialog.dismiss();
    countRatings(1);
    activity.onActivityResult(0, 101, null);
    assertFalse(activity.ratingDialog.isShowing());

    countRatings(2);
    activity.onActivityResult(0, 101, null);
    assertTrue(activity.ratingDialog.isShowing());
    activity.ratingDialog.findViewById(R.id.btn_submit).performClick();
    assertFalse(activity.ratingDialog.isShowing());
    assertTrue(PreferenceStore.getInstance().preferences.getBoolean("RATING_VALUE", false));
    assertEquals("market://details?id=" + activity.getPackageName(),
        shadowOf(activity).getNextStartedActivity().getDataString());
    countRatings(3);
    activity.onActivityResult(0, 101, null);
    assertFalse(activity.ratingDialog.isShowing());
  }
}
