/*
 * Download prompt with a download button, a close icon and a progress bar; touching outside does
 * not cancel it. updateProgress swaps the button for the bar and a formatted percentage text. The
 * click helpers forward to a listener that must also be a RadioDownListener.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.reader.util.AppUtils;
import app.reader.RadioDownListener;

import com.wudixs.godrdsuinvin.R;

public class DownloadDialog extends BaseDialog {
    public ImageView closeButton;
    public ProgressBar progressBar;
    public TextView progressText, downloadButton;

    public DownloadDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initViews(View root) {
        downloadButton = root.findViewById(R.id.talkDownload);

        closeButton = root.findViewById(R.id.closeTalk);
        progressText = root.findViewById(R.id.talkProgress);
        progressBar = root.findViewById(R.id.progressBar);

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setupWindow() {
        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawableResource(R.drawable.bgdialog);
            w.setLayout(AppUtils.dpToPx(280), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_talkdownload;
    }

    public void updateProgress(int progress) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // progress appears.
        downloadButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        progressText.setVisibility(View.VISIBLE);
        // The talkdownloading string receives the progress value as its format argument, e.g. 42
        // for 42 percent.
        progressText.setText(String.format(getContext().getString(R.string.talkdownloading), progress));
    }

    /**
     * The listener is cast to RadioDownListener, so any other DownloadListener fails with
     * ClassCastException before the dialog is dismissed.
     */
    public void onCloseClick(DownloadListener listener, View v) {
        ((RadioDownListener) listener).onRadioCancel();
        dismiss();
    }

    public static void onDownloadClick(DownloadListener listener, View v) {
        ((RadioDownListener) listener).onRadioDown();

    }

    public interface DownloadListener {
        void onRadioDown();

        void onRadioCancel();
    }
}
