/*
 * Declares an Activity subclass with no members of its own, so it behaves as a plain Activity.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;

public class WNVideoPlayerActivity  extends Activity{}
