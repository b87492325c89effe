/*
 * Update prompt with a title, content, a download button and a progress bar, shown at 280dp on a
 * transparent window; touching outside does not cancel it. Builder methods return the dialog for
 * chaining. The caller sets actionCode, and that value decides which listener method the download
 * button calls. updateProgress and showDownloadButton switch between the progress state and the
 * button state.
 */
package app.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.reader.util.AppUtils;
import common.text.ParamBuilder;

import com.lanvitro.noenemy.RootApp;
import com.wudixs.godrdsuinvin.R;

public class UpdateDialog extends BaseDialog {
    public TextView titleText, contentText, progressText, downloadButton;
    public ImageView closeButton;
    public ProgressBar progressBar;

    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Factory that applies the shared BDialog style.
     */
    public static UpdateDialog create(Context context) {
        return new UpdateDialog(context, R.style.BDialog);
    }

    @Override
    public void setupWindow() {
        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawableResource(R.color.transparent);
            w.setLayout(AppUtils.dpToPx(280), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_up;
    }

    /**
     * Uses GONE, so the close icon's space is freed as well.
     */
    public UpdateDialog hideCloseButton() {
        closeButton.setVisibility(View.GONE);

        return this;
    }

    @Override
    public void initViews(View root) {
        titleText = root.findViewById(R.id.title);
        contentText = root.findViewById(R.id.content);
        progressText = root.findViewById(R.id.upProgress);
        closeButton = root.findViewById(R.id.upClose);
        downloadButton = root.findViewById(R.id.upDownload);
        progressBar = root.findViewById(R.id.progressBarUp);

        setCanceledOnTouchOutside(false);
    }

    public UpdateDialog setContent(String content) {
        // Text passes through AppUtils.convert before display, as the button title does in
        // showDownloadButton.
        contentText.setText(AppUtils.convert(content));

        return this;
    }

    public void updateProgress(int progress) {
        downloadButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(String.format(getContext().getString(R.string.updownloading), progress));
    }

    /**
     * Reverses updateProgress: hides the progress text and bar, then shows the button again with a
     * new title.
     */
    public UpdateDialog showDownloadButton(String title) {
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        downloadButton.setVisibility(View.VISIBLE);

        downloadButton.setText(AppUtils.convert(title));

        return this;
    }

    /**
     * The caller sets this before the user taps; at -1 or any code not handled below, the download
     * button only copies to the clipboard.
     */
    public int actionCode = -1;

    /**
     * Replaces both buttons' handlers, and each handler calls the listener directly, so it must be
     * non-null.
     */
    public UpdateDialog setListener(UpdateListener listener) {
        downloadButton.setOnClickListener(v -> {
            // Every tap first puts the prefixed device id on the clipboard under the label devid,
            // whatever actionCode is.
            final String devCopyText = ParamBuilder.newBuilder("dev_copy_qz_").append(AppUtils.getDeviceId()).toString();

            ClipboardManager cmb = (ClipboardManager) RootApp.instance.getSystemService(Context.CLIPBOARD_SERVICE);
            if (!TextUtils.isEmpty(devCopyText)) {
                ClipData mClipData = ClipData.newPlainText("devid", devCopyText);
                cmb.setPrimaryClip(mClipData);
            }

            // 10000 calls onUpdate, 10002 and 10003 both call onSkip, 10004 calls onRetry and
            // 10005 calls onInstall; the dialog stays open in each case.
            switch (actionCode) {
                case 10000:
                    listener.onUpdate();
                    break;
                case 10002:
                case 10003:
                    listener.onSkip();
                    break;
                case 10004:
                    listener.onRetry();
                    break;
                case 10005:
                    listener.onInstall();
                    break;
            }
        });
        closeButton.setOnClickListener(v -> {
            // Reports installing as true only when actionCode is 10005, then closes the dialog.
            listener.onDismiss(actionCode == 10005);
            dismiss();
        });
        return this;
    }

    public interface UpdateListener {
        void onUpdate();

        void onRetry();

        void onInstall();

        void onSkip();

        void onDismiss(boolean installing);
    }
}
