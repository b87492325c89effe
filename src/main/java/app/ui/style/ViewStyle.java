/*
 * Holds the style state of up to three views as public fields, plus a listener and an attachment,
 * with defaults set by the field initializers. clone gives a shallow copy, so references such as
 * the views and viewAlphas are shared with the original.
 */
package app.ui.style;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

import java.util.HashMap;
import java.util.Map;

/**
 * View 样式
 */
public class ViewStyle implements Cloneable {

    public View firstView;
    public View secondView;
    public View thirdView;
    @ColorInt
    public int accentColor;
    public StyleListener listener;
    public StyleAttachment attachment;
    @ColorInt
    public int backgroundColor = 0;
    @ColorInt
    public int borderColor = Color.BLACK;
    @FloatRange(from = 0.0, to = 1.0)
    public float alpha = 0.f;
    public boolean enabled = false;
    public boolean checked = false;
    public int elevation = 3;
    @ColorInt public int textColor = Color.BLACK;
    @ColorInt public int hintColor = Color.BLACK;
    public Map<View, Map<Integer, Integer>> viewAlphas = new HashMap<>();
    @FloatRange(from = 0.0, to = 1.0) public float progress = 0.f;
    public boolean visible = false;
    /**
     * Takes borderColor's value when the object is built, which is black. Changing borderColor
     * later does not change it.
     */
    public int defaultColor = borderColor;
    public boolean pressed = false;
    public boolean focused = false;
    public int textSize = 18;
    public boolean clickable = true;
    public boolean enabledState = true;
    public boolean hovered = false;
    public boolean animated = true;
    @FloatRange(from = 0.0, to = 1.0)
    public float ratio = 0.f;
    public boolean selectedFlag = false;
    public boolean dirty = false;
    public boolean autoSize = true;


    /**
     * Object.clone does not throw for a Cloneable class, so null is returned only if super.clone
     * fails. The copy shares every reference field with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        ViewStyle style = null;
        try {
            style = (ViewStyle) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return style;
    }


}
