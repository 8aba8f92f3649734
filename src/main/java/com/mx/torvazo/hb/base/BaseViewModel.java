/*
 * Common parent type for the view models, adding no state or behaviour.
 */
package com.mx.torvazo.hb.base;

import androidx.lifecycle.ViewModel;

/**
 * Base of the view models; each subclass holds its own LiveData and makes its own OkGo requests.
 */
public class BaseViewModel extends ViewModel {

    public BaseViewModel() {
        super();
    }
}
