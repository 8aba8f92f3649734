/*
 * Shows a contact's profile card for a StudyRouster passed in the launching intent, filling text
 * and image views from it and listing that contact's entries, fetched through the application's
 * network interface, in a ListView sized to show every row. The "type" extra picks the button's
 * role: 1 hides it, 2 turns it into a friend-request button and also reloads the profile from the
 * server in a background task, and any other value opens a chat. The background task rewrites the
 * shared mRouster in place and then re-runs initData, so the views show the server copy. EventBus
 * events registered in onCreate switch the button to messaging once a friend is added and report
 * whether the request was sent.
 */
package com.mx.torvazo.hb.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.IRousterAddEvent;
import com.mx.torvazo.asynctask.SendMessageAsynEx;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.notify.NotificationChatActivity;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity handles its own clicks for the send button and the back view.
 */
public class RousterCardActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView mHeadImg;
    private TextView mNickTextView;
    private ImageView mSexImg;
    private TextView mIdTextView;
    private TextView mAreaTextView;
    private TextView ageTextView;
    private TextView telTextView;
    private TextView mSchoolTextView;
    private Button mSendButton;
    private TextView mTitleTextView;
    private TextView mJob;
    private TextView mSign;
    private TextView mNongye;
    /**
     * The signed-in user's own profile, used only to word the friend-request text; it may be null,
     * which onClick checks.
     */
    private StudyRouster my;
    /**
     * Card mode read from the intent: 1 hides the button, 2 is add-friend mode, and 0 or any other
     * value means messaging; an addFriend event sets it to 0.
     */
    private int mType;
    /**
     * The contact being shown; GetPersonCard overwrites its fields in place, so views must be
     * refilled after that task ends.
     */
    private StudyRouster mRouster;
    private String userCode = "";
    private String token = "";
    private ListView listView;
    /**
     * listName and listCourse are parallel lists: index i of both describes the same row, and the
     * adapter reads both at each position.
     */
    private List<String> listName = new ArrayList<String>();
    private List<String> listCourse = new ArrayList<String>();
    MyAdpter myAdpter = new MyAdpter();
    /**
     * Pixel heights used to size the ListView: listItemHeight is one row's measured height, and
     * listTotalHeight is recomputed from it.
     */
    private int listTotalHeight = 0;
    private int listItemHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rouster_card);
        EventBus.getDefault().register(this);
        // The mode must be read before initWidget, which uses it to set up the send button.
        mType = getIntent().getIntExtra("type", 0);
        mRouster = (StudyRouster) getIntent().getSerializableExtra("rouster");
        my = KernerHouse.instance().getMyInfo(this);
        // initWidget must run before initData, because initData writes into the views that
        // initWidget looks up.
        initWidget();
        initData();
        View view = getLayoutInflater().inflate(
                R.layout.amis_roustercard_nongji_display, null);
        // Measuring with zero specs (unspecified) gives the row layout's natural height, which is
        // then used as the fixed height of every row.
        view.measure(0, 0);
        listItemHeight = view.getMeasuredHeight();
        // Only add-friend mode reloads the profile from the server; other modes show the intent's
        // data as is.
        if (mType == 2)
        {
            new GetPersonCard().execute("");
        }
        // The token must be loaded before getMySub, which sends it with the request.
        userCode = PreferencesUtils.getSharePreStr(this, "USER_NAME");
        token = PreferencesUtils.getSharePreStr(this, "EncodeStr");
        getMySub();
    }

    /**
     * Sets the ListView's height to fit all rows, e.g. 3 rows of 60 px with a 2 px divider give
     * 180 + 2 × 2 = 184 px.
     */
    public void setListViewHeightBasedOnChildren()
    {
        if (myAdpter == null)
        {
        } else
        {
            listTotalHeight = 0;
            listTotalHeight = listTotalHeight + listItemHeight * listName.size();

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            params.height = listTotalHeight
                    + (listView.getDividerHeight() * (listName.size() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * Requests the shown contact's entries by jid and token and appends one row per JSON item to
     * the two lists; called once, from onCreate, and it never clears the lists.
     */
    private void getMySub()
    {
        ((MyApplication) getApplication()).getNetInterFace().getMySub(
                mRouster.getJid(), token, new HttpGetNetData.HttpGetInterFace()
                {
                    @Override
                    public void onStart()
                    {

                    }

                    @Override
                    public void onResult(String result)
                    {
                        try
                        {
                            // An empty or null reply leaves the list empty and its height
                            // unchanged.
                            if (result == null || result.length() <= 0)
                            {
                                return;
                            }
                            JSONObject obj = new JSONObject(result);
                            JSONArray array = obj.getJSONArray("jsonData");
                            // Only "gradename" and "course" are stored; the other fields read in
                            // each pass are not used.
                            for (int i = 0; i < array.length(); i++)
                            {
                                String sub = PreferencesUtils.isNull(
                                        array.getJSONObject(i), "team");
                                String salname = PreferencesUtils.isNull(
                                        array.getJSONObject(i), "teamname");
                                String grade = PreferencesUtils.isNull(
                                        array.getJSONObject(i), "grade");
                                String subname = PreferencesUtils.isNull(
                                        array.getJSONObject(i), "gradename");
                                String course = PreferencesUtils.isNull(
                                        array.getJSONObject(i), "course");
                                listName.add(subname);
                                listCourse.add(course);
                            }
                            // An empty array still yields one placeholder row, with course "0", so
                            // the list is never blank after a valid reply.
                            if (array.length() == 0)
                            {
                                listCourse.add("0");
                                listName.add("没有种植农作物");
                            }
                            // The adapter is refreshed before resizing so the count and height
                            // match the new list size.
                            myAdpter.notifyDataSetChanged();
                            setListViewHeightBasedOnChildren();
                        } catch (Exception e)
                        {
                        }
                    }
                });
    }

    private void initWidget()
    {
        mHeadImg = (ImageView) findViewById(R.id.user_img);
        mNickTextView = (TextView) findViewById(R.id.user_nickname);
        mSexImg = (ImageView) findViewById(R.id.sex_img);
        mIdTextView = (TextView) findViewById(R.id.xuexin_id);
        mAreaTextView = (TextView) findViewById(R.id.area);
        mSchoolTextView = (TextView) findViewById(R.id.unit);
        mSendButton = (Button) findViewById(R.id.button_send);
        ageTextView = (TextView) findViewById(R.id.age);
        telTextView = (TextView) findViewById(R.id.tel);
        // Mode 1 removes the button entirely; mode 2 relabels it for sending a friend request.
        if (mType == 1)
        {
            mSendButton.setVisibility(View.GONE);
        } else if (mType == 2)
        {
            mSendButton.setText("加为好友");
        }
        mTitleTextView = (TextView) findViewById(R.id.title);
        mJob = (TextView) findViewById(R.id.job);
        mSign = (TextView) findViewById(R.id.sign);
        mNongye = (TextView) findViewById(R.id.nongye_content);
        mSendButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(myAdpter);
    }

    /**
     * Copies the contact's fields into the views; it runs once at start and again after
     * GetPersonCard refreshes mRouster.
     */
    private void initData()
    {
        mTitleTextView.setText(mRouster.getNickName());
        mIdTextView.setText(mRouster.getJid());
        mNickTextView.setText(mRouster.getNickName());
        mAreaTextView.setText(mRouster.getLocal());
        mSchoolTextView.setText(mRouster.getORGNAME());
        mJob.setText(mRouster.getROLE());
        mSign.setText(mRouster.getSignature());
        ageTextView.setText(mRouster.getBDAY());
        telTextView.setText(mRouster.getPhone());
        mRouster.getStatus();
        byte[] myheadimage = mRouster.getHeadImage();
        // Stored head-image bytes are used only when non-empty and decodable, shown with corners
        // rounded by 8; otherwise Utils.setHeadPhoto fills the image.
        if ((myheadimage != null) && (myheadimage.length > 0)
                && (Utils.Bytes2Bimap(myheadimage) != null))
        {
            mHeadImg.setImageBitmap(ImageTools.toRoundCorner(
                    Utils.Bytes2Bimap(myheadimage), 8, 0));
        } else
        {
            Utils.setHeadPhoto(this, mRouster, mHeadImg);
        }
        String sex = mRouster.getSex();
        // Contacts of type 0 show neither the sex icon nor the id.
        if (mRouster.getType() == 0)
        {
            mSexImg.setVisibility(View.GONE);
            mIdTextView.setVisibility(View.GONE);
        }
        // "N" selects the woman icon; any other value selects the man icon.
        if (sex.equals("N"))
        {
            mSexImg.setImageResource(R.drawable.woman);
        } else
        {
            mSexImg.setImageResource(R.drawable.man);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, so views can be changed here directly.
     */
    public void onEventMainThread(IRousterAddEvent event)
    {
        if (event.getRousterOperate() == IRousterAddEvent.RousterOperate.addFriend)
        {
            // Once the friend is added the card drops out of add-friend mode, so the next button
            // press opens a chat instead of sending another request.
            mType = 0;
            mSendButton.setText("发消息");
        } else if (event.getRousterOperate() == IRousterAddEvent.RousterOperate.addsendsuccess)
        {
            Toast.makeText(this, "好友申请发送成功", Toast.LENGTH_SHORT).show();
        } else if (event.getRousterOperate() == IRousterAddEvent.RousterOperate.addsendfail)
        {
            Toast.makeText(this, "好友申请发送失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == mSendButton)
        {
            if (mType == 2)
            {
                // In add-friend mode the button sends a request message whose text uses the user's
                // nickname, or the jid when the nickname is empty.
                StudyMessage m = new StudyMessage();
                if (my == null)
                {
                    Toast.makeText(RousterCardActivity.this, "获取个人信息失败，请重试",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (my.getNickName().length() != 0)
                {
                    m.setTextContent(my.getNickName() + "请求添加您为好友");
                } else
                {
                    m.setTextContent(my.getJid() + "请求添加您为好友");
                }
                // 好友申请消息
                m.setMessageType(200);
                m.setToName(mRouster.getNickName());
                m.setToImageURL(mRouster.getHeadUrl());
                m.setToJid(mRouster.getJid());
                new SendMessageAsynEx(this, m).execute("");
            } else
            {
                Intent intent = new Intent();
                // Type 0 contacts open NotificationChatActivity with both id and name; all others
                // open ChatActivity with the id only.
                if (mRouster.getType() == 0)
                {
                    intent.putExtra("ID", mRouster.getJid());
                    intent.putExtra("NAME", mRouster.getNickName());
                    intent.setClass(this, NotificationChatActivity.class);
                    startActivity(intent);
                } else
                {
                    intent.putExtra("ID", mRouster.getJid());
                    intent.setClass(this, ChatActivity.class);
                    startActivity(intent);
                }
                // The card closes after starting the chat so going back skips it.
                finish();
            }
        } else if (v.getId() == R.id.back)
        {
            finish();
        }
    }

    /**
     * Fetches the contact's profile by jid with a POST on a background thread, then refreshes the
     * views on the main thread.
     */
    public class GetPersonCard extends AsyncTask<String, Void, Integer>
    {
        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected Integer doInBackground(String... params)
        {
            RequestParams par = new RequestParams();
            // This token comes from a different PreferencesUtils class than the token field, read
            // again on the worker thread.
            String token = com.campus.conmon.PreferencesUtils.getSharePreStr(
                    RousterCardActivity.this, "EncodeStr");
            par.addBodyParameter("token", token);
            par.addBodyParameter("jid", mRouster.getJid());
            HttpUtils http = new HttpUtils();
            // Two retries and a 5000 ms timeout; on HTTP or read errors the stack trace is printed
            // and mRouster keeps its old data.
            http.configRequestRetryCount(2);
            http.configTimeout(5000);
            try
            {
                ResponseStream responseInfo = http.sendSync(HttpRequest.HttpMethod.POST,
                        "https://www.service.example/get_userinfo.action", par);
                try
                {
                    getRousterCardInfo(responseInfo.readString());
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            } catch (HttpException e)
            {
                e.printStackTrace();
            }
            // The result is always 0; onPostExecute ignores it and refreshes the views in every
            // case.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            initData();
        }
    }

    /**
     * Parses the server reply into mRouster; it runs on GetPersonCard's worker thread, so the
     * head-image download below also stays off the main thread.
     */
    public void getRousterCardInfo(String result)
    {
        try
        {
            JSONObject jsonObject;
            jsonObject = new JSONObject(result);
            String ret = PreferencesUtils.isNull(jsonObject, "ret");
            // Anything but the string "false" in "ret" counts as success.
            if (!ret.equals("false"))
            {
                String info = PreferencesUtils.isNull(jsonObject, "info");
                // "info" is read as a string holding a nested JSON object, so it is parsed a
                // second time.
                if (info.length() != 0)
                {
                    JSONObject infoJsonObject = null;
                    infoJsonObject = new JSONObject(info);
                    String jid = PreferencesUtils.isNull(infoJsonObject, "jid");
                    String nickname = PreferencesUtils.isNull(infoJsonObject,
                            "nickname");
                    String himg = PreferencesUtils.isNull(infoJsonObject,
                            "himg");
                    String sex = PreferencesUtils
                            .isNull(infoJsonObject, "sex");
                    String bday = PreferencesUtils.isNull(infoJsonObject,
                            "bday");
                    String local = PreferencesUtils.isNull(infoJsonObject,
                            "local");
                    String signature = PreferencesUtils.isNull(infoJsonObject,
                            "signature");
                    String note = PreferencesUtils
                            .isNull(infoJsonObject, "note");
                    String phone = PreferencesUtils.isNull(infoJsonObject,
                            "phone");
                    String role = PreferencesUtils
                            .isNull(infoJsonObject, "role");
                    String orgname = PreferencesUtils.isNull(infoJsonObject,
                            "orgname");
                    // Every refreshed profile is given the fixed group id "wdhy".
                    mRouster.setGroupId("wdhy");
                    mRouster.setJid(jid);
                    mRouster.setNickName(nickname);
                    mRouster.setHeadUrl(himg);
                    mRouster.setSex(sex);
                    mRouster.setBDAY(bday);
                    mRouster.setLocal(local);
                    mRouster.setSignature(signature);
                    mRouster.setNote(note);
                    mRouster.setPhone(phone);
                    mRouster.setROLE(role);
                    mRouster.setORGNAME(orgname);

                    String HIMG = mRouster.getHeadUrl();
                    // The image is fetched only when a head URL is present; if the download fails,
                    // the previous head image bytes stay in place.
                    if (HIMG != null && HIMG.length() > 0)
                    {
                        try
                        {
                            byte[] byImage = ImageTools.getImage(HIMG);
                            mRouster.setHeadImage(byImage);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Feeds the list from listName and listCourse, with the row count taken from listName.
     */
    private class MyAdpter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return listName.size();
        }

        @Override
        public Object getItem(int position)
        {
            return listName.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            try
            {
                // New rows cache their two TextViews in a ViewHolder tag; reused rows take the
                // holder back from the tag instead of looking the views up again.
                ViewHolder viewHolder = new ViewHolder();
                if (convertView == null)
                {
                    convertView = getLayoutInflater().inflate(
                            R.layout.amis_roustercard_nongji_display, null);
                    viewHolder.textView1 = (TextView) convertView
                            .findViewById(R.id.nongzuowu_id);
                    viewHolder.textView2 = (TextView) convertView
                            .findViewById(R.id.area);
                    convertView.setTag(viewHolder);
                } else
                {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.textView1.setText(listName.get(position));
                // This expects listCourse to be at least as long as listName at every position.
                viewHolder.textView2.setText(listCourse.get(position));
            } catch (Exception e)
            {

            }
            return convertView;
        }
    }

    /**
     * Holds a row's two TextViews: textView1 shows the name and textView2 the course.
     */
    public class ViewHolder
    {
        TextView textView1;
        TextView textView2;
    }
}
