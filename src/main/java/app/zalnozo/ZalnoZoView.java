/*
 * Callbacks the ZalnoZo presenter uses to show keyword data or an error.
 */
package app.zalnozo;

import app.base.BaseView;

import com.lanvitro.noenemy.network.bean.ZalnoZo;

public interface ZalnoZoView extends BaseView{
    void showZalnoZo(ZalnoZo basicModel);

    void showError();
}
