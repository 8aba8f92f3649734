/*
 * Shows the caller's contacts sorted by initial letter, with a letter bar on the right for jumping
 * and a text box that filters the list. onCreate reads the phone number from the intent, then
 * initView wires the views and starts a version request whose response goes to
 * CachedFriendsHandler with this activity. The contacts field is shared: the adapter is built over
 * it, and filterContacts, getPositionForSection and getSectionForPosition all read it. readCache
 * and writeCache keep JSON in the private file "partybuild.txt", loadUserInfo requests the full
 * user list, and buildSortedContacts copies raw entries and adds a sort letter.
 */
package com.valletro.building.mylibrary.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.valletro.building.mylibrary.R;
import com.valletro.building.mylibrary.model.Contact;
import com.valletro.building.mylibrary.activity.adapter.MemberAdapter;
import com.valletro.building.mylibrary.tools.ClearEditText;
import com.valletro.building.mylibrary.tools.NameComparator;
import com.valletro.building.mylibrary.tools.PinyinHelper;
import com.valletro.building.mylibrary.tools.SideBar;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 添加校友
 *
 */
public class AddFriendsActivity extends Activity implements View.OnClickListener,SectionIndexer {
    /*
     * 显示列表
     */
    ListView contactList;
    /*
     * 右侧的字母索引条
     */
    private SideBar sideBar;
    /*
     * 触摸索引条时显示的提示字符
     */
    private TextView dialogText;
    /**
     * 列表适配器
     */
    MemberAdapter adapter;
    /**
     * 输入框--过滤器
     */
    private ClearEditText filterEdit;
    /**
     * 上方的layout
     */

    LinearLayout titleLayout;
    /**
     * 字母layout
     */

    TextView titleCatalog;

