/*
 * Reads a theme's stored custom text color, 0 when none.
 */
package app.reader.theme;

import app.prefs.PrefStore;

public class ThemeWordColor {
	public static int getWordColor (int skin) {
		return PrefStore.getInstance ().getInt ("COLORWORDFONT" + skin, 0);
	}
}
