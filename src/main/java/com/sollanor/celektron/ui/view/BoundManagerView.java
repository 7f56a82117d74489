/*
 * Contract for a view that lists child accounts and can be told to go back or reload.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.Account;

import java.util.List;

public interface BoundManagerView extends BaseView {
    void toReturn();
    void showChildAccount(List<Account.ChildBean> list);
    //刷新
    void toRefresh();
}
