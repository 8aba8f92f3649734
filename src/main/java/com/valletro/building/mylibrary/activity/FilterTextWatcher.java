/*
 * Passes every change of the search text to AddFriendsActivity.filterContacts; only onTextChanged
 * acts, and the other two hooks are empty.
 */
package com.valletro.building.mylibrary.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框过滤监听: filters the address book of AddFriendsActivity as the search text changes.
 */
class FilterTextWatcher implements TextWatcher {
    final AddFriendsActivity activity;

    FilterTextWatcher(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole text after the edit, so the filter always gets the complete query, not
        // just the changed part.
        activity.filterContacts(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
