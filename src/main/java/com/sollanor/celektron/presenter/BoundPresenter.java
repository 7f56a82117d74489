/*
 * Presenter contract with one argument-free bind request; the implementation reads its inputs from
 * the view.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface BoundPresenter extends BasePresenter {

    void toBound();
}
