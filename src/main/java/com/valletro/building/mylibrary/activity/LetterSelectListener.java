/*
 * Jumps the AddFriendsActivity contact list to the first contact whose section matches the first
 * character of the chosen index letter. A result of -1 from the adapter leaves the list where it
 * is.
 */
package com.valletro.building.mylibrary.activity;

import com.valletro.building.mylibrary.tools.ValueListener;

class LetterSelectListener implements ValueListener {
    final AddFriendsActivity activity;

    LetterSelectListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(String value) {
        int position = activity.adapter.getPositionForSection(value.charAt(0));
        //有该字母首字母的首次出现位置
        if(position != -1){
            activity.contactList.setSelection(position);
        }
    }
}
