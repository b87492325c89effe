/*
 * Callbacks the PelreTor presenter uses to show content or an error.
 */
package app.pelretor;

import app.base.BaseView;

import com.lanvitro.noenemy.network.bean.PelreTor;

public interface PelreTorView extends BaseView {
    void showPelreTor(PelreTor pelreTor);
    void showError();
}
