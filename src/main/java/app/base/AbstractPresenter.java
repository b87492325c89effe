package app.base;

/**
 * Holds the view the presenter reports to. BaseActivity sets view directly, BaseFragment through
 * attachView. The hooks are empty, so a subclass overrides only the ones it needs.
 */
public abstract class AbstractPresenter<V extends BaseView> implements BasePresenter {

    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detach() {
    }

    public void onDetach() {
    }

    public void onStart() {
    }

    public void init() {
    }
}
