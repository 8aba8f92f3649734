/*
 * Shows a pull-to-refresh, paged list of courses for one tab, with the tab's child categories
 * picked through a single-choice dialog. The tab bean comes from the fragment arguments. initView
 * uses it to choose the first child category, wire the list, the refresh layout and the click
 * handlers. initData then reads the user id and subscribes to the fragment-scoped view model.
 * isRefreshWithLoadMoreFlag is set just before each request and decides whether the next page
 * replaces or extends the list. initData uses the categoryId set in initView, so initView has to
 * run first.
 */
package com.mx.torvazo.hb.ui.compulsory;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseFragment;
import com.mx.torvazo.hb.databinding.FragmentCompulsoryBinding;
import com.mx.torvazo.hb.model.CommonNewsBean;
import com.mx.torvazo.hb.model.CompulsoryListBean;
import com.mx.torvazo.hb.model.CompulsoryTabBean;
import com.mx.torvazo.hb.ui.media.MediaActivity;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 类描述：必修课程内容界面
 */
public class CompulsoryFragment extends BaseFragment {
    /**
     * Created with this fragment as owner, so each tab gets its own view model and page counter.
     */
    private CompulsoryViewModel viewModel;

    private FragmentCompulsoryBinding binding;
    private CompulsoryAdapeter mAdapter;

    /**
     * The tab's bean from the arguments; its children are the selectable sub-categories, and
     * initView needs at least one of them.
     */
    private CompulsoryTabBean.ListBean itemCompulsory;

    /**
     * Category id of the selected child; every refresh and load-more request sends it.
     */
    private long categoryId = 0;
    /**
     * Zero until initData reads the stored user id; the listeners read the field at call time, so
     * they send the loaded value.
     */
    private long userId = 0;
    /**
     * Index of the selected child; also the item the dialog shows as checked.
     */
    private int checkedIndex = 0;
    /**
     * True makes the next list result replace the adapter data, false makes it append; the initial
     * load leaves it true.
     */
    private boolean isRefreshWithLoadMoreFlag = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned root.
        binding = FragmentCompulsoryBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created in onCreate, before any view exists, so initView and initData
        // can use it.
        viewModel = new ViewModelProvider(this).get(CompulsoryViewModel.class);
    }

    @Override
    public void initView() {
        // Reads the tab bean under the key the activity stored it with.
        itemCompulsory = (CompulsoryTabBean.ListBean) getArguments().getSerializable("intent_compulsort_task");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.dv_learn_record));

        binding.rvCompulsort.addItemDecoration(divider);
        binding.rvCompulsort.setLayoutManager(layoutManager);

        mAdapter = new CompulsoryAdapeter();
        binding.rvCompulsort.setAdapter(mAdapter);

        // With checkedIndex 0, the first child is used; for children [A, B], categoryId becomes
        // A's id.
        categoryId = itemCompulsory.getChildren().get(checkedIndex).getCategoryid();
        binding.tvCompulsortTask.setText(itemCompulsory.getChildren().get(checkedIndex).getCategoryname());

        binding.srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The flag is set before the request so the shared result observer appends this
                // page.
                isRefreshWithLoadMoreFlag = false;
                viewModel.loadMoreCompulsory(categoryId, userId);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh requests page 1 and its result replaces the list.
                isRefreshWithLoadMoreFlag = true;
                viewModel.refreshCompulsory(categoryId, userId);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // position indexes the adapter's current data, which holds
                // CompulsoryListBean.ListBean rows.
                CompulsoryListBean.ListBean item = (CompulsoryListBean.ListBean) baseQuickAdapter.getData().get(position);
                // Copies the row's fields into a CommonNewsBean, which MediaActivity receives
                // under this extra key.
                CommonNewsBean article = new CommonNewsBean();

                article.setImgUrl1(item.getImgUrl1());
                article.setId(item.getId());
                article.setCreateDate(item.getCreateDate());
                article.setLocation(item.getLocation());
                article.setTimeLast(item.getTimeLast());
                article.setTitle(item.getTitle());
                article.setIsFrom(item.getIsFrom());

                Intent intent = new Intent(getContext(), MediaActivity.class);
                intent.putExtra("ixrelio_intent_article_param", article);
                startActivity(intent);
            }
        });
        binding.tvCompulsortTask.setOnClickListener(v -> showCompulsorySingleItemDialog());
    }

    @Override
    protected void initData() {
        // Loaded before the first request, which getRefreshCompulsory sends on its first call.
        userId = PreferencesUtils.getUserId();

        // The first call creates the LiveData and sends the initial page-1 request; later calls,
        // such as after the view is recreated, only re-observe the existing data.
        viewModel.getRefreshCompulsory(categoryId, userId).observe(getViewLifecycleOwner(), new Observer<CompulsoryListBean>() {
            @Override
            public void onChanged(CompulsoryListBean compulsoryListBean) {
                onCompulsoryListSuccess(compulsoryListBean.getList());
            }
        });
        viewModel.finishLoadmoreNoData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Tells the refresh layout that the last page is loaded.
                binding.srlRefresh.finishLoadMoreWithNoMoreData();
            }
        });
        viewModel.finishRefresh.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.srlRefresh.finishRefresh();
            }
        });
        viewModel.finishLoadmore.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.srlRefresh.finishLoadMore();
            }
        });
        viewModel.showEmptyView.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

            }
        });
        viewModel.failMsg.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Any failed refresh or load-more message is shown as a toast.
                Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onCompulsoryListSuccess(List<CompulsoryListBean.ListBean> compulsoryList) {
        // For example, a refresh that returns 10 rows shows 10; a following load-more with 10 more
        // rows appends them, giving 20.
        if (isRefreshWithLoadMoreFlag) {
            mAdapter.setList(compulsoryList);
        } else {
            mAdapter.addData(compulsoryList);
        }
    }

    private void showCompulsorySingleItemDialog() {
        // Names are kept in children order so the dialog's index maps straight back to the same
        // child.
        String[] singleItemContent = new String[itemCompulsory.getChildren().size()];
        for (int i = 0; i < itemCompulsory.getChildren().size(); i++) {
            singleItemContent[i] = itemCompulsory.getChildren().get(i).getCategoryname();
        }

        new MaterialAlertDialogBuilder(getContext(), R.style.DialogSingleChoice)
                .setSingleChoiceItems(singleItemContent, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateCompulsoryTaskData(which);
                        // Closed by hand because a single-choice click does not dismiss the dialog
                        // by itself.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Switches the sub-category and reloads it from page 1. The flag is left as it is; since the
     * list is cleared first, appending the result shows the same rows as replacing them.
     */
    private void updateCompulsoryTaskData(int which) {
        checkedIndex = which;
        categoryId = itemCompulsory.getChildren().get(checkedIndex).getCategoryid();
        binding.tvCompulsortTask.setText(itemCompulsory.getChildren().get(checkedIndex).getCategoryname());
        // Clearing the backing list does not notify the RecyclerView, so the full change notice is
        // needed.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        viewModel.refreshCompulsory(categoryId, userId);
    }
}
