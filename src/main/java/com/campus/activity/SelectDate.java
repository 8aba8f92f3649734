/*
 * Pop-up that lets the user choose either an immediate run or a specific moment on six wheels
 * (year, month, day, hour, minute, second), and reports the choice through DateSelect. The
 * constructor parses an optional yyyyMMddHHmmss start time into timeInt, builds the wheels from it
 * or from the current clock, fills in the summary text, and opens in scheduled mode only when a
 * start time was given. Each wheel change refreshes the summary and compares the chosen moment
 * with now, setting isWarning for past times. The OK handler reads that flag and the radio state
 * to decide what the callback receives.
 */
package com.campus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.campus.wheel.widget.NumericWheelAdapter;
import com.campus.wheel.widget.OnWheelChangedListener;
import com.campus.wheel.widget.OnWheelScrollListener;
import com.campus.wheel.widget.WheelView;
import com.mx.torvazo.hb.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The window's content is a ViewFlipper that wraps the inflated layout, so the layout views are
 * looked up on mMenuView rather than on the flipper.
 */
@SuppressLint("Instantiatable")
public class SelectDate extends PopupWindow implements View.OnClickListener {
	private View mMenuView;
	private Activity mContext;
	private Date mDate = new Date();
	private WheelView monthWheelView;
	private WheelView dayWheelView;
	private WheelView yeasWheelView;
	private WheelView hourWheelView;
	private WheelView minutesWheelView;
	private WheelView secondsWheelView;
	public static String mDateString;
	private TextView mTextView;
	private TextView mShowTimeTxt;
	private TextView mWarrningTxt;
	/**
	 * Static, so every instance shares it; the constructor reads it once for the title, so it has
	 * to be assigned before construction.
	 */
	public static String mTitleString;
	/**
	 * Static copy of the last value passed to setStartTime, null or empty included.
	 */
	public static String mStartimeString;
	public static String mEndtimeString;
	private RadioButton imediaRadioButton;
	private RadioButton timeRadioButton;
	private ViewFlipper viewfipper;

	private DateSelect mDateSelect;
	private int maxDays;
	/**
	 * Start time split into year, month (1-12), day, hour, minute and second; it stays null when
	 * no start time is given, which selects the current-clock defaults and immediate mode.
	 */
	private int[] timeInt;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday comes first.
	 */
	String[] WEEK = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	@SuppressLint("Instantiatable")
	public SelectDate(Activity context, String startTime) {
		super(context);
		this.mContext = context;
		// Has to run before initWheel, which reads timeInt to size the day wheel and place every
		// wheel.
		setStartTime(startTime);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.campus_data_window, null);

		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		viewfipper.addView(mMenuView);
		// 6,000,000 ms is 100 minutes between flips.
		viewfipper.setFlipInterval(6000000);
		this.setContentView(viewfipper);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.update();
		mMenuView.findViewById(R.id.cancel).setOnClickListener(this);
		mMenuView.findViewById(R.id.ok).setOnClickListener(this);

		monthWheelView = (WheelView) mMenuView.findViewById(R.id.month);
		dayWheelView = (WheelView) mMenuView.findViewById(R.id.day);
		hourWheelView = (WheelView) mMenuView.findViewById(R.id.hour);
		minutesWheelView = (WheelView) mMenuView.findViewById(R.id.minutes);
		yeasWheelView = (WheelView) mMenuView.findViewById(R.id.year);
		secondsWheelView = (WheelView) mMenuView.findViewById(R.id.sencond);
		mTextView = (TextView) mMenuView.findViewById(R.id.time);
		mShowTimeTxt = (TextView) mMenuView.findViewById(R.id.show_time_txt);
		mWarrningTxt = (TextView) mMenuView.findViewById(R.id.show_warning_txt);
		((TextView) mMenuView.findViewById(R.id.title)).setText(mTitleString);

		imediaRadioButton = (RadioButton) mMenuView.findViewById(R.id.immediately_radioButton);
		timeRadioButton = (RadioButton) mMenuView.findViewById(R.id.time_radioButton);
		imediaRadioButton.setOnClickListener(this);
		timeRadioButton.setOnClickListener(this);

