/*
 * Holds the reader's display and page-turn settings as one shared object. It is filled from
 * PrefStore when built, and setters write values back key by key, committing at once. Construction
 * first builds seven built-in themes as maps of text color, background color and a status-bar
 * flag, then loads each stored option, then resolves the background for the selected theme index.
 * The background comes from a user image file, a bundled asset, a stored custom color or the
 * built-in theme, and every path ends in loadThemeState, which derives the status-bar flag and
 * text color for the same index. Methods read RootApp.instance for resources, so the application
 * object must exist before first use.
 */
package app.reader.theme;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.DisplayMetrics;

import app.reader.util.AppUtils;

import app.prefs.PrefStore;

import com.lanvitro.noenemy.RootApp;
import com.wudixs.godrdsuinvin.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReaderSettings {

	/**
	 * Shared instance made by getInstance; being public, it can also be replaced or cleared from
	 * outside.
	 */
	public static ReaderSettings instance;

	/**
	 * Decoded background image, shrunk toward screen size; stays null when no image was loaded,
	 * and buildBackground wraps whatever is here.
	 */
	public Bitmap         bitmap;
	/**
	 * Selected theme slot, 0 to 6 for the built-in themes; loadThemeState indexes themeList with
	 * it on every background path, so a larger stored value throws there.
	 */
	public int            currentIndex = 0;
	public boolean        lineSeparator;
	public boolean        copySupported;
	/**
	 * With the constructor's rule, a stored SIZEAUTOMIC above autoSizeThreshold (2000) sets
	 * autoSizeTarget to this value.
	 */
	public int            autoSizeLow = 200;
	public float          lineSpacing;
	public int            navigationColor;
	public boolean        skipOnTouch;
	public boolean        statusBarShown;
	public int            statusBarStyle;
	public float          fontSpacing;
	public int            soundType = 0;
	public boolean        protectTouchNext;
	public int            textColor;
	public int            textSize;
	public boolean        showStatusBar;
	public boolean        skipByVoice;
	public boolean        showNavigation;
	public String         fontDir;
	public int            skipMode;
	/**
	 * True when the background is the plain color in backgroundColor rather than bitmap.
	 */
	public boolean        useColorBackground;
	public int            backgroundColor;
	public int            indent;
	public boolean        autoParagraph;
	public boolean        titleHidden;
	public int            paddingTop, paddingLeft, paddingRight, paddingBottom;
	public int            tipPaddingTop, tipPaddingLeft, tipPaddingRight, tipPaddingBottom;
	public int            autoSizeThreshold = 2000;
	public int            autoSizeTarget;
	public boolean        batteryShown;
	public float          paragraphSpacing;
	public boolean        fontBold;
	/**
	 * One map per built-in theme: WORDCOLOR is the text color, COLORFONT the background color,
	 * STATUSBARHEI 1 or 0 the default status-bar flag, and BACKGROUNDISCOLOR is 1 in every entry
	 * here.
	 */
	public List<Map<String, Integer>> themeList;

	/**
	 * Builds the shared settings on first call; the constructor reads all stored options and may
	 * decode a bitmap, so that first call does disk and image work.
	 */
	public static ReaderSettings getInstance () {
		if (instance == null) {
			synchronized (ReaderSettings.class) {
				if (instance == null) {
					instance = new ReaderSettings ();
				}
			}
		}
		return instance;
	}

	public ReaderSettings () {
		// Themes are built before the option reads because loadBackground, called last, reaches
		// themeList through loadThemeState.
		if (themeList == null) {
			themeList = new ArrayList<> ();
			Map<String, Integer> map;

			map = new HashMap<> ();
			map.put ("WORDCOLOR", getColor (R.color.textone));
			map.put ("COLORFONT", getColor (R.color.contentone));
			// The first three themes default to showing the status bar; the last four default to
			// hiding it.
			map.put ("STATUSBARHEI", 1);
			map.put ("BACKGROUNDISCOLOR", 1);
			themeList.add (map);

			map = new HashMap<> ();
			map.put ("WORDCOLOR", getColor (R.color.texttwo));
			map.put ("COLORFONT", getColor (R.color.contentwo));
			map.put ("STATUSBARHEI", 1);
			map.put ("BACKGROUNDISCOLOR", 1);
			themeList.add (map);

			map = new HashMap<> ();
			map.put ("WORDCOLOR", getColor (R.color.textthree));
			map.put ("COLORFONT", getColor (R.color.contentthree));
			map.put ("STATUSBARHEI", 1);
			map.put ("BACKGROUNDISCOLOR", 1);
			themeList.add (map);

			map = new HashMap<> ();
			map.put ("WORDCOLOR", getColor (R.color.textfour));
			map.put ("COLORFONT", getColor (R.color.contentfour));
			map.put ("STATUSBARHEI", 0);
			map.put ("BACKGROUNDISCOLOR", 1);
			themeList.add (map);

			map = new HashMap<> ();
			map.put ("WORDCOLOR", getColor (R.color.textfive));
			map.put ("COLORFONT", getColor (R.color.contentfive));
			map.put ("STATUSBARHEI", 0);
			map.put ("BACKGROUNDISCOLOR", 1);
			themeList.add (map);

			map = new HashMap<> ();
			map.put ("WORDCOLOR", getColor (R.color.textsis));
			map.put ("COLORFONT", getColor (R.color.contentsix));
			map.put ("STATUSBARHEI", 0);
			map.put ("BACKGROUNDISCOLOR", 1);
			themeList.add (map);

			map = new HashMap<> ();
			map.put ("WORDCOLOR", getColor (R.color.textseven));
			map.put ("COLORFONT", getColor (R.color.contentseven));
			map.put ("STATUSBARHEI", 0);
			map.put ("BACKGROUNDISCOLOR", 1);
			themeList.add (map);

		}
		// Each read below falls back to the default shown when the key has never been stored.
		autoParagraph = PrefStore.getInstance ().prefs.getBoolean ("DUANLUOAUTO", false);
		showStatusBar = PrefStore.getInstance ().prefs.getBoolean ("SHOWSTATUSBAR", true);
		showNavigation = PrefStore.getInstance ().prefs.getBoolean ("SHOWNAVIGATION", true);
		indent = PrefStore.getInstance ().prefs.getInt ("INDENT", 2);
		textSize = PrefStore.getInstance ().prefs.getInt ("SIZETEXT", 20);
		skipOnTouch = PrefStore.getInstance ().prefs.getBoolean ("SKIPTOUCH", true);
		skipByVoice = PrefStore.getInstance ().prefs.getBoolean ("SKIPBYVOICE", false);
		final boolean skipByClick = PrefStore.getInstance ().prefs.getBoolean ("SKIPBYCLICK", false);
		lineSpacing = PrefStore.getInstance ().getFloat ("WORDLINESPACING", 1);
		paragraphSpacing = PrefStore.getInstance ().getFloat ("SPACEGRAPHA", 1);
		final int sizeAutomic = PrefStore.getInstance ().prefs.getInt ("SIZEAUTOMIC", 500);
		// Example: the default 500 is not above 2000, so autoSizeTarget keeps its prior value, 0
		// at this point; a stored 2500 gives autoSizeLow, 200.
		autoSizeTarget = sizeAutomic > autoSizeThreshold ? autoSizeLow : autoSizeTarget;
		protectTouchNext = PrefStore.getInstance ().prefs.getBoolean ("PROTECTTOUCHNEXT", false);
		fontDir = PrefStore.getInstance ().prefs.getString ("FONTDIR", null);
		final int languageConvert = PrefStore.getInstance ().prefs.getInt ("LANGUAGECONVERT", 0);
		fontBold = PrefStore.getInstance ().prefs.getBoolean ("FONTBOLD", false);
		titleHidden = PrefStore.getInstance ().prefs.getBoolean ("TITLENOTSHOW", true);
		batteryShown = PrefStore.getInstance ().prefs.getBoolean ("DIANCHISHOW", true);
		lineSeparator = PrefStore.getInstance ().prefs.getBoolean ("LINESEPRATEE", false);
		final int closeLightTime = PrefStore.getInstance ().prefs.getInt ("SCREENOFFTIME", 0);
		paddingLeft = PrefStore.getInstance ().prefs.getInt ("LEFTPADD", 16);
		paddingTop = PrefStore.getInstance ().prefs.getInt ("TOPPADD", 0);
		paddingRight = PrefStore.getInstance ().prefs.getInt ("RIGHTPADD", 16);
		paddingBottom = PrefStore.getInstance ().prefs.getInt ("BOTTOMPADD", 0);
		tipPaddingLeft = PrefStore.getInstance ().prefs.getInt ("LEFTTIPPADD", 16);
		tipPaddingTop = PrefStore.getInstance ().prefs.getInt ("TOPTIPPADD", 20);
		tipPaddingRight = PrefStore.getInstance ().prefs.getInt ("RIGHTTIPPADD", 16);
		tipPaddingBottom = PrefStore.getInstance ().prefs.getInt ("BOTTOMTIPPADD", 16);
		skipMode = PrefStore.getInstance ().prefs.getInt ("MODESKPI", 0);
		navigationColor = PrefStore.getInstance ().prefs.getInt ("COLORNAVIGATION", 0);
		// Stored as an int and widened to float, so this key only yields whole-number spacing.
		fontSpacing = PrefStore.getInstance ().prefs.getInt ("SPACINGFONT", 0);
		copySupported = PrefStore.getInstance ().prefs.getBoolean ("SUPPORTCOPY", true);
		soundType = PrefStore.getInstance ().prefs.getInt ("TYPESOUND", 2);
		loadBackground ();
	}

	/**
	 * Sets useColorBackground to the opposite of hasBackground; with no background it records
	 * color and returns a plain color drawable, otherwise it wraps the bitmap that loadBackground
	 * last decoded.
	 */
	public Drawable buildBackground (Context context, boolean hasBackground, int color) {
		useColorBackground = !hasBackground;
		if (useColorBackground) {
			backgroundColor = color;
			return new ColorDrawable (backgroundColor);
		} else {
			return new BitmapDrawable (context.getResources (), bitmap);
		}
	}

	/**
	 * Defaults to true when never set.
	 */
	public boolean isFollowSystem () {
		return PrefStore.getInstance ().prefs.getBoolean ("FOLLOWSYS", true);
	}

	/**
	 * Also defaults to true when never set.
	 */
	public boolean isLhSupported () {
		return PrefStore.getInstance ().prefs.getBoolean ("SUPPORTLH", true);
	}

	/**
	 * Saves the level with a synchronous commit without touching any field; getLightLevel reads it
	 * back.
	 */
	public void setLightLevel (int level) {
		final PrefStore store = PrefStore.getInstance ();
		store.editor.putInt ("LIGHTLEVEL", level);
		store.editor.commit ();
	}

	/**
	 * Takes the status-bar flag from the per-index key, falling back to the theme's STATUSBARHEI
	 * flag. Text color comes from ThemeWordColor unless that returns 0, in which case the theme's
	 * WORDCOLOR is used. Example: index 4 with nothing stored gives statusBarShown false and the
	 * textfive color.
	 */
	public final void loadThemeState () {
		int index = currentIndex;
		boolean show = themeList.get (index).get ("STATUSBARHEI") != 0;
		statusBarShown = PrefStore.getInstance ().getBoolean ("STATUSBARHEI" + index, show);
		index = currentIndex;
		textColor = ThemeWordColor.getWordColor (index) != 0 ? ThemeWordColor.getWordColor (index) : themeList.get (index).get ("WORDCOLOR");
	}

	/**
	 * Updates the field and the stored value together so the in-memory copy and PrefStore agree.
	 */
	public void setSkipByVoice (boolean skipByVoice) {
		this.skipByVoice = skipByVoice;
		final PrefStore store = PrefStore.getInstance ();
		store.editor.putBoolean ("SKIPBYVOICE", skipByVoice);
		store.editor.commit ();
	}

	public void setFollowSystem (boolean flag) {
		final PrefStore store = PrefStore.getInstance ();
		store.editor.putBoolean ("FOLLOWSYS", flag);
		store.editor.commit ();
	}

	/**
	 * Picks the background by the mode from getSelfBackground: 2 decodes an image file, 3 decodes
	 * an asset, 1 uses the stored custom color, anything else uses the built-in theme. Modes 2 and
	 * 3 drop to the theme path when no path is stored or decoding yields null.
	 */
	public void loadBackground () {
		//当前index
		currentIndex = PrefStore.getInstance ().prefs.getInt ("INDEXOFIMAGE", 0);
		if (getSelfBackground (currentIndex) == 2 || getSelfBackground (currentIndex) == 3) {
			// Empty branch: a missing path drops to the built-in theme below.
			if (getImagePath (currentIndex) == null) {
			} else {
				useColorBackground = false;
				final String imagePath = getImagePath (currentIndex);
				final DisplayMetrics dis = RootApp.instance.getResources ().getDisplayMetrics ();
				int w = dis.widthPixels;
				int h = dis.heightPixels;
				if (getSelfBackground (currentIndex) == 2) {
					// Two passes: the first reads only the image size, the value from
					// AppUtils.calculateInSampleSize (given screen and image size) becomes the
					// sample factor, and the second pass decodes at that factor.
					BitmapFactory.Options opt = new BitmapFactory.Options ();
					opt.inJustDecodeBounds = true;
					BitmapFactory.decodeFile (imagePath, opt);
					opt.inSampleSize = AppUtils.calculateInSampleSize (w, h, opt);
					opt.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile (imagePath, opt);
				} else {
					Bitmap drawable = null;
					final AssetManager am = RootApp.instance.getAssets ();
					InputStream is = null;
					try {
						is = am.open (imagePath);
						BitmapFactory.Options opt = new BitmapFactory.Options ();
						opt.inJustDecodeBounds = true;
						BitmapFactory.decodeStream (is, null, opt);
						opt.inSampleSize = AppUtils.calculateInSampleSize (w, h, opt);
						opt.inJustDecodeBounds = false;
						// The asset is opened again because the bounds pass has consumed the first
						// stream.
						is.close ();
						is = am.open (imagePath);
						drawable = BitmapFactory.decodeStream (is, null, opt);
						is.close ();
					} catch (final Exception e) {
						e.printStackTrace ();
						if (is != null) {
							try {
								is.close ();
							} catch (final Exception ee) {

							}
						}
					}
					bitmap = drawable;
				}
				// Only a decoded image ends here with useColorBackground false; a null bitmap
				// continues to the theme default below.
				if (bitmap != null) {
					loadThemeState ();
					return;
				}
			}
		} else if (getSelfBackground (currentIndex) == 1) {
			useColorBackground = true;
			// A missing custom color falls back to the first theme's content color.
			backgroundColor = PrefStore.getInstance ().getInt ("COLORBACKGROUND" + currentIndex, getColor (R.color.contentone));
			loadThemeState ();
			return;
		}
		// Reached for mode 0, any other unknown mode, and image modes that produced no bitmap.
		final ThemeInfo theme = getThemeInfo (currentIndex, RootApp.instance);
		if (theme.useDrawable) {
			final DisplayMetrics dis = RootApp.instance.getResources ().getDisplayMetrics ();
			final int w = dis.widthPixels;
			final int h = dis.heightPixels;
			final int id = theme.drawableId;
			final BitmapFactory.Options opt = new BitmapFactory.Options ();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeResource (RootApp.instance.getResources (), id, opt);
			opt.inSampleSize = AppUtils.calculateInSampleSize (w, h, opt);
			opt.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeResource (RootApp.instance.getResources (), id, opt);
		}
		// The theme path ends as a color background taken from COLORFONT of the selected themeList
		// entry.
		useColorBackground = true;
		backgroundColor = themeList.get (currentIndex).get ("COLORFONT");
		loadThemeState ();
	}

	/**
	 * Maps index 0 to 6 to its content color and drawable id; any other index keeps the first
	 * theme's color and drawable.
	 */
	public ThemeInfo getThemeInfo (int index, Context context) {
		int color = context.getResources ().getColor (R.color.contentone);
		switch (index) {
		case 0:
			color = context.getResources ().getColor (R.color.contentone);
			break;
		case 1:
			color = context.getResources ().getColor (R.color.contentwo);
			break;
		case 2:
			color = context.getResources ().getColor (R.color.contentthree);
			break;
		case 3:
			color = context.getResources ().getColor (R.color.contentfour);
			break;
		case 4:
			color = context.getResources ().getColor (R.color.contentfive);
			break;
		case 5:
			color = context.getResources ().getColor (R.color.contentsix);
			break;
		case 6:
			color = context.getResources ().getColor (R.color.contentseven);
			break;
		}
		ThemeInfo theme = new ThemeInfo ();
		theme.color = color;
		theme.index = index;

		// Index 0 has no case below because this starting value already covers it.
		int resId = R.drawable.contentone;
		switch (index) {
		case 1:
			resId = R.drawable.contenttwo;
			break;
		case 2:
			resId = R.drawable.contentthree;
			break;
		case 3:
			resId = R.drawable.contentfour;
			break;
		case 4:
			resId = R.drawable.contentfive;
			break;
		case 5:
			resId = R.drawable.contentsix;
			break;
		case 6:
			resId = R.drawable.contentseven;
			break;
		}
		theme.drawableId = resId;
		return theme;
	}

	/**
	 * Resolves a color resource through the application's resources.
	 */
	public final int getColor (int id) {
		return RootApp.instance.getResources ().getColor (id);
	}

	/**
	 * Stored per slot under PATHOFIMAGE plus the index, e.g. PATHOFIMAGE3 for slot 3; null when
	 * unset.
	 */
	public String getImagePath (int index) {
		return PrefStore.getInstance ().getString ("PATHOFIMAGE" + index, null);
	}

	/**
	 * Refreshes only the status-bar flag and text color; bitmap, backgroundColor and
	 * useColorBackground keep their old values until loadBackground runs.
	 */
	public void setCurrentIndex (int currentIndex) {
		this.currentIndex = currentIndex;
		final PrefStore store = PrefStore.getInstance ();
		store.editor.putInt ("INDEXOFIMAGE", currentIndex);
		store.editor.commit ();
		loadThemeState ();
	}

	//背景是来自分类还是自定义，自定义的图片和颜色
	public int getSelfBackground (int index) {
		// Returns 0 when unset; loadBackground treats 1 as custom color, 2 as image file and 3 as
		// asset image.
		return PrefStore.getInstance ().getInt ("SELFBACKGROUND" + index, 0);
	}

	public void setSkipOnTouch (boolean skipOnTouch) {
		this.skipOnTouch = skipOnTouch;
		final PrefStore store = PrefStore.getInstance ();
		store.editor.putBoolean ("SKIPTOUCH", skipOnTouch);
		store.editor.commit ();
	}

	public void setLineSpacing (float spacing) {
		lineSpacing = spacing;
		final PrefStore store = PrefStore.getInstance ();
		store.editor.putFloat ("WORDLINESPACING", spacing);
		store.editor.commit ();
	}

	/**
	 * A stored level wins; otherwise the system screen brightness is used, or 0 when that setting
	 * is missing.
	 */
	public int getLightLevel () {
		final ContentResolver resolver = RootApp.instance.getContentResolver ();
		int defVal = 0;
		try {
			defVal = Settings.System.getInt (resolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (final Settings.SettingNotFoundException ignore) {

		}
		return PrefStore.getInstance ().prefs.getInt ("LIGHTLEVEL", defVal);
	}
}
