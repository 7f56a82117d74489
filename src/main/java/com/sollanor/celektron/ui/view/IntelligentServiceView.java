/*
 * Contract for a service plan view that shows an expiry time given as a long and the plan records,
 * and receives WeChat or Alipay payment results.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.AlipayResult;
import com.sollanor.celektron.bean.ServicePlans;
import com.sollanor.celektron.bean.WechatResult;

import java.util.List;

public interface IntelligentServiceView extends BaseView {
    void showExpiredTime(long expiredTime);

    void showPlanList(List<ServicePlans.RecordsBean> planList);

    void wechatSuccess(WechatResult result);

    void alipaySuccess(AlipayResult result);
}
