/*
 * Caches a single OAID value and passes it to waiting callbacks. The first request starts one
 * background OAIDTask and a five-second timeout on the main looper. Whichever of the two reports
 * first sets the value, and later reports are ignored.
 */
package com.telvonix.sdk.oaid;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telvonix.sdk.listen.IOaidUpdater;
import com.telvonix.sdk.util.TPFLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

class OAIDSDK
{
    private static final String TAG = "TPF_OAID";

    private static volatile OAIDSDK instance;

    private OAIDSDK() {
    }

    static OAIDSDK getInstance() {
        if (null == instance) {
            synchronized (OAIDSDK.class) {
                if (null == instance) {
                    instance = new OAIDSDK();
                }
            }
        }
        return instance;
    }

    private final List<IOaidUpdater> updaters = new CopyOnWriteArrayList<>();

    private String oaid;

    private Future<?> mTask;

    private final Handler mHandler = new TimeoutHandler();

    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    /**
     * Once a value is stored, a caller is answered at once, even if that value is the empty string
     * from a timeout. Otherwise the caller is queued, and only the first queued call starts the
     * task and the timer.
     */
    synchronized void getOaid(IOaidUpdater updater){
        TPFLog.d(TAG,"get oaid start...");
        if (oaid != null){
            updater.onOaidUpdate(oaid);
        }
        else {
            updaters.add(updater);
            if (mTask == null){
                mTask = mExecutorService.submit(new OAIDTask());
                mHandler.sendEmptyMessageDelayed(0, 5000L);
            }
        }
    }

    /**
     * Only the first reported value is kept and sent to every queued updater. A later report is
     * dropped by the null check, for example a task that finishes after the timeout has already
     * reported "".
     */
    synchronized void onGetOAID(String oaid){
        if (this.oaid == null){
            this.oaid = oaid;
            for (IOaidUpdater updater : updaters) updater.onOaidUpdate(oaid);
        }
    }

    void cancelTimer(){
        mHandler.removeMessages(0);
    }

    private final class TimeoutHandler extends Handler{

        public TimeoutHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            mExecutorService.shutdownNow();
            onGetOAID("");
        }
    }

}
