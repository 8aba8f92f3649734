package com.mx.torvazo.hb.base;

/**
 * Base of the pages held by a FragmentStateAdapter (the main tabs, the situation list and the
 * order tabs). It keeps the BaseFragment contract: initView, then initData, once per created
 * view. The order tabs rely on it: they register EventBus in initView and create the view model
 * that their handlers use in initData.
 */
public abstract class BaseStateFragment extends BaseFragment {

}
