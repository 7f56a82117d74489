/*
 * Presenter contract with one call that logs in as a visitor, taking no arguments.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface GuidePresenter extends BasePresenter {

    void toLoginByVisitor();
}