		// The initial setCurrentItem calls run before the listeners are added, so
		// updateDate(false) fills the summary here, without the past-time check.
		initWheel();
		updateDate(false);

		if (timeInt != null) {
			timeChange(1);
		} else {
			timeChange(0);
		}
	}

	/**
	 * 0 hides the time wheels (INVISIBLE keeps their space) and checks immediate; 1 shows them and
	 * checks scheduled; any other value changes nothing.
	 */
	private void timeChange(int pos) {
		switch (pos) {
		case 0:
			mMenuView.findViewById(R.id.time_layout).setVisibility(View.INVISIBLE);
			imediaRadioButton.setChecked(true);
			imediaRadioButton.setTextColor(mContext.getResources().getColor(R.color.white));
			timeRadioButton.setTextColor(mContext.getResources().getColor(R.color.orangetxt));
			break;

		case 1:
			mMenuView.findViewById(R.id.time_layout).setVisibility(View.VISIBLE);
			timeRadioButton.setChecked(true);
			imediaRadioButton.setTextColor(mContext.getResources().getColor(R.color.orangetxt));
			timeRadioButton.setTextColor(mContext.getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	/**
	 * Expects at least 14 leading digits in yyyyMMddHHmmss order; for example "20250307143005"
	 * gives {2025, 3, 7, 14, 30, 5}. A null or empty value leaves timeInt as it was.
	 */
	public void setStartTime(String startTime) {
		mStartimeString = startTime;
		if (mStartimeString != null) {
			if (mStartimeString.length() > 0) {
				timeInt = new int[6];
				timeInt[0] = Integer.valueOf(mStartimeString.substring(0, 4));
				timeInt[1] = Integer.valueOf(mStartimeString.substring(4, 6));
				timeInt[2] = Integer.valueOf(mStartimeString.substring(6, 8));
				timeInt[3] = Integer.valueOf(mStartimeString.substring(8, 10));
				timeInt[4] = Integer.valueOf(mStartimeString.substring(10, 12));
				timeInt[5] = Integer.valueOf(mStartimeString.substring(12, 14));
			}
		}
	}

	/**
	 * Parses a yyyyMMdd string; on a ParseException it logs the text and returns null.
	 */
	public Date formatDate(String dateText) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = format.parse(dateText);
		} catch (ParseException e) {
			System.out.println(dateText + "不能转为 Date");
			e.printStackTrace();
		}
		return date;
	}

	private void initWheel() {

		Date date = new Date();
		Date date2 = new Date();
		monthWheelView.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheelView.setLabel("月");
		Calendar progectCalendarmonth = Calendar.getInstance();
		if (timeInt != null) {
			// Moves the calendar to day 1 of the start month (Calendar months are 0-based), so
			// "20240215…" measures February 2024 and gives 29 days.
			progectCalendarmonth.set(timeInt[0], timeInt[1] - 1, 1);
		}
		// Uses the length of the start month, or of the current month when none was given;
		// updateDays corrects it once the year or month wheel moves.
		int progectActualMaximummonth = progectCalendarmonth.getActualMaximum(Calendar.DATE);
		maxDays = progectActualMaximummonth;
		dayWheelView.setAdapter(new NumericWheelAdapter(1, maxDays));
		dayWheelView.setLabel("日");

		hourWheelView.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheelView.setLabel("时");

		minutesWheelView.setAdapter(new NumericWheelAdapter(0, 59));
		minutesWheelView.setLabel("分");

		int yeasnow = Calendar.getInstance().get(Calendar.YEAR);

		// Covers 21 years, from the current year to 20 years ahead; item index 0 is the current
		// year.
		yeasWheelView.setAdapter(new NumericWheelAdapter(yeasnow, yeasnow + 20));
		yeasWheelView.setLabel("年");

		secondsWheelView.setAdapter(new NumericWheelAdapter(0, 59));
		secondsWheelView.setLabel("秒");

		if (timeInt != null) {
			// The year item is an offset from the current year, so 2026 in 2025 selects item 1;
			// the other wheels map directly, month and day shifted by one.
			yeasWheelView.setCurrentItem(timeInt[0] - yeasnow);
			monthWheelView.setCurrentItem(timeInt[1] - 1);
			dayWheelView.setCurrentItem(timeInt[2] - 1);
			hourWheelView.setCurrentItem(timeInt[3]);
			minutesWheelView.setCurrentItem(timeInt[4]);
			secondsWheelView.setCurrentItem(timeInt[5]);
		} else {
			yeasWheelView.setCurrentItem(0);
			// Date.getMonth is 0-based like the month item index, while getDate is 1-based, hence
			// the minus one.
			monthWheelView.setCurrentItem(date2.getMonth());
			dayWheelView.setCurrentItem(date2.getDate() - 1);
			hourWheelView.setCurrentItem(date.getHours());
			minutesWheelView.setCurrentItem(date.getMinutes());
			secondsWheelView.setCurrentItem(date.getSeconds());
		}

		// Each wheel gets both listeners: changes during a drag are handled once scrolling
		// finishes, and the rest are handled at once.
		monthWheelView.addChangingListener(changedListener);
		monthWheelView.addScrollingListener(scrolledListener);

		dayWheelView.addChangingListener(changedListener);
		dayWheelView.addScrollingListener(scrolledListener);

		hourWheelView.addChangingListener(changedListener);
		hourWheelView.addScrollingListener(scrolledListener);

		minutesWheelView.addChangingListener(changedListener);
		minutesWheelView.addScrollingListener(scrolledListener);

		yeasWheelView.addChangingListener(changedListener);
		yeasWheelView.addScrollingListener(scrolledListener);

		secondsWheelView.addChangingListener(changedListener);
		secondsWheelView.addScrollingListener(scrolledListener);

		// Every wheel wraps around, so scrolling past December returns to January.
		monthWheelView.setCyclic(true);
		monthWheelView.setInterpolator(new AnticipateOvershootInterpolator());

		dayWheelView.setCyclic(true);
		dayWheelView.setInterpolator(new AnticipateOvershootInterpolator());

		hourWheelView.setCyclic(true);
		hourWheelView.setInterpolator(new AnticipateOvershootInterpolator());

		minutesWheelView.setCyclic(true);
		minutesWheelView.setInterpolator(new AnticipateOvershootInterpolator());

		yeasWheelView.setCyclic(true);
		yeasWheelView.setInterpolator(new AnticipateOvershootInterpolator());

		secondsWheelView.setCyclic(true);
		secondsWheelView.setInterpolator(new AnticipateOvershootInterpolator());
	}

	public void setInterface(DateSelect dateSelect) {
		this.mDateSelect = dateSelect;
	}

	public interface DateSelect {
		public abstract void onDateFinish(String y);
	}

	/**
	 * Rebuilds the day wheel for the selected year and month, so moving from March to April
	 * shrinks it from 31 to 30 entries.
	 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// avoid rolling into the next month when today's day exceeds the selected month's length
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// the year wheel starts at the current year
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + yeasWheelView.getCurrentItem());
		calendar.set(Calendar.MONTH, monthWheelView.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayWheelView.setAdapter(new NumericWheelAdapter(1, maxDays));
		// Re-applies the current index to the new adapter.
		dayWheelView.setCurrentItem(dayWheelView.getCurrentItem());
	}

	/**
	 * True when the last check found the chosen moment in the past; while it is true, OK shows a
	 * toast instead of calling back with a time.
	 */
	private boolean isWarning = false;
	/**
	 * Set during a drag so changedListener skips the intermediate values.
	 */
	private boolean wheelScrolled = false;
	/**
	 * When a drag ends, the day count is recalculated if year or month moved, then the summary and
	 * warning are refreshed once.
	 */
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}

		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = false;
			if (wheel == monthWheelView || wheel == yeasWheelView) {
				updateDays();
			}
			updateDate(true);

		}
	};
	/**
	 * Skips changes while a drag is in progress.
	 */
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
				if (wheel == monthWheelView || wheel == yeasWheelView) {
					updateDays();
				}
				updateDate(true);
			}
		}
	};

	/**
	 * Calendar months are 0-based, hence month - 1; for 2024-01-01, a Monday, DAY_OF_WEEK is 2 and
	 * the result is WEEK[1]. Any exception leaves the empty string.
	 */
	private String weekData(int year, int month, int day) {
		String res = "";
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month - 1, day);
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			res = (dayOfWeek < 1 || dayOfWeek > 7) ? null : WEEK[dayOfWeek - 1];
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * The current time as a 14-digit number, for example 20250307143005, in the same layout as the
	 * string built by updateDate.
	 */
	public long getStringDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(currentTime);
		return Long.valueOf(dateString);
	}

	/**
	 * Builds the readable summary and the compact 14-digit value from the wheel positions, adding
	 * one to the month and day indexes and zero-padding each field to two digits.
	 */
	private void updateDate(boolean isCheck) {

		String year = yeasWheelView.getTextItem(yeasWheelView.getCurrentItem());

		String month = String.format("%02d", monthWheelView.getCurrentItem() + 1);

		String day = String.format("%02d", dayWheelView.getCurrentItem() + 1);

		String hour = String.format("%02d", hourWheelView.getCurrentItem());
		String minute = String.format("%02d", minutesWheelView.getCurrentItem());
		String secend = String.format("%02d", secondsWheelView.getCurrentItem());

		String week = weekData(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));

		String textTimeString = year + "年 " + month + "月 " + day + "日 " + week + " " + hour + ":" + minute + ":"
				+ secend;
		mShowTimeTxt.setText(textTimeString);

		String tString = year + month + day + hour + minute + secend;

		// Both sides have the same fixed-width digit layout, so numeric order matches time order:
		// 20250307143005 against a chosen 20250307140000 counts as past and raises the warning.
		if (isCheck) {
			if (getStringDate() > Long.valueOf(tString)) {
				showWarning("温馨提示：您设置了个过去时段");
				isWarning = true;
			} else {
				showWarning("温馨提示：播报任务时间设置");
				isWarning = false;
			}
		}

	}

	private void showWarning(String warningContent) {
		try {
			mWarrningTxt.setText(warningContent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same 14-digit yyyyMMddHHmmss string as updateDate builds; if anything throws, the empty
	 * string is returned.
	 */
	private String getFoutenTime() {
		String res = "";
		try {
			String year = yeasWheelView.getTextItem(yeasWheelView.getCurrentItem());

			String month = String.format("%02d", monthWheelView.getCurrentItem() + 1);

			String day = String.format("%02d", dayWheelView.getCurrentItem() + 1);

			String hour = String.format("%02d", hourWheelView.getCurrentItem());
			String minute = String.format("%02d", minutesWheelView.getCurrentItem());
			String secend = String.format("%02d", secondsWheelView.getCurrentItem());

			res = year + month + day + hour + minute + secend;
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Starts the flipper each time the pop-up is shown.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	};

	/**
	 * OK passes "" in immediate mode and the 14-digit time in scheduled mode, unless isWarning is
	 * set; the pop-up closes after OK in every branch. Cancel passes null.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			if (mDateSelect != null) {
				if (imediaRadioButton.isChecked()) {
					mDateSelect.onDateFinish("");
				} else {
					if (isWarning) {
						Toast.makeText(mContext, "请调整设置的时间", Toast.LENGTH_SHORT).show();
					} else {
						mDateSelect.onDateFinish(getFoutenTime());
					}
				}
			}
			dismiss();
			break;
		case R.id.immediately_radioButton:
			timeChange(0);
			break;
		case R.id.time_radioButton:
			timeChange(1);
			break;
		case R.id.cancel:
			if (mDateSelect != null) {
				mDateSelect.onDateFinish(null);
			}
			dismiss();
			break;
		default:
			break;
		}
	}
}
