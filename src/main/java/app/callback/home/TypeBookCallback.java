package app.callback.home;

import com.lanvitro.noenemy.network.bean.TypeBook;

/**
 * Called when a TypeBook result has loaded.
 */
public interface TypeBookCallback {
    void onTypeBookLoaded(TypeBook typeBook);
}
