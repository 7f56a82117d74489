/*
 * Presenter contract for the profile screen: list bikes, check the app version, download an
 * upgrade from a URL while reporting through a DownloadListener, and read the expiry time.
 */
package com.sollanor.celektron.presenter;

import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.widget.downloadInterceptor.DownloadListener;

public interface MePresenter extends BasePresenter {

    void getEbikes();

    void toCheckAppVersion();

    void downLoadUpgrade(String versionUrl, DownloadListener listener);

    void getExpiredTime();

}
