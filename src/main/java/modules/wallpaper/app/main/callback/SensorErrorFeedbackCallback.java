/*
 * Handles the result of the sensor-error feedback POST. A successful reply sets
 * has_push_sensor_error. A refused reply or a network failure only logs, which leaves the flag
 * unset so that the report is sent again on a later start.
 */
package modules.wallpaper.app.main.callback;

import android.content.Context;
import android.util.Log;

import modules.wallpaper.app.main.util.PreferenceStore;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Marks the sensor error as reported once the feedback server accepts the form, so it is sent once. */
public class SensorErrorFeedbackCallback implements Callback<ResponseBody> {

  private static final String TAG = "SensorErrorFeedback";

  public SensorErrorFeedbackCallback(Context context) {
  }

  @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    // isSuccessful means a code from 200 to 299. A 500, for example, takes the else branch and
    // leaves the flag false.
    if (response.isSuccessful()) {
      PreferenceStore.getInstance().preferences.edit().putBoolean("has_push_sensor_error", true).apply();
    } else {
      Log.w(TAG, "feedback refused: " + response.code());
    }
  }

  @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
    Log.w(TAG, "feedback failed", t);
  }
}
