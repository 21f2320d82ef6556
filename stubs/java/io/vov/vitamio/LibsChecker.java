// Stand-in for Vitamio's LibsChecker: playback goes through Android's own media player, so
// there are no native libraries to check or unpack.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
