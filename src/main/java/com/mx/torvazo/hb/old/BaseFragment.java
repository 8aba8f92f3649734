package com.mx.torvazo.hb.old;

import androidx.fragment.app.Fragment;

/**
 * Base of the older fragments; LazyLoadFragment builds its lazy loading on it.
 */
public class BaseFragment extends Fragment {

}
