/*
 * Inflates the operate_center layout into this view, keeps references to its children and offers
 * setters for the page label, the shared text color, the go-next click and the background of the
 * nativeCenter child. Each constructor ends in the three-argument one, so initView runs once per
 * instance and the child fields are filled before any setter can be called.
 */
package com.lanvitro.noenemy.bookcontent.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wudixs.godrdsuinvin.R;

/** 菜单中间的部分 */

public class OperateCenter extends FrameLayout {

    public View nativeCenter;

    public TextView centerText;

    public TextView currentPageText;

    public TextView goNextText;

    public FrameLayout nativeContainer;

    public OperateCenter(Context context) {
        this(context, null);
    }

    public OperateCenter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here, so this is the only place initView is
     * called.
     */
    public OperateCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        // Inflating with this as root attaches the layout's children to this FrameLayout, so the
        // lookups below search those children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.operate_center, this);
        nativeCenter = inflate.findViewById(R.id.nativeCenter);
        nativeContainer = (FrameLayout) inflate.findViewById(R.id.nativeContainer);
        centerText = (TextView) inflate.findViewById(R.id.centerText);
        currentPageText = (TextView) inflate.findViewById(R.id.currentPage);
        goNextText = (TextView) inflate.findViewById(R.id.gonext);
        StringBuilder goNext = new StringBuilder();
        // For example, if the readgoing string is "Next", the label reads "< Next >".
        goNext.append("< ").append(context.getString(R.string.readgoing)).append(" >");
        goNextText.setText(goNext.toString());
    }

    public FrameLayout getNativeContainer() {
        return nativeContainer;
    }

    /**
     * One color goes to all three labels, keeping the page text, center text and go-next text
     * matched; the nativeCenter background is set separately.
     */
    public void setCenterTextColor(int textColor) {
        currentPageText.setTextColor(textColor);
        centerText.setTextColor(textColor);
        goNextText.setTextColor(textColor);
    }

    public void setGoNextListener(OnClickListener listener) {
        goNextText.setOnClickListener(listener);
    }

    public void setCurrentPage(String name) {
        currentPageText.setText(name);
    }

    public void setNativeCenterBackground(Drawable background) {
        nativeCenter.setBackground(background);
    }
}
