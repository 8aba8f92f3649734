/*
 * Holds a single public check flag, which is false until set.
 */
package com.mx.torvazo.hb.ui.mqgl;

public class SpCheckBean {

    public boolean check;
}
