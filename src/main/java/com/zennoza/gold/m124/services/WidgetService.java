/*
 * Supplies the widget list's row source: each bind creates a new WidgetViewsFactory from the
 * application context and the intent, which carries the widget ID and a per-widget data URI.
 */
package com.zennoza.gold.m124.services;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.widget.RemoteViewsService;

import com.zennoza.gold.widget.factory.WidgetViewsFactory;

public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // WidgetViewsFactory返回一个自定义的remoteViewsFactory
        return new WidgetViewsFactory(getApplicationContext(), intent);
    }

    @NonNull
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }
}
