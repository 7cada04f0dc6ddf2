/*
 * Small device helpers: a gyroscope check through the system sensor service, and an MD5 hex
 * digest.
 */
package modules.wallpaper.app.main.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.norvenor.live.wallpapers.MyApp;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DeviceUtils {

  private DeviceUtils() {
  }

  /** True when the device has a gyroscope, the motion sensor that the 3D wallpapers need. */
  public static boolean hasGyroscope() {
    // This reads MyApp.context, so it must not run before the application's onCreate has set it.
    SensorManager manager = (SensorManager) MyApp.context.getSystemService(Context.SENSOR_SERVICE);
    return manager != null && manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
  }

  /** The MD5 of s as 32 lower-case hex digits. */
  public static String md5(String s) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
      // Signum 1 reads the digest as a positive number. %032x pads leading zeros, so a digest
      // starting with a zero byte still gives 32 digits.
      return String.format("%032x", new BigInteger(1, digest));
    } catch (NoSuchAlgorithmException e) {
      // Every Java platform must provide MD5, so this branch is not expected to run.
      throw new IllegalStateException(e);
    }
  }
}
