/*
 * Builds Retrofit ApiService instances over OkHttp with Gson conversion and RxJava 2 call
 * adapters. The base URL comes from stored account settings or from Urls. Every factory method
 * goes through create, which attaches a DomainInterceptor that reads the same SharedHelper
 * preferences. A per-request "domin" header can therefore still move a call to another server
 * after the base URL is fixed. Callers then apply serverApiTransformer to the returned observables
 * to move them between the IO and main threads.
 */
package com.alreto.toparent.httputils;

import android.content.Context;

import com.alreto.toparent.base.BaseInterceptor;
import com.alreto.toparent.utils.SharedHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableTransformer;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The "domin" header of an ApiService method picks the server:
 * "dynamical" the stored DynamicalDomainInfo (set before login and register), "host" the host
 * directory, "special" the version server; without it the account's host (protocol://host).
 */
public class RetrofitUtils {
    private static RetrofitUtils instance;

    public static RetrofitUtils getInstance() {
        if (instance == null) {
            instance = new RetrofitUtils();
        }
        return instance;
    }

    public static ApiService getApiService(Context context) {
        SharedHelper helper = new SharedHelper(context);
        // Before any login no host is stored, and the default server answers.
        return create(context, helper.contains("host") ? helper.getProtocol() + "://" + helper.getHost() : Urls.SERVER_URL);
    }

    public static ApiService getCmsService(Context context) {
        return getApiService(context);
    }

    /**
     * The splash ad is asked for before any login, from the default server.
     */
    public static ApiService getCmsServiceForSplash(Context context) {
        return create(context, Urls.SERVER_URL);
    }

    public static ApiService getHOSTService(Context context) {
        return create(context, Urls.HOST_URL);
    }

    /**
     * observableIO2Main never reads its context argument, so passing null is acceptable.
     */
    public static <T> ObservableTransformer<T, T> serverApiTransformer() {
        return RxHelper.observableIO2Main(null);
    }

    private static ApiService create(Context context, String baseUrl) {
        // A new client and Retrofit are built on every call, so services do not share a connection
        // pool; each connect may take up to 15 s and each read up to 30 s.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new DomainInterceptor(new SharedHelper(context)))
                .build();
        // withSlash is needed because Retrofit rejects a base URL whose path does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(Urls.withSlash(baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Moves a request to the server its "domin" header names, keeping its path and query.
     */
    static class DomainInterceptor extends BaseInterceptor {
        private final SharedHelper sharedHelper;

        DomainInterceptor(SharedHelper sharedHelper) {
            this.sharedHelper = sharedHelper;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String domin = request.header("domin");
            // Requests without the header pass through unchanged and keep the base URL chosen in
            // create.
            if (domin == null) {
                return chain.proceed(request);
            }
            String base;
            // Any value other than "dynamical" or "host", including "special", is sent to
            // SPECIAL_URL.
            switch (domin) {
                case "dynamical":
                    base = sharedHelper.getDynamicalDomainInfo();
                    break;
                case "host":
                    base = Urls.HOST_URL;
                    break;
                default:
                    base = Urls.SPECIAL_URL;
                    break;
            }
            HttpUrl target = HttpUrl.get(Urls.withSlash(base));
            // Only the scheme, host and port are swapped, so the request keeps its own path and
            // query and any path in the target base is ignored; for example, a call to /api/list
            // carrying "domin: host" goes to HOST_URL's origin at /api/list.
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build();
            // The header is stripped here so that the server never receives it.
            return chain.proceed(request.newBuilder().removeHeader("domin").url(url).build());
        }
    }
}
