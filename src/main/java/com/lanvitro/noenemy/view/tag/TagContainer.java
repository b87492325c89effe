/*
 * Creates one TagView per string and wraps them in rows like text. onMeasure measures each child
 * against the inner width and asks place for the total height. onLayout calls place again at the
 * final width, and that shared walk keeps the measured height and the layout in agreement. Tap and
 * long-press handlers report the tag's index and text to a single listener.
 */
package com.lanvitro.noenemy.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

/**
 * Tag chips laid out in rows that wrap at the container's width. A tap on a tag reports
 * onTagClick and onTagSelected; selectTag highlights one tag.
 */
public class TagContainer extends ViewGroup {
    /**
     * Used both between tags in a row and between rows.
     */
    public final int spacing;
    public TagView.OnTagClickListener listener;

    public TagContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces every tag, so any highlight from selectTag is lost.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final String text = tags.get(i);
            TagView tag = new TagView(getContext(), text);
            tag.setOnClickListener(v -> {
                // A tap never highlights the tag itself; the listener has to call selectTag for
                // that.
                if (listener == null) return;
                listener.onTagClick(position, text);
                listener.onTagSelected(position, text);
            });
            tag.setOnLongClickListener(v -> {
                if (listener != null) listener.onTagLongClick(position, text);
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
            addView(tag);
        }
    }

    public void setTags(String[] tags) {
        setTags(Arrays.asList(tags));
    }

    public void selectTag(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside the children, such as -1, clears every highlight.
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width means no wrap limit, so every tag stays on one row.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        // AT_MOST lets a tag be narrower but never wider than the inner width.
        int childSpec = MeasureSpec.makeMeasureSpec(Math.max(0, inner), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int height = place(inner, false) + getPaddingTop() + getPaddingBottom();
        // With an unspecified width the view asks for 0 rather than MAX_VALUE.
        setMeasuredDimension(resolveSize(width == Integer.MAX_VALUE ? 0 : width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The final width can differ from the measured one, so the rows are worked out again.
        place(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Walks the tags row by row within the given width, laying them out if asked, and returns the
     * height they take.
     */
    public final int place(int width, boolean layout) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > 0 test keeps a tag wider than the row on the current row instead of leaving
            // an empty row before it. With width 300 and spacing 24, tags of 120 sit at 0 and 144,
            // and a third would start at 288, so 408 > 300 wraps it.
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x;
                int top = getPaddingTop() + y;
                child.layout(left, top, left + w, top + h);
            }
            // x already includes the gap after this tag, so the next fit test needs no extra
            // spacing.
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // The top of the last row plus its tallest tag; with no visible children this is 0.
        return y + rowHeight;
    }
}
