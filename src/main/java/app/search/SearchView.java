/*
 * Marker view type for the search screen, adding nothing to BaseView.
 */
package app.search;

import app.base.BaseView;

public interface SearchView extends BaseView{

}
