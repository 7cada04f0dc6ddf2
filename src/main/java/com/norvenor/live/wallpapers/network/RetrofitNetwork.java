/*
 * Builds a Retrofit client whose only call is a form-encoded POST to the feedback path, with every
 * map entry sent as one form field.
 */
package com.norvenor.live.wallpapers.network;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The feedback server's API. Its base URL is the system property feedback.server.url, by default a
 * server on this machine.
 */
public enum RetrofitNetwork {
  INSTANCE;

  public interface Request {
    @FormUrlEncoded @POST("feedback") Call<ResponseBody> postFeedBack(@FieldMap Map<String, String> fields);
  }

  public Request getRequest() {
    // A new client is built on each call, so a changed feedback.server.url is used by the next
    // request. No converter is added, so the raw ResponseBody is returned.
    return new Retrofit.Builder()
        .baseUrl(System.getProperty("feedback.server.url", "http://localhost:8080/"))
        .build()
        .create(Request.class);
  }
}
