/*
 * Builds a horizontal row in code: a 22 dp icon and a title read from the XML attributes, a
 * right-aligned value that callers set through setRightContent, and a trailing arrow. The
 * attributes are read once in the constructor, then the four views are added in that order.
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

import androidx.annotation.StringRes;

/**
 * A profile settings row: icon (android:src), title (android:text), a value on the right and an
 * arrow.
 */
public class OwnerItem extends LinearLayout {
    /** Sorted ascending, as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    public final ImageView icon;
    public final TextView title;
    public final TextView rightContent;

    public OwnerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightContent = new TextView(context);
        rightContent.setTextColor(0xFF999999);
        rightContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rightContent.setGravity(Gravity.END);
        TextView arrow = new TextView(context);
        arrow.setText("\u203A");
        arrow.setTextColor(0xFF999999);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        arrow.setPadding(dp(8), 0, 0, 0);
        // Indices 0 and 1 follow the order of ATTRS, src then text; each reads as null when its
        // attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        icon.setImageDrawable(a.getDrawable(0));
        // Without an icon the title starts at the row's edge.
        if (icon.getDrawable() == null) icon.setVisibility(GONE);
        else title.setPadding(dp(12), 0, 0, 0);
        title.setText(a.getText(1));
        a.recycle();
        // The icon keeps its 22 dp slot only when shown; GONE takes it out of the layout.
        addView(icon, new LayoutParams(dp(22), dp(22)));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the value take all space left between the title and the
        // arrow, so the arrow sits at the right edge.
        addView(rightContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRightContent(CharSequence text) {
        rightContent.setText(text);
    }

    public void setRightContent(@StringRes int resId) {
        rightContent.setText(resId);
    }

    /**
     * Converts dp to pixels, truncating; at density 2.75, 16 dp is 44 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
