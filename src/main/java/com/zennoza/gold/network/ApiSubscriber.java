/*
 * Runs the observable's work on RxJava's io scheduler and delivers every notification to the given
 * subscriber on the Android main thread, returning the subscription so the caller can unsubscribe.
 */
package com.zennoza.gold.network;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * API回调辅助类
 */
public class ApiSubscriber {
    public static <T> Subscription subscribeWithSchedulers(Observable<T> observable, Subscriber<T> subscriber) {
        return observable
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
