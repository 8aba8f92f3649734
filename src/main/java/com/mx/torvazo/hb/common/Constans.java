/*
 * Holds shared string constants, among them keys and success tags that other code matches by name.
 */
package com.mx.torvazo.hb.common;

public class Constans {

    public static final String KEY_USED_ADDRESS = "used_address";
    public static final String OCR_SUCCESS="OCR_SUCCESS";
    public static final String REFOUND_SUCCESS="REFOUND_SUCCESS";

    public static final String SENDOUT_SUCCESS="SENDOUT_SUCCESS";

    public static final String sn="YOUR_SN_SECRET";
    public static final String sn2="YOUR_SN2_SECRET";
}
