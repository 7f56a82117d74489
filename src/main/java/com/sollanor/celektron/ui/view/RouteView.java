/*
 * Contract for a route view that shows a RouteRecord and route info as strings, and confirms track
 * deletion.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.RouteRecord;

import java.util.List;

public interface RouteView extends BaseView {

    void showRouteRecord(RouteRecord routeRecord);

    void showRouteInfo(List<String> routeInfo);

    void deleteTrackSuccess();
}
