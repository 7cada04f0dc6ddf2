/*
 * An empty fragment that adds nothing to BaseWallpaperFragment.
 */
package modules.wallpaper.app.main.fragment;

public class Wallpaper3DFragment extends BaseWallpaperFragment {
}
