/*
 * Callbacks the book-type presenter uses to show the list or an error.
 */
package app.booktype;

import app.base.BaseView;

import com.lanvitro.noenemy.network.bean.BookTypeList;

public interface BookTypeView extends BaseView {
    void showBookTypes(BookTypeList rankings);

    void showError();
}
