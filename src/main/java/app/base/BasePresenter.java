package app.base;

/**
 * Presenter side of a screen. BaseActivity and BaseFragment call detach from onDestroy.
 */
public interface BasePresenter {
    void detach();
}
