/*
 * Persists a gesture pattern as the hex SHA-1 of its dot digits in a private preferences file and
 * matches later drawings against it. saveLockPattern and checkPattern both go through hash, so the
 * same dot order always yields the same stored text, and clearLock removes it.
 */
package com.campus.view;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.List;

/**
 * 手势密码工具, created once by MyApplication for the gesture-lock screens: keeps the SHA-1 of the
 * saved pattern (dots numbered 0..8 row by row) and checks a drawn one against it.
 */
public class LockPatternUtils {

	/** a pattern needs at least this many dots */
	public static final int MIN_LOCK_PATTERN_SIZE = 4;

	private static final String PREFS = "lock_pattern";
	private static final String KEY_PATTERN = "pattern_sha1";

	private final Context mContext;

	public LockPatternUtils(Context context) {
		mContext = context;
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public boolean savedPatternExists() {
		return prefs().getString(KEY_PATTERN, "").length() > 0;
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		prefs().edit().putString(KEY_PATTERN, hash(pattern)).commit();
	}

	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String saved = prefs().getString(KEY_PATTERN, "");
		// Checking for a saved value first makes checkPattern false when nothing was saved or
		// after clearLock.
		return saved.length() > 0 && saved.equals(hash(pattern));
	}

	public void clearLock() {
		prefs().edit().remove(KEY_PATTERN).commit();
	}

	/** "0124..." for the dots in drawing order */
	public static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern)
			sb.append(cell.index());
		return sb.toString();
	}

	private static String hash(List<LockPatternView.Cell> pattern) {
		try {
			// Each index is a single digit 0..8, so dots 0,1,2,5 give "0125", whose 20-byte digest
			// becomes 40 hex characters.
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(patternToString(pattern).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			// The checked exceptions of getInstance and getBytes are rethrown unchecked, so
			// callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
