/*
 * Homepage change event whose eNews type selects news content or a picture update. newsData stays
 * null when only the type is given.
 */
package com.mx.torvazo.Interceptor;

import com.mx.torvazo.model.NewsData;

/**
 * 首页事件改变
 */
public class IHomepageEvent {

	public static enum eNews {
		eNewsContent, // 判断是获取信息还是滚动信息
		eNewsPic; // 活动或新闻 图片
	}
	
	private eNews mType;
	
	private NewsData newsData;
	
	public IHomepageEvent(eNews type) {
		mType = type;
	}

	public IHomepageEvent(eNews type, NewsData newsData) {
		mType = type;
		this.newsData = newsData;
	}

	public eNews getNewsType() {
		return mType;
	}

	public NewsData getNews() {
		return newsData;
	}	

}
