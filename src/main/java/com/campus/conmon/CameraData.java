/*
 * Serializable holder of a camera's name, which starts as an empty string.
 */
package com.campus.conmon;

import java.io.Serializable;

/**
 * 摄像头 (held in CamerExpandData, so Serializable)
 */
public class CameraData implements Serializable {
	/**
	 * Fixed, so that stored or passed instances stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
