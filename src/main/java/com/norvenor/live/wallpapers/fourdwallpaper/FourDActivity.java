/*
 * Hosts the main screen: a ViewPager of wallpaper, game and settings fragments, each with a custom
 * tab in a TabLayout. The tabs are built from the tab_main_icons array, filtered through
 * isTabEnabled. Push intents arriving through onCreate or onNewIntent set pendingTabIndex, which
 * onResume applies once and then clears. Back from any tab other than 0 returns to tab 0; back on
 * tab 0 goes to the home screen. On devices without a gyroscope, it posts a device-info feedback
 * report unless the has_push_sensor_error preference is set. onActivityResult may show a rating
 * dialog based on the counter that incrementRatingCounter advances.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dreamstudio.norvenor.live.wallpapers.hd.pro.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import modules.wallpaper.app.main.adapter.MainPagerAdapter;
import modules.wallpaper.app.main.callback.SensorErrorFeedbackCallback;
import modules.wallpaper.app.main.dialog.RatingDialog;
import modules.wallpaper.app.main.fragment.BaseWallpaperFragment;
import modules.wallpaper.app.main.fragment.GameFragment;
import modules.wallpaper.app.main.fragment.LiveWallpaperFragment;
import modules.wallpaper.app.main.fragment.SettingFragment;
import modules.wallpaper.app.main.fragment.Wallpaper3DFragment;
import modules.wallpaper.app.main.fragment.Wallpaper4KFragment;
import modules.wallpaper.app.main.util.DeviceInfo;
import modules.wallpaper.app.main.util.DeviceUtils;
import modules.wallpaper.app.main.util.PreferenceStore;
import modules.wallpaper.app.main.util.analytics.EventLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FourDActivity extends BaseActivity {

  public RatingDialog ratingDialog;
  public FrameLayout itemContainer;
  public TextView titleText;
  public ImageView settingButton;
  public ImageView settingBackButton;
  public FloatingActionButton floatingButton;
  public ViewPager mainPager;

  public FourDActivity() {
  }

  public static FourDActivity newInstance() {
    return new FourDActivity();
  }

  public void showRatingDialog(boolean resetRating) {
    if (ratingDialog.isShowing()) {
      return;
    }
    if (ratingDialog != null) {
      ratingDialog.show();
      // resetRating clears the stars after show(); onActivityResult passes false, so any earlier
      // rating stays.
      if (resetRating) {
        ratingDialog.setRating(0.0F);
      }
    }
  }

  /**
   * -1 means no pending tab; push extras set 0, 1 or 2, and onResume consumes the value.
   */
  public int pendingTabIndex = -1;

  public final void handlePushIntent(Intent intent) {

    if (intent != null && intent.getBooleanExtra("remote_fcm_push_enter", false)) {


      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      // cancel only removes a notification posted with exactly this tag and id.
      notificationManager.cancel("fcm", 1025);


      // The extra serves both as the analytics event name and as the key that picks the tab.
      String eventId = intent.getStringExtra("remote_fcm_push_item_postion");


      if (eventId != null) {

        EventLogger.getInstance().logEvent(eventId);


        // Maps push ids to pager indexes; for example, "push_live_click" gives page 1. Unknown ids
        // still log the event but leave pendingTabIndex unchanged.
        if ("push_3d_click".equals(eventId)) {
          pendingTabIndex = 0;
        } else if ("push_live_click".equals(eventId)) {
          pendingTabIndex = 1;
        } else if ("push_4k_click".equals(eventId)) {
          pendingTabIndex = 2;
        }
      }
    }
  }

  @Override public void onNewIntent(Intent intent) {
    // Only records the target tab; the switch happens in onResume, which follows onNewIntent when
    // the activity comes back to the front.
    handlePushIntent(intent);
    super.onNewIntent(intent);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // A static flag that onDestroy clears again.
    MyApp.mainActivityRunning = true;

    // Runs before mainPager exists, so the chosen tab is applied later in onResume rather than
    // here.
    handlePushIntent(getIntent());


    ratingDialog = new RatingDialog(this);

    itemContainer = findViewById(R.id.fl_item);
    titleText = findViewById(R.id.tv_item_title);
    titleText.setText(getString(R.string.all));
    settingButton = findViewById(R.id.iv_item_setting);
    settingBackButton = findViewById(R.id.iv_setting_back);
    settingBackButton.setOnClickListener(v -> onBackPressed());
    floatingButton = findViewById(R.id.float_button);
    floatingButton.setOnClickListener(v -> {
    });

    settingButton.setOnClickListener(v -> {

      titleText.setText(getString(R.string.Setting));
      settingButton.setVisibility(View.GONE);
      settingBackButton.setVisibility(View.VISIBLE);
      // Shows the settings header and moves the pager to page 1; onBackPressed restores the main
      // header when leaving a non-zero page.
      setCurrentTab(1);
    });

    // Each resource id is both the tab icon and the key that selects the title and fragment below;
    // an id that matches no known selector gets the setting title and a SettingFragment.
    TypedArray array = getResources().obtainTypedArray(R.array.tab_main_icons);
    List<Integer> imageList = new ArrayList<>();
    for (int index = 0; index < array.length(); index++) {
      int resource = array.getResourceId(index, 0);
      // 灰度控制 tab 栏目
      if (isTabEnabled(resource)) {
        imageList.add(resource);
      }
    }
    // A TypedArray must be recycled once its values are read.
    array.recycle();

    List<Integer> titleList = new ArrayList<>();
    // 灰度控制 tab 栏目
    for (int image : imageList) {
      // titleList and fragmentList must stay index-aligned with imageList, because the pager and
      // createTabView pair them by position.
      if (isTabEnabled(image)) {
        // The default for any icon not listed below; the next loop pairs it with a
        // SettingFragment.
        int title = R.string.tab_setting;
        switch (image) {
          case R.drawable.tab_3d_selector:
            title = R.string.tab_3D;
            break;
          case R.drawable.tab_4k_selector:
            title = R.string.tab_4K;
            break;
          case R.drawable.tab_live_selector:
            title = R.string.tab_live;
            break;
          case R.drawable.tab_game_selector:
            title = R.string.tab_game;
            break;
        }
        titleList.add(title);
      }
    }

    List<Fragment> fragmentList = new ArrayList<>();
    // 灰度控制 tab 栏目
    for (int image : imageList) {
      if (isTabEnabled(image)) {
        BaseWallpaperFragment imageListFragment;
        Bundle args = new Bundle();
        switch (image) {
          case R.drawable.tab_3d_selector:
            imageListFragment = new Wallpaper3DFragment();
            args.putBoolean("is_vip_user", false);
            imageListFragment.setArguments(args);
            break;
          case R.drawable.tab_4k_selector:
            imageListFragment = new Wallpaper4KFragment();
            args.putBoolean("is_vip_user", false);
            imageListFragment.setArguments(args);
            break;
          case R.drawable.tab_live_selector:
            imageListFragment = new LiveWallpaperFragment();
            args.putBoolean("is_vip_user", false);
            imageListFragment.setArguments(args);
            break;
          case R.drawable.tab_game_selector:
            imageListFragment = new GameFragment();
            args.putBoolean("is_vip_user", false);
            imageListFragment.setArguments(args);
            break;
          default:
            imageListFragment = new SettingFragment();
            args.putBoolean("is_vip_user", false);
            imageListFragment.setArguments(args);
            break;
        }
        fragmentList.add(imageListFragment);
      }
    }

    TabLayout tabLayout = findViewById(R.id.tabLayout);
    mainPager = findViewById(R.id.viewPager);
    MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList);
    mainPager.setAdapter(adapter);
    // Every fragment stays alive off-screen, so switching tabs does not recreate them.
    mainPager.setOffscreenPageLimit(fragmentList.size());
    // setupWithViewPager creates one tab per page, and each tab's custom view is then set by
    // position from the aligned lists.
    tabLayout.setupWithViewPager(mainPager);
    for (int i = 0; i < titleList.size(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      if (tab != null) {
        tab.setCustomView(createTabView(i, titleList, imageList));
      }
    }
    itemContainer.setVisibility(View.GONE);


    // 尚未记录传感器错误时，向后台上报设备信息
    if (!DeviceUtils.hasGyroscope()
      && !PreferenceStore.getInstance().preferences.getBoolean("has_push_sensor_error", false)) {
      // 收集设备信息
      String country = DeviceInfo.getCountry();//国家信息
      String brand = Build.BRAND;//手机品牌信息
      String model = Build.MODEL;//手机型号信息
      String version = Build.VERSION.RELEASE;//Android版本号
      String phoneMsg = "country:" + country + ", " + "brand:" + brand + ", " + "model:" + model
          + ", version:" + version + ", total_memory:"; // android system data
      ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(memoryInfo);
      // Appends total memory in megabytes; for example, 4,294,967,296 bytes / 1024 / 1024 gives
      // "4096M".
      phoneMsg = phoneMsg + (memoryInfo.totalMem / 1024 / 1024) + "M";

      // 发送反馈到后台
      Map<String, String> map = new LinkedHashMap<>();
      map.put("pkgname", getPackageName());
      map.put("version", DeviceInfo.getVersionName(this));
      map.put("vercode", DeviceInfo.getVersionCode(this));
      // The Android id is md5-hashed before it is sent.
      map.put("did", DeviceUtils.md5(DeviceInfo.getAndroidId(this)));
      map.put("deviceModel", Build.MODEL);
      map.put("os", Build.VERSION.RELEASE);
      map.put("language", Locale.getDefault().getLanguage());
      map.put("country", DeviceInfo.getCountry());
      map.put("channelId", DeviceInfo.getChannel(this));
      map.put("cpu", Build.BOARD);
      // The email field carries a fixed label that marks the report as a sensor error.
      map.put("email", "Phone Sensor Error");
      map.put("message", phoneMsg);


      // enqueue sends the request asynchronously, and SensorErrorFeedbackCallback receives the
      // outcome.
      RetrofitNetwork.INSTANCE.getRequest().postFeedBack(map).enqueue(new SensorErrorFeedbackCallback(this));
    }
  }

  /**
   * Only the game tab can be turned off, through GrayStatus.game_tab; every other resource returns
   * true.
   */
  public final boolean isTabEnabled(int resource) {
    boolean enabled = true;
    if (R.drawable.tab_game_selector == resource) {
      enabled = enabled && GrayStatus.game_tab;
    }
    return enabled;
  }

  @Override public void onBackPressed() {
    int currentItem = mainPager.getCurrentItem();
    // From any tab but 0, back restores the main header and returns to tab 0 instead of leaving.
    if (currentItem != 0) {
      settingButton.setVisibility(View.VISIBLE);
      titleText.setText(getString(R.string.all));
      settingBackButton.setVisibility(View.GONE);
      setCurrentTab(0);
      return;
    }
    try {
      // On tab 0 the app moves to the home screen rather than finishing; if starting that intent
      // throws, back handling goes through the dispatcher instead.
      Intent i = new Intent(Intent.ACTION_MAIN);
      i.addCategory(Intent.CATEGORY_HOME);
      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(i);
    } catch (Throwable t) {
      getOnBackPressedDispatcher().onBackPressed();
    }
  }

  @Override public void onResume() {
    super.onResume();
    if (pendingTabIndex > -1) {
      // false skips the scroll animation, and resetting to -1 makes a push target apply only once.
      mainPager.setCurrentItem(pendingTabIndex, false);
      pendingTabIndex = -1;
    }
  }

  public View createTabView(int position, List<Integer> titleList, List<Integer> imageList) {
    // Inflated without a parent; setCustomView attaches it to the tab.
    View layout = LayoutInflater.from(this).inflate(R.layout.item_main_tab, null);
    TextView tvTitle = layout.findViewById(R.id.tv_title);
    tvTitle.setText(titleList.get(position));
    ImageView imageView = layout.findViewById(R.id.iv_icon);
    imageView.setImageResource(imageList.get(position));
    return layout;
  }

  public void setCurrentTab(int tab) {
    // Guards against calls made before onCreate has assigned mainPager.
    if (mainPager == null) {
      return;
    }
    mainPager.setCurrentItem(tab);
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, FourDActivity.class);
    context.startActivity(intent);
  }

  @Override public void onDestroy() {
    MyApp.mainActivityRunning = false;
    super.onDestroy();
    Log.w("FourDActivity", "onDestroy: ");
  }

  public void incrementRatingCounter() {
    // Reads, increments and writes RATING_KEY; a missing key counts as 0, so the first call stores
    // 1.
    int rating_click_count = PreferenceStore.getInstance().preferences.getInt("RATING_KEY", 0) + 1;
    PreferenceStore.getInstance().preferences.edit().putInt("RATING_KEY", rating_click_count).apply();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only result code 101 is handled; any other result returns at once.
    if (resultCode != 101) {
      return;
    }
    // 未评分时，在第 2、5、8 次计数时弹出评分框
    if (!PreferenceStore.getInstance().preferences.getBoolean("RATING_VALUE", false)
        && GrayStatus.rate_us_page_show_control
        && DeviceUtils.hasGyroscope()) {
      // The counter is only read here and never incremented. With the other conditions met, a
      // count of 5 shows the dialog, 6 does not, and no count above 8 shows it again.
      int rating_click_count =
          PreferenceStore.getInstance().preferences.getInt("RATING_KEY", 0);

      if (rating_click_count == 2 || rating_click_count == 5 || rating_click_count == 8) {
        showRatingDialog(false);
      }
      Log.d("FourDActivity","onActivityResult: " + rating_click_count);
    }
  }
}
