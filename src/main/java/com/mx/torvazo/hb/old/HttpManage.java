/*
 * Process-wide registry that groups RxJava subscriptions under string tags so they can be
 * cancelled together. bindSubscription creates a CompositeDisposable for an unseen tag or adds to
 * the existing one. The clear methods cancel one tag or all of them.
 */
package com.mx.torvazo.hb.old;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class HttpManage {
    private static HttpManage singleton = null;

    private HttpManage() {}

    /**
     * 应用内 存储订阅，便于关闭
     * 标记码---订阅者链表
     */
    private HashMap<String, CompositeDisposable> disposableHashMap = new HashMap<>();

    public static HttpManage getInstance() {
        if (singleton == null) {
            synchronized (HttpManage.class) {
                if (singleton == null) {
                    singleton = new HttpManage();
                }
            }
        }
        return singleton;
    }

    /**
     * Cancels every group but keeps the map entries; a cleared CompositeDisposable still accepts
     * new additions, so later binds under the same tag reuse it.
     */
    public void clearAllSubscription() {
        for (CompositeDisposable compositeDisposable : disposableHashMap.values()) {
            compositeDisposable.clear();
        }
    }

    public void clearSubscription(String tag) {
        if (disposableHashMap != null) {
            CompositeDisposable compositeDisposable = disposableHashMap.get(tag);
            // A tag is only removed from the map when its group is not already disposed.
            if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
                compositeDisposable.clear();
                disposableHashMap.remove(tag);
            }
        }
    }

    public void bindSubscription(Disposable disposable, String tag) {
        if (disposableHashMap != null) {
            CompositeDisposable compositeDisposable = disposableHashMap.get(tag);
            if (compositeDisposable != null) {
                compositeDisposable.add(disposable);
            } else {
                compositeDisposable = new CompositeDisposable();
                compositeDisposable.add(disposable);
                disposableHashMap.put(tag, compositeDisposable);
            }
        }
    }
}
