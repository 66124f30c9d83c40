package com.xyt.baselibrary.base;

/** Stand-in for the app maker's base library (not available): a presenter holding its view. */
public class BasePresenter<V> {

    protected V p;

    public BasePresenter(V view) {
        p = view;
    }
}
