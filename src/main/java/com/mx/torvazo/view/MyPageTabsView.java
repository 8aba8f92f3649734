/*
 * A bar of up to five text tabs with a sliding underline that moves to the tapped tab. init
 * inflates the layout and collects five tab containers and labels into parallel lists, all hidden.
 * initPageTabsView then reveals the first n tabs, sizes the slider from the given total width and
 * sets the labels. onClick animates the slider from the last offset (startX) to the tapped tab's
 * offset, recolours the labels and calls the matching TabsOnClickListener method. currIndex blocks
 * repeat taps on the current tab unless isCanRepeatClick is set, which setCurrTab turns on only
 * for its own call.
 */
package com.mx.torvazo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.torvazo.hb.R;

import java.util.ArrayList;
import java.util.List;

public class MyPageTabsView extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Static, so it is shared by all instances and overwritten by each constructor; init reads it
	 * right after it is set.
	 */
	private static Context mContext;
	
	private LinearLayout ll_tabs_container;
	
	private RelativeLayout rl_divider_line;
	
	/**
	 * Index i holds the label of tab i, matching the container at index i of tabsContainerList and
	 * the ids handled in onClick.
	 */
	private List<TextView> tabsList;
	
	private List<LinearLayout> tabsContainerList; 
	
	private TextView tv_slider;
	//当前页分类的id
	private int currIndex = R.id.tv_tabs_first;
	//滑动动画 from x 的位置  与     to x 的位置通过点击事件来确定
	private int startX = 0;
	//设置可以见的页数量
	private int visibleTabsNum = 0;
	
	//着急下面箭头的位移量
	private int baseWidth2Slide = 0;
	//页签布局的根view
	private View mFootView;
	
	/**
	 * May stay null; onClick checks it before every callback.
	 */
	private TabsOnClickListener mTabsClickListener;
	
	/**
	 * When false, a tap on the tab already recorded in currIndex does nothing.
	 */
	private boolean isCanRepeatClick = false;
	
	public MyPageTabsView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public MyPageTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	private void init() {
		
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true returns the root, so mFootView is this view and its
		// lookups search the same tree as findViewById.
		mFootView = layoutInflater.inflate(R.layout.page_tabs_view, this, true);
		
		tabsContainerList = new ArrayList<LinearLayout>();
		LinearLayout first = (LinearLayout) findViewById(R.id.ll_tabs_first);
		tabsContainerList.add(first);
		LinearLayout second = (LinearLayout) findViewById(R.id.ll_tabs_second);
		tabsContainerList.add(second);
		LinearLayout third = (LinearLayout) findViewById(R.id.ll_tabs_third);
		tabsContainerList.add(third);
		LinearLayout fourth = (LinearLayout) findViewById(R.id.ll_tabs_fourth);
		tabsContainerList.add(fourth);
		LinearLayout five = (LinearLayout) findViewById(R.id.ll_tabs_five);
		tabsContainerList.add(five);
		
		// All five start hidden; setTabsNum makes the first n visible.
		for(LinearLayout ll:tabsContainerList) {
			ll.setVisibility(View.GONE);
		}
		
		tabsList = new ArrayList<TextView>();
		
		TextView tv_first = (TextView) findViewById(R.id.tv_tabs_first);
		tabsList.add(tv_first);
		TextView tv_second = (TextView) findViewById(R.id.tv_tabs_second);
		tabsList.add(tv_second);
		TextView tv_third = (TextView) findViewById(R.id.tv_tabs_third);
		tabsList.add(tv_third);
		TextView tv_fouth = (TextView) findViewById(R.id.tv_tabs_fourth);
		tabsList.add(tv_fouth);
		TextView tvfiveTextView = (TextView) findViewById(R.id.tv_tabs_five);
		tabsList.add(tvfiveTextView);
		
		tv_slider = (TextView) mFootView.findViewById(R.id.tv_slider_line);
		rl_divider_line = (RelativeLayout) mFootView.findViewById(R.id.rl_divider_line);
		
		ll_tabs_container = (LinearLayout) mFootView.findViewById(R.id.ll_tabs_container);
	}
	
	/**
	 * @description 为控件根据参数初始化
	 * @param names 页签数组，长度最好为0-5之间
	 * @param totalWidth 根据不同手机的屏幕宽度来定着动画效果
	 * @throws IllegalArgumentException 页签数组长度必须位于0-5之间
	 */
	public void initPageTabsView(String[] names,int totalWidth) throws IllegalArgumentException {
		try {
			// A null array throws NullPointerException, which the catch below does not intercept;
			// more than five names throws IllegalArgumentException.
			if(names.length < 0 || names.length > 5) {
				throw new IllegalArgumentException("页签数组长度必须位于0-5之间");
			}
			// setTabsNum must run first, because initSliderWidth and setTabsText both read
			// visibleTabsNum.
			setTabsNum(names.length);
			initSliderWidth(totalWidth);
			setTabsText(names);
			invalidate();
		}catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("页签数组长度必须位于0-5之间");
		}
	}
	
	public void initPageTabsView(String[] names,int totalWidth,float textSize) throws IllegalArgumentException {
		initPageTabsView(names, totalWidth);
		// Runs after the main setup, so the size applies to all five labels, hidden ones included.
		setTabsTextSize(textSize);
	}
	
	/**
	 * @description 设置页签可见的数目
	 * @param tabNum  展示页签的数量
	 * @throws IllegalArgumentException 参数不在0-5之间，则抛出异常
	 */
	private void setTabsNum(int tabNum) throws IllegalArgumentException {
		if(tabNum<0||tabNum>5) {
			throw new IllegalArgumentException();
		}
		visibleTabsNum = tabNum;
		// Only visible tabs get this view as click listener; tabs left hidden receive none.
		for(int i=0; i<tabNum; i++) {
			tabsContainerList.get(i).setVisibility(View.VISIBLE);
			tabsList.get(i).setOnClickListener(this);
		}
	}
	
	/**
	 * @description 设置着急下面箭头的位移
	 * @param screenWidthPixels 根据不同手机的屏幕宽度来定着动画效果
	 */
	private void initSliderWidth(int screenWidthPixels) {
		// Zero tabs would divide by zero below, so the slider layout is left unchanged.
		if(visibleTabsNum==0) {
			return;
		}
		// Example: width 1080 with 3 tabs gives a step of 360, a slider 240 wide and a 60 left
		// margin, centring it under the first tab (60 + 240 + 60 = 360). Tapping the third tab
		// then shifts it by 720 to span 780 to 1020.
		baseWidth2Slide = screenWidthPixels / visibleTabsNum;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_slider.getLayoutParams();
		params.width = baseWidth2Slide *2/3;
		params.leftMargin = baseWidth2Slide/6;
		tv_slider.setLayoutParams(params);
	}
	
	/**
	 * @description 设置页签
	 * @param tabText 页签的文字
	 */
	private void setTabsText(String[] tabText) {
		if(tabText==null) {
			return;
		}
		int count;
		// Names beyond the visible count are ignored, and tabs past the end of the array keep
		// their earlier text.
		for(count=0; count < visibleTabsNum && count<tabText.length; count++) {
			tabsList.get(count).setText(tabText[count]);
		}
	}
	
	/**
	 * @description 设置页签文字的大小
	 * @param textSize 页签文字的大小
	 */
	public void setTabsTextSize(float textSize) {
		// Negative sizes are ignored; the size is read in scaled pixels.
		if(textSize < 0) {
			return;
		}
		for(int i=0; i<tabsList.size(); i++) {
			tabsList.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
	}
	
	/**
	 * @description 设置页签点击背景图片
	 * @param imgsId 图片资源的id
	 */
	public void setTabsBackgroundImgs(int[] imgsId) {
		if(imgsId==null) {
			return;
		}
		// Bounded by both the visible count and the array length, so a short array leaves later
		// tabs unchanged.
		for(int count=0; count< visibleTabsNum && count<imgsId.length; count++) {
			tabsList.get(count).setBackgroundResource(imgsId[count]);
		}
	}
	
	/**
	 * @description 设置页签的宽度和高度
	 * @param width 页签的宽度
	 * @param height 页签的高度
	 */
	public void setTabsSize(int width, int height) {
		if(width<0 || height<0) {
			return;
		}
		// Covers all five labels; the cast assumes each label's parent is a LinearLayout.
		for(int i=0;i< tabsList.size(); i++) {
			LinearLayout.LayoutParams params = (LayoutParams) tabsList.get(i).getLayoutParams();
			params.width = width;
			params.height = height;
			tabsList.get(i).setLayoutParams(params);
		}
	}
	
	/**
	 * @description 设置带滑动条的底线是否可见
	 * @param visible 滑动条是否可见
	 */
	public void setSliderVisible(int visible) {
		// Values other than the three View visibility constants are ignored.
		switch(visible) {
		case View.VISIBLE:
			rl_divider_line.setVisibility(View.VISIBLE);
			break;
		case View.GONE:
			rl_divider_line.setVisibility(View.GONE);
			break;
		case View.INVISIBLE:
			rl_divider_line.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	/**
	 * @description 设置是否能重复点击默认为false,false为不能重复点击
	 * @param repeatClick false为不能重复点击
	 */
	public void setCanRepeatClick(boolean repeatClick) {
		this.isCanRepeatClick = repeatClick;
	}
	
	public void setTabsBackgroudColor(int color) {
		ll_tabs_container.setBackgroundColor(color);
	}
	
	/**
	 * @description 设置当前的页
	 * @param index 页签编号（从0开始）
	 */
	public void setCurrTab(int index) {
		// Accepts 0 to 4 regardless of how many tabs are visible.
		if(index<0 || index> 4) {
			return;
		}
		View v = tabsList.get(index);
		// 临时允许重复点击，保证当前页签也会被重新选中
		boolean tmprepeart = isCanRepeatClick;
		isCanRepeatClick = true;
		onClick(v);
		isCanRepeatClick = tmprepeart;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Each case slides from startX to index times baseWidth2Slide. It then records the tab id
		// and that offset so the next tap animates from here, recolours the labels and notifies
		// the listener.
		case R.id.tv_tabs_first:
			if(this.isCanRepeatClick || currIndex != R.id.tv_tabs_first) {
				startTranslateAnimation(startX, 0);
				currIndex = R.id.tv_tabs_first;
				startX = 0;
				setTabsTextColor(0);
				if(mTabsClickListener!=null) {
					mTabsClickListener.firstTabOnClickListener();
				}
			}
			break;
		case R.id.tv_tabs_second:
			if(this.isCanRepeatClick || currIndex != R.id.tv_tabs_second) {
				startTranslateAnimation(startX, baseWidth2Slide);
				currIndex = R.id.tv_tabs_second;
				startX = baseWidth2Slide;
				setTabsTextColor(1);
				if(mTabsClickListener!=null) {
					mTabsClickListener.secondTabOnClickListener();
				}
			}
			break;
		case R.id.tv_tabs_third:
			if(this.isCanRepeatClick || currIndex != R.id.tv_tabs_third) {
				startTranslateAnimation(startX, baseWidth2Slide*2);
				currIndex = R.id.tv_tabs_third;
				startX = 2*baseWidth2Slide;
				setTabsTextColor(2);
				if(mTabsClickListener!=null) {
					mTabsClickListener.thirdTabOnClickListener();
				}
			}
			break;
		case R.id.tv_tabs_fourth:
			if(this.isCanRepeatClick || currIndex != R.id.tv_tabs_fourth) {
				startTranslateAnimation(startX, baseWidth2Slide*3);
				currIndex = R.id.tv_tabs_fourth;
				startX = 3*baseWidth2Slide;
				setTabsTextColor(3);
				if(mTabsClickListener!=null) {
					mTabsClickListener.fourthTabOnClickListener();
				}
			}
			break;
		case R.id.tv_tabs_five:
			if(this.isCanRepeatClick || currIndex != R.id.tv_tabs_five) {
				startTranslateAnimation(startX, baseWidth2Slide*4);
				currIndex = R.id.tv_tabs_five;
				startX = 4*baseWidth2Slide;
				setTabsTextColor(4);
				if(mTabsClickListener!=null) {
					mTabsClickListener.fifthTabOnClickListener();
				}
			}
			break;
		}
	}
	
	private void startTranslateAnimation(int fromXDelta, int toXDelta) {
		TranslateAnimation ta = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
		ta.setDuration(200);
		// fillAfter keeps the slider drawn at the end offset after 200 ms, while its layout stays
		// at the left margin; that is why onClick tracks startX as the next start.
		ta.setFillAfter(true);
		tv_slider.startAnimation(ta);
	}
	
	private void setTabsTextColor(int index) {
		for(TextView view:tabsList) {
			view.setTextColor(Color.BLACK);
		}
		// Every label is reset to black before the selected index gets the pagecurr colour, so
		// only one tab is highlighted.
		tabsList.get(index).setTextColor(getResources().getColor(R.color.pagecurr));
		
	}
	
	/**
	 * @description 外部设置该View的监听事件
	 * @param tabsClickListener 页签点击监听事件
	 */
	public void setTabsOnClickListener(TabsOnClickListener tabsClickListener) {
		mTabsClickListener = tabsClickListener;
	}
	
	/**
	 * One callback per tab position, invoked only when the tap passes the repeat check.
	 */
	public interface TabsOnClickListener {
		public void firstTabOnClickListener();
		public void secondTabOnClickListener();
		public void thirdTabOnClickListener();
		public void fourthTabOnClickListener();
		public void fifthTabOnClickListener();
	}
}
