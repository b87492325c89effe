/*
 * Builds a centred vertical card from the src and text attributes and ties its look to the
 * selected state: setSelected sets the label colour and picture alpha as well as the view's own
 * state.
 */
package com.lanvitro.noenemy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sex choice card of the first-run guide: picture (android:src) over a label (android:text).
 * The chosen card is full colour, the other one faded.
 */
public class SplashSexItem extends LinearLayout {
    /** Sorted ascending, as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    public final ImageView image;
    public final TextView label;

    public SplashSexItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Index 0 is src and 1 is text, matching ATTRS.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        image.setImageDrawable(a.getDrawable(0));
        label.setText(a.getText(1));
        a.recycle();
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Runs after image and label exist, because the override touches both; it gives the
        // unselected look from the start.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        label.setTextColor(selected ? 0xFFE8554E : 0xFF999999);
        // Unselected pictures draw at 40% opacity.
        image.setAlpha(selected ? 1f : 0.4f);
    }
}
