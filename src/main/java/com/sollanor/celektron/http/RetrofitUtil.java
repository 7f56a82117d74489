/*
 * Builds Retrofit instances over freshly configured OkHttp clients for four kinds of use. Each
 * factory call makes a new client and Retrofit with a 10 second connect timeout and a 60 second
 * read timeout, stores it in a static field and returns it, replacing whatever that field held.
 * The general and news builders log full bodies and add an Accept-Language header from the current
 * app language. The download builder uses only the caller's interceptor, and the Google API
 * builder logs bodies and converts responses to plain strings instead of JSON objects.
 */
package com.sollanor.celektron.http;

import com.sollanor.celektron.okhttp.HttpLogInterceptor;
import com.sollanor.celektron.util.LanguageUtil;
import com.sollanor.celektron.widget.downloadInterceptor.DownloadInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Static factory holder; the private constructor prevents instances.
 */
public class RetrofitUtil {

    private static Retrofit mRetrofit;
    private static Retrofit mNewsRetrofit;
    private static Retrofit mDownloadRetrofit;
    private static Retrofit mGoogleApiRetrofit;
    /**
     * Connect timeout in seconds, shared by all four builders.
     */
    private static final int CONN_TIMEOUT = 10;
    /**
     * Read timeout in seconds, shared by all four builders.
     */
    private static final int READ_TIMEOUT = 60;

    private RetrofitUtil() {
    }


    /**
     * Same setup as newInstance but kept in its own field; as Retrofit requires, the base url must
     * end with a slash or building fails.
     */
    public static Retrofit newNewsInstance(String url) {
        mNewsRetrofit = null;
        HttpLoggingInterceptor httpLoggingInterceptor = null;
        OkHttpClient mOkHttpClient;
        // Body level logging writes headers and bodies through HttpLogInterceptor; as a network
        // interceptor it runs after the application interceptor below, so the logs show the added
        // language header.
        httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogInterceptor());
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        mOkHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONN_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(httpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        // The language is read for each request, so a language change takes effect
                        // on the next call without rebuilding the client.
                        Request request = originalRequest.newBuilder()
                                .addHeader("Accept-Language", LanguageUtil.getCurrentLanguage())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        mNewsRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mNewsRetrofit;
    }

    /**
     * Serves the JSON API calls, such as the ride track upload; each call builds a new client, so
     * only callers that keep the returned Retrofit reuse a connection pool.
     */
    public static Retrofit newInstance(String url) {
        mRetrofit = null;
        HttpLoggingInterceptor httpLoggingInterceptor = null;
        OkHttpClient mOkHttpClient;
        httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogInterceptor());
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        mOkHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONN_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(httpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        Request request = originalRequest.newBuilder()
                                .addHeader("Accept-Language", LanguageUtil.getCurrentLanguage())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        mRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mRetrofit;
    }

    /**
     * The caller's download interceptor is the only one added, so these requests get no logging
     * and no language header.
     */
    public static Retrofit newDownloadInstance(String url, DownloadInterceptor downloadInterceptor) {
        mDownloadRetrofit = null;
        OkHttpClient mOkHttpClient;
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(downloadInterceptor)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONN_TIMEOUT, TimeUnit.SECONDS)
                .build();
        mDownloadRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mDownloadRetrofit;
    }

    /**
     * The Scalars converter turns response bodies into strings or primitives, so callers parse any
     * JSON themselves.
     */
    public static Retrofit newGoogleApiInstance(String url) {
        mGoogleApiRetrofit = null;
        HttpLoggingInterceptor httpLoggingInterceptor = null;
        OkHttpClient mOkHttpClient;
        httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogInterceptor());
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        mOkHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONN_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(httpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The request is rebuilt unchanged, so no Accept-Language header is sent
                        // to this service.
                        Request originalRequest = chain.request();
                        Request request = originalRequest.newBuilder()
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        mGoogleApiRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mGoogleApiRetrofit;
    }

}
