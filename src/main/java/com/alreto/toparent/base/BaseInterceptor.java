/*
 * Abstract OkHttp Interceptor with no members; subclasses must implement intercept.
 */
package com.alreto.toparent.base;

import okhttp3.Interceptor;

public abstract class BaseInterceptor implements Interceptor {

}
