/*
 * Hosts the app's four-tab main screen, where each tab's content is a view built by a page object
 * created in initView and handed to the TabHost through createTabContent. Tab clicks go through
 * setCurSel, which moves a sliding indicator image in setImgBk and switches the TabHost; mCursel
 * remembers the tab so onResume can restore it. On creation it starts a background service, logs
 * in again with the stored credentials to check for updates and refresh the business list, reports
 * device details, and starts news loading. Badge counts on the first two tabs are shown or hidden
 * through updateBadge or badgeHandler.
 */
package com.mx.torvazo.hb.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.campus.application.MyApplication;
import com.campus.conmon.GetInterFace;
import com.campus.conmon.GetNetData;
import com.campus.conmon.PhoneInfo;
import com.campus.conmon.Utils;
import com.campus.pattern.UnlockGesturePasswordActivity;
import com.campus.update.AppUpDate;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.asynctask.GetLastNews;
import com.mx.torvazo.asynctask.GetNewsPic;
import com.mx.torvazo.control.MainTabControl;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.http.NetworkControl;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.model.BusinessItem;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.view.BadgeView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class MainTabActivity extends TabActivity implements View.OnClickListener, TabHost.TabContentFactory {
	
	/**
	 * Explicit component intent, shared by onCreate (startService) and loginOut (stopService), so
	 * both always address the same service.
	 */
	private static final Intent SERVICE_INTENT = new Intent();
	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.mx.torvazo.hb", "com.mx.torvazo.service.StudyService"));
	}
    /**
     * Content views for the four tabs, filled by initView and returned by createTabContent by tag.
     */
    private View First, Second, Third, Fourth;

	/**
	 * Sliding indicator under the tab bar; it is one quarter of the screen wide and is moved by
	 * setImgBk.
	 */
	private ImageView mTabImg;
	
	private ImageView img_first;
	private ImageView img_second;
	private ImageView img_third;
	private ImageView img_fourth;
	
	private TabHost tabhost;
	
	private MainTabControl mainTabControl;
	
    private FirstActivity firstActivity;
    private SecondActivity secondActivity;
    private ThirdActivity thirdActivity;
    private FourthActivity fourthActivity;
	
	/**
	 * Display size read in onCreate; every indicator width and offset is derived from width.
	 */
	private int width;
	private int height;
	/**
	 * Restored by onResume, so the user returns to the tab they last chose.
	 */
	private int mCursel = 0;//当前选中的tab
	
	private RadioGroup mainTab;
	private BadgeView mFirstBadgeView;
	private BadgeView mSecondBadgeView;
	
	/**
	 * Static copies of the screen size, set by getScreenWidth and sent as the resolution in
	 * reportDevciesInfoToServe.
	 */
	public static int gScreenWidth;
	public static int gScreenHigh;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		// Must run before reportDevciesInfoToServe, or the reported resolution would be built from
		// zeroed statics.
		getScreenWidth();
		
		// The page views must exist before addTab, because setContent(this) makes the TabHost call
		// createTabContent, which returns these views.
		initView();
		
		tabhost = this.getTabHost();

        tabhost.addTab(tabhost.newTabSpec("first")
        	    .setIndicator(getResources().getString(R.string.main_home),null)
					.setContent(this));
        tabhost.addTab(tabhost.newTabSpec("second")
        		.setIndicator(getResources().getString(R.string.main_news),null)
				.setContent(this));
        tabhost.addTab(tabhost.newTabSpec("third")
        		.setIndicator(getResources().getString(R.string.main_my_info),null)
				.setContent(this));
        tabhost.addTab(tabhost.newTabSpec("fourth")
        		.setIndicator(getResources().getString(R.string.menu_search),null)
				.setContent(this));

		// width is read here, before initWidget, because initTabImage sizes the indicator as width
		// / 4.
		Display currDisplay = getWindowManager().getDefaultDisplay();// 获取屏幕当前分辨率
		width = currDisplay.getWidth();
		height = currDisplay.getHeight();
		
		initWidget();
		
		LinearLayout firstLayout = (LinearLayout) findViewById(R.id.tab_first);
		mFirstBadgeView = new BadgeView(this, firstLayout);
		mFirstBadgeView.setTextSize(12);
		mFirstBadgeView.setBadgePosition(2);
		
		LinearLayout secondLayout = (LinearLayout) findViewById(R.id.tab_second);
		mSecondBadgeView = new BadgeView(this, secondLayout);
		mSecondBadgeView.setTextSize(12);
		mSecondBadgeView.setBadgePosition(2);
		
		mainTabControl = new MainTabControl(MainTabActivity.this);
		
		// Stopped again in loginOut.
		startService(SERVICE_INTENT);
		
		/***********设置手势密码*************/
		UnlockGesturePasswordActivity.isOnScreen = true;
		/**********************************/
		StudyApplication.mIsUiShow = true;
		
		// Only logs in again and checks for an update; the result arrives later in the
		// HttpInterface callback.
		upDate();

		reportDevciesInfoToServe();
		
		KernerHouse.instance().setChatFromJid("");
		
		//一分钟后更新联系人
		new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						StudyConnectionAdapter.instance().getRosterAbility().updateContanct(2);
					}
				}, 1000 * 60);
		

		// Both tasks are also started each time the first tab is clicked in onClick.
		String login = PreferencesUtils.getSharePreStr(this, "account_username").trim();
		new GetNewsPic(login, this, true).excueThread();
		new GetLastNews(login, this, true).excueThread();
	}
    
    /**
     * Builds a machine code from three device values; on any exception it returns an empty string
     * rather than null.
     */
    private String getMyUUID(){
    	String strID = null;
	        try {
	        	TelephonyManager tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);  
	        	String tmDevice, tmSerial, androidId;  
	        	// Concatenating with "" turns a null return into the text "null", so hashCode
	        	// below never gets a null receiver.
	        	tmDevice = "" + tm.getDeviceId();  
	        	tmSerial = "" + tm.getSimSerialNumber();  
	        	androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);  
	        	// The most significant half is the ANDROID_ID hash; the least significant half is
	        	// the device-id hash shifted into the top 32 bits, ORed with the SIM-serial hash.
	        	UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode()); 
	        	strID = deviceUuid.toString();
	        	Log.d("debug", "uuid="+strID);
	            } catch (Exception e) {
	                e.printStackTrace();
	                strID = "";
            }
    	
		return strID;
    }
    /**
     * Returns an install-wide random id: created once, stored under "MYUUID", and read back on
     * later calls.
     */
    private String getCMyUUID(){
    	String strUUid = PreferencesUtils.getSharePreStr(this, "MYUUID");
    	if(strUUid==null||strUUid.length()<=0){
    		UUID uuid = UUID.randomUUID();
    		strUUid = uuid.toString();
    		Log.d("debug", "----->UUID"+uuid);
    		PreferencesUtils.putSharePre(this, "MYUUID",strUUid);
    	}
    	return strUUid;
    }
    
	/**
	 * Collects model, SDK and release, app version, both ids, network type and resolution into a
	 * PhoneInfo and hands it to the application's network interface; any exception is only
	 * printed.
	 */
	private void reportDevciesInfoToServe(){
		try {
			PhoneInfo phoneInfo = new PhoneInfo();
			phoneInfo.setUsercode(PreferencesUtils.getSharePreStr(this,"account_username"));
			phoneInfo.setSystem(Build.MODEL);//手机型号.
			phoneInfo.setSystemversion(Build.VERSION.SDK+","+Build.VERSION.RELEASE);//系统版本
			phoneInfo.setSoftvesion("ADV"+Utils.getVersion(this));//软件包版本号
			phoneInfo.setUuid(getCMyUUID());//唯一标识号
			phoneInfo.setMachinecode(getMyUUID());//机器码;
			phoneInfo.setNetwork(NetworkControl.getNetType(this).getTypeName());//连接方式;
			phoneInfo.setResolution(gScreenWidth+"_"+gScreenHigh);//包含数字和“_”符号，如960_640
			MyApplication mApp=(MyApplication)getApplication();
			mApp.getNetInterFace().reportSeverDevicesInfo(phoneInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Reads the stored account name and password and passes them to appUpate.
	 */
	public void upDate(){
		final String key=PreferencesUtils.getSharePreStr(this, "account_username");
		final String password=PreferencesUtils.getSharePreStr(this,"account_password");
		appUpate(key, password);
		
	}
	/**
	 * Login result drives two follow-ups: an update check, then replacing the stored business
	 * modules with the list from the reply.
	 */
	private void appUpate(String key,String password){
		try {
			MyApplication mApp=(MyApplication)getApplication();
			mApp.getNetInterFace().Login(key, password,new GetInterFace.HttpInterface(){
				@Override
				public void onStart() {
				}
				@Override
				public void onResult(GetNetData.GETDATA_STATE state, String result,String m) {
					
					try {
						// Nothing happens for non-OK states; m, not result, is the text treated as
						// the module JSON array.
						if(state==GetNetData.GETDATA_STATE.OK){
							AppUpDate appUpDate = new AppUpDate(MainTabActivity.this,false);
							appUpDate.checkUpDate();
							
							
							parseJson(m);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Turns the reply into BusinessItem objects with LoginActivity.parseModule, replaces the
	 * business table, then redraws the first tab.
	 */
	private void parseJson(String m) {
		try {
			JSONArray jsonArray = new JSONArray(m);
			List<BusinessItem> list = new ArrayList<BusinessItem>();
			LoginActivity.parseModule(jsonArray, list);
			// Deleting everything before inserting replaces the table, so modules absent from the
			// reply disappear instead of lingering.
			DBManager.Instance(this).getBusinessDb().deletAll();
			DBManager.Instance(this).getBusinessDb().insertList(list);
			firstActivity.refreshMyBusiness();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failures are silently ignored, leaving the statics at their previous values (zero on first
	 * run).
	 */
	private void getScreenWidth(){
		try {
			gScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
			gScreenHigh  = getWindowManager().getDefaultDisplay().getHeight();
		} catch (Exception e) {
		}
		
	}
	
	/** 退出时调用 */
	public void loginOut(){
		// Stops the same service onCreate started, then turns off the gesture lock flag.
		stopService(SERVICE_INTENT);
        //关闭手势密码
		com.campus.conmon.PreferencesUtils.putSharePre(this, "LOCK_IS_OPEN", false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-applying the selection replays the indicator animation and, on tab 0, refreshes the
		// first page.
		setCurSel(mCursel);
	}

	/**
	 * Each page object is kept in a field because later code calls it: refreshMySub,
	 * refreshMyBusiness and removeEvent.
	 */
	private void initView() {
        firstActivity = new FirstActivity(this);
		First = firstActivity.getView();
        secondActivity = new SecondActivity(this);
		Second = secondActivity.getView();
        thirdActivity = new ThirdActivity(this);
		Third = thirdActivity.getView();
        fourthActivity = new FourthActivity(this);
		Fourth = fourthActivity.getView();
	}

	/**
	 * With width 720 the indicator becomes 180 pixels wide, one tab's width.
	 */
	public void initTabImage() {
		RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) mTabImg
				.getLayoutParams();
		param.width = width / 4;
		param.bottomMargin = 3;
		mTabImg.setLayoutParams(param);
	}

	/**
	 * 初始化控件
	 */
	public void initWidget() {
		findViewById(R.id.tab_first).setOnClickListener(this);
		findViewById(R.id.tab_second).setOnClickListener(this);
		findViewById(R.id.tab_third).setOnClickListener(this);
		findViewById(R.id.tab_fourth).setOnClickListener(this);
		mTabImg = (ImageView) findViewById(R.id.img_tab_now);
		img_first = (ImageView) findViewById(R.id.img_first);
		img_second = (ImageView) findViewById(R.id.img_second);
		img_third = (ImageView) findViewById(R.id.img_third);
		img_fourth = (ImageView) findViewById(R.id.img_fourth);
		initTabImage();
		
	}

	/**
	 * Message what 101 updates the first badge and 102 the second, reading the text under "count";
	 * "0" hides the badge, and here the count is shown without the 99+ cap used by updateBadge.
	 */
	private Handler badgeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101: {
				String count = msg.getData().getString("count");
				if (count.equals("0")) {
					mFirstBadgeView.hide();
					break;
				}
				mFirstBadgeView.setText(count);
				mFirstBadgeView.show();
				break;
			}
			case 102: {
				String count = msg.getData().getString("count");
				if (count.equals("0")) {
					mSecondBadgeView.hide();
					break;
				}
				mSecondBadgeView.setText(count);
				mSecondBadgeView.show();
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so no options menu entries are created.
		return true;
	}
	
	/**
	 * Indicator and icons are updated before the tab switch; only tab 0 triggers a content
	 * refresh.
	 */
	@SuppressLint("NewApi")
	public void setCurSel(int sel) {
		setImgBk(sel);
		tabhost.setCurrentTab(sel);
		if (sel == 0) {// 点击第一个tab 刷新消息
			firstActivity.refreshMySub();
		}
	}

	/**
	 * Sets the pressed icon for the chosen tab and normal icons for the others, then slides the
	 * indicator to that tab's quarter of the screen.
	 */
	public void setImgBk(int sel) {
		Animation animation = null;
		switch (sel) {
		case 0:
			img_first.setImageResource(R.drawable.tab_first_pressed);
			img_second.setImageResource(R.drawable.tab_second_normal);
			img_third.setImageResource(R.drawable.tab_third_normal);
			img_fourth.setImageResource(R.drawable.tab_fourth_normal);
			animation = new TranslateAnimation(0, 0, 0, 0);
			break;
		case 1:
			img_first.setImageResource(R.drawable.tab_first_normal);
			img_second.setImageResource(R.drawable.tab_second_pressed);
			img_third.setImageResource(R.drawable.tab_third_normal);
			img_fourth.setImageResource(R.drawable.tab_fourth_normal);
			// Each case starts from the previous tab's offset, so the slide looks continuous only
			// when moving one tab to the right; e.g. width 720 moves 0→180 here.
			animation = new TranslateAnimation(0, width / 4, 0, 0);
			break;
		case 2:
			img_first.setImageResource(R.drawable.tab_first_normal);
			img_second.setImageResource(R.drawable.tab_second_normal);
			img_third.setImageResource(R.drawable.tab_third_pressed);
			img_fourth.setImageResource(R.drawable.tab_fourth_normal);
			// With width 720 this moves 180→360; case 3 moves 360→540.
			animation = new TranslateAnimation(width / 4, width / 2, 0, 0);
			break;
		case 3:
			img_first.setImageResource(R.drawable.tab_first_normal);
			img_second.setImageResource(R.drawable.tab_second_normal);
			img_third.setImageResource(R.drawable.tab_third_normal);
			img_fourth.setImageResource(R.drawable.tab_fourth_pressed);
			animation = new TranslateAnimation(width / 2, width * 3 / 4, 0, 0);
			break;
		default:
			break;
		}
		// Keeps the indicator at its end offset, since a TranslateAnimation does not move the
		// view's layout.
		animation.setFillAfter(true);// 设置动画结束后的状态
		mTabImg.startAnimation(animation);
	}

	/**
	 * Only the first tab reloads news on each click; the others just switch.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tab_first:
			mCursel = 0;
			setCurSel(mCursel);
			String login = PreferencesUtils.getSharePreStr(this, "account_username").trim();
			new GetNewsPic(login, this, true).excueThread();
			new GetLastNews(login, this, true).excueThread();
			break;
		case R.id.tab_second:
			mCursel = 1;
			setCurSel(mCursel);
			break;
		case R.id.tab_third:
			mCursel = 2;
			setCurSel(mCursel);
			break;
		case R.id.tab_fourth:
			mCursel = 3;
			setCurSel(mCursel);
			break;
		default:
			break;
		}
	}

	/**
	 * Back sends the user to the home screen instead of finishing this activity; Menu is swallowed
	 * by returning true; other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键回到桌面
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			 startActivity(intent);

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 屏蔽菜单键
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Called by the TabHost once per tab added in onCreate; tags must match the newTabSpec names.
	 */
	@Override
	public View createTabContent(String tag) {
		if (tag.equals("first"))
			return First;
		else if (tag.equals("second"))
			return Second;
		else if (tag.equals("third"))
			return Third;
		else if (tag.equals("fourth"))
			return Fourth;
		// Any unknown tag falls back to the first page's view.
		return First;
	}

	/**
	 * Clears the UI-shown flag and lets the controller and pages drop their event registrations.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		StudyApplication.mIsUiShow = false;
        mainTabControl.removeEvent();
        secondActivity.removeEvent();
        thirdActivity.removeEvent();
        fourthActivity.removeEvent();
	}
	
	/**
	 * 更新角标
	 * @param type 		1：第一个tab；2：第二个tab
	 * @param count		数字
	 */
	public void updateBadge(int type,String count){
		// type 1 is the first tab, 2 the second; any other value does nothing.
		if(type==1)
		{
			if(count.equals("0"))
			{
				mFirstBadgeView.hide();
			}else
			{
				// Counts above 99 are capped in the text, e.g. "150" is shown as "99+".
				if (Integer.valueOf(count).intValue() > 99) {
					count = "99+";
				}
				mFirstBadgeView.setText(count);
				mFirstBadgeView.show();
			}
		}else if(type==2){
			if(count.equals("0"))
			{
				mSecondBadgeView.hide();
			}else
			{
				if (Integer.valueOf(count).intValue() > 99) {
					count = "99+";
				}
				mSecondBadgeView.setText(count);
				mSecondBadgeView.show();
			}
		}
	}
}
