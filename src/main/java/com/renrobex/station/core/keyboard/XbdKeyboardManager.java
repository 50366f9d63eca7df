/*
 * Binds EditText fields to keyboard types and shows an in-app keyboard panel for them in place of
 * the system soft input. Managers are created through forLifecycle or forDialog and registered per
 * activity in a static weak map, in creation order, so static queries such as getTopManager and
 * isTouchOnKeyboard can find the newest one or test a touch against every panel. Fields are
 * tracked by identity hash: bindEditText records a type and installs the shared touch listener,
 * setEditTextDisabled excludes a bound field, and the touch listener reopens the panel for the
 * focused field. The panel exists only after showKeyboard, and release, run on lifecycle destroy,
 * unregisters the manager and clears its state.
 */
package com.renrobex.station.core.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.renrobex.station.core.keyboard.type.KeyboardType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import keyboard.config.KeyboardContainer;
import keyboard.config.KeyboardDefaults;
import keyboard.config.KeyboardLayouts;
import app.keyboard.layout.KeyboardLayout;
import keyboard.listener.KeyboardEventListener;
import app.keyboard.panel.ChainedKeyboardProvider;
import app.keyboard.panel.KeyboardPanel;
import view.util.ViewUtils;
import app.util.PermissionChecker;

/**
 * EditText keyboard management
 */
public class XbdKeyboardManager implements DefaultLifecycleObserver {

    /**
     * Weak keys let an activity be collected without its entry being removed first. Each list is
     * in registration order, newest last, and all access goes through synchronized blocks on this
     * map.
     */
    private static final WeakHashMap<Activity, ArrayList<XbdKeyboardManager>> activityManagers = new WeakHashMap<>();
    private final ChainedKeyboardProvider keyboardHelper;
    /**
     * Keys are System.identityHashCode values of bound EditTexts, so lookups follow object
     * identity, not equals.
     */
    private final ConcurrentHashMap<Integer, KeyboardType> keyboardTypes = new ConcurrentHashMap<>();
    /**
     * Holds the identity hashes of bound fields that are currently excluded from the panel; the
     * stored value is the same hash and is not read.
     */
    private final SparseIntArray disabledEditTexts = new SparseIntArray();
    private final boolean dialogMode;
    /**
     * Read only at bind time, so changing it later does not affect fields that are already bound.
     */
    private boolean keyboardEnabled = true;
    private View.OnTouchListener touchListener;
    private Lifecycle lifecycle;
    private KeyboardPanel keyboard;
    private AppCompatDialog dialog;
    public Context context;
    private KeyboardEventListener keyboardListener;

    private XbdKeyboardManager(@NonNull Context context, @NonNull Lifecycle lifecycle) {
        this(context, lifecycle, false, null);
    }

    private XbdKeyboardManager(@NonNull Context context, @NonNull AppCompatDialog dialog) {
        this(context, null, true, dialog);
    }

