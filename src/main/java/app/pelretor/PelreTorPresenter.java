/*
 * Marker interface for the PelreTor presenter; declares nothing beyond BasePresenter.
 */
package app.pelretor;

import app.base.BasePresenter;

public interface PelreTorPresenter extends BasePresenter {

}
