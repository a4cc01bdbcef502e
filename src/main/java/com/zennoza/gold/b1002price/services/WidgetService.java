package com.zennoza.gold.b1002price.services;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.widget.RemoteViewsService;

import com.zennoza.gold.b1002price.adapter.PriceWidgetFactory;

/**
 * RemoteViewsService 提供了RemoteViewsFactory 从而连接到 RemoteViews集合,
 * RemoteViewsFactory 要绑定RemoteViews 到 每个小部件的Item里.
 */
public class WidgetService extends RemoteViewsService {

    /**
     * Binding is left to the base class, which gives the system the factory from onGetViewFactory;
     * the intent carries the widget id set when the views were built.
     */
    @NonNull
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /**
     * RemoteViewsFactory 需要把对应的 ListView 的item布局绑定到真正的数据去
     * @param intent The intent that was used to bind to the service
     *
     * @return A RemoteViewsFactory
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        //返回一个bind到WidgetService的RemoteViewsFactory
        return new PriceWidgetFactory(getApplicationContext(),intent);
    }
}
