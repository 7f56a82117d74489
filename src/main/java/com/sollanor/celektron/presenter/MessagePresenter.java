package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

/**
 * Messages are filtered by model, and both lists take current and size.
 */
public interface MessagePresenter extends BasePresenter {

    void getMessages(int current, int size, int model);

    void getEbikeTroubles(int current, int size);

}
