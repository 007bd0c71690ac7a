/*
 * Calls a listener's onTimeChanged on the main thread about once a second until cancel is called,
 * while the background loop only sleeps and posts to a Handler on the main looper.
 */
package ir.selraren.cms.data.media;

import android.os.Handler;

import ir.dalrario.core.app.BaseApplication;

import java.util.concurrent.atomic.AtomicBoolean;

public class TickerThread extends Thread {

    private Handler handler;
    private TickListener listener;
    private AtomicBoolean stopped;

    public TickerThread(TickListener listener) {
        this.listener = listener;
        stopped = new AtomicBoolean(false);

        handler = new Handler(BaseApplication.getContext().getMainLooper());
    }

    public void cancel() {
        // Clearing the listener turns callbacks that are already posted into no-ops, and the flag
        // stops the loop after its current sleep, so one more post may follow.
        listener = null;
        stopped.set(true);
    }

    @Override
    public void run() {
        super.run();

        while (!stopped.get()) {
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt does not stop the loop; it only cuts one sleep short, and a tick is
                // posted at once.
                e.printStackTrace();
            }
            handler.post(this::notifyTimeChanged);
        }
    }

    private void notifyTimeChanged() {
        if (listener != null) listener.onTimeChanged();
    }

    public interface TickListener {
        void onTimeChanged();
    }
}
