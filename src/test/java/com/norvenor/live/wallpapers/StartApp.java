/*
 * Looks up the manifest's launcher activity and runs it through its lifecycle under Robolectric.
 * It then walks the decor view to print every visible, non-empty text, and draws the whole window
 * into a bitmap that is written as a PNG.
 */
package com.norvenor.live.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host: launches the manifest's launcher activity, prints
 * the texts on screen and saves a picture of it to target/screen.png. Run it with
 * mvn test -Dtest=StartApp (surefire does not pick it up by itself).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

  @Test public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The launcher activity is resolved from the manifest rather than named here, so this follows
    // whichever activity the manifest marks. launch would be null with no launcher entry.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> type =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() runs create, start, postCreate, resume and visible, so the views are laid out before
    // they are read or drawn.
    Activity activity = Robolectric.buildActivity(type, launch).setup().get();
    View root = activity.getWindow().getDecorView();
    System.out.println("On screen in " + type.getSimpleName() + ":");
    printTexts(root);
    // The size comes from the laid-out decor view. A 360 by 640 dp screen at xxhdpi's scale of 3
    // gives 1080 by 1920 pixels.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The path is relative to the working directory, which under Maven is the module root, so the
    // target folder must already exist.
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      // PNG is lossless, so the quality value of 100 is ignored.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Picture saved to target/screen.png");
  }

  private static void printTexts(View view) {
    // A hidden view, or one with no area on screen, ends the walk for its whole subtree.
    if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
      return;
    }
    // Empty texts are skipped. Buttons and edit fields are TextViews too, so their text is
    // printed.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
