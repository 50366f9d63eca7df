/*
 * Runs a countdown on a background thread and reports each one-second tick to an Android Handler.
 * A tick message has what=0 and the seconds left in arg1, and completion is an empty message with
 * what=1. A new run starts only when no countdown is active, meaning remaining is zero and there
 * is no worker. The worker loops while running is true and it is still the current worker, so
 * stop() or replacing worker makes it exit. With totalSeconds 5, arg1 values 4, 3, 2, 1, 0 are
 * sent one second apart, then what=1 about a second later.
 */
package app.countdown;

import android.os.Handler;
import android.os.Message;

public class CountdownTimer {

    /**
     * Length used by the no-argument constructor.
     */
    private int totalSeconds = 5;
    private int remaining=0;
    private boolean running=true;
    /**
     * A thread compares itself with this field to tell whether it is still the active countdown;
     * volatile lets reassignments made by stop() or the worker reach the other thread.
     */
    private volatile Thread worker;

    public CountdownTimer(){
    }

    public CountdownTimer(int totalSeconds){
        this.totalSeconds = totalSeconds;
    }

    public void startCountdown(final Handler callback){
        // Ignores the call while a countdown is in progress, so two workers never tick the same
        // counter.
        if(this.remaining==0 && this.worker==null) {
            this.running = true;
            this.remaining = this.totalSeconds;
            this.worker = new Thread(){
                @Override
                public void run() {
                    super.run();
                    while(CountdownTimer.this.running && this==CountdownTimer.this.worker){
                        if(CountdownTimer.this.remaining==0){
                            CountdownTimer.this.worker = null;
                            return;
                        }
                        try{
                            // The counter is decremented before sending, so the first message
                            // reports totalSeconds - 1 right away rather than the full length.
                            CountdownTimer.this.remaining--;
                            Message msg = new Message();
                            msg.what = 0;
                            msg.arg1 = CountdownTimer.this.remaining;
                            callback.sendMessage(msg);
                            Thread.sleep(1000);
                            // Re-checks ownership after the sleep, so a countdown stopped or
                            // replaced during that second does not send the completion message.
                            if(CountdownTimer.this.remaining==0 && this==CountdownTimer.this.worker){
                                CountdownTimer.this.worker = null;
                                callback.sendEmptyMessage(1);
                            }
                        }catch (Exception e){
                        }
                    }
                }
            };
            this.worker.start();
        }
    }

    public void startCountdownWithCallback(final Handler callback, Callback poxy){
        if(this.remaining==0 && this.worker==null) {
            this.running = true;
            this.remaining = this.totalSeconds;
            // The callback runs on the calling thread before the worker starts, so it runs before
            // the first tick is sent.
            poxy.execute();
            this.worker = new Thread(){
                @Override
                public void run() {
                    super.run();
                    while(CountdownTimer.this.running && this==CountdownTimer.this.worker){
                        if(CountdownTimer.this.remaining==0){
                            CountdownTimer.this.worker = null;
                            return;
                        }
                        try{
                            CountdownTimer.this.remaining--;
                            Message msg = new Message();
                            msg.what = 0;
                            msg.arg1 = CountdownTimer.this.remaining;
                            callback.sendMessage(msg);
                            Thread.sleep(1000);
                            if(CountdownTimer.this.remaining==0 && this==CountdownTimer.this.worker){
                                CountdownTimer.this.worker = null;
                                callback.sendEmptyMessage(1);
                            }
                        }catch (Exception e){
                        }
                    }
                }
            };
            this.worker.start();
        }
    }

    /**
     * Clearing running ends the loop at its next check, which can be up to a second later after
     * the sleep. Resetting remaining and worker lets a new start pass its guard at once.
     */
    public void stop(){
        this.running=false;
        if(this.remaining>0){
            this.remaining=0;
            this.worker=null;
        }
    }

    /**
     * Hook run synchronously by startCountdownWithCallback at the start of a countdown.
     */
    public static interface Callback{
        public abstract void execute();
    }
}
