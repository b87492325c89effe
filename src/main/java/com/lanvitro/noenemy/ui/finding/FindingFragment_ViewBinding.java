/*
 * Assigns FindingFragment's tag container and status view from the inflated layout; each lookup
 * throws if its id is missing or the view has another type.
 */
package com.lanvitro.noenemy.ui.finding;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitro.noenemy.view.MultipleStatusView;
import com.lanvitro.noenemy.view.tag.TagContainer;
import com.wudixs.godrdsuinvin.R;

public class FindingFragment_ViewBinding implements Unbinder {

    @UiThread
    public FindingFragment_ViewBinding(FindingFragment fragment, View view) {
        fragment.tagview = Utils.findRequiredViewAsType(view, R.id.tagview, "field 'tagview'", TagContainer.class);
        fragment.loading = Utils.findRequiredViewAsType(view, R.id.loading, "field 'loading'", MultipleStatusView.class);
    }

    /**
     * unbind does nothing, so the fragment's view fields stay set.
     */
    @Override
    public void unbind() {
    }
}
