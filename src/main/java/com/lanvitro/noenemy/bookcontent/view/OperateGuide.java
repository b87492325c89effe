/*
 * Inflates the operateguide layout and passes clicks on its guideItem child to an optional
 * GuideClickListener that can be attached at any time after construction.
 */
package com.lanvitro.noenemy.bookcontent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.wudixs.godrdsuinvin.R;

public class OperateGuide extends FrameLayout {
    public View guideItem;

    public interface GuideClickListener{
        void onGuideClick();
    }

    public GuideClickListener listener;

    public OperateGuide(Context context) {
        super(context);
        initView(context);
    }

    public OperateGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OperateGuide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.operateguide, this);
        guideItem = view.findViewById(R.id.guideItem);
        // The listener field is read when the click happens, so a listener set later still
        // receives clicks, and a click while it is null does nothing.
        guideItem.setOnClickListener(v->{
            if (listener != null){
                listener.onGuideClick();
            }
        });
    }

    public void setListener(GuideClickListener listener) {
        this.listener = listener;
    }
}
