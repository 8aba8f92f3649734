/*
 * Declares an empty subclass of BaseActivity with no members of its own.
 */
package com.mx.torvazo.hb.common;

import com.mx.torvazo.hb.base.BaseActivity;

public class BaseDetailsNestedScrollActivity extends BaseActivity {

}
