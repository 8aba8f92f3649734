/*
 * Has a fixed key string, and its constructor takes a JSON string and a file name without storing
 * either.
 */
package com.campus.conmon;

public class ParseLoginInfo {

	private final String TILE_KEY = "login";

	public ParseLoginInfo(String strJson, String fileName) {
	}
}
