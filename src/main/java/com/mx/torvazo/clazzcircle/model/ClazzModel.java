/*
 * Holds one class's id and name, and marks the class as selected by default.
 */
package com.mx.torvazo.clazzcircle.model;

public class ClazzModel {
	public String clazzId = "";
	public String clazzName = "";
	public boolean isSelected = true;
}
