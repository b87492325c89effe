/*
 * Callbacks the category book presenter uses; in showBooks, clear is true when the page starts at
 * offset 0.
 */
package app.sorttype;

import app.base.BaseView;

import com.lanvitro.noenemy.network.bean.TypeBookRoot;
import com.lanvitro.noenemy.network.bean.TypeData;

public interface TypeBookView extends BaseView {

    void showBooks(TypeBookRoot bookRoot, boolean clear);

    void showEmpty();

    void showTypes(TypeData typeData);

    void showError();

    void showLoadMoreError();

    void showTypesError();
}
