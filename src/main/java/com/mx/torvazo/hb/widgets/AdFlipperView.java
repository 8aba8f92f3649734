/*
 * Declares an empty public class with no fields or methods.
 */
package com.mx.torvazo.hb.widgets;

public class AdFlipperView {
}
