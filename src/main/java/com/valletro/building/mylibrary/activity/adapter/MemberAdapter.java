/*
 * Adapter for a contact list ordered by sort letter that also acts as a SectionIndexer whose
 * section numbers are the char codes of those letters. getView uses the two indexer methods to
 * decide whether a row opens a new letter group. It wires the row's two buttons to dial or message
 * that contact through open(). updateList swaps the backing list and redraws.
 */
package com.valletro.building.mylibrary.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valletro.building.mylibrary.R;
import com.valletro.building.mylibrary.model.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表: each contact's name and phone number, under a letter heading on the first contact
 * of each sort letter; the row's call and message buttons open the dialer and the SMS editor.
 */
public class MemberAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Never null, because both the constructor and updateList replace null with an empty list, so
     * getCount gives 0 instead of failing. Elements are cast to Contact, and headings rely on the
     * list being ordered by letter.
     */
    private List list;

    public MemberAdapter(Context context, List list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list == null ? new ArrayList() : list;
    }

    /**
     * 数据变化时刷新列表
     */
    public void updateList(List list) {
        this.list = list == null ? new ArrayList() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_group_member_item, parent, false);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.userName = (TextView) convertView.findViewById(R.id.username);
            holder.showPhone = (TextView) convertView.findViewById(R.id.showphone);
            holder.phoneIn = convertView.findViewById(R.id.phonein);
            holder.messageIn = convertView.findViewById(R.id.messagein);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Contact contact = (Contact) list.get(position);
        // A heading shows only on the first row of its letter. Example with letters A, A, B: row 1
        // maps to 'A', whose first row is 0, so no heading; row 2 maps to 'B', whose first row is
        // 2, so the heading shows. Each call scans the list.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(contact.getSortLetter());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        holder.userName.setText(contact.getName());
        holder.showPhone.setText(contact.getPhone());
        // Listeners are set on every bind, not only on inflate, so a recycled row acts on the
        // contact it now shows.
        holder.phoneIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhone())));
            }
        });
        holder.messageIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.getPhone())));
            }
        });
        return convertView;
    }

    private void open(Intent intent) {
        // NEW_TASK lets startActivity run when context is not an Activity; failures such as no app
        // handling the intent are printed and ignored.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首字母的 char 值 of the contact at position
     */
    @Override
    public int getSectionForPosition(int position) {
        String letter = ((Contact) list.get(position)).getSortLetter();
        // Returns the first char as it is, or '#' for a missing or empty letter; "B" gives 66.
        return letter == null || letter.length() == 0 ? '#' : letter.charAt(0);
    }

    /**
     * 该首字母第一次出现的位置, or -1 when no contact has it
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            String letter = ((Contact) list.get(i)).getSortLetter();
            if (letter != null && letter.length() > 0 && letter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // Returns no section objects; this class itself uses only the two position mappings.
        return null;
    }

    static class ViewHolder {
        TextView catalog;
        TextView userName;
        TextView showPhone;
        View phoneIn;
        View messageIn;
    }
}
