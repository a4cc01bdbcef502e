/*
 * Keeps one long-duration loading toast on screen while the showing flag is set. show displays the
 * toast and starts a timer that shows it again every second. dismiss clears the flag, and the
 * timer task stops itself on its next tick. The flag and the toast are read from the timer's
 * thread as well as the caller's.
 */
package com.zennoza.gold.trading.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.zennoza.gold.R;

import java.util.Timer;
import java.util.TimerTask;

/*
    加载提示 Toast，显示期间每秒重新显示一次
 */
public class LoadingToast {
    private Toast toast;
    private static LoadingToast instance;
    private boolean showing;

    public static LoadingToast getInstance(){
        if(instance == null){
            instance = new LoadingToast();
        }
        return instance;
    }

    public void reset() {
        showing = false;
        instance = null;
        toast = null;
    }

    public void createToast(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.t_retrofit_progress_pop, null);
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
    }

    public synchronized void show(Context context){
        showing = true;
        if(toast==null){
            createToast(context);
        }
        toast.show();
        Timer timer = new Timer();
        ToastTask task = new ToastTask(timer);
        // The first run is immediate, then every 1000 ms. Each call to show starts its own timer.
        timer.schedule(task, 0, 1000);
    }

    public void dismiss(){
        showing = false;
        if(toast != null)toast.cancel();
    }

    class ToastTask extends TimerTask {
        private final Timer timer;

        ToastTask(Timer timer){
            this.timer = timer;
        }

        @Override
        public void run(){
            if(showing && toast != null){
                toast.show();
            }else{
                // When showing is false or the toast is gone, the task cancels both itself and its
                // timer, ending that timer's thread.
                cancel();
                timer.cancel();
            }
        }
    }
}
