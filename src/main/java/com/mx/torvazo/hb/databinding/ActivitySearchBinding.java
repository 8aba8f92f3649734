/*
 * Gives typed access to the five views of the activity_search layout: a toolbar, a result list, a
 * pull-to-refresh container, a search field and a text view. The one-argument inflate delegates
 * with no parent. The three-argument form inflates, optionally attaches, then calls bind. bind is
 * the single place that checks the layout, so code using the fields can rely on none being null.
 */
package com.mx.torvazo.hb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mx.torvazo.hb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar mtSearch;

  @NonNull
  public final RecyclerView rvSearchResult;

  @NonNull
  public final SmartRefreshLayout srlRefreshSearch;

  @NonNull
  public final SearchView svSearch;

  @NonNull
  public final TextView tvCanelSearch;

  private ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar mtSearch, @NonNull RecyclerView rvSearchResult,
      @NonNull SmartRefreshLayout srlRefreshSearch, @NonNull SearchView svSearch,
      @NonNull TextView tvCanelSearch) {
    this.rootView = rootView;
    this.mtSearch = mtSearch;
    this.rvSearchResult = rvSearchResult;
    this.srlRefreshSearch = srlRefreshSearch;
    this.svSearch = svSearch;
    this.tvCanelSearch = tvCanelSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container; use the three-argument form
    // when the view will sit inside one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // Attached here rather than by the inflater so that root stays the layout's own view; parent
    // must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Records the id currently being looked up. After the labeled block exits early, it identifies
    // which required view was absent.
    int id;
    missingId: {
      id = R.id.mt_search;
      MaterialToolbar mtSearch = ViewBindings.findChildViewById(rootView, id);
      if (mtSearch == null) {
        break missingId;
      }

      id = R.id.rv_search_result;
      RecyclerView rvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResult == null) {
        break missingId;
      }

      id = R.id.srl_refresh_search;
      SmartRefreshLayout srlRefreshSearch = ViewBindings.findChildViewById(rootView, id);
      if (srlRefreshSearch == null) {
        break missingId;
      }

      id = R.id.sv_search;
      SearchView svSearch = ViewBindings.findChildViewById(rootView, id);
      if (svSearch == null) {
        break missingId;
      }

      id = R.id.tv_canel_search;
      TextView tvCanelSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvCanelSearch == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root cast expects a
      // LinearLayout.
      return new ActivitySearchBinding((LinearLayout) rootView, mtSearch, rvSearchResult,
          srlRefreshSearch, svSearch, tvCanelSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
