/*
 * Presenter contract to fetch one route's detail by id and a paged list of route records.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;

public interface RoutePresenter extends BasePresenter {

    void getRouteDetail(int id);

    void getRouteRecord(int current, int size);
}
