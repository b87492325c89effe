/*
 * Dialog handler for importing books from earlier app data: confirming shows the refresh spinner
 * and reruns the import; cancelling stores COPYOTHERDATA, the same flag a completed import sets.
 */
package app.collect;

import app.prefs.PrefStore;
import app.ui.dialog.ConfirmDialog;

import com.lanvitro.noenemy.ui.bookcollect.CollectFragment;

public class CollectResetAction implements ConfirmDialog.ConfirmListener {
    public final CollectFragment fragment;

    public CollectResetAction(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.refreshItem.setRefreshing(true);
        ((CollectPresenter) fragment.presenter).importOtherAppData();
    }

    @Override
    public void cancel() {
        PrefStore store = PrefStore.getInstance();
        store.editor.putBoolean("COPYOTHERDATA", true);
        store.editor.commit();
    }
}
