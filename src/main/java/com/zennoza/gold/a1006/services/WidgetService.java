/*
 * Supplies a home-screen widget's collection views by creating a RemoteAlertFactory for each
 * request, using the application context and the requesting intent.
 */
package com.zennoza.gold.a1006.services;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.widget.RemoteViewsService;

import com.zennoza.gold.a1006.widget.RemoteAlertFactory;

public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(final Intent intent) {
        return new RemoteAlertFactory(getApplicationContext(), intent);
    }

    @NonNull
    @Override
    public IBinder onBind(final Intent intent) {
        return super.onBind(intent);
    }
}
