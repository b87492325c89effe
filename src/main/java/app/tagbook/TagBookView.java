/*
 * Callbacks the tag book presenter uses; first is true for a page at offset 0.
 */
package app.tagbook;

import app.base.BaseView;

import com.lanvitro.noenemy.network.bean.TypeBookRoot;

public interface TagBookView extends BaseView {

    void showBooks(TypeBookRoot bookRoot, boolean first);

    void showEmpty();

    void showError();

    void showLoadMoreError();
}
