/*
 * Presenter base with two pieces of state: the view and a lazily created disposable container. The
 * screen calls attachView and later detachView, and subclasses pass each subscription to
 * bindDisposable in between.
 */
package com.mx.torvazo.hb.old;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the MVP presenters. The view is attached while the screen lives; detachView drops it
 * and disposes every request bound with bindDisposable, so no callback runs after teardown.
 */
public class BasePresenter<V> {

    protected V mView;

    /**
     * Created on the first bindDisposable call, not in the constructor.
     */
    private CompositeDisposable disposables;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
        // Null when nothing was ever bound.
        if (disposables != null) {
            disposables.dispose();
            // Cleared so that a later bindDisposable gets a fresh container; an already disposed
            // CompositeDisposable would dispose anything added to it at once.
            disposables = null;
        }
    }

    protected void bindDisposable(Disposable disposable) {
        // A null disposable is ignored rather than added.
        if (disposable == null) {
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }
}
