// Stand-in for Stetho's okhttp3 StethoInterceptor (com.facebook.stetho.okhttp3), which no registry
// here serves. It holds only what the app uses (the no-argument constructor, used as an OkHttp
// network interceptor): it inspects nothing and just passes the request on.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
