/*
 * Lets the user pick a gender and a Chinese script (traditional or simplified), and saves them
 * only if something changed. initViews reads the current settings into both the initial and
 * working fields, wires each pair of TextViews, and marks the starting selection. saveSettings
 * compares the working values with the initial ones, logs an event naming only what changed, then
 * writes both settings and calls the listener if either differs. saveSettings relies on the fields
 * that initViews fills, so initViews must run first. No click handler is set on confirmView here;
 * the caller attaches the confirm action.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.prefs.AppSettings;
import app.prefs.LanguageUtils;
import app.reader.util.AppUtils;

import com.wudixs.godrdsuinvin.R;

public class ProfileEditDialog extends BaseDialog {

    public TextView confirmView;

    /**
     * Working choices, changed only by the tap handlers and compared with the initial values on
     * save.
     */
    public boolean male;
    public boolean traditional;

    /**
     * Snapshot taken when the views are built; the tap handlers never touch it, so saveSettings
     * can tell whether anything changed.
     */
    public boolean initialMale;
    public boolean initialTraditional;

    public ProfileEditDialog(Context context) {
        super(context, R.style.BDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_setting;
    }

    @Override
    public void initViews(View view) {
        initialMale = AppSettings.isSexMan();
        male = initialMale;

        initialTraditional = LanguageUtils.isTraditional();
        traditional = initialTraditional;

        // 性别选择
        final TextView maNan = view.findViewById(R.id.sexNan);
        final TextView maNv = view.findViewById(R.id.setNv);
        // Each handler selects its own view and clears its partner, so once the initial state is
        // set, exactly one view of each pair shows as selected.
        maNan.setOnClickListener(v -> {
            maNan.setSelected(true);
            maNv.setSelected(false);
            male = true;
        });
        maNv.setOnClickListener(v -> {
            maNv.setSelected(true);
            maNan.setSelected(false);
            male = false;
        });

        // 语言选择
        final TextView tvFan = view.findViewById(R.id.languageFan);
        final TextView tvJan = view.findViewById(R.id.languageJan);
        tvFan.setOnClickListener(v -> {
            tvFan.setSelected(true);
            tvJan.setSelected(false);
            traditional = true;
        });
        tvJan.setOnClickListener(v -> {
            tvJan.setSelected(true);
            tvFan.setSelected(false);
            traditional = false;
        });

        final TextView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> dismiss());
        confirmView = view.findViewById(R.id.tvConform);

        // The starting selection is applied directly rather than through clicks, so the working
        // fields keep the values read above.
        maNan.setSelected(initialMale);
        maNv.setSelected(!initialMale);
        tvFan.setSelected(initialTraditional);
        tvJan.setSelected(!initialTraditional);
    }

    public void saveSettings(ProfileEditListener listener, View view) {
        // Example: the user started as male and taps female but leaves the language alone, so
        // sexChanged is true and langChanged is false. Only "edit_male" with "F" is logged, yet
        // both settings are written.
        final boolean sexChanged = male != initialMale;
        final boolean langChanged = traditional != initialTraditional;
        if (sexChanged && langChanged) {
            AppUtils.logEvent("home_uzone_person_edit",
                    "edit_male", male ? "M" : "F",
                    "edit_lang", traditional ? "zh_tw" : "zh_cn");
        } else if (sexChanged) {
            AppUtils.logEvent("home_uzone_person_edit", "edit_male", male ? "M" : "F");
        } else if (langChanged) {
            AppUtils.logEvent("home_uzone_person_edit", "edit_lang", traditional ? "zh_tw" : "zh_cn");
        }

        // If nothing changed, the settings and the listener are skipped, but the dialog is still
        // dismissed below. If only one value changed, the other is rewritten with its old value.
        if (sexChanged || langChanged) {
            AppSettings.setSexMan(male);
            LanguageUtils.setLanguage(getContext(), traditional ? "zh_tw" : "zh_cn");
            listener.onSaved();
        }

        dismiss();
    }

    public interface ProfileEditListener {
        void onSaved();
    }
}
