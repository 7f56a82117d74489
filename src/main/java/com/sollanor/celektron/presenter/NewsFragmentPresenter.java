/*
 * Presenter contract with one paged news request, taking current and size paging arguments.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface NewsFragmentPresenter extends BasePresenter{

    void getNews(int current,int size);
}
