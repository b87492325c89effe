/*
 * Rating prompt that shows a pulsing finger until showResult reports a score, then lets the user
 * submit. showResult sets hasScored, hides the finger, and picks a message. onSubmit refuses to
 * run until hasScored is set. It then stores a "HASSCORE" flag, logs the score, and calls either
 * onPraise or onFeedback on the RateListener. onCloseClick and onSubmit take a View, and the
 * caller binds them to clicks.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.prefs.PrefStore;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.view.RatingView;
import com.wudixs.godrdsuinvin.R;

public class RateDialog extends BaseDialog {
    
    public ImageView fingerView;

    public ImageView closeView;

    public TextView scoreText;

    public RatingView ratingView;

    /**
     * Set only by showResult. Until then, onSubmit shows a toast and returns without saving
     * anything.
     */
    public boolean hasScored;

    public RateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rateus;
    }

    @Override
    public void initViews(View rootView) {
        fingerView = rootView.findViewById(R.id.ratefinger);
        closeView = rootView.findViewById(R.id.rateClose);
        scoreText = rootView.findViewById(R.id.rateScore);
        ratingView = rootView.findViewById(R.id.ratingView);

        // Pulses between 90% and 110% size over one second, reversing forever. With no pivot
        // arguments, it scales about the view's top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        fingerView.startAnimation(scaleAnimation);

        // Taps outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager msgWm = window.getWindowManager();
            window.setBackgroundDrawableResource(R.color.transparent);
            DisplayMetrics dm = new DisplayMetrics();
            msgWm.getDefaultDisplay().getMetrics(dm);
            // Full screen width, with the height following the layout content.
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    public void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Stops the infinite finger pulse started in initViews.
     */
    public void onDismiss(DialogInterface dialog) {
        fingerView.clearAnimation();
    }

    public void onSubmit(RateListener rateListener, View view) {
        if (!hasScored) {
            AppUtils.showToast(R.string.rate_first);
            return;
        }

        PrefStore prefStore = PrefStore.getInstance();
        // commit writes synchronously, so the flag is stored before either listener branch runs.
        prefStore.editor.putBoolean("HASSCORE", true);
        prefStore.editor.commit();
        // Only a score of exactly 4.0 takes the praise branch. The logged star value is score + 1,
        // so 4.0 logs "5.0", and a score of 2.0 goes to feedback and logs "3.0".
        float score = ratingView.getScore();
        if (score == 4.0f) {
            AppUtils.logEvent("dialog_hp_click", "cs", "gpinfo", "star", String.valueOf(score + 1));
            rateListener.onPraise();
        } else {
            AppUtils.logEvent("dialog_hp_click", "cs", "report", "star", String.valueOf(score + 1));
            rateListener.onFeedback();
        }

        dismiss();
    }

    /**
     * The int score is matched against 4, the same value onSubmit treats as praise, so the message
     * shown agrees with the branch taken on submit. The animation is cleared because the finger is
     * now hidden.
     */
    public void showResult(int score) {
        scoreText.setVisibility(View.VISIBLE);
        fingerView.setVisibility(View.GONE);
        if (score == 4) {
            scoreText.setText(R.string.rateus);
        } else {
            scoreText.setText(R.string.feedbacktoday);
        }
        hasScored = true;
        fingerView.clearAnimation();
    }

    public interface RateListener {
        void onPraise();

        void onFeedback();
    }
}
