/*
 * Marker interface for the ZalnoZo presenter, adding nothing to BasePresenter.
 */
package app.zalnozo;

import app.base.BasePresenter;

public interface ZalnoZoPresenter extends BasePresenter {

}
