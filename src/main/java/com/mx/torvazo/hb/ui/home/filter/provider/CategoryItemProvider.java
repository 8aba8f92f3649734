/*
 * Shows a horizontally scrolling strip of categories inside one feed row and opens the category
 * screen when an entry is tapped. It creates its own view holder, so the inner list, layout
 * manager, adapter and click listener are built once per holder. On rebind, convert only swaps the
 * category list.
 */
package com.mx.torvazo.hb.ui.home.filter.provider;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.HomeArticleBean;
import com.mx.torvazo.hb.ui.category.CategoryActivity;
import com.mx.torvazo.hb.ui.home.filter.adapter.HorizontalCategoryAdapter;
import com.mx.torvazo.hb.widgets.NestedRecyclerView1;

public class CategoryItemProvider extends BaseItemProvider<HomeArticleBean.NewsListBean.ListBean> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View categoryView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_section, viewGroup, false);
        return new CategoryViewHolder(categoryView);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeArticleBean.NewsListBean.ListBean listBean) {
       ((CategoryViewHolder) baseViewHolder).adapter.setList(listBean.getCategoryList());
    }

    @Override
    public int getLayoutId() {
        // Kept equal to the layout inflated in onCreateViewHolder, which is what actually builds
        // the view.
        return R.layout.item_category_section;
    }

    @Override
    public int getItemViewType() {
        return 10;
    }

    /**
     * This holder owns the nested horizontal list, so a recycled row reuses the same inner adapter
     * instead of making a new one on each bind.
     */
    class CategoryViewHolder extends BaseViewHolder {
        NestedRecyclerView1 horizontalCategory;
        HorizontalCategoryAdapter adapter;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            horizontalCategory = itemView.findViewById(R.id.nrv_horizonatl_category);
            adapter = new HorizontalCategoryAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horizontalCategory.setLayoutManager(layoutManager);
            horizontalCategory.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                    Intent categoryIntent = new Intent(getContext(), CategoryActivity.class);
                    // The tapped category is read back from the adapter's data by position and
                    // passed whole, under the same key the banner uses for its screens.
                    categoryIntent.putExtra("ixrelio_intent_article_param", (HomeArticleBean.NewsListBean.ListBean.CategoryListBean) baseQuickAdapter.getData().get(i));
                    getContext().startActivity(categoryIntent);
                }
            });
        }
    }
}
