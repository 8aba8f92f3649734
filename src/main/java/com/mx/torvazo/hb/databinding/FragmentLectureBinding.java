/*
 * Binds the lecture fragment layout, exposing a NestedRecyclerView and a SmartRefreshLayout under
 * a FrameLayout root. Callers either inflate through this class or bind an existing view. Both
 * routes end in bind, which finds the two views by id and throws for whichever is missing first.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.widgets.NestedRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentLectureBinding implements ViewBinding {

    private final FrameLayout rootView;

    /**
     * Typed as NestedRecyclerView, so the view with id rv_lecture must be that class or a subclass
     * for the assignment in bind to succeed.
     */
    public final NestedRecyclerView rvLecture;

    public final SmartRefreshLayout srlLectureRefresh;

    private FragmentLectureBinding(FrameLayout rootView, NestedRecyclerView rvLecture,
            SmartRefreshLayout srlLectureRefresh) {
        this.rootView = rootView;
        this.rvLecture = rvLecture;
        this.srlLectureRefresh = srlLectureRefresh;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentLectureBinding inflate(LayoutInflater inflater) {
        // The returned root has no parent, so the caller must attach it.
        return inflate(inflater, null, false);
    }

    public static FragmentLectureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_lecture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLectureBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.rv_lecture;
            NestedRecyclerView rvLecture = ViewBindings.findChildViewById(rootView, id);
            if (rvLecture == null) {
                break missingId;
            }

            // Reached only after rv_lecture is found, so a message naming srl_lecture_refresh
            // means the first view exists.
            id = R.id.srl_lecture_refresh;
            SmartRefreshLayout srlLectureRefresh = ViewBindings.findChildViewById(rootView, id);
            if (srlLectureRefresh == null) {
                break missingId;
            }

            return new FragmentLectureBinding((FrameLayout) rootView, rvLecture, srlLectureRefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
