/*
 * Two-button confirmation dialog with an optional title; its builder-style methods return the
 * dialog so calls can be chained before show.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wudixs.godrdsuinvin.R;

public class ConfirmDialog extends BaseDialog {
    public TextView cancelButton, confirmButton, titleText, descText;

    public ConfirmDialog(Context mContext) {
        super(mContext, R.style.BDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialogconform;
    }

    @Override
    public void initViews(View root) {
        cancelButton = root.findViewById(R.id.cancel);
        confirmButton = root.findViewById(R.id.conform);
        titleText = root.findViewById(R.id.title);
        descText = root.findViewById(R.id.desc);
    }

    /**
     * Takes a string resource id and makes the title visible before setting it.
     */
    public ConfirmDialog showTitle(int id) {
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(id);

        return this;
    }

    /**
     * Until this is called, neither button has a click handler. Each button notifies the listener
     * if one was given and then always dismisses, so a null listener simply closes the dialog.
     */
    public ConfirmDialog setListener(ConfirmListener confirmListener) {
        cancelButton.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.cancel();
            dismiss();
        });
        confirmButton.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onConfirm();
            dismiss();
        });

        return this;
    }


    public interface ConfirmListener {
        void onConfirm();

        void cancel();
    }
}
