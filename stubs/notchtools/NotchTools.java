/*
 * Small replacement for the notch library that no registry here serves: the safe insets that the
 * display cutout leaves at the top and bottom of a window, read from its decor view's root insets.
 */
package notchtools;

import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

public class NotchTools {

	private static final NotchTools fullScreenTools = new NotchTools();

	public static NotchTools getFullScreenTools() {
		return fullScreenTools;
	}

	/** The cutout's safe inset at the top, 0 where there is none. */
	public int getNotchHeight(Window window) {
		DisplayCutout cutout = getCutout(window);
		return cutout == null ? 0 : cutout.getSafeInsetTop();
	}

	/** The cutout's safe inset at the bottom, 0 where there is none. */
	public int getSafeBottom(Window window) {
		DisplayCutout cutout = getCutout(window);
		return cutout == null ? 0 : cutout.getSafeInsetBottom();
	}

	private static DisplayCutout getCutout(Window window) {
		WindowInsets insets = window.getDecorView().getRootWindowInsets();
		return insets == null ? null : insets.getDisplayCutout();
	}
}
