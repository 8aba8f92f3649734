package com.mx.torvazo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.mx.torvazo.hb.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换: each "[fNNN]" in a text is shown as the drawable fNNN.
 */
public class ExpressionUtil {

	private static final Pattern EXPRESSION = Pattern.compile("\\[f\\d{3}\\]");

	/**
	 * type 0 draws the icons 24dp high (input box, comments), type 1 draws them 18dp high (one-line
	 * previews in lists). A code without a drawable stays text.
	 */
	public static SpannableString getExpressionString(Context context, String str, int type) {
		SpannableString spannable = new SpannableString(str == null ? "" : str);
		if (str == null)
			return spannable;
		int size = Utils.dip2px(context, type == 1 ? 18 : 24);
		Matcher matcher = EXPRESSION.matcher(str);
		while (matcher.find()) {
			String key = matcher.group();
			int resId = getDrawableId(key.substring(1, key.length() - 1));
			if (resId == 0)
				continue;
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			if (bitmap == null)
				continue;
			bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
			spannable.setSpan(new ImageSpan(context, bitmap), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	private static int getDrawableId(String name) {
		try {
			Field field = R.drawable.class.getDeclaredField(name);
			return field.getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
