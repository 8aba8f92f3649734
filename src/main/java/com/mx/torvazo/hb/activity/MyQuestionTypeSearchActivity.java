/*
 * Lets the user pick a question category from two side-by-side lists and returns the choice to the
 * caller with result code 300. The left list shows parent entries (listPare), and the right list
 * shows the entries of listAllSub whose pareId matches the selected parent (listSub).
 * MyQuestion.getServerList is given listPare and listAllSub, and asyEvent's onSuccess reads them
 * as filled, selects the first parent and builds listSub. A child tap returns "subid" and a
 * "typeName" of the form parent/child. Unless the intent sets isEdit, an "all" entry is put first
 * and returns empty values.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.asynctask.MyQuestion;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.ServerSubscriptionItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionTypeSearchActivity extends Activity implements OnClickListener {
    private TextView titleTextView;
    /**
     * Every child category, whatever its parent; listSub is rebuilt from it whenever the selected
     * parent changes.
     */
    private List<ServerSubscriptionItem> listAllSub = new ArrayList<ServerSubscriptionItem>();
    private List<ServerSubscriptionItem> listPare = new ArrayList<ServerSubscriptionItem>();
    /**
     * The subset of listAllSub whose pareId equals selectPareID; backs the right list.
     */
    private List<ServerSubscriptionItem> listSub = new ArrayList<ServerSubscriptionItem>();
    MyAdpterPare myAdpterPare = new MyAdpterPare();
    MyAdpterSub myAdpterSub = new MyAdpterSub();
    private ListView pubListView, subListView;
    /**
     * subId of the highlighted parent; the left adapter compares each row against it to choose its
     * colours.
     */
    private String selectPareID = "";
    private String subId = "";
    private String subName = "";
    public DisplayImageOptions options;
    /**
     * Read from the intent; when false, onSuccess inserts the "all" entry at position 0 and a tap
     * there returns empty values.
     */
    private boolean isEdit = false;
    private String serverlistJson = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_amis_serversubscription);
        titleTextView = (TextView) findViewById(R.id.content_info);
        titleTextView.setText("选择问题分类");
        findViewById(R.id.back).setOnClickListener(this);
        isEdit = getIntent().getBooleanExtra("isEdit", false);


        // One placeholder for loading, empty URI and failure; images are cached in memory and on
        // disc and drawn with 8-pixel rounded corners.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.nx_icons00)
                .showImageForEmptyUri(R.drawable.nx_icons00)
                .showImageOnFail(R.drawable.nx_icons00).cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(8))
                .build();
        pubListView = (ListView) findViewById(R.id.listview_left);
        subListView = (ListView) findViewById(R.id.listview_right);
        pubListView.setAdapter(myAdpterPare);
        subListView.setAdapter(myAdpterSub);
        pubListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "all" entry only when isEdit is false; in edit mode it is a
                // real parent and is handled below.
                if (position == 0 && isEdit == false) {
                    Intent intent = new Intent();
                    intent.putExtra("subid", "");
                    intent.putExtra("typeName", "");
                    MyQuestionTypeSearchActivity.this.setResult(300, intent);
                    MyQuestionTypeSearchActivity.this.finish();
                } else {
                    ServerSubscriptionItem serverSubscriptionItem = listPare.get(position);
                    // Tapping the parent that is already selected does nothing; otherwise listSub
                    // is rebuilt by matching pareId.
                    if (!serverSubscriptionItem.getSubId().equals(selectPareID)) {
                        selectPareID = serverSubscriptionItem.getSubId();
                        listSub.clear();
                        for (int i = 0; i < listAllSub.size(); i++) {
                            if (listAllSub.get(i).getPareId().equals(selectPareID)) {
                                listSub.add(listAllSub.get(i));
                            }
                        }

                        myAdpterSub.notifyDataSetChanged();
                        // The left list is refreshed too, so the highlight moves to the new
                        // parent.
                        myAdpterPare.notifyDataSetChanged();
                    }
                }
            }
        });
        subListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServerSubscriptionItem serverSubscriptionItem = listSub.get(position);
                Intent intent = new Intent();
                // The parent and child names are joined with a slash, so parent "A" and child "B"
                // give "A/B".
                intent.putExtra("typeName", serverSubscriptionItem.getPareName() + "/" + serverSubscriptionItem.getSubName());
                intent.putExtra("subid", serverSubscriptionItem.getSubId());
                MyQuestionTypeSearchActivity.this.setResult(300, intent);
                MyQuestionTypeSearchActivity.this.finish();
            }
        });

        // onStart shows the progress view; success or failure hides it again.
        new MyQuestion(MyQuestionTypeSearchActivity.this, event, (MyApplication) getApplication())
                .getServerList(listPare, listAllSub);
    }

    AsyEvent event = new AsyEvent() {

        @Override
        public void onSuccess(Object object) {
            findViewById(R.id.progress).setVisibility(View.GONE);
            // The first parent is selected before "all" is inserted, so with listPare [X, Y] the
            // selection is X, the list becomes [all, X, Y], and X is highlighted at position 1.
            if (listPare.size() > 0) {
                ServerSubscriptionItem serverSubscriptionItem = listPare.get(0);
                selectPareID = serverSubscriptionItem.getSubId();
                listSub.clear();
                for (int i = 0; i < listAllSub.size(); i++) {
                    if (listAllSub.get(i).getPareId().equals(selectPareID)) {
                        listSub.add(listAllSub.get(i));
                    }
                }
            }
            if (!isEdit) {
                ServerSubscriptionItem serverSubscriptionItemAll = new ServerSubscriptionItem();
                serverSubscriptionItemAll.setSubId("-1");
                serverSubscriptionItemAll.setSubName("全部");
                listPare.add(0, serverSubscriptionItemAll);
            }


            myAdpterSub.notifyDataSetChanged();
            myAdpterPare.notifyDataSetChanged();
        }

        @Override
        public void onStart() {
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(Object object) {
            findViewById(R.id.progress).setVisibility(View.GONE);
            Toast.makeText(MyQuestionTypeSearchActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                MyQuestionTypeSearchActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Left-hand adapter over listPare; the item id is the row position.
     */
    private class MyAdpterPare extends BaseAdapter {
        @Override
        public int getCount() {

            return listPare.size();
        }

        @Override
        public Object getItem(int position) {
            return listPare.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                TextView nameTextView = new TextView(MyQuestionTypeSearchActivity.this);
                if (convertView == null) {
                    convertView = MyQuestionTypeSearchActivity.this
                            .getLayoutInflater().inflate(
                                    R.layout.activity_class_item, null);

                    nameTextView = (TextView) convertView
                            .findViewById(R.id.class_name);
                    // The tag caches the name view so recycled rows skip the lookup.
                    convertView.setTag(nameTextView);
                } else {
                    nameTextView = (TextView) convertView.getTag();
                }
                convertView.setBackgroundResource(R.drawable.amis_serverpare_bg);
                // The selected parent gets dark text on a grey background; other rows get lighter
                // text on a pale background.
                if (selectPareID.equals(listPare.get(position).getSubId())) {
                    nameTextView.setTextColor(Color.parseColor("#222222"));
                    convertView.setBackgroundColor(Color.parseColor("#CACFD5"));
                } else {
                    nameTextView.setTextColor(Color.parseColor("#5b5b5b"));
                    convertView.setBackgroundColor(Color.parseColor("#f0f0f0"));
                }
                nameTextView.setText(listPare.get(position).getSubName());
            } catch (Exception e) {
            }
            return convertView;
        }

    }

    /**
     * Right-hand adapter over listSub; it must be notified after listSub is rebuilt.
     */
    private class MyAdpterSub extends BaseAdapter {
        @Override
        public int getCount() {

            return listSub.size();
        }

        @Override
        public Object getItem(int position) {
            return listSub.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = getLayoutInflater()
                        .inflate(R.layout.amis_server_subscription_item, null);
                viewHolder.headImageView = (ImageView) convertView.findViewById(R.id.user_img);
                viewHolder.statusImageView = (ImageView) convertView.findViewById(R.id.status_img);
                viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.user_nickname);
                viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.introduce);
                // On recycled rows the holder is taken from this tag, replacing the one created at
                // the top of getView.
                convertView.setTag(viewHolder);


            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ServerSubscriptionItem serverSubscriptionItem = listSub.get(position);
            // Universal Image Loader fills the image from the item's image URL, showing the
            // placeholder from options until then.
            ImageLoader.getInstance().displayImage(serverSubscriptionItem.getHaibao(), viewHolder.headImageView, options);
            viewHolder.titleTextView.setText(serverSubscriptionItem.getSubName());
            viewHolder.statusImageView.setVisibility(View.GONE);
            // The description line is shown only when it is non-empty, and getSubDesc must not
            // return null.
            if (serverSubscriptionItem.getSubDesc().length() > 0) {
                viewHolder.contentTextView.setText(serverSubscriptionItem.getSubDesc());
                viewHolder.contentTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.contentTextView.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Holds the row's views so each recycled row needs no findViewById calls.
     */
    private class ViewHolder {
        ImageView headImageView;
        ImageView statusImageView;
        TextView titleTextView;
        TextView contentTextView;
    }
}
