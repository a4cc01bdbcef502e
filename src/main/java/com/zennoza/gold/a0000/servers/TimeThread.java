/*
 * Thread that sleeps in 300 ms steps for as long as its volatile flag is true and it is not
 * interrupted. The flag starts false, so setFlag(true) must be called before start(), or run()
 * returns at once. setFlag(false) from another thread stops the loop within one step.
 */
package com.zennoza.gold.a0000.servers;

import android.os.Handler;

import com.zennoza.gold.a0000.interfaces.OnUDPListener;
import com.zennoza.gold.a0000.tools.Utils;

public class TimeThread extends Thread
{
    private volatile boolean flag;
    private Handler handler;
    private OnUDPListener mCallback;
    private Utils util;

    public TimeThread(OnUDPListener aiCallback, Utils autil, Handler handler)
    {
        this.handler = handler;
    }

    public void run()
    {
        while ((!currentThread().isInterrupted()) && (this.flag))
            try
            {
                sleep(300L);

            } catch (InterruptedException e)
            {
                e.printStackTrace();
                // Restores the interrupt status that the exception cleared, so the loop condition
                // ends the thread.
                currentThread().interrupt();
            }
    }

    public void setFlag(boolean flag)
    {
        this.flag = flag;
    }

}
