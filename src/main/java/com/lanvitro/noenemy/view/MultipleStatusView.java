package com.lanvitro.noenemy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wudixs.godrdsuinvin.R;

/**
 * Status layer over a screen: loading, empty, error and no-network panels. Children given in XML
 * are its content; showContent shows them, or steps aside (GONE) when there are none, so it also
 * works as a plain overlay. Error and no-network panels are tapped to retry.
 */
public class MultipleStatusView extends FrameLayout {
    public final ProgressBar loadingPanel;
    public final TextView emptyPanel;
    public final LinearLayout retryPanel;
    public final TextView retryHint;
    public View.OnClickListener retryListener;
    /** Number of children that came from XML, i.e. the content. */
    public int contentCount;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingPanel = new ProgressBar(context);
        emptyPanel = new TextView(context);
        emptyPanel.setGravity(Gravity.CENTER);
        emptyPanel.setTextColor(0xFF999999);
        emptyPanel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        retryPanel = new LinearLayout(context);
        retryPanel.setOrientation(LinearLayout.VERTICAL);
        retryPanel.setGravity(Gravity.CENTER);
        TextView retryIcon = new TextView(context);
        retryIcon.setText("\u21BB");
        retryIcon.setGravity(Gravity.CENTER);
        retryIcon.setTextColor(0xFF999999);
        retryIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
        retryHint = new TextView(context);
        retryHint.setGravity(Gravity.CENTER);
        retryHint.setTextColor(0xFF999999);
        retryHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        retryPanel.addView(retryIcon);
        retryPanel.addView(retryHint);
        retryPanel.setOnClickListener(v -> {
            if (retryListener != null) retryListener.onClick(v);
        });
        // Panels take the taps so the screen under a status is not clicked through.
        loadingPanel.setClickable(true);
        emptyPanel.setClickable(true);
        loadingPanel.setVisibility(GONE);
        emptyPanel.setVisibility(GONE);
        retryPanel.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentCount = getChildCount();
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(loadingPanel, center);
        addView(emptyPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(retryPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    public void showLoading() {
        show(loadingPanel);
    }

    public void showEmpty() {
        show(emptyPanel);
    }

    public void showEmpty(String message) {
        emptyPanel.setText(message);
        show(emptyPanel);
    }

    public void showError() {
        retryHint.setText("");
        show(retryPanel);
    }

    public void showNoNetwork() {
        retryHint.setText(R.string.no_network_view_hint);
        show(retryPanel);
    }

    /**
     * Reveals the content, or takes the layer away when it wraps none.
     */
    public void showContent() {
        show(null);
        if (contentCount == 0) setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Shows one panel (null for the content) and hides the rest.
     */
    public final void show(View panel) {
        setVisibility(VISIBLE);
        for (int i = 0; i < contentCount; i++) {
            getChildAt(i).setVisibility(panel == null ? VISIBLE : GONE);
        }
        loadingPanel.setVisibility(panel == loadingPanel ? VISIBLE : GONE);
        emptyPanel.setVisibility(panel == emptyPanel ? VISIBLE : GONE);
        retryPanel.setVisibility(panel == retryPanel ? VISIBLE : GONE);
    }
}