    /**
     * In lifecycle mode the manager observes the lifecycle so that onDestroy can release it; in
     * dialog mode the lifecycle is null and release has to be called directly.
     */
    private XbdKeyboardManager(@NonNull Context context, @Nullable Lifecycle lifecycle, boolean dialogMode, @NonNull AppCompatDialog dialog) {
        keyboardHelper = new ChainedKeyboardProvider(new XbdKeyboardManager.DefaultKeyboardCallback());
        this.context = context;
        this.lifecycle = lifecycle;

        this.dialogMode = dialogMode;
        this.dialog = dialog;
        if (!dialogMode && lifecycle != null) {
            lifecycle.addObserver(this);
        }
        Activity activity = PermissionChecker.findActivity(context);
        if (activity != null) {
            synchronized (activityManagers) {
                ArrayList<XbdKeyboardManager> list = activityManagers.get(activity);
                if (list == null) {
                    list = new ArrayList<>();
                    activityManagers.put(activity, list);
                }
                // The contains check keeps a manager from appearing twice in its activity's list.
                if (!list.contains(this)) {
                    list.add(this);
                }
            }
            Window window = activity.getWindow();
            int iMode = window.getAttributes().softInputMode;
            // ORs SOFT_INPUT_STATE_ALWAYS_HIDDEN into the window's existing soft input mode, so
            // the flags already set on it are kept.
            window.setSoftInputMode(iMode | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // The touch listener is built once here and reused for every field bound later.
        initTouchListener();
    }

    public static XbdKeyboardManager forLifecycle(@NonNull Context context, @NonNull Lifecycle lifecycle) {
        return new XbdKeyboardManager(context, lifecycle);
    }

    public static XbdKeyboardManager forDialog(@NonNull Context context, @NonNull AppCompatDialog dialog) {
        return new XbdKeyboardManager(context, dialog);
    }

    @NonNull
    public static List<XbdKeyboardManager> getManagers(@Nullable Activity activity) {
        if (activity == null) {
            return new ArrayList<>();
        }
        synchronized (activityManagers) {
            ArrayList<XbdKeyboardManager> list = activityManagers.get(activity);
            // Returns a copy, so callers can iterate or change it without holding the lock or
            // touching the registry.
            return (list == null || list.isEmpty()) ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    @Nullable
    public static XbdKeyboardManager getTopManager(@Nullable Activity activity) {
        if (activity == null) {
            return null;
        }
        synchronized (activityManagers) {
            ArrayList<XbdKeyboardManager> list = activityManagers.get(activity);
            if (list == null || list.isEmpty()) return null;
            // The last registered manager counts as the top one.
            return list.get(list.size() - 1);
        }
    }

    private void removeFromActivity() {
        // Finds the activity through context, so this has to run while context is still set.
        Activity activity = PermissionChecker.findActivity(this.context);
        if (activity == null) {
            return;
        }

        synchronized (activityManagers) {
            ArrayList<XbdKeyboardManager> list = activityManagers.get(activity);
            if (list == null || list.isEmpty()) {
                return;
            }
            list.remove(this);
            if (list.isEmpty()) {
                // An activity whose list becomes empty is dropped from the map entirely.
                activityManagers.remove(activity);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        touchListener = (v, event) -> onTouch(v, event);
    }

    /**
     * Check if the current pressed position is the virtual keyboard
     *
     * @param activity Activity
     * @param x        x
     * @param y        y
     * @return If it is the virtual keyboard, it will return True, otherwise it will return false.
     */
    public static boolean isTouchOnKeyboard(@Nullable Activity activity, float x, float y) {
        if (activity == null) {
            return false;
        }
        synchronized (activityManagers) {
            ArrayList<XbdKeyboardManager> list = activityManagers.get(activity);
            if (list == null || list.isEmpty()) {
                return false;
            }
            // Check the keyboard from the topmost non-null one
            for (int i = list.size() - 1; i >= 0; i--) {
                XbdKeyboardManager manager = list.get(i);
                // A manager whose panel has not been created reports false, so the loop moves on
                // to older managers.
                if (manager != null && manager.isPointInKeyboard(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean onTouch(View view, MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                // All five conditions must hold: the touched field is the one the panel is
                // serving, it is bound and not disabled, it has focus, and the panel is hidden.
                // Returning true then consumes the touch-up, so the EditText's own handling of it
                // is skipped.
                if (this.keyboard != null && this.keyboard.getCurrentEditText() == editText && isKeyboardActive(editText) && editText.hasFocus() && !this.keyboard.isShown()) {
                    this.keyboard.showForEditText(editText);
                    return true;
                }
            }
        }
        // Other events return false, so the EditText handles them normally.
        return false;
    }

    public void setEditTextDisabled(EditText editText, boolean isDisabled) {
        if (editText == null) return;
        int hash = System.identityHashCode(editText);
        // Unbound fields are ignored, so a field has to be passed to bindEditText before it can be
        // disabled.
        if (!keyboardTypes.containsKey(hash)) return;
        if (isDisabled) {
            // Disabling a field that is already disabled returns early without touching its soft
            // input setting.
            if (disabledEditTexts.indexOfKey(hash) >= 0) return;
            disabledEditTexts.put(hash, hash);
        } else {
            disabledEditTexts.delete(hash);
        }
        // The disabled flag is passed as the second argument to ViewUtils.setShowSoftInputOnFocus,
        // the same call that bindEditText makes with false.
        ViewUtils.setShowSoftInputOnFocus(editText, isDisabled);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindEditText(@NonNull EditText editText, @NonNull KeyboardType type) {
        int hash = System.identityHashCode(editText);
        // A field that is already bound keeps its first type; binding it again with another type
        // has no effect.
        if (keyboardTypes.containsKey(hash)) {
            return;
        }
        keyboardTypes.put(hash, type);
        editText.setOnTouchListener(touchListener);
        if (keyboardEnabled) {
            ViewUtils.setShowSoftInputOnFocus(editText, false);
        }
        // Below API level 28 the field is also passed to ViewUtils.addFocusStealer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            ViewUtils.addFocusStealer(editText);
        }
    }

    public void bindEditTexts(Map<EditText, KeyboardType> editTextTypeMap) {
        if (null == editTextTypeMap) return;
        for (Map.Entry<EditText, KeyboardType> item : editTextTypeMap.entrySet()) {
            bindEditText(item.getKey(), item.getValue());
        }
    }

    public void setKeyboardVisible(boolean visible) {
        if (this.keyboard != null) {
            this.keyboard.hide(visible);
        }
    }

    @Nullable
    public KeyboardType getKeyboardType(EditText editText) {
        // Null fields and unbound fields both give null.
        return editText != null ? keyboardTypes.get(System.identityHashCode(editText)) : null;
    }

    public KeyboardContainer getKeyboardHelper() {
        return this.keyboardHelper;
    }

    public boolean isKeyboardActive(EditText editText) {
        if (editText == null) return false;
        int hash = System.identityHashCode(editText);
        // A field is active when it is bound and not in the disabled set.
        return keyboardTypes.containsKey(hash) && disabledEditTexts.indexOfKey(hash) < 0;
    }

    public boolean isPointInKeyboard(float x, float y) {
        return this.keyboard != null && this.keyboard.isTouchInside(x, y);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Only onDestroy does work; the other lifecycle callbacks just forward to the interface
        // defaults.
        release();
    }

    /**
     * Get the current keyboard height
     */
    public int getKeyboardHeight() {
        // Returns 0 before showKeyboard has created the panel, and again after release.
        return this.keyboard == null ? 0 : this.keyboard.measureHeight();
    }

    /**
     * Release resources and clean up, and cancel listening for the keyboard.
     */
    public void release() {
        // Must run before context is cleared below, since it looks up the activity through
        // context.
        removeFromActivity();
        if (this.lifecycle != null) {
            this.lifecycle.removeObserver(this);
            this.lifecycle = null;
        }
        if (this.keyboard != null) {
            this.keyboard.release();
            this.keyboard = null;
        }
        // Clears all bindings, so afterwards isKeyboardActive returns false and getKeyboardType
        // returns null for every field.
        keyboardTypes.clear();
        disabledEditTexts.clear();
        this.context = null;
        this.touchListener = null;
        this.keyboardListener = null;
        this.dialog = null;
    }

    /**
     * Configure the enabled types and the custom callback.
     *
     * @param types    The keyboard types that should be enabled.
     * @param callback Keyboard callback.
     */
    public void configureKeyboard(@NonNull Collection<KeyboardType> types, @NonNull KeyboardContainer callback) {
        // Passes the types and callback to the ChainedKeyboardProvider created in the constructor;
        // setKeyboardCallback instead calls enableAllTypes with its callback.
        keyboardHelper.setEnabledTypes(types, callback);
    }

    /**
     * Set whether the built-in keyboard is enabled.
     *
     * @param enabled true If you need to enable the built-in keyboard.
     */
    public void setKeyboardEnabled(boolean enabled) {
        this.keyboardEnabled = enabled;
    }

    /**
     * Set the built-in keyboard event listener.
     *
     * @param listener Keyboard event listener.
     */
    public void setKeyboardListener(@NonNull KeyboardEventListener listener) {
        this.keyboardListener = listener;
    }

    public void setKeyboardCallback(@NonNull KeyboardContainer callback) {
        keyboardHelper.enableAllTypes(callback);
    }

    /**
     * Create the keyboard panel and attach the keyboard event listener.
     */
    public void showKeyboard() {
        // Each call builds a new panel from the current context, dialog mode and dialog, replaces
        // the reference to any earlier panel, and hands it the listener set so far; this method
        // does not pass on a listener set later.
        this.keyboard = new KeyboardPanel(this.context, this, this.dialogMode, this.dialog);
        this.keyboard.setListener(this.keyboardListener);
    }

    /**
     * Default KeyboardContainer given to the constructor's ChainedKeyboardProvider. Each method
     * hands itself and its arguments to the static helpers in KeyboardLayouts or KeyboardDefaults,
     * except getXmlRes, which returns 0 for every type.
     */
    public static class DefaultKeyboardCallback implements KeyboardContainer {

        @Override
        public KeyboardType resolveKeyboardType(KeyboardType requestedType) {
            return KeyboardLayouts.findKeyboardType(this, requestedType);
        }

        @Override
        public ViewGroup getContainerView() {
            return KeyboardLayouts.getContainer(this);
        }

        @Override
        public boolean isEnabledFor(KeyboardType type) {
            return KeyboardDefaults.defaultIsSupported(this, type);
        }

        @Override
        public int getXmlRes(@NonNull KeyboardType type) {
            return 0;
        }

        @Override
        public int getIconRes(KeyboardType type, KeyboardLayout.Key key) {
            return KeyboardDefaults.defaultIconRes(this, type, key);
        }

        @Override
        public float getKeyHeight(KeyboardType type, KeyboardLayout.Key key) {
            return KeyboardDefaults.defaultKeyHeight(this, type, key);
        }

        @Override
        public int getKeyColor(KeyboardType type, KeyboardLayout.Key key) {
            return KeyboardDefaults.defaultKeyColor(this, type, key);
        }

        @Override
        public int getRowCount(KeyboardType type) {
            return KeyboardDefaults.defaultRowCount(this, type);
        }
    }
}
