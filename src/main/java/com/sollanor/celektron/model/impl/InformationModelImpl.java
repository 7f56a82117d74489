/*
 * Fetches pages of news and of the news the user collected. Each public method builds a JSON page
 * body, adds the token saved in preferences, and passes the Retrofit observable to request.
 * request runs the call on a new thread and delivers the result on the main thread. Server answers
 * go to a shared UserModelImpl's parseCode, while transport and HTTP errors become one of two
 * localized messages for the callback.
 */
package com.sollanor.celektron.model.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sollanor.celektron.R;
import com.sollanor.celektron.base.APIService;
import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.News;
import com.sollanor.celektron.bean.NewsListBean;
import com.sollanor.celektron.http.RetrofitUtil;
import com.sollanor.celektron.model.InformationModel;
import com.sollanor.celektron.util.PrefUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.HttpException;

/**
 * 资讯的Model实现类: the news list and the news the user collected, both paged, with the
 * response codes handled as in UserModelImpl.parseCode.
 */
public class InformationModelImpl implements InformationModel {
    private static final String TAG = InformationModelImpl.class.getSimpleName();

    /**
     * Used here only for its parseCode method, one instance per InformationModelImpl.
     */
    private UserModelImpl mUserModelImpl = new UserModelImpl();

    @Override
    public void getNews(final Context context, int page, int pageSize, final OnObjectHttpCallBack<NewsListBean> callBack) {
        // When no token is saved, an empty string is sent.
        request(context, api().getNews(PrefUtil.getString(context, "token", ""), pageBody(page, pageSize)), callBack);
    }

    @Override
    public void getCollectedNews(final Context context, int page, int pageSize, final OnObjectHttpCallBack<News> callBack) {
        request(context, api().getCollectedNews(PrefUtil.getString(context, "token", ""), pageBody(page, pageSize)), callBack);
    }

    private APIService api() {
        // Builds a new Retrofit service on each call; the two page requests go to the same base
        // address.
        return RetrofitUtil.newInstance("http://api.ebike.example:8051/").create(APIService.class);
    }

    /** Runs the request off the main thread and hands its answer to callBack on it, by the codes parseCode knows. */
    private <T> void request(final Context context, Observable<BaseObjectBean<T>> call, final OnObjectHttpCallBack<T> callBack) {
        // Nothing keeps the Disposable, so the request cannot be cancelled from here and the
        // callback still runs after its screen is gone.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<T>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<T> bean) {
                        // Every response is logged at error level.
                        Log.e(TAG, bean.toString());
                        // The whole bean is passed along with its code, and 2 is passed as the
                        // first argument; what each code triggers is decided in parseCode.
                        mUserModelImpl.parseCode(2, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFailed(context, e, callBack);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private RequestBody pageBody(int page, int pageSize) {
        HashMap<String, Integer> params = new HashMap<>();
        // For page 1 and pageSize 10 the body is {"page":1,"pageSize":10}; because the map is a
        // HashMap, the key order is not fixed.
        params.put("page", page);
        params.put("pageSize", pageSize);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
    }

    private void onFailed(Context context, Throwable e, OnObjectHttpCallBack callBack) {
        e.printStackTrace();
        // A response with an HTTP status, such as 500, reports server_error; any other failure,
        // such as a timeout, an unknown host or a parse error, reports connect_timeout.
        if (e instanceof HttpException && ((HttpException) e).code() != 0) {
            callBack.onFailed(context.getResources().getString(R.string.server_error));
        } else {
            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
        }
    }
}
