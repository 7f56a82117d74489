/*
 * Presenter contract with one paged request for collected news, by current and size.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface NewsPresenter extends BasePresenter {

    void getCollectedNews(int current, int size);

}
