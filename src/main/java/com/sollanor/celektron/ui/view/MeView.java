/*
 * Contract for an account view that shows vehicles, expiry time and app version, and supplies a
 * version file size as a string.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.AppVersion;
import com.sollanor.celektron.bean.Ebike;

import java.util.List;

public interface MeView extends BaseView {
    void getEbikes(List<Ebike> list);
    void clearScooterList();
    void showExpiredTime(long expiredTime);
    void getAppVersion(AppVersion appVersion);
    void downloadUpgradeSuccess();
    String getVesionFileSize();
}
