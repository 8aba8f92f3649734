/*
 * Keeps the floating section header of AddFriendsActivity in step with the contact list as it
 * scrolls. The header shows the sort letter of the section that holds the top row. When the next
 * section starts at the second visible row, the header is moved up by the overlap so the incoming
 * section appears to push it out.
 */
package com.valletro.building.mylibrary.activity;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;

class FriendsScrollListener implements AbsListView.OnScrollListener{
    final AddFriendsActivity activity;

    FriendsScrollListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Positions map to sections and back. nextSectionStart equals firstVisibleItem + 1 exactly
        // when the second visible row begins a new section.
        int sectionNumber = activity.getSectionForPosition(firstVisibleItem);
        int nextSection = activity.getSectionForPosition(firstVisibleItem + 1);
        int nextSectionStart = activity.getPositionForSection(nextSection);
        // selectedIndex remembers the last top row, so the header text and margin are reset only
        // when the top row changes, not on every scroll callback.
        if (firstVisibleItem != activity.selectedIndex) {
            activity.selectedIndex = firstVisibleItem;
            //设置大写字母的高度
            MarginLayoutParams params = (MarginLayoutParams) activity.titleLayout.getLayoutParams();
            params.topMargin = 0;
            activity.titleLayout.setLayoutParams(params);
            if (activity.contacts.size()>0) {
                activity.titleCatalog.setText(activity.contacts.get(activity.getPositionForSection(sectionNumber)).getSortLetter());
            }
        }
        if (nextSectionStart == firstVisibleItem + 1) {
            View childView = view.getChildAt(0);
            if (childView != null) {
                int titleHeight = activity.titleLayout.getHeight();
                int bottom = childView.getBottom();
                MarginLayoutParams params = (MarginLayoutParams) activity.titleLayout
                        .getLayoutParams();
                if (bottom < titleHeight) {
                    // The offset is negative here. A 20 px tall header over a top row whose bottom
                    // sits at 12 px gets a topMargin of -8 and slides up by 8 px.
                    float pushedDistance = bottom - titleHeight;
                    params.topMargin = (int) pushedDistance;
                    activity.titleLayout.setLayoutParams(params);
                } else {
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        activity.titleLayout.setLayoutParams(params);
                    }
                }
            }
        }
    }
}
