package com.sollanor.celektron.model;

import android.content.Context;

import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.News;
import com.sollanor.celektron.bean.NewsListBean;

/**
 * Both methods page their results with an int page, and both let the caller choose the page size.
 */
public interface InformationModel {

    /**
     * get new information
     *
     * @param context current activity content
     */
    void getNews(Context context, int page, int pageSize, OnObjectHttpCallBack<NewsListBean> callBack);

    /**
     * get the news the user collected
     */
    void getCollectedNews(Context context, int page, int pageSize, OnObjectHttpCallBack<News> callBack);
}
