/*
 * Contract for a view that receives either the full AreaBean list or an error message.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.AreaBean;

import java.util.List;

public interface AreaView extends BaseView {
    void getAllAreaSuccess(List<AreaBean> arealist);
    void getAllAreaFailed(String errorMsg);
}
