package com.fentania.module.common.http;

import android.content.Context;

import com.fentania.module.common.base.BaseApplication;
import com.fentania.module.common.utils.SpUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService against baseUrl(), sending the stored login token as header "token".
 */
public class RetrofitFactory {

    public static final RetrofitFactory instance = new RetrofitFactory();

    /**
     * Sends the stored token, when there is one, with every request.
     */
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(HttpConfig.HTTP_TIME, TimeUnit.SECONDS)
            .readTimeout(HttpConfig.HTTP_TIME, TimeUnit.SECONDS)
            .writeTimeout(HttpConfig.HTTP_TIME, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Request request = chain.request();
                Context context = BaseApplication.getContext();
                String token = context == null ? "" : SpUtil.getStringSF(context, "token");
                if (!token.isEmpty()) {
                    request = request.newBuilder().header("token", token).build();
                }
                return chain.proceed(request);
            })
            .build();

    private ApiService apiService;
    private String apiBaseUrl;

    private RetrofitFactory() {
    }

    public static RetrofitFactory getInstance() {
        return instance;
    }

    /**
     * The server's base URL, ending in "/": the system property "api.base.url", else
     * ApiService.BaseUrl. Every place that builds a server URL starts from it.
     */
    public static String baseUrl() {
        return System.getProperty("api.base.url", ApiService.BaseUrl);
    }

    /**
     * Built again when the base URL setting has changed.
     */
    public synchronized ApiService API() {
        String url = baseUrl();
        if (apiService == null || !url.equals(apiBaseUrl)) {
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            apiBaseUrl = url;
        }
        return apiService;
    }
}
