/*
 * Plain data holder for one theme's color, drawable id and flags.
 */
package app.reader.theme;

public class ThemeInfo {
    public int color;
    public int drawableId;
    public boolean hasBackground;
    public int index;
    public boolean useDrawable;
}
