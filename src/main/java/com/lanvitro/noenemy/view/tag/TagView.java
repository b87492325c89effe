package com.lanvitro.noenemy.view.tag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tag chip of a TagContainer: outlined, filled when selected.
 */
public class TagView extends TextView {
    public static final int ACCENT = 0xFFE8554E;

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        float density = getResources().getDisplayMetrics().density;
        setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        GradientDrawable chip = new GradientDrawable();
        chip.setCornerRadius(14 * getResources().getDisplayMetrics().density);
        chip.setStroke((int) getResources().getDisplayMetrics().density, selected ? ACCENT : 0xFFD8D8D8);
        chip.setColor(selected ? ACCENT : 0);
        setBackground(chip);
        setTextColor(selected ? 0xFFFFFFFF : 0xFF666666);
    }

    /**
     * What a TagContainer tells about its tags. A tap calls onTagClick and then onTagSelected, a
     * long press onTagLongClick; the rest are never called. Every method is a no-op unless
     * overridden.
     */
    public interface OnTagClickListener {
        default void onTagClick(int position, String text) {
        }

        default void onTagSelected(int position, String text) {
        }

        default void onTagLongClick(int position, String text) {
        }

        default void onTagCrossClick(int position) {
        }

        default void onTagDrag(int position, String text) {
        }

        default void onTagDeleted(int position) {
        }

        default void onTagClear(int position) {
        }

        default void onTagHover(int position, String text) {
        }
    }
}
