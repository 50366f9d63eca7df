/*
 * Detects the soft keyboard opening and closing for an Activity or Dialog by comparing the
 * window's visible display frame height with a remembered baseline on each global layout of its
 * content view. Every construction path stores the target weakly, fixes the pixel threshold (300
 * by default) and calls bindWindow, which records a first baseline and registers a LayoutListener.
 * Registration throws IllegalArgumentException when the window's soft input mode lacks the
 * adjust-resize bit. The listener from setListener is told only about changes between open and
 * closed. removeLayoutListener detaches the layout callback and is never called by the class
 * itself.
 */
package app.keyboard2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class KeyboardWatcher {

    private WeakReference<Activity> activityRef;
    private WeakReference<Dialog> dialogRef;
    /**
     * bindWindow and onGlobalLayout both measure the visible frame through this window's decor
     * view.
     */
    private WeakReference<Window> windowRef;
    private WeakReference<View> contentViewRef;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private WeakReference<Listener> listenerRef;
    private Listener listener;

    /**
     * Baseline height in pixels; 0 means not yet measured, and the first layout callback then
     * adopts the current height without reporting anything.
     */
    private int visibleHeight;

    /**
     * A drop in visible height larger than this many pixels counts as keyboard open; a drop
     * exactly equal to it still counts as closed.
     */
    public final int keyboardThreshold;

    public KeyboardWatcher(Activity act) {
        this(act, 300);
    }

    public KeyboardWatcher(Activity act, int keyboardThreshold) {
        this.activityRef = new WeakReference<>(act);
        this.keyboardThreshold = keyboardThreshold;
        bindWindow(act);
    }

    public KeyboardWatcher(Dialog dialog) {
        this(dialog, 300);
    }

    public KeyboardWatcher(Dialog dialog, int keyboardThreshold) {
        this.dialogRef = new WeakReference<>(dialog);
        this.keyboardThreshold = keyboardThreshold;
        bindWindow(dialog);
    }

    /**
     * Set listener. Anonymous listeners and lambdas are held strongly, any other listener is
     * stored in a weak reference. Be sure to store the listener manually when necessary.
     */
    public void setListener(Listener listener) {
        // A null listener is ignored, so a listener once set cannot be cleared through this
        // method.
        if (listener == null) {
            return;
        }

        // Anonymous listeners and lambdas (synthetic classes) are held strongly, and any other
        // listener only weakly. When both kinds are set, resolveListener returns the strong one
        // first.
        if (listener.getClass().isAnonymousClass() || listener.getClass().isSynthetic()) {
            this.listener = listener;
        } else {
            this.listenerRef = new WeakReference<>(listener);
        }
    }

    public interface Listener {
        void onKeyboardChanged(boolean visible, int height);
    }

    /**
     * 将activity或者dialog加入监听
     * */
    private void bindWindow(Object window){
        if(window==null){
            return;
        }
        Activity activity=null;
        Dialog dialog=null;
        if(window instanceof Activity){
            activity=(Activity) window;
            this.windowRef=new WeakReference<>(activity.getWindow());
        }else if(window instanceof Dialog){
            dialog=(Dialog) window;
            this.windowRef=new WeakReference<>(dialog.getWindow());
        }
        // If the window is not available yet, visibleHeight stays 0 and LayoutListener takes the
        // baseline at its first callback.
        if(this.windowRef.get()!=null){
            Rect rect = new Rect();
            this.windowRef.get().getDecorView().getWindowVisibleDisplayFrame(rect);
            visibleHeight = rect.height();

        }
        registerLayoutListener(activity,dialog);
    }
    /**
     * 注册布局监听器
     */
    private void registerLayoutListener(Activity activity,Dialog dialog) {
        if(activity==null && dialog==null){
            return;
        }
        boolean isActivity=activity!=null;
        Window window=isActivity?activity.getWindow():dialog.getWindow();
        int softInputMode=window.getAttributes().softInputMode;
        // Tests only the adjust-resize bit of softInputMode; the throwing branches below abort
        // construction of the watcher.
        boolean adjustResize=(softInputMode & WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)!=0;
        if(adjustResize){
            layoutListener = new LayoutListener();
            // The listener is attached to the android.R.id.content view, and removeLayoutListener
            // needs this same weakly held view to detach it.
            View contentView=isActivity? activity.findViewById(android.R.id.content):dialog.findViewById(android.R.id.content);
            contentViewRef = new WeakReference<>(contentView);
            contentViewRef.get().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }else{
            if(isActivity){
                throw new IllegalArgumentException(String.format("Activity %s should have windowSoftInputMode=\"adjustResize\"" +
                        "to make KeyboardWatcher working. You can set it in AndroidManifest.xml", activity.getClass().getSimpleName()));
            }else{
                throw new IllegalArgumentException(String.format("Dialog %s should have windowSoftInputMode=\"adjustResize\"" +
                        "to make KeyboardWatcher working. You can set it by getWindow().setSoftInputMode(WindowManager.LayoutParams.)", dialog.getClass().getSimpleName()));
            }
        }
    }
    /**
     * 关闭布局监听器
     */
    public void removeLayoutListener() {
        if(contentViewRef.get()!=null){
            // removeOnGlobalLayoutListener exists from API 16 onward; older releases only offer
            // removeGlobalOnLayoutListener.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                contentViewRef.get().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }else {
                contentViewRef.get().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }

        }
    }

    /**
     * 获取监听对象
     * */
    private Listener resolveListener(){
        // Returns null once a weakly held listener has been collected, which silences all further
        // notifications.
        if(listener!=null){
            return listener;
        }else if(listenerRef!=null && listenerRef.get()!=null){
            return listenerRef.get();
        }
        return null;
    }
    /**
     * 布局监听器
     */
    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Last reported state, starting false; a notification fires only when a new measurement
         * flips it.
         */
        public boolean keyboardOpen;

        @Override
        public void onGlobalLayout() {

            if(windowRef.get()==null){
                return;
            }
            Rect rect = new Rect();
            windowRef.get().getDecorView().getWindowVisibleDisplayFrame(rect);
            int visible = rect.height();

            if(visibleHeight==0){
                visibleHeight = rect.height();
                return;
            }

            // An unchanged height while closed needs no work; while open, every callback is
            // evaluated so a return toward the baseline is caught.
            if(visibleHeight==visible && !this.keyboardOpen){
                return;
            }
            // Example: baseline 1920 and visible 1100 give a diff of 820, which exceeds 300, so
            // the listener gets (true, 820). The baseline stays 1920 while the keyboard is open,
            // and returning to 1920 gives a diff of 0, so the listener gets (false, 0).
            int diff = visibleHeight - visible;

            Listener listener=resolveListener();
            if(listener!=null) {
                boolean open = diff > keyboardThreshold;
                if (this.keyboardOpen != open) {
                    this.keyboardOpen = open;
                    // The height is passed only when opening; closing always reports 0.
                    listener.onKeyboardChanged(this.keyboardOpen, this.keyboardOpen?diff:0);
                }
                // The baseline moves only when a listener exists and the keyboard is closed.
                // Otherwise, later diffs are still measured against the older height.
                if (!open) {
                    visibleHeight=visible;
                }
            }
        }
    }

}
