/*
 * Inflates the Live tab and wires its two buttons to open the camera preview screen. The chosen
 * camera mode is passed as an int extra: 0 for transparent, 1 for mirror.
 */
package modules.wallpaper.app.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dreamstudio.norvenor.live.wallpapers.hd.pro.R;
import com.norvenor.live.wallpapers.fourdwallpaper.CameraPreviewActivity;

/** The Live tab: the transparent (facing 0) and mirror (facing 1) camera wallpapers. */
public class LiveWallpaperFragment extends BaseWallpaperFragment {

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_live, container, false);
    view.findViewById(R.id.btn_transparent).setOnClickListener(v -> openCamera(0));
    view.findViewById(R.id.btn_mirror).setOnClickListener(v -> openCamera(1));
    return view;
  }

  /**
   * This runs only from click listeners, while the fragment is attached, so getActivity() gives
   * the context for the intent.
   */
  private void openCamera(int facing) {
    Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);
    intent.putExtra("wallpaper_activity_camera_facing", facing);
    startActivity(intent);
  }
}
