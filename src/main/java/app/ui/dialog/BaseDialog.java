/*
 * Common base for the app's dialogs. The constructor inflates the subclass layout, lets the
 * subclass bind its views in initViews, installs the layout as content and then styles the window.
 * Subclasses supply getLayoutId and initViews and may override setupWindow.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.reader.util.AppUtils;

import com.wudixs.godrdsuinvin.R;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        // Because this runs inside the subclass's super call, initViews runs before subclass field
        // initializers, and any such initializer would later overwrite what initViews stored.
        @SuppressLint("InflateParams")
        View root = LayoutInflater.from(context).inflate(getLayoutId(), null);

        initViews(root);
        setContentView(root);
        setupWindow();
    }

    public void applyAnimation(Window w) {
        w.getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    /**
     * Default window: bgdialog background, the shared DialogAnimation and a fixed 280dp width with
     * wrapped height.
     */
    public void setupWindow() {
        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawableResource(R.drawable.bgdialog);
            applyAnimation(w);
            w.setLayout(AppUtils.dpToPx(280), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public abstract int getLayoutId();

    public abstract void initViews(View root);
}
