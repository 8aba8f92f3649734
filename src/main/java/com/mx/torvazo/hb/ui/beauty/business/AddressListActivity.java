/*
 * Shows the current user's shipping addresses and lets each row be made default, edited, deleted
 * or chosen for use. The list is fetched through BusinessViewModel on every onResume. Returning
 * from AddAddressActivity, opened with tag 1 to add or with tag 2 and the row's bean to edit,
 * therefore reloads it. Setting a default and deleting both show a progress dialog, call the view
 * model, then refetch the list. The chosen address is kept in MMKV under used_address, and
 * deleting that address resets the stored value to 0.
 */
package com.mx.torvazo.hb.ui.beauty.business;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.databinding.AcAddressListBinding;
import com.mx.torvazo.hb.ui.beauty.bean.AddressBean;
import com.mx.torvazo.hb.ui.beauty.business.adapter.AddressListAdapter;
import com.mx.torvazo.hb.utils.DialogUtils;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListActivity extends BaseActivity_  {

    AcAddressListBinding binding;
    private BusinessViewModel businessViewModel;
    AddressListAdapter adapter;
    /**
     * Holds the same list last passed to the adapter, so a click position indexes the tapped row's
     * bean; it is empty until the first fetch arrives.
     */
    List<AddressBean.DataBean>mData;
    @Override
    protected void initData() {
        businessViewModel =new ViewModelProvider(this).get(BusinessViewModel.class);
      
        adapter = new AddressListAdapter();
        mData = new ArrayList<>();
        // Rows are separated by the gray divider drawable instead of the default divider.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.gray_divider8));
        binding.rv.setLayoutManager(new LinearLayoutManager(this));
        binding.rv.addItemDecoration(itemDecoration);
        binding.rv.setAdapter(adapter);
        adapter.setAnimationEnable(true);
        View emptyView=LayoutInflater.from(this).inflate(R.layout.l_footer_empty,binding.rv,false);
        adapter.addFooterView(emptyView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here rather than in initData covers both the first display and every return
        // from the add and edit screen.
        getAddressList();
    }


    @Override
    protected void setListener() {
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()){
                    case R.id.ll_default:
                        DialogUtils.getInstance().showProgressDg(AddressListActivity.this,"",false);
                        // The progress dialog is dismissed in the success observer, or in the
                        // failure observer if the request fails.
                        setDefaultAddress(mData.get(position).getAddressId());
                        break;
                    case R.id.tv_edit:
                        Intent intent=new Intent(AddressListActivity.this,AddAddressActivity.class);
                        intent.putExtra("tag",2);
                        // The bean is passed as a Serializable extra, which AddAddressActivity
                        // reads back as its data extra to prefill the form.
                        intent.putExtra("data",mData.get(position));
                        startActivity(intent);
                        break;
                    case R.id.tv_delete:
                        DialogUtils.getInstance().showCommonDialog(AddressListActivity.this, "确定要删除此条地址吗？", "", "", "", new DialogUtils.IdialogCallback() {
                            @Override
                            public void onSure(Object o) {
                                DialogUtils.getInstance().showProgressDg(AddressListActivity.this, "", false);
                                // position is the one captured at tap time; the row's bean is
                                // looked up only after the user confirms.
                                delAddress(mData.get(position).getAddressId());
                            }

                            @Override
                            public void onCancle(Object o) {

                            }
                        });
                        break;
                    case R.id.tv_select:
                        // Stores only the id locally, with no request; notifyDataSetChanged
                        // redraws every row so the change can be displayed.
                        MMKV mmkv = MMKV.defaultMMKV();
                        mmkv.putLong("used_address",mData.get(position).getAddressId());
                        adapter.notifyDataSetChanged();
                        break;
                }
               
            }
        });
        businessViewModel.failMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                DialogUtils.getInstance().dismiss();
                Toast.makeText(AddressListActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
        binding.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AddressListActivity.this,AddAddressActivity.class);
                intent.putExtra("tag",1);
                startActivity(intent);
            }
        });
      
    }
    
    private void getAddressList(){
        // Each emission replaces mData and the adapter list together, keeping click positions
        // aligned with the beans.
        businessViewModel.getAddressList(CacheMode.NO_CACHE, PreferencesUtils.getUserId()).observe(this, new Observer<List<AddressBean.DataBean>>() {
            @Override
            public void onChanged(List<AddressBean.DataBean> dataBeans) {
                mData=dataBeans;
                adapter.setList(dataBeans);
            
            }
        });
    }
    /**
     * On success the dialog opened by the row click is dismissed and the list is refetched so the
     * new default shows; the Boolean value is not checked.
     */
    private void setDefaultAddress(long addressId){
        Map<String, Object> params = new HashMap<>();
        params.put("userId", PreferencesUtils.getUserId());
        params.put("addressId", addressId);
        businessViewModel.setAddressDefault(CacheMode.NO_CACHE,params).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                DialogUtils.getInstance().dismiss();
                getAddressList();
               
            }
        });
    }
    /**
     * After a successful delete the list is refetched. If the deleted id equals the stored
     * used_address (read as 0 when nothing is stored), that key is reset to 0 so it no longer
     * names the removed address.
     */
    private void delAddress(long addressId){
        Map<String, Object> params = new HashMap<>();
        params.put("userId", PreferencesUtils.getUserId());
        params.put("addressId", addressId);
        businessViewModel.delAddress(CacheMode.NO_CACHE,params).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                DialogUtils.getInstance().dismiss();
                getAddressList();
                long used_address = MMKV.defaultMMKV().getLong("used_address", 0);
                if (used_address==addressId){
                    MMKV.defaultMMKV().putLong("used_address",0);
                }
                
            }
        });
    }

    @Override
    protected void onLayout() {
        // initData, initView and setListener all use binding, so this inflation must run before
        // them.
        binding=AcAddressListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .init();
        binding.titleLayout.setBackgroundColor(R.color.white);
        binding.titleLayout.setTitle("收货地址");
        binding.titleLayout.setTitleColor(R.color.text_normal);
        binding.titleLayout.iv_back.setImageResource(R.mipmap.back_black);
        binding.titleLayout.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
