/*
 * Converts text to and from BASE64 through its UTF-8 bytes, using Shared's alphabet and pad; null
 * gives an empty string both ways. Encoding packs each 3 bytes into 4 characters, and decoding
 * shifts 6 bits per character into a buffer and writes a byte whenever 8 are held.
 */
package com.mx.torvazo.utils.base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * BASE64编解码 of UTF-8 text, with the alphabet and pad of {@link Shared}.
 */
public class Base64 {

	public static String encode(String text) {
		if (text == null)
			return "";
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		// Four characters per started 3-byte group, so 4 input bytes reserve 8.
		StringBuilder out = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int b0 = data[i] & 0xff;
			int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
			int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
			int n = (b0 << 16) | (b1 << 8) | b2;
			out.append(Shared.chars.charAt((n >> 18) & 0x3f));
			out.append(Shared.chars.charAt((n >> 12) & 0x3f));
			// Absent bytes count as zero in n and their slots become pads: one last byte gives two
			// characters and two pads.
			out.append(i + 1 < data.length ? Shared.chars.charAt((n >> 6) & 0x3f) : Shared.pad);
			out.append(i + 2 < data.length ? Shared.chars.charAt(n & 0x3f) : Shared.pad);
		}
		return out.toString();
	}

	/**
	 * Whitespace is skipped; any other character outside the alphabet throws
	 * IllegalArgumentException.
	 */
	public static String decode(String text) {
		if (text == null)
			return "";
		ByteArrayOutputStream out = new ByteArrayOutputStream(text.length() * 3 / 4);
		int n = 0;
		int bits = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Text after the first pad is never read.
			if (c == Shared.pad)
				break;
			if (Character.isWhitespace(c))
				continue;
			int v = Shared.chars.indexOf(c);
			if (v < 0)
				throw new IllegalArgumentException("not base64: " + c);
			n = (n << 6) | v;
			bits += 6;
			// Leftover bits after the last character, fewer than 8, never form a byte; n may
			// overflow as it shifts, but only its low bits are read.
			if (bits >= 8) {
				bits -= 8;
				out.write((n >> bits) & 0xff);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
