package com.campus.conmon;

/**
 * 滑动切换Activity效果处理
 */
public class AnimationUtil {
	public static int ANIM_IN = 0;
	public static int ANIM_OUT = 0;

	public AnimationUtil() {
	}

	/**
	 * 设置切换Layout效果, 同androidManifest中activity的theme配置一样 activity继承
	 * OnGestureActivity
	 * 
	 * @param layoutIn
	 *            父Layout
	 * @param layoutOut
	 *            子Layout
	 */
	public static void setLayout(int layoutIn, int layoutOut) {
		// The pair stays set for every later transition until clear() resets both values to 0.
		ANIM_IN = layoutIn;
		ANIM_OUT = layoutOut;
	}

	public static void clear() {
		ANIM_IN = 0;
		ANIM_OUT = 0;
	}

}
