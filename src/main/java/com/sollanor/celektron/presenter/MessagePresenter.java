package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

/**
 * Messages are filtered by categoryId, and both lists take a page number and a page size.
 */
public interface MessagePresenter extends BasePresenter {

    void getMessages(int categoryId, int page, int limit);

    void getEbikeTroubles(int current, int size);

}
