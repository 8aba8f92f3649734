/*
 * Feeds an expandable member list whose groups and members come from the shared list
 * KernerHouse.instance().getRousterGroup(), read afresh on each call rather than copied, so counts
 * and rows follow that list as it changes. Group rows show a name and member count. The group with
 * id "HEAD" instead shows a block of shortcut buttons that open ContactPubsubActivity or
 * ClusterActivity with a type code. Child rows show a member's nickname, signature, rounded avatar
 * and an edit marker. As an IphoneTreeHeaderAdapter it tells IphoneTreeView how to draw the pinned
 * header for the top group and keeps each group's header click status in groupStatusMap.
 */
package com.mx.torvazo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.torvazo.group.ClusterActivity;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.ContactPubsubActivity;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyGroup;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.IphoneTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyExpandableAdapter extends BaseExpandableListAdapter implements
        IphoneTreeView.IphoneTreeHeaderAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Set only by the two-argument constructor; getTreeHeaderState asks it whether a group is
     * expanded.
     */
    private IphoneTreeView mIphoneTreeView;
    /**
     * Header click status keyed by group position, written by onHeadViewClick and read by
     * getHeadViewClickStatus; a position never written reads as 0.
     */
    private HashMap<Integer, Integer> groupStatusMap;

    public MyExpandableAdapter(Context context, IphoneTreeView mIphoneTreeView) {
        super();
        this.context = context;

        this.mIphoneTreeView = mIphoneTreeView;
        mInflater = LayoutInflater.from(context);
        groupStatusMap = new HashMap<Integer, Integer>();
    }

    /**
     * Leaves mIphoneTreeView null; only the other constructor supplies the view that
     * getTreeHeaderState queries.
     */
    public MyExpandableAdapter(Context context) {
        super();
        this.context = context;

        mInflater = LayoutInflater.from(context);
        groupStatusMap = new HashMap<Integer, Integer>();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // 0: header hidden, 1: header visible, 2: header pushed up
    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        // Example: for group 3 with 5 children, childPosition 4 gives 2 and childPosition 2 gives
        // 1. For childPosition -1, a collapsed group gives 0 and an expanded one gives 1. Group 0
        // gives 0 whatever the child.
        final int childCount = getChildrenCount(groupPosition);
        if (groupPosition == 0) {
            return 0;
        }
        // This is tested before the collapse check, so a group with no children returns 2 for
        // childPosition -1, because childCount - 1 is also -1.
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1

                && !mIphoneTreeView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureTreeHeader(View header, int groupPosition,
                                    int childPosition, int alpha) {
        // The header uses the same view ids as the group row, so it shows the same name and
        // "people" count text as getGroupView.
        TextView textView = (TextView) header.findViewById(R.id.list_group_name);
        ImageView image = (ImageView) header.findViewById(R.id.exe_pand);
        TextView subtext = (TextView) header.findViewById(R.id.member_count);

        StudyGroup bankinfo = (StudyGroup) getGroup(groupPosition);

        if (bankinfo != null) {
            textView.setText(bankinfo.getName());
            subtext.setText(String.valueOf(bankinfo.getRousterList().size()) +
                    context.getString(R.string.people));
        }

        image.setImageResource(R.drawable.open_expand);
    }

    /**
     * A group or child index outside the shared list gives null here (the views skip it), as
     * getChildrenCount gives 0.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The roster thread may be reloading the groups: a row of the list's last count is null then.
        StudyGroup group = (StudyGroup) getGroup(groupPosition);
        List<StudyRouster> list = group == null ? null : group.getRousterList();
        // A childPosition at or past the end of the member list gives null; a negative one would
        // reach list.get and throw.
        StudyRouster rouster = list == null || childPosition >= list.size() ? null : (StudyRouster) list.get(childPosition);

        return rouster;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        // A recycled view already holds its ChildViewHolder in the plain tag; the keyed tags set
        // below do not overwrite it.
        if (convertView != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            holder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.list_chat_child_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.nick);
            holder.signture = (TextView) convertView
                    .findViewById(R.id.signature);
            holder.headImg = (ImageView) convertView
                    .findViewById(R.id.head_photo);
            holder.canEdit = (ImageView) convertView.findViewById(R.id.can_edit);
            convertView.setTag(holder);
        }

        StudyRouster rouster = (StudyRouster) getChild(groupPosition,
                childPosition);

        // For a null member, the recycled view is returned as it was, keeping its previous text
        // and position tags.
        if (rouster != null) {
            StudyGroup group = (StudyGroup) KernerHouse.instance().getRousterGroup()
                    .get(groupPosition);

            holder.name.setText(rouster.getNickName());
            holder.signture.setText(rouster.getSignature());
            byte[] bitstr = rouster.getHeadImage();
            // The stored image bytes are used only when they decode to a bitmap; otherwise a
            // bundled picture is chosen below.
            if (bitstr != null && bitstr.length > 0
                    && Utils.Bytes2Bimap(bitstr) != null) {
                holder.headImg.setImageBitmap(ImageTools.toRoundCorner(
                        Utils.Bytes2Bimap(bitstr), 8, 0));
                // ROLE "2" shows the edit marker on both paths; getROLE() must be non-null, as
                // equals is called on it.
                if (rouster.getROLE().equals("2")) {
                    holder.canEdit.setVisibility(View.VISIBLE);
                } else {
                    holder.canEdit.setVisibility(View.GONE);
                }
            } else {
                // Without a usable image, type 0 members get the notify or subscribe picture by
                // ROLE. All others get the boy picture when getSex() equals "Y" and the girl
                // picture otherwise; getSex() must be non-null.
                if (rouster.getType() == 0) {
                    if (rouster.getROLE().equals("2")) {
                        Bitmap bit = BitmapFactory.decodeResource(
                                context.getResources(), R.drawable.head_notify);
                        holder.headImg.setImageBitmap(ImageTools
                                .toRoundCorner(bit, 8, 0));
                        holder.canEdit.setVisibility(View.VISIBLE);
                    } else {
                        Bitmap bit = BitmapFactory.decodeResource(
                                context.getResources(), R.drawable.head_subscribe);
                        holder.headImg.setImageBitmap(ImageTools
                                .toRoundCorner(bit, 8, 0));
                        holder.canEdit.setVisibility(View.GONE);
                    }
                } else {

                    if (rouster.getSex().equals("Y")) {
                        Bitmap bit = BitmapFactory.decodeResource(
                                context.getResources(), R.drawable.head_boy);
                        holder.headImg.setImageBitmap(ImageTools.toRoundCorner(
                                bit, 8, 0));
                    } else {
                        Bitmap bit = BitmapFactory.decodeResource(
                                context.getResources(), R.drawable.head_girl);
                        holder.headImg.setImageBitmap(ImageTools.toRoundCorner(
                                bit, 8, 0));
                    }

                    holder.canEdit.setVisibility(View.GONE);
                }
            }

            // The keyed tags record which group and child this view shows; group rows store -1 as
            // the child.
            convertView.setTag(R.id.nick, groupPosition);
            convertView.setTag(R.id.signature, childPosition);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any exception, such as an index past the end of the group list or a group with a null
        // member list, makes the count 0, so the list shows no children for that group.
        int result = 0;
        try {
            List<StudyRouster> list = ((StudyGroup) KernerHouse.instance()
                    .getRousterGroup().get(groupPosition)).getRousterList();
            result = list.size();
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    public Object getGroup(int groupPosition) {
        List<StudyGroup> list = KernerHouse.instance().getRousterGroup();
        // A position at or past the current size gives null, which both getGroupView and
        // configureTreeHeader skip; a negative position would still throw.
        return groupPosition < list.size() ? list.get(groupPosition) : null;

    }

    @Override
    public int getGroupCount() {
        // Read live on every call, so the list view's group count changes as soon as the shared
        // list does.
        List<StudyGroup> list = KernerHouse.instance().getRousterGroup();
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // Recycled views reuse their holder; the holder's groupView and canEdit fields are not
        // read anywhere in this adapter.
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.list_chat_group_item, null);
            holder = new GroupViewHolder();
            holder.relativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.expand_layout);
            holder.groupName = (TextView) convertView
                    .findViewById(R.id.list_group_name);
            holder.image = (ImageView) convertView.findViewById(R.id.exe_pand);
            holder.groupView = convertView;
            holder.childrenCoun = (TextView) convertView
                    .findViewById(R.id.member_count);
            holder.director = (TextView) convertView.findViewById(R.id.divider);
            holder.rootLayout = (LinearLayout) convertView.
                    findViewById(R.id.head);
            convertView.setTag(holder);
        }
        StudyGroup bankinfo = (StudyGroup) getGroup(groupPosition);

        // With a null group, name, count and visibility stay as the recycled view last showed
        // them.
        if (bankinfo != null) {
            // The "HEAD" group shows the shortcut header instead of a normal group row
            if (bankinfo.getId().equals("HEAD")) {
                holder.relativeLayout.setVisibility(View.GONE);
                holder.rootLayout.setVisibility(View.VISIBLE);
            } else {
                holder.relativeLayout.setVisibility(View.VISIBLE);
                holder.rootLayout.setVisibility(View.GONE);
            }

            // The count is the member list's size, so a non-null group must have a non-null member
            // list here.
            holder.groupName.setText(bankinfo.getName());
            holder.childrenCoun.setText(String.valueOf(bankinfo
                    .getRousterList().size()) + context.getString(R.string.people));

        }
        // The shortcut buttons sit in the header block shown only for "HEAD", but their listeners
        // are set on every bind because any recycled view may show that group. Each button passes
        // a fixed code as nongye_type or cluster_type.
        convertView.findViewById(R.id.pubsub).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, ContactPubsubActivity.class);
                        intent.putExtra("nongye_type", "002");
                        context.startActivity(intent);
                    }
                });
        convertView.findViewById(R.id.pubsub2).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, ContactPubsubActivity.class);
                        intent.putExtra("nongye_type", "001");
                        context.startActivity(intent);
                    }
                });
        convertView.findViewById(R.id.pubsub3).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, ContactPubsubActivity.class);
                        intent.putExtra("nongye_type", "003");
                        context.startActivity(intent);
                    }
                });
        convertView.findViewById(R.id.pubsub4).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, ClusterActivity.class);
                        intent.putExtra("cluster_type", "001");
                        context.startActivity(intent);
                    }
                });
        convertView.findViewById(R.id.pubsub6).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, ContactPubsubActivity.class);
                        intent.putExtra("nongye_type", "0");
                        context.startActivity(intent);
                    }
                });
        convertView.findViewById(R.id.pubsub7).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, ClusterActivity.class);
                        intent.putExtra("cluster_type", "0");
                        context.startActivity(intent);
                    }
                });
        convertView.findViewById(R.id.groups).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, ClusterActivity.class);
                        intent.putExtra("cluster_type", "002");
                        context.startActivity(intent);
                    }
                });


        // Child -1 marks this view as a group row, the same convention getTreeHeaderState uses for
        // childPosition.
        convertView.setTag(R.id.nick, groupPosition);
        convertView.setTag(R.id.signature, -1);
        // Expanded groups show the open arrow and hide the divider; collapsed ones show the closed
        // arrow and the divider.
        if (isExpanded) {
            holder.image.setImageResource(R.drawable.open_expand);
            holder.director.setVisibility(View.GONE);
        } else {
            holder.image.setImageResource(R.drawable.close_expand);
            holder.director.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ChildViewHolder {
        TextView name;
        TextView signture;
        ImageView headImg;
        public ImageView canEdit;
    }

    private class GroupViewHolder {
        RelativeLayout relativeLayout;
        View groupView;
        ImageView image;
        TextView groupName;
        TextView childrenCoun;
        TextView director;

        ImageView canEdit;
        LinearLayout rootLayout;
    }

    @Override
    public void onHeadViewClick(int groupPosition, int status) {
        // Group 0 is never recorded, which matches getTreeHeaderState always hiding the header for
        // group 0.
        if (groupPosition != 0)
            groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        // Positions that were never clicked, including group 0, read as 0.
        if (groupStatusMap.containsKey(groupPosition)) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }

    }
}
