/*
 * Turns news beans into banner pages that show a title and image, with the play icon hidden.
 * Clicking a page sends a GET request carrying the stored user id. Navigation happens only when
 * the reply has code 0 and true data. It then opens the business screen if a user id is stored, or
 * the login screen if not. One intent held by the adapter is reused by the business-screen branch
 * on every click.
 */
package com.mx.torvazo.hb.ui.beauty.provider;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.CommonNewsBean;
import com.mx.torvazo.hb.ui.beauty.business.BusinessActivity;
import com.mx.torvazo.hb.ui.login.LoginActivity;
import com.mx.torvazo.hb.utils.PreferencesUtils;

import java.util.List;

public class BannerAdapter
    extends com.youth.banner.adapter.BannerAdapter<CommonNewsBean, BannerAdapter.BannerViewHolder> {

  /**
   * Used both to start activities from the click callback and as the context for their intents.
   */
  private Context mContext;
  /**
   * Created once and shared by every page; each business-screen click only resets its target
   * class, so any extras stay on it.
   */
  private Intent intent;

  public BannerAdapter(List<CommonNewsBean> mDatas, Context context) {
    super(mDatas);
    mContext = context;
    intent = new Intent();
  }

  @Override
  public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_text_banner, parent, false);
    return new BannerViewHolder(view);
  }

  @Override
  public void onBindView(BannerViewHolder holder,
      CommonNewsBean data,
      int position,
      int size) {
    holder.title.setText(data.getTitle());
    // The item_text_banner layout has a play icon that these pages never show.
    holder.iv_play.setVisibility(View.GONE);
    Glide.with(holder.itemView).load(data.getImgUrl1()).into(holder.img);

    // The listener captures nothing from the bound item, so every page behaves the same when
    // clicked.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        OkGo.<ApiResult>get("https://portal.example/dangJian/app/jxfh/appGoodsIsOpen")
            .cacheMode(CacheMode.NO_CACHE)
            .cacheTime(300000L)
            .params("userId", PreferencesUtils.getUserId())
            .execute(new SimpleCallback<ApiResult>() {

              @Override
              public void onCacheSuccess(Response<ApiResult> response) {

              }

              @Override
              public void onSuccess(ApiResult result) {
                // Both conditions must hold, so a nonzero code or false data leaves the click
                // without effect; the cast unboxes data as a Boolean.
                if (result.getCode() == 0 && (boolean) result.getData()) {
                  // A stored user id above zero is treated as signed in; zero or a negative id
                  // sends the user to log in instead.
                  if (PreferencesUtils.getUserId() > 0) {
                    intent.setClass(mContext, BusinessActivity.class);
                    mContext.startActivity(intent);
                  } else {
                    // A fresh local intent hides the shared field here, so the login branch never
                    // changes the reused intent.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                  }
                }
              }

              @Override
              public void onFailed(String error) {

              }
            });
      }
    });
  }

  /**
   * Caches the three views found once per inflated page so that binding does not search the layout
   * again.
   */
  class BannerViewHolder extends RecyclerView.ViewHolder {

    ImageView img;
    ImageView iv_play;
    TextView title;

    public BannerViewHolder(@NonNull View view) {
      super(view);
      iv_play = view.findViewById(R.id.iv_play);
      img = view.findViewById(R.id.iv_banner_img);
      title = view.findViewById(R.id.tv_banner_title);
    }
  }
}
