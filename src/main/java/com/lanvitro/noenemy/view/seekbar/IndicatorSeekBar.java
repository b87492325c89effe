/*
 * Draws the current progress as text centred over the thumb, in a band that the constructor
 * reserves by enlarging the top padding. setOnSeekChangeListener adapts the platform callbacks to
 * a SeekBarListener and always passes this bar rather than the callback's argument.
 */
package com.lanvitro.noenemy.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

import app.fastscroll.seekbar.SeekBarEvent;
import app.fastscroll.seekbar.SeekBarListener;

/**
 * A seek bar that writes its value above the thumb.
 */
public class IndicatorSeekBar extends SeekBar {
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int textRoom;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // One line of text plus a 2dp gap; the next line adds it to the top padding, so the bar
        // that super.onDraw draws moves down and the label has room above it.
        textRoom = (int) (textPaint.getFontSpacing() + 2 * getResources().getDisplayMetrics().density);
        setPadding(getPaddingLeft(), getPaddingTop() + textRoom, getPaddingRight(), getPaddingBottom());
    }

    /**
     * The cast truncates towards zero, so 10.9 gives a max of 10.
     */
    public void setMax(float max) {
        setMax((int) max);
    }

    public void setOnSeekChangeListener(final SeekBarListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change builds a new SeekBarEvent carrying this bar, the value and whether
                // the user moved it.
                listener.onSeekChanged(new SeekBarEvent(IndicatorSeekBar.this, progress, fromUser));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect thumb = getThumb().getBounds();
        // The thumb bounds are relative to the track origin, which is shifted by the left padding
        // minus the thumb offset, so that shift is added back to get the thumb centre in view
        // coordinates.
        float x = getPaddingLeft() - getThumbOffset() + thumb.centerX();
        // The baseline is the top padding minus the descent, so descenders end at the bottom of
        // the reserved band, just above the track.
        canvas.drawText(String.valueOf(getProgress()), x, getPaddingTop() - textPaint.descent(), textPaint);
    }
}
