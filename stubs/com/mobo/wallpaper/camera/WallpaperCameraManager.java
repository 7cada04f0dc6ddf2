// Stand-in for the camera wallpaper library: it previews the camera on the screen's surface and
// hands setting the wallpaper to the system's live wallpaper chooser.
package com.mobo.wallpaper.camera;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class WallpaperCameraManager {

  private final SurfaceHolder holder;
  private final int facing;
  public Camera camera;

  /** facing 0 previews the back camera (transparent), 1 the front camera (mirror). */
  public WallpaperCameraManager(Context context, SurfaceHolder holder, int facing, boolean preview) {
    this.holder = holder;
    this.facing = facing;
  }

  public void startPreview() {
    if (camera == null) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
        Camera.getCameraInfo(id, info);
        if (info.facing == facing) {
          camera = Camera.open(id);
        }
      }
      if (camera == null) {
        return;
      }
    }
    try {
      camera.setPreviewDisplay(holder);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    camera.startPreview();
  }

  public void setAsWallpaper(Context context, int facing) {
    context.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
  }
}
