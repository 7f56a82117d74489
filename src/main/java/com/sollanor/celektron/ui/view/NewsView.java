/*
 * Contract for a news view that receives the news list and the collected News items.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.News;
import com.sollanor.celektron.bean.NewsListBean;

public interface NewsView extends BaseView {
    void getNewsSuccess(NewsListBean data);

    void getCollectedNews(News response);
}
