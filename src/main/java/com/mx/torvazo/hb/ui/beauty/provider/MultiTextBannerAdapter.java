/*
 * Turns news beans into banner pages with a title and an image. A click routes on the bean's
 * picture type: 2 opens an article, 3 a special page, 4 a web page. Any other type does nothing.
 * The chosen screen receives the bean as an extra under the shared article key, sent through one
 * intent that the adapter reuses.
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
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.model.CommonNewsBean;
import com.mx.torvazo.hb.ui.article.ArticleActivity;
import com.mx.torvazo.hb.ui.special.SpecialActivity;
import com.mx.torvazo.hb.ui.web.WebActivity;

import java.util.List;

public class MultiTextBannerAdapter
    extends com.youth.banner.adapter.BannerAdapter<CommonNewsBean, MultiTextBannerAdapter.BannerViewHolder> {

  private Context mContext;
  /**
   * Shared by all pages; each click sets a new target class and replaces the article extra before
   * starting it.
   */
  private Intent intent;

  public MultiTextBannerAdapter(List<CommonNewsBean> mDatas, Context context) {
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
    Glide.with(holder.itemView).load(data.getImgUrl1()).into(holder.img);

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // For example, picType 3 sets SpecialActivity; picType 1 or 5 returns here, before the
        // extra is added or any activity starts.
        if (data.getPicType() == 2) {
          intent.setClass(mContext, ArticleActivity.class);
        } else if (data.getPicType() == 3) {
          intent.setClass(mContext, SpecialActivity.class);
        } else if (data.getPicType() == 4) {
          intent.setClass(mContext, WebActivity.class);
        } else {
          return;
        }

        // The target screens read the bean under this key, the same key the category screens use.
        intent.putExtra("ixrelio_intent_article_param", data);
        mContext.startActivity(intent);
      }
    });
  }

  /**
   * Holds only the image and title; the layout's play icon is left as the layout defines it.
   */
  class BannerViewHolder extends RecyclerView.ViewHolder {

    ImageView img;
    TextView title;

    public BannerViewHolder(@NonNull View view) {
      super(view);
      img = view.findViewById(R.id.iv_banner_img);
      title = view.findViewById(R.id.tv_banner_title);
    }
  }
}
