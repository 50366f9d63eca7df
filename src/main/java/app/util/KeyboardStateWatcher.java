/*
 * Tracks whether the soft keyboard is open for a root view by comparing, on every global layout,
 * the root's full height with the bottom of the visible window frame minus any navigation bar
 * height. The constructor registers the watcher with the view tree observer, so layout passes
 * drive onGlobalLayout. That method flips the keyboardShowing flag and notifies each registered
 * listener only when the state changes. The navigation bar height comes from the framework
 * dimension resource and counts only when the device is judged to show a bar.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

public class KeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface StateListener {
        public void onKeyboardOpened(int keyboardHeigh);
        public void onKeyboardClosed();
    }

    /**
     * Duplicates are kept, and null entries are skipped when notifying; removal drops the first
     * matching entry.
     */
    private final List<StateListener> listeners = new LinkedList<StateListener>();
    private final View rootView;
    /**
     * Set only when an open is reported, so after a close it still holds the last open height.
     */
    private int keyboardHeight;
    private boolean keyboardShowing;

    /**
     * Manages the state of the soft keyboard for the given root view.
     * @param rootView
     */
    public KeyboardStateWatcher(View rootView) {
        this(rootView, false);
    }

    /**
     * Manages the state of the soft keyboard for the given root view.
     * @param rootView
     * @param initialState true if the keyboard should initially be assumed open, otherwise false.
     */
    public KeyboardStateWatcher(View rootView, boolean initialState) {
        this.rootView = rootView;
        this.keyboardShowing = initialState;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Reads the qemu.hw.mainkeys system property through reflection, since SystemProperties is not
     * public API. Before KitKat, or if the lookup fails, it returns null.
     */
    private String getMainKeysProperty() {
        String prop = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class systemProperties = Class.forName("android.os.SystemProperties");

                //Parameters Types
                @SuppressWarnings("rawtypes")
                Class[] paramTypes = {String.class};

                Method get = systemProperties.getMethod("get", paramTypes);
                get.setAccessible(true);

                //parameters
                Object[] params = {"qemu.hw.mainkeys"};

                //Invoke
                prop = (String) get.invoke(null, params);
            } catch( Exception e ) {
                e.printStackTrace();
            }

        }
        return prop;
    }

    private int getNavigationBarHeight(){
        int ret = 0;
        Context mContext = rootView.getContext();
        if( hasNavigationBar(mContext) ){
            Resources resources = mContext.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if(resourceId > 0){
                ret = resources.getDimensionPixelSize(resourceId);
            }
        }
        return ret;
    }

    /**
     * The framework's config_showNavigationBar flag is the default, and the mainkeys property
     * overrides it: 1 forces no bar and 0 forces a bar. Without that resource, a bar is assumed
     * whenever the device has no permanent menu key.
     */
    private boolean hasNavigationBar(Context mContext){
        Resources resources = mContext.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");

        boolean hasNavigationBar;

        if( id != 0){
            hasNavigationBar = resources.getBoolean(id);

            String navBarOverride = getMainKeysProperty();
            if (StringUtils.isEqual("1", navBarOverride)) {
                hasNavigationBar = false;
            } else if (StringUtils.isEqual("0", navBarOverride)) {
                hasNavigationBar = true;
            }

        }else{
            hasNavigationBar = !ViewConfiguration.get(mContext)
                    .hasPermanentMenuKey();
        }

        return hasNavigationBar;
    }

    private void notifyKeyboardClosed() {
        for (StateListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardClosed();
            }
        }
    }

    private void notifyKeyboardOpened(int keyboardHeigh) {
        this.keyboardHeight = keyboardHeigh;
        for (StateListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardOpened(keyboardHeigh);
            }
        }
    }

    public void addListener(StateListener listener) {
        this.listeners.add(listener);
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public void removeListener(StateListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Changing the flag changes which transition the next layout pass is able to report.
     */
    public void setKeyboardShowing(boolean keyboardShowing) {
        this.keyboardShowing = keyboardShowing;
    }

    @Override
    public void onGlobalLayout() {

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        // Example: a 2000 px root whose visible frame ends at 1200 px, with no navigation bar,
        // gives 800, which is reported as the keyboard height.
        int heightDiff = rootView.getRootView().getHeight() - r.bottom - getNavigationBarHeight();

        // The 250 px threshold works as hysteresis: a difference of exactly 250 changes nothing,
        // and each transition is reported once until the opposite one occurs.
        if (!keyboardShowing && heightDiff > 250) {
            keyboardShowing = true;
            notifyKeyboardOpened(heightDiff);
        } else if (keyboardShowing && heightDiff < 250) {
            keyboardShowing = false;
            notifyKeyboardClosed();
        }
    }
}
