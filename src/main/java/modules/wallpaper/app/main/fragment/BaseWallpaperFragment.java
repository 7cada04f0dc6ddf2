/*
 * Common base of the tab fragments. It adds nothing to Fragment.
 */
package modules.wallpaper.app.main.fragment;

import androidx.fragment.app.Fragment;

public class BaseWallpaperFragment extends Fragment {
}
