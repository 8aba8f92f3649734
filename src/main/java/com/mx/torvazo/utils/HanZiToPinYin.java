package com.mx.torvazo.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音 (lower case, no tone marks), through the platform's ICU "Han-Latin" transliterator.
 */
public class HanZiToPinYin {

	private static Transliterator sTransliterator;

	private static synchronized String[] toSyllables(String chines) {
		if (sTransliterator == null)
			sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		return sTransliterator.transliterate(chines).trim().split("\\s+");
	}

	/**
	 * 全拼: "张三" -> "zhangsan"; other characters are kept.
	 */
	public static String converterToSpell(String chines) {
		if (chines == null || chines.length() == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		for (String s : toSyllables(chines))
			sb.append(s);
		return sb.toString();
	}

	/**
	 * 首字母: "张三" -> "zs"; each run of other characters gives its first letter too.
	 */
	public static String converterToSpellEx(String chines) {
		if (chines == null || chines.length() == 0)
			return "";
		StringBuilder sb = new StringBuilder();
		for (String s : toSyllables(chines)) {
			if (s.length() > 0)
				sb.append(s.charAt(0));
		}
		return sb.toString();
	}
}
