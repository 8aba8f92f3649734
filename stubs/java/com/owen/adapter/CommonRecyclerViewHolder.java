// Stand-in for TvRecyclerView's adapter helpers (com.owen.adapter), written for this project: only the members the app calls.
package com.owen.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {

    public CommonRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /** The helper that sets the item's child views; this holder itself. */
    public CommonRecyclerViewHolder getHolder() {
        return this;
    }

    /** Sets the text of the TextView with the given id inside the item. */
    public CommonRecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView view = itemView.findViewById(viewId);
        view.setText(text);
        return this;
    }
}
