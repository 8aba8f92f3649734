/*
 * Holds the 64-symbol base64 alphabet, indexed 0 to 63, and its padding character.
 */
package com.mx.torvazo.utils.base64;

class Shared
{
	static String chars = 
        "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        + "abcdefghijklmnopqrstuvwxyz"
        + "0123456789+/"; // base64 chars
    static char pad = '='; // padding char	
}
