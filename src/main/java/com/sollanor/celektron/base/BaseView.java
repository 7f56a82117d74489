/*
 * Screen contract: progress display, current context, error messages, plus unbound and
 * lossAuthority.
 */
package com.sollanor.celektron.base;

import android.content.Context;

public interface BaseView {

    void showProgress();

    void hideProgress();

    Context getCurContext();

    void unbound();

    void lossAuthority();

    void showErrorMsg(String msg);

}
