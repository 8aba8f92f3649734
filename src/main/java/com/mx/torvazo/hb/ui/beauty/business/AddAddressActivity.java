/*
 * Lets the user create or edit one shipping address and submits it through BusinessViewModel. The
 * region is picked in three chained steps. Tapping the region label fetches top-level regions on a
 * background thread, and the reply reaches the main thread through handler with what code 10.
 * Confirming each picker then fetches the children of the chosen code (codes 11 and 12) and opens
 * the next picker. Chosen names are staged in sel_sheng and sel_shi and copied into str_sheng,
 * str_shi and str_qu only by the last picker; those three strings, not the numeric codes, are what
 * submission sends.
 */
package com.mx.torvazo.hb.ui.beauty.business;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.base.BaseBean;
import com.mx.torvazo.hb.databinding.AcAddAddressBinding;
import com.mx.torvazo.hb.http.HttpUtils;
import com.mx.torvazo.hb.ui.beauty.bean.AddressBean;
import com.mx.torvazo.hb.ui.beauty.bean.CityDataBean;
import com.mx.torvazo.hb.utils.CommonUtils;
import com.mx.torvazo.hb.utils.PreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AddAddressActivity extends BaseActivity_  {

    AcAddAddressBinding binding;
    private BusinessViewModel businessViewModel;
    /**
     * Region beans for each picker level, kept in the same order as the name lists citys, citylist
     * and arealist, so a picker row index selects the matching bean and its code.
     */
    private List<CityDataBean.DataBean> citys_sheng=new ArrayList<>();
    private List<CityDataBean.DataBean> citys_shi=new ArrayList<>();
    private List<CityDataBean.DataBean> citys_qu=new ArrayList<>();
    /**
     * Code of the current region at each level, used as the codeid query when fetching the next
     * level's children; -1 until a reply or a selection sets it.
     */
    long code_sheng=-1;
    long code_shi=-1;
    long code_qu=-1;
    OptionsPickerView pvOptions1, pvOptions2, pvOptions3;
    /**
     * Names sent on submit as city, county and town respectively; in edit mode they come from the
     * address passed in.
     */
    String str_sheng,str_shi,str_qu;
    /**
     * Pending province and city names from the first two pickers; cancelling a later picker leaves
     * them staged without touching str_sheng or str_shi.
     */
    String sel_sheng,sel_shi;
    /**
     * 1 submits a new address and 2 submits an edit of mData; any other value makes the submit
     * button do nothing after validation passes.
     */
    int mTag=1;
    AddressBean.DataBean mData;
    @Override
    protected void initData() {
        businessViewModel =new ViewModelProvider(this).get(BusinessViewModel.class);
        
        mTag = getIntent().getIntExtra("tag", 1);
        // The data extra is present when editing; its city, county and town fill the three name
        // fields, so an unchanged region passes validation without reopening the pickers.
        mData = (AddressBean.DataBean) getIntent().getSerializableExtra("data");
        if (mData!=null){
            binding.edtName.setText(mData.getName());
            binding.edtPhone.setText(mData.getPhone());
            binding.edtDetail.setText(mData.getAddress());
            // Shows the three levels joined by the enumeration comma, the same format the district
            // picker writes on confirm.
            binding.tvCity.setText(mData.getCity()+"、"+mData.getCounty()+"、"+mData.getTown());
            str_sheng =mData.getCity();
            str_shi = mData.getCounty();
            str_qu = mData.getTown();
            
        }
        
    }

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so handleMessage runs there and may build pickers; the what code selects the level:
     * 10 provinces, 11 cities, 12 districts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<CityDataBean.DataBean> data;
            CityDataBean cityDataBean;
            String str;
            switch (msg.what) {
                case 10:
                    str= (String) msg.obj;
                    cityDataBean = BaseBean.fromJson(str, CityDataBean.class);
                    // A reply that fails to parse or has no entries ends here, so no picker opens
                    // and the earlier lists stay as they were.
                    if (cityDataBean == null || cityDataBean.getData() == null || cityDataBean.getData().isEmpty()) break;
                    data = cityDataBean.getData();
                    // Both lists are cleared and refilled from the same data in the same order, so
                    // row indices in the picker stay aligned with the beans.
                    citys_sheng.clear();
                    citys.clear();
                    citys_sheng.addAll(data);
                    // An empty or missing list was skipped above. The region names change only
                    // when the third picker confirms.
                    code_sheng = citys_sheng.get(0).getCodeid();
                    for (int i = 0; i < data.size(); i++) {
                        CityDataBean.DataBean dataBean = data.get(i);
                        citys.add(dataBean.getCityName());
                    }
                    showPickerView1(citys);
                    
                    break;
                case 11:
                    str= (String) msg.obj;
                    cityDataBean = BaseBean.fromJson(str, CityDataBean.class);
                    if (cityDataBean == null || cityDataBean.getData() == null || cityDataBean.getData().isEmpty()) break;
                    data = cityDataBean.getData();
                    citys_shi.clear();
                    citylist.clear();
                    citys_shi.addAll(data);
                    // The first city's code becomes the current code. The names sent on submit
                    // keep matching the label in tvCity until the district picker confirms.
                    code_shi = citys_shi.get(0).getCodeid();
                    for (int i = 0; i < data.size(); i++) {
                        CityDataBean.DataBean dataBean = data.get(i);
                        citylist.add(dataBean.getCityName());
                    }
                    showPickerView2(citylist);
                    break;
                case 12:
                    str= (String) msg.obj;
                    cityDataBean = BaseBean.fromJson(str, CityDataBean.class);
                    if (cityDataBean == null || cityDataBean.getData() == null || cityDataBean.getData().isEmpty()) break;
                    data = cityDataBean.getData();
                    citys_qu.clear();
                    arealist.clear();
                    citys_qu.addAll(data);
                    code_qu = citys_qu.get(0).getCodeid();
                    for (int i = 0; i < data.size(); i++) {
                        CityDataBean.DataBean dataBean = data.get(i);
                        arealist.add(dataBean.getCityName());
                    }
                    showPickerView3(arealist);
                    
                    break;
            }
        }
    };
    private ArrayList<String>citys=new ArrayList<>();
    private ArrayList<String>citylist=new ArrayList<>();
    private ArrayList<String>arealist=new ArrayList<>();
    //选项1
    private void showPickerView1(List<String> list) {// 弹出选择器
        // options1 is the row index in list, which equals the index into citys_sheng because both
        // were filled from the same reply; for example, picking row 2 takes
        // citys_sheng.get(2).getCodeid() and requests that region's children.
        pvOptions1 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                code_sheng=  citys_sheng.get(options1).getCodeid();
                sel_sheng=citys_sheng.get(options1).getCityName();
                getCityData(code_sheng);
            }
        }).setTitleText("省份选择").setOutSideCancelable(false).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(18).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {

            }
        }).build();
        pvOptions1.setPicker(list);
        pvOptions1.show();
    }
    //选项2
    private void showPickerView2(List<String> list) {// 弹出选择器
        // Mirrors the province picker one level down: the confirmed city's code fetches its
        // districts, and its name waits in sel_shi.
        pvOptions2 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                code_shi= citys_shi.get(options1).getCodeid();
                sel_shi=citys_shi.get(options1).getCityName();
                getAreaData(code_shi);
            }
        }).setTitleText("城市选择").setOutSideCancelable(false).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(18).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {

            }
        }).build();
        pvOptions2.setPicker(list);
        pvOptions2.show();
    }
    //选项3
    private void showPickerView3(List<String> list) {// 弹出选择器
        // Only this confirm commits a region: it copies the staged province and city into the
        // submitted names together with the district, then rewrites the label from those three
        // values.
        pvOptions3 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                code_qu= citys_qu.get(options1).getCodeid();
                str_qu=citys_qu.get(options1).getCityName();
                str_sheng=sel_sheng;
                str_shi=sel_shi;
                binding.tvCity.setText(str_sheng+"、"+str_shi+"、"+str_qu);
            }
        }).setTitleText("地区选择").setOutSideCancelable(false).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(18).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {

            }
        }).build();
        pvOptions3.setPicker(list);
        pvOptions3.show();
    }

    @Override
    protected void setListener() {
        // Request failures reported by the view model are shown as a toast, and the screen stays
        // open.
        businessViewModel.failMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Toast.makeText(AddAddressActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
        binding.tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProviceData(0);//默认传0，则可以获取所有省份数据
            }
        });
        binding.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(binding.edtName.getText().toString())){
                    ToastUtils.showShort("收货人姓名不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(binding.edtPhone.getText().toString())){
                    ToastUtils.showShort("手机号码不能为空！");
                    return;
                }
                // Runs only after the empty check, so an empty number gets the empty-field message
                // rather than the format message.
                if (!CommonUtils.isMobile( binding.edtPhone.getText().toString())){
                    ToastUtils.showShort( "请输入正确的手机号码！");
                    return;
                }
                // For a new address the region names are null until the district picker confirms,
                // so this blocks submitting without completing the picker.
                if (TextUtils.isEmpty(str_sheng)||TextUtils.isEmpty(str_shi)||TextUtils.isEmpty(str_qu)){
                    ToastUtils.showShort("请选择省市区！");
                    return;
                }
                // Only this check trims, so a detail made only of spaces is rejected, while the
                // text sent below keeps any surrounding whitespace.
                if (TextUtils.isEmpty(binding.edtDetail.getText().toString().trim())){
                    ToastUtils.showShort("请填写详细地址！");
                    return;
                }
                // The numeric region codes are not included; the server receives only the names
                // held in str_sheng, str_shi and str_qu.
                Map<String, Object> params = new HashMap<>();
                params.put("name", binding.edtName.getText().toString());
                params.put("phone", binding.edtPhone.getText().toString());
                params.put("address", binding.edtDetail.getText().toString());
                params.put("city", str_sheng);
                params.put("county", str_shi);
                params.put("town", str_qu);
                params.put("userId", PreferencesUtils.getUserId());
                switch (mTag){
                    case 1:
                        addAddress(params);
                        break;
                        
                    case 2:
                        // Edit mode identifies the record by the addressId of the address passed
                        // in through the data extra.
                        params.put("addressId", mData.getAddressId());
                        editAddress(params);
                        break;
                }

            }
        });

    }

    /**
     * The observer does not check the Boolean value: any emission shows the saved toast, sets
     * result code 1 and closes the screen.
     */
    private void addAddress(Map params) {
        businessViewModel.AddAddress(CacheMode.NO_CACHE,params).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ToastUtils.showShort("保存成功");
                setResult(1);
                finish();
            }
        });
    }
    /**
     * Same completion handling as addAddress, but against the view model's edit call.
     */
    private void editAddress(Map params) {
        businessViewModel.editAddress(CacheMode.NO_CACHE,params).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                ToastUtils.showShort("保存成功");
                setResult(1);
                finish();
            }
        });
    }


    @Override
    protected void onLayout() {
        // initData, initView and setListener all dereference binding, so they depend on this
        // inflation having run first.
        binding = AcAddAddressBinding.inflate(getLayoutInflater());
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
        binding.titleLayout.setTitle("新建收货地址");
        binding.titleLayout.setTitleColor(R.color.text_normal);
        binding.titleLayout.iv_back.setImageResource(R.mipmap.back_black);
        // Leaves without setting a result and without saving.
        binding.titleLayout.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Runs the blocking OkHttp execute on a new thread and hands the raw body string to handler as
     * what 10. A new client is built on every call. An IOException only prints a stack trace, so
     * no message is sent and no picker appears.
     */
    private void getProviceData(long code) {
        Map<String, Object> params = new HashMap<>();
        params.put("codeid", code);
        String url = HttpUtils.getUrl("https://city-service.example/app/appGetChildCity", params);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    String string = response.body().string();
                    Message message = new Message();
                    message.what = 10;
                    message.obj = string;
                    handler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same as getProviceData except for what 11, which routes the reply to the city case; code is
     * the confirmed province's codeid.
     */
    private void getCityData(long code) {
        Map<String, Object> params = new HashMap<>();
        params.put("codeid", code);
        String url = HttpUtils.getUrl("https://city-service.example/app/appGetChildCity", params);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    String string = response.body().string();
                    Message message = new Message();
                    message.what = 11;
                    message.obj = string;
                    handler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same pattern with what 12 for the district case; code is the confirmed city's codeid.
     */
    private void getAreaData(long code) {
        Map<String, Object> params = new HashMap<>();
        params.put("codeid", code);
        String url = HttpUtils.getUrl("https://city-service.example/app/appGetChildCity", params);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    String string = response.body().string();
                    Message message = new Message();
                    message.what = 12;
                    message.obj = string;
                    handler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


}
