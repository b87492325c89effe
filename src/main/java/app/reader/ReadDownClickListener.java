package app.reader;

import app.reader.util.AppUtils;

import app.ui.dialog.ConfirmDialog;

import com.lanvitro.noenemy.ui.content.SuperActivity;

public class ReadDownClickListener implements ConfirmDialog.ConfirmListener {
    public final SuperActivity activity;
    public final int index;

    public ReadDownClickListener(SuperActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onConfirm() {
        // Log the choice, then cache chapters 0 through index. The cast requires the activity's
        // presenter to be a ReaderPresenterImpl.
        AppUtils.logEvent("read_down_click", "cs", "ok");
        ((ReaderPresenterImpl) activity.presenter)
                .cacheRange(0, index);
    }

    @Override
    public void cancel() {
        AppUtils.logEvent("read_down_click", "cs", "cancel");
    }
}
