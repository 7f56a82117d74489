package com.sollanor.celektron.model;

import android.content.Context;

import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.News;
import com.sollanor.celektron.bean.NewsListBean;

/**
 * Both methods page their results with an int page. Only getNews also lets the caller choose the
 * page size, while getCollectedNews filters by an int type instead.
 */
public interface InformationModel {

    /**
     * get new information
     *
     * @param context current activity content
     */
    void getNews(Context context, int page, int simplePageSize, OnObjectHttpCallBack<NewsListBean> callBack);

    /**
     * get the news the user collected
     */
    void getCollectedNews(Context context, int type, int page, OnObjectHttpCallBack<News> callBack);
}