    /**
     * 联系人列表
     */
    List<Contact> contacts = new ArrayList();
    //获得汉语拼音首字母
    private PinyinHelper pinyinHelper;
    //根据拼音来排列ListView里面的数据类
    NameComparator pinyinComparator;
    //  标题title
    private TextView titleText;
    //返回按钮
    private LinearLayout leftTitleLayout;
    //无好友
    private TextView noFriendsText;
    //当前选中的用户
    String dataVersion = "";
    int selectedIndex = -1;
    //提示框
    ProgressDialog progressDialog;
    //本人的手机号码
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);

        //获取传入的手机号码
        Intent intent = getIntent();
        // If the extra is absent this becomes null; loadUserInfo then sends nothing, while
        // checkDataVersion still sends its request.
        phoneNumber = intent.getStringExtra("PhoneNumber");

        // Must run after setContentView, because initView looks up every view by id in that
        // layout.
        initView();

    }

    /**
     * 初始化界面
     */
    private void initView() {
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        titleCatalog = (TextView) findViewById(R.id.title_layout_catalog);

        //标题title
        titleText = (TextView)findViewById(R.id.txt_title);
        titleText.setText("通讯录");
        //返回按钮
        leftTitleLayout = (LinearLayout)findViewById(R.id.lay_title_left);
        leftTitleLayout.setOnClickListener(this);

        noFriendsText = (TextView)findViewById(R.id.title_layout_no_friends);
        // checkDataVersion below only starts an asynchronous request, so the adapter is set on the
        // list before any response is handled.
        pinyinHelper = PinyinHelper.getInstance();
        //初始化排序比较器
        pinyinComparator = new NameComparator();
        //右侧SideBar
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        //触摸时显示字母的提示框
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);

        //设置右侧触摸监听
        sideBar
                .setOnTouchingLetterChangedListener(new LetterSelectListener(this));

        //listview加载
        contactList = (ListView) findViewById(R.id.country_lvcountry);
        //检测服务器数据库通讯录版本号
        checkDataVersion();

        //对adapter进行初始化 异步请求更新 的时候update一下，不同的时候更新
        adapter = new MemberAdapter(this,contacts);
        //设置adapter
        contactList.setAdapter(adapter);
        //设置添加监听滚动
        contactList.setOnScrollListener(new FriendsScrollListener(this));

        //输入过滤框的监听
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.addTextChangedListener(new FilterTextWatcher(this));

    }

    /**
     * 过滤函数
     *
     * @param filterStr
     *            过滤字符串
     */
    void filterContacts(String filterStr) {
        // An empty filter shows every contact with matched "0". A filter whose first character is
        // a digit is matched as a substring of the phone number. Any other filter is matched as a
        // substring of the name or as a prefix of its pinyin. Hits are marked "1". For example,
        // "138" keeps phones containing 138, and "zh" keeps names whose pinyin starts with zh.
        List filterList = new ArrayList();
        //判断过滤值是否为空，不为空则进行过滤
        if (TextUtils.isEmpty(filterStr)) {
            // The Contact objects in contacts are flagged in place, but contacts itself is never
            // reordered or replaced here.
            for (Contact sortModel : (List<Contact>) contacts) {
                //如果输入框默认没有值，传入所有的联系人数据
                sortModel.setMatched("0");
                filterList.add(sortModel);
            }
            // The no-friends text is hidden only on this empty-filter path; a non-empty filter
            // leaves it as it was unless the result is empty.
            noFriendsText.setVisibility(View.GONE);
        } else {
            //有值进行匹配
            filterList.clear();
            for (Contact friend : (List<Contact>) contacts) {
                String name = friend.getName();
                String phone = friend.getPhone();
                //输入的字符首字符如果是数字从电话号码那开始
                if (filterStr != null && !"".equals(filterStr)
                        && filterStr.substring(0, 1).matches("\\d+")) {
                    if ((phone.indexOf(filterStr.toString()) != -1)
                            || phone.matches(Pattern.quote(filterStr.toString()))) {
                        friend.setMatched("1");
                        filterList.add(friend);
                    }
                } else if (filterStr != null && !"".equals(filterStr)
                        && !filterStr.substring(0, 1).matches("\\d+")
                        && ((name.indexOf(filterStr.toString()) != -1) || pinyinHelper.getPinyin(name).startsWith(
                        filterStr.toString()))) {
                    friend.setMatched("1");
                    filterList.add(friend);
                }

            }
        }
        // 根据a-z进行排序
        Collections.sort(filterList, pinyinComparator);
        // The adapter receives the new sorted list, while contacts keeps its original order for
        // the section lookups below.
        adapter.updateList(filterList);
        // Once shown, this text stays visible through later non-empty filters until the filter is
        // cleared.
        if (filterList.size() == 0)
            noFriendsText.setVisibility(View.VISIBLE);
    }

    /**
     * 从本地缓存读取通讯录数据
     */
    final String readCache() {
        FileInputStream inputStream = null;
        String jsonContent = null;

        try {
            inputStream = openFileInput("partybuild.txt");
            // available() is taken as the whole file length, and the file is read in a single
            // call.
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            // Decoded with the platform default charset, the same one writeCache uses through
            // getBytes.
            jsonContent = new String(data);
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the file does not exist yet or any read step throws; the exception is only
        // printed.
        return jsonContent;
    }

    /**
     * 获取该用户的信息
     */
    final void loadUserInfo(String dataVersion){
        // Does nothing when no phone number was passed in; otherwise it first stores the given
        // version on the activity.
        if (!TextUtils.isEmpty(phoneNumber)) {
            this.dataVersion = dataVersion;
            //操作网络
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("auth", "aaaaa");
            // Timeout of 100000 ms, which is 100 seconds.
            client.setTimeout(100000);
            RequestParams params = new RequestParams();
            JSONObject object = new JSONObject();
            try {
                object.put("PHONE_NUMBER", phoneNumber);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The phone number goes in a JSON object under the "inparam" parameter, alongside
            // LOGIN_TYPE "APPSYS".
            params.put("inparam", object);
            params.put("LOGIN_TYPE", "APPSYS");

            // The reply is delivered to a FriendsListHandler built with this activity.
            client.get("http://203.0.113.10:7013/partybuilding/getUsersInfo?",
                    params, new FriendsListHandler(this));
        }
    }

    /**
     * 从服务器检查通讯录数据的版本
     */
    private void checkDataVersion() {
        //请求服务器
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(100000);//设置超时时间
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            object.put("PHONE_NUMBER", phoneNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("inparam", object);
        params.put("LOGIN_TYPE","APPSYS");
        // Indeterminate dialog kept in a package-visible field, so code holding this activity can
        // reach and close it.
        progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据中...", true);

        // Prints the request address with its encoded parameters to standard output.
        System.out.println("url:::http://203.0.113.10:7013/partybuilding/getDataVersion?" + params.toString());
        client.get("http://203.0.113.10:7013/partybuilding/getDataVersion?",
                params, new CachedFriendsHandler(this));
    }

    /**
     * 将通讯录的信息写到本地缓存
     */
    final void writeCache(String jsonContent) {
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE replaces any previous contents of the file instead of appending.
            outputStream = openFileOutput("partybuild.txt", Context.MODE_PRIVATE);
            // Encoded with the platform default charset, matching readCache. The finally block
            // closes the stream a second time; on an already closed FileOutputStream that has no
            // effect.
            outputStream.write(jsonContent.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 构造根据首字母排列  远程传过来的通讯录
     */
    List buildSortedContacts(List orgList){
        // Each entry is copied into a new Contact, so the objects in orgList are not modified.
        List sortedList = new ArrayList();
        //循环设置联系人的拼音首字母
        for (int i = 0; i < orgList.size(); i++) {
            Contact ct = new Contact();
            ct.setName( ((Contact) orgList.get(i)).getName() );
            ct.setPhone( ((Contact) orgList.get(i)).getPhone() );
            ct.setMatched( ((Contact) orgList.get(i)).getMatched() );

            //这里主要是用来对ListView里面的数据根据ABCDEFG...来排列
            //在解析数据的时候获取字母的拼音，获取但是字母的拼音为小写a-z
            String pinyin = pinyinHelper.getPinyin( ((Contact)orgList.get(i)).getName());//name汉子转为拼音
            // Takes the first letter of the pinyin and uppercases it. For example, a name whose
            // pinyin is "zhangsan" gets "Z". A name whose pinyin starts with a digit or symbol
            // fails the [A-Z] test and gets "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();//将字母变成大写
            //判断首字母是否为a-z
            if (sortString.matches("[A-Z]")) {
                ct.setSortLetter(sortString.toUpperCase());
            } else {
                ct.setSortLetter("#");
            }
            sortedList.add(ct);

        }
        return sortedList;

    }

    /**
     * 重载index方法
     */
    @Override
    public int getPositionForSection(int section) {

        // The section is a character code, for example 66 for 'B'. The loop returns the index of
        // the first contact in contacts whose sort letter uppercases to that character, or -1 if
        // there is none. Only the unfiltered contacts list is scanned, not the list the adapter
        // may be showing.
        for (int i = 0; i < contacts.size(); i++) {
            //拿出每一个联系人
            Contact sortModel = (Contact) contacts.get(i);
            //字母先转成大写再转成ASCALL码
            char firstChar = sortModel.getSortLetter().toUpperCase().charAt(0);
            if (firstChar == section) {//等于section则返回该位置
                //返回index下标
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the sort letter at that position, for example 90 for "Z",
        // and returns 0 when there are no contacts.
        return contacts.size() > 0? (int)((Contact) contacts.get(position)).getSortLetter().charAt(0):0;

    }

    @Override
    public Object[] getSections() {
        // No section objects are provided; sections are identified only by the character codes
        // used in the two methods above.
        return null;
    }

    @Override
    public void onClick(View v) {
        //左侧的返回按钮
        if (v.getId() == R.id.lay_title_left) {
            finish();
        }
    }

    /**
     * These lifecycle overrides only call through to Activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
