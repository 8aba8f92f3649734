// Stand-in for TvRecyclerView (com.owen), written for this project: only the members the app calls.
package com.owen.tvrecyclerview.widget;

import android.view.View;

/** Item events of a TvRecyclerView; override the ones wanted. */
public abstract class SimpleOnItemListener {

    /** A click on the item view at the given adapter position. */
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }
}
