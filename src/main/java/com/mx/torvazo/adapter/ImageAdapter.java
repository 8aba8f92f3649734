/*
 * Shows a grid of ItemData photos from local paths, each with a selection background and a caption
 * built from its file name. getView binds whatever bitmap the item already holds; if there is
 * none, it hands the item to loadImageFromSd. That method decodes the file on a three-thread pool
 * and posts back through a Handler. There the item is dropped from the list if decoding gave no
 * bitmap, and notifyDataSetChanged makes getView run again to show the result.
 */
package com.mx.torvazo.adapter;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.campus.conmon.Utils;
import com.campus.hscroll.ItemData;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private ArrayList<ItemData> photos;
    /**
     * At most three decodes run at once; further tasks wait in the pool's queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * A no-argument Handler binds to the looper of the thread that builds the adapter, which must
     * be the main thread for the posted list and view updates.
     */
    private Handler handler = new Handler();

    private Context mContext;
    private int mShortAnimationDuration;
    private Animator mCurrentAnimator;


    public ImageAdapter(Context c, ArrayList<ItemData> photos) {
        mContext = c;
        this.photos = photos;
    }

    public int getCount() {
        return photos.size();
    }

    public Object getItem(int position) {
        return photos.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.campus_grid_view_item, null);
            holder = new Holder();
            holder.imgView = (ImageView) convertView
                    .findViewById(R.id.pic_img);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.sel_layout);
            holder.picName = (TextView) convertView.findViewById(R.id.photo_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Any exception while binding, such as a file name that is not a number, is caught here,
        // leaving the row partly bound instead of failing the list.
        try {
            ItemData item = photos.get(position);

            if (item.getBitmap() == null) {
                loadImageFromSd(position);
            }
            if (item.getBitmap() != null) {

                holder.imgView
                        .setImageBitmap(item.getBitmap());
                // Sets the height to the measured width to make the cell square; before the view
                // has been measured, getMeasuredWidth returns 0.
                holder.imgView.getLayoutParams().height = holder.imgView.getMeasuredWidth();
            }

            // Checked items get the selection drawable; unchecked ones are reset to opaque white,
            // since a recycled view may still carry the selection background.
            if (item.isCheck()) {
                holder.linearLayout.setBackgroundResource(R.drawable.campus_photo_sel_bg);
            } else {

                holder.linearLayout.setBackgroundColor(0xFFFFFFFF);
            }

            // The file name (without its 4-character extension) is a timestamp in milliseconds
            String name = item.getImgPath();
            // Takes the text after the last "/" and drops the last four characters, so
            // ".../12345.jpg" becomes "12345", parsed as a long of milliseconds for the caption.
            name = name.substring(name.lastIndexOf("/") + 1, name.length() - 4);
            holder.picName.setText(Utils.getDataTime(new Date(Long.valueOf(name))));

        } catch (Exception e) {

        }


        return convertView;
    }

    /**
     * The item is looked up by position when the task is submitted, and the list is only changed
     * on the main thread.
     */
    private void loadImageFromSd(final int id) {
        final ItemData item = photos.get(id);
        executorService.submit(new Runnable() {
            public void run() {
                try {
                    item.setBitmap(Utils.getImage(item.getImgPath(), 360, 360));
                    handler.post(new Runnable() {
                        public void run() {
                            // A file that cannot be decoded removes its item, so later binds do
                            // not keep resubmitting it; the refresh then rebinds every visible
                            // cell.
                            if (item.getBitmap() == null)
                                photos.remove(item);
                            notifyDataSetChanged();
                        }
                    });
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
    }


    private class Holder {
        public LinearLayout linearLayout;
        public ImageView imgView;
        public TextView picName;
    }
}
