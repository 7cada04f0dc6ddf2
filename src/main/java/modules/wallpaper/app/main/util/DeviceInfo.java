/*
 * Gathers the country, device id, channel and version facts for the feedback form. They come from
 * the default locale, secure settings and the package manager, and every missing value becomes an
 * empty string.
 */
package modules.wallpaper.app.main.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.Locale;

/** Device and app facts for the feedback form. None is null: Retrofit's @FieldMap refuses null values. */
public final class DeviceInfo {

  private DeviceInfo() {
  }

  /** The default locale's country. */
  public static String getCountry() {
    // This is a region code such as "US", or "" when the locale has no country.
    return Locale.getDefault().getCountry();
  }

  /** The device's ANDROID_ID, or "" where it has none. */
  public static String getAndroidId(Context context) {
    // Settings can return null here, and the check maps that to "" so the form never gets a null
    // field.
    String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    return id == null ? "" : id;
  }

  /** The channel from the manifest's CHANNEL meta-data, or "" where it is missing. */
  public static String getChannel(Context context) {
    try {
      ApplicationInfo info = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // metaData is null when the manifest declares no meta-data. getString's default gives ""
      // when the CHANNEL key alone is absent.
      return info.metaData == null ? "" : info.metaData.getString("CHANNEL", "");
    } catch (PackageManager.NameNotFoundException e) {
      return "";
    }
  }

  /** The version code. */
  public static String getVersionCode(Context context) {
    PackageInfo info = packageInfo(context);
    // The int field is turned into text, so version code 1 becomes "1", the vercode the feedback
    // test expects.
    return info == null ? "" : String.valueOf(info.versionCode);
  }

  /** The version name. */
  public static String getVersionName(Context context) {
    PackageInfo info = packageInfo(context);
    return info == null || info.versionName == null ? "" : info.versionName;
  }

  /**
   * Shared lookup for both version getters. It returns null when the package manager does not know
   * this package, and each caller maps that to "".
   */
  private static PackageInfo packageInfo(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }
}
