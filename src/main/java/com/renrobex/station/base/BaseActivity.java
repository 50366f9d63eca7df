/*
 * Abstract activity that subclasses extend by supplying a layout id and the initListener,
 * initView, initData and hideLoading hooks, which onCreate calls after window styling, layout
 * inflation and view binding. Lifecycle callbacks push ActivityEvent values into a
 * BehaviorSubject, so Rx streams bound through bindToLifecycle or bindUntilEvent stop with the
 * screen, and they also forward to an optional ActivityLifecycleDelegate. Touch dispatch decides
 * whether a tap outside the focused EditText hides the soft keyboard, either at once or after the
 * tap reaches its target. Message helpers share one buffer and timestamp to drop repeats, and the
 * network helpers post to the server and write user data into LitePal tables.
 */
package com.renrobex.station.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;
import com.renrobex.station.Enum.Enums;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpUserResult;
import com.renrobex.station.bean.litepal.NoticeSettingLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.core.keyboard.XbdKeyboardManager;
import com.renrobex.station.http.callback.ResultCallback;
import com.renrobex.station.http.util.JSONException;
import com.renrobex.station.ui.dialog.ConfigLoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.core.ViewActions;
import app.event.ObjectSlot;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.http.json.JsonFieldReader;
import lib.station.app.lifecycle.ActivityLifecycleDelegate;
import app.dialog.ExpressListDialog2;
import app.util.AppSettings;
import app.util.BackgroundSync;
import app.util.CameraUtils2;
import app.core.lib.permission.PermissionUtils;
import app.util.ScreenAdapter;
import app.util.StringUtils;
import view.util.TouchFinder;
import app.countdown.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class BaseActivity extends AppCompatActivity implements ViewActions, LifecycleProvider<ActivityEvent> {
    /**
     * Static, so one value covers every instance; when true, any clickable view touched while an
     * EditText has focus delays the keyboard hide until the gesture ends, without asking
     * shouldInterceptClick. Being volatile, a write from one thread is seen by reads on another.
     */
    private static volatile boolean clickableOverride = false;
    /**
     * A BehaviorSubject replays the latest event to new subscribers, so a stream bound after
     * onResume still knows the screen is resumed. CREATE, START, RESUME and DESTROY are emitted on
     * each matching callback, but PAUSE and STOP only under the condition checked in onPause and
     * onStop.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    public Unbinder unbinder;
    /**
     * Created lazily by showDialog2 and reused for later calls; onDestroy cancels it and sets it
     * back to null.
     */
    public ExpressListDialog2 loadingDialog;
    public Context context;
    public ConfigLoadingDialog configLoadingDialog;
    /**
     * Bundle key that onCreate reads back into CameraUtils2.photoUri when the activity is
     * recreated from saved state.
     */
    public static String RESTORE_PHOTO_EXTRA = "EXTRA_RESTORE_PHOTO";
    private Toast toast;
    /**
     * One buffer and one timestamp are shared by showMessage, both showToast methods and
     * showError. The 2-second dedupe therefore spans all four: the same text from showError 1 s
     * after showToast is dropped.
     */
    private StringBuilder messageBuffer;
    /**
     * Time in milliseconds of the last accepted message. Starting at 0 means the first message
     * always passes the 2-second check, even when its text equals the empty buffer.
     */
    private long lastToastTime = 0L;
    public ActivityLifecycleDelegate lifecycleHandler;
    /**
     * Set true in onCreate and onResume and false right after onSaveInstanceState, so it reads
     * false between a state save and the next resume.
     */
    private boolean active;
    /**
     * Tracks whether an action mode is showing; both the framework and support-library start and
     * finish callbacks set it.
     */
    private boolean inActionMode;
    /**
     * Set on ACTION_DOWN when the keyboard hide has to wait for the tap to be delivered, and
     * consumed on the matching ACTION_UP or ACTION_CANCEL.
     */
    private boolean keyboardHidePending;

    /**
     * Dispatches first and hides afterwards, so the tapped view gets its up event while the
     * EditText still has focus. The flag is cleared before hiding, so the hide runs once per
     * gesture.
     */
    private boolean dispatchTouchAndHide(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        if (keyboardHidePending) {
            keyboardHidePending = false;
            hideKeyboard();
        }
        return handled;
    }

    public static boolean getClickableOverride() {
        return clickableOverride;
    }

    public static void setClickableOverride(boolean override) {
        clickableOverride = override;
    }

    /**
     * Example: with the override on and a clickable Button touched, this returns true without
     * calling the subclass hook; with it off, the answer comes only from shouldInterceptClick.
     */
    private boolean shouldHandleClick(@NonNull View touchedView) {
        if (clickableOverride && touchedView.isClickable()) {
            return true;
        }
        return shouldInterceptClick(touchedView);
    }

    /**
     * A hide is wanted only when an EditText has focus, the touch falls outside that field, and
     * the touched view is not another EditText, so moving from one field to another keeps the
     * keyboard open.
     */
    private boolean shouldHideKeyboard(MotionEvent event, @Nullable View touchedView) {
        View focused = getCurrentFocus();
        if (!(focused instanceof EditText)) {
            return false;
        }
        if (TouchFinder.isPointInWindowView(event.getX(), event.getY(), focused)) {
            return false;
        }
        return !(touchedView instanceof EditText);
    }

    /**
     * Clearing the flag at each new gesture keeps a pending hide from an earlier gesture from
     * firing late. Touches on the in-app keyboard pass straight through, so typing on it never
     * dismisses it.
     */
    private boolean handleTouchDown(MotionEvent event) {
        keyboardHidePending = false;
        if (isTouchOnKeyboard(event)) {
            return super.dispatchTouchEvent(event);
        }
        // Finds the clickable view under the touch point, or null when nothing clickable is there.
        View touchedView = TouchFinder.findClickableViewAt(this, event.getX(), event.getY(), false, null);
        boolean shouldHideKeyboard = shouldHideKeyboard(event, touchedView);
        // Deferred case: a clickable target that the override or shouldInterceptClick accepts gets
        // the whole tap first, and dispatchTouchAndHide hides the keyboard on release.
        if (shouldHideKeyboard && touchedView != null && shouldHandleClick(touchedView)) {
            keyboardHidePending = true;
            return super.dispatchTouchEvent(event);
        }
        // Immediate case, for example a tap on empty background: the keyboard closes before the
        // event is dispatched.
        if (shouldHideKeyboard) {
            hideKeyboard();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        // hide() returns a read-only view of the subject, so callers can observe events but cannot
        // push their own.
        return lifecycleSubject.hide();
    }

    /**
     * Shows a centered toast with LENGTH_LONG through ToastUtils.makeToast, using the shared
     * repeat check.
     */
    @Override
    public void showMessage(String message, int gravity) {
        if (messageBuffer == null) {
            messageBuffer = new StringBuilder();
        }
        // 如果相同消息在2秒内多次显示，忽略
        if (StringUtils.isEqual(messageBuffer.toString(), message) && System.currentTimeMillis() - lastToastTime < 2000) {
            return;
        }
        // The timestamp moves on every accepted message, so the 2-second window counts from the
        // latest display. Example: "A" at 0 s, "B" at 1 s, then "A" at 1.5 s is still shown,
        // because the buffer now holds "B".
        lastToastTime = System.currentTimeMillis();
        messageBuffer.delete(0, messageBuffer.length());
        messageBuffer.append(message);
        // The previous toast is cancelled, so new text replaces it on screen rather than queuing
        // behind it.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (toast == null) {
            String text = messageBuffer.toString();
            // Empty text still updates the buffer and timestamp but shows nothing.
            if (!StringUtils.isEmpty(text)) {
                toast = ToastUtils.makeToast(this, text);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // The returned transformer ends a stream on the event that pairs with the one current at
        // subscribe time, for example DESTROY for CREATE or PAUSE for RESUME. Since PAUSE and STOP
        // are emitted only conditionally here, a stream bound while resumed ends only once PAUSE
        // is actually emitted.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    /**
     * Does nothing while the activity is finishing. One dialog is reused and only its message
     * changes on later calls. A user cancel is routed to hideLoading so the subclass can stop its
     * work.
     */
    @Override
    public void showDialog2(String message, boolean canceledOnTouchOutside, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ExpressListDialog2(this, message);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    hideLoading();
                }
            });
        } else {
            loadingDialog.setMessage(message);
        }
        if (loadingDialog != null) {
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show();
        }
    }

    /**
     * Both extras are required. Example: taskId "7" with isLoadNet absent gives false, and
     * isLoadNet true with an empty taskId also gives false.
     */
    public boolean shouldLoadNet() {
        String taskId = getIntent().getStringExtra("taskId");
        boolean isLoadNet = getIntent().getBooleanExtra("isLoadNet", false);
        return !TextUtils.isEmpty(taskId) && isLoadNet;
    }

    /**
     * Deletes scan_ticket_temp.jpg from the app's external pictures directory if it exists.
     */
    public void resetSelection() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String parentFolderPath = dir.getAbsolutePath();
        String tempImagePath = parentFolderPath + "/scan_ticket_temp.jpg";
        File imageFile = new File(tempImagePath);

        if (imageFile.exists()) {
            imageFile.delete();
        }
    }

    /**
     * Returns true whenever an EditText has focus, even if the input service is unavailable. Focus
     * is cleared and onKeyboardHidden is called only when the service was found.
     */
    public boolean hideKeyboard() {
        View focusedView = getCurrentFocus();
        if (!(focusedView instanceof EditText)) {
            return false;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            focusedView.clearFocus();
            onKeyboardHidden();
        }
        return true;
    }

    /**
     * Applies the same outside-the-field test as touch dispatch, for subclasses that handle
     * touches themselves.
     */
    public boolean hideKeyboardIfOutside(MotionEvent event, View touchedView) {
        if (!shouldHideKeyboard(event, touchedView)) {
            return false;
        }
        return hideKeyboard();
    }

    /**
     * Default-position toast through ToastUtils.makeToast; its duration is whatever ToastUtils
     * sets.
     */
    @Override
    public void showToast(String message) {
        // 防止频繁显示相同内容的Toast
        if (messageBuffer == null) {
            messageBuffer = new StringBuilder();
        }

        if (StringUtils.isEqual(messageBuffer.toString(), message) && System.currentTimeMillis() - lastToastTime < 2000) {
            return; // 如果间隔小于2秒，忽略显示
        }
        lastToastTime = System.currentTimeMillis();

        messageBuffer.delete(0, messageBuffer.length());
        messageBuffer.append(message);

        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        if (toast == null) {
            String msgStr = messageBuffer.toString();
            if (!StringUtils.isEmpty(msgStr)) {
                toast = ToastUtils.makeToast(this, msgStr);
                toast.show();
            }
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onPayloadReceived(Object payload) {
    }

    /**
     * Runs only when shouldLoadNet is true, and clears any cached entry for the path before
     * posting. The request id is the path and this activity is the lifecycle provider for the
     * request. Cancellation and failure are ignored.
     */
    public void completeWelfareTask() {
        if (!shouldLoadNet()) {
            return;
        }
        String taskId = getIntent().getStringExtra("taskId");
        String path = "welfare/taskCompleted";
        HttpRequest.removeCache(path);
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {

            @Override
            public void onRequestCancelled() {

            }

            @Override
            public void onFailed(int i, String message) {

            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // A null or unsuccessful result shows an error toast with the server message, or a
                // fixed fallback text when that message is empty.
                if (result == null || !result.isSuccessfully()) {
                    BaseActivity.this.showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "任务完成失败" : result.getMessage());
                    return;
                }
                if (result.getData() != null) {
                    try {
                        // Reads the "reward" field from the data JSON for the success toast; a
                        // parse error only prints a stack trace and shows no toast.
                        JsonFieldReader reader = new JsonFieldReader(result.getData());
                        String reward = reader.getString("reward");
                        BaseActivity.this.showToast("任务完成，短信+" + reward + "条", Gravity.CENTER);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public String convertData(String data) {
                // The raw body text is handed on unchanged as the result data.
                return data;
            }
        };
        // Posts the task id together with the fixed flag is_new_welfare = 1.
        Map<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("is_new_welfare", 1);
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/")
                .setPath(path)
                .addParams(params)
                .post()
                .setRequestId(path).setLifecycleProvider(this)
                .build().execute(callback);
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onExtraInit() {
    }

    /**
     * When true, onCreate lays the content out under a transparent status bar through
     * setStatusBarStyle; when false it uses setupTransparentStatusBar.
     */
    public boolean shouldUseFullScreen() {
        return false;
    }

    /**
     * Only read when shouldUseFullScreen is true; dark status bar icons take effect on Android M
     * and later.
     */
    public boolean shouldUseDarkStatusBar() {
        return false;
    }

    /**
     * Returning true for a view makes a tap on it while an EditText is focused hide the keyboard
     * only after the tap has been delivered.
     */
    public boolean shouldInterceptClick(View view) {
        return false;
    }

    /**
     * True only if scan_ticket.jpg exists and CameraUtils2.compressImage returns 0 while writing
     * it to scan_ticket_temp.jpg; any other return value, or a missing file, gives false.
     */
    public boolean isValid() {
        boolean valid = false;

        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String parentFolderPath = dir.getAbsolutePath();
        String tempImagePath = parentFolderPath + "/scan_ticket.jpg";
        String saveImagePath = parentFolderPath + "/scan_ticket_temp.jpg";

        File imageFile = new File(tempImagePath);
        if (imageFile.exists()) {
            int v = CameraUtils2.compressImage(tempImagePath, saveImagePath);
            if (v == 0) {
                valid = true;
            } else {
                valid = false;
            }
        } else {
            valid = false;
        }
        return valid;
    }


    /**
     * Tests against the field's window bounds with strict inequalities, so a touch exactly on an
     * edge counts as outside. Example: a field at left 100 with width 200, touched at x = 100,
     * gives true. A null or non-EditText view gives false.
     */
    public boolean isOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if ((event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates to XbdKeyboardManager with the touch coordinates.
     */
    public boolean isTouchOnKeyboard(MotionEvent ev) {
        return XbdKeyboardManager.isTouchOnKeyboard(this, ev.getX(), ev.getY());
    }

    /**
     * Custom toast from ToastUtils.makeCustomToast placed at the caller's gravity, with the shared
     * repeat check.
     */
    @Override
    public void showToast(String message, int gravity) {
        if (messageBuffer == null) {
            messageBuffer = new StringBuilder();
        }

        // 防止相同内容频繁显示，规则同showMessage
        if (StringUtils.isEqual(messageBuffer.toString(), message) && System.currentTimeMillis() - lastToastTime < 2000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();

        messageBuffer.delete(0, messageBuffer.length());
        messageBuffer.append(message);

        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        if (toast == null) {
            String msg = messageBuffer.toString();
            if (!StringUtils.isEmpty(msg)) {
                toast = ToastUtils.makeCustomToast(this, msg);
                toast.setGravity(gravity, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * PAUSE is emitted only while finishing or when HttpRequest.hasCache reports an entry for
     * "newsend/sendIndex". It is emitted before super.onPause, so streams bound to it stop first.
     */
    @Override
    public void onPause() {
        if (isFinishing() || HttpRequest.hasCache("newsend/sendIndex")) {
            lifecycleSubject.onNext(ActivityEvent.PAUSE);
        }
        super.onPause();
        if (lifecycleHandler != null) {
            lifecycleHandler.onPause();
        }
    }

    /**
     * Empty hook, called by hideKeyboard after focus has been cleared.
     */
    public void onKeyboardHidden() {
    }

    /**
     * PermissionUtils sees each result before the framework's own handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Skipped while finishing; in that case onDestroy cancels the dialog instead.
     */
    @Override
    public void dismissProgress() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * START is emitted after super.onStart, and then the delegate is told.
     */
    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
        if (lifecycleHandler != null) {
            lifecycleHandler.onStart();
        }
    }

    /**
     * Uses the same condition as onPause, so STOP is emitted only while finishing or when that
     * cache entry exists.
     */
    @Override
    public void onStop() {
        if (isFinishing() || HttpRequest.hasCache("newsend/sendIndex")) {
            lifecycleSubject.onNext(ActivityEvent.STOP);
        }
        super.onStop();
        if (lifecycleHandler != null) {
            lifecycleHandler.onStop();
        }
    }

    /**
     * Replaces any existing file with a JPEG at quality 100 and then recycles the bitmap, so the
     * caller must not use that bitmap afterwards. An IOException ends the method without notice,
     * so the caller has to check the file itself.
     */
    public void saveBitmapToFile(Bitmap bitmap, String filePath, boolean flag) {
        try {
            // write image.
            FileOutputStream out = null;
            File file = new File(filePath);
            if (file.exists())
                file.delete();

            long flushTime = System.currentTimeMillis();
            if (file.createNewFile()) {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * Custom toast at its default position, with the same repeat check as the other message
     * methods.
     */
    @Override
    public void showError(String msg) {
        if (messageBuffer == null) {
            messageBuffer = new StringBuilder();
        }
        // 如果相同消息在2秒内多次显示，忽略
        if (StringUtils.isEqual(messageBuffer.toString(), msg) && System.currentTimeMillis() - lastToastTime < 2000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        messageBuffer.delete(0, messageBuffer.length());
        messageBuffer.append(msg);
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (toast == null) {
            String text = messageBuffer.toString();
            if (!StringUtils.isEmpty(text)) {
                toast = ToastUtils.makeCustomToast(this, text);
                toast.show();
            }
        }
    }

    /**
     * The delegate sees onCreate only if it is set before super.onCreate runs; set later, it
     * receives only the callbacks that follow.
     */
    public void setLifecycleHandler(ActivityLifecycleDelegate handler) {
        this.lifecycleHandler = handler;
    }

    /**
     * ACTION_DOWN decides what happens to the keyboard, ACTION_UP and ACTION_CANCEL carry out any
     * deferred hide, and all other actions pass straight through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return handleTouchDown(event);
        }
        if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
            return super.dispatchTouchEvent(event);
        }
        return dispatchTouchAndHide(event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // Ends the stream at the first emission of the given event, which for PAUSE or STOP
        // depends on the condition checked in onPause and onStop.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * Restores the camera photo URI from saved state before the subclass hooks run, so they can
     * use it. CREATE is emitted before the layout is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;

        if (savedInstanceState != null) {
            CameraUtils2.photoUri = savedInstanceState.getParcelable(RESTORE_PHOTO_EXTRA);
        }
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // Runs before setContentView, so the layout is inflated after the density has been
        // adjusted.
        ScreenAdapter.adaptDensity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (shouldUseFullScreen()) {
            setStatusBarStyle(shouldUseDarkStatusBar());
        } else {
            setupTransparentStatusBar();
        }
        if (lifecycleHandler != null) {
            lifecycleHandler.onCreate(savedInstanceState);
        }
        // ButterKnife.bind has to follow setContentView because it looks up views in the inflated
        // layout; context is set before the hooks run.
        setContentView(getLayoutId());
        context = this;
        unbinder = ButterKnife.bind(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 使用空的 VmPolicy，不做 VM 违规检测
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        // Subclasses can rely on this order, with bound views already available in all three
        // hooks.
        initListener();
        initView();
        initData();
        // Records a behavior log entry with the concrete class name when the page is entered.
        BackgroundSync.recordLog("进入页面"+getClass().getSimpleName(), Enums.LogType.BEHAVIOR);
    }

    /**
     * Same as setStatusBarStyle(false): content under a transparent status bar, without dark
     * icons.
     */
    public void resetStatusBarStyle() {
        setStatusBarStyle(false);
    }

    /**
     * On Lollipop and later this gives an opaque status bar coloured colorPrimaryDark, with the
     * content laid out below it; on KitKat it only clears the translucent flag.
     */
    public void setupTransparentStatusBar() {
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            // flag to set
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // flag to clean
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * On Lollipop and later the content is drawn behind a transparent status bar because of
     * LAYOUT_FULLSCREEN, and dark icons are added only on M and later. Older versions fall back to
     * a translucent status bar.
     */
    public void setStatusBarStyle(boolean darkText) {
        final Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Layout resource that onCreate inflates.
     */
    public abstract int getLayoutId();

    /**
     * Also called when the user cancels the loading dialog shown by showDialog2.
     */
    @Override
    public abstract void hideLoading();

    public abstract void initListener();

    public abstract void initData();

    public abstract void initView();

    /**
     * The notice settings table is cleared on every call. When the payload uid is non-empty and
     * differs from the stored one, user info and settings are deleted, but the first settings row
     * is kept in memory so device preferences carry over. Example: stored "A" and payload "B" wipe
     * the tables; payload "A" or an empty uid keeps them.
     */
    public void saveUserLoginResult(HttpUserResult payload, boolean checkOrgValidation, BaseActivity.UserInfoCallback callback, UpdateOrDeleteCallback updateCallback) {
        LitePal.deleteAll(NoticeSettingLitepal.class);
        SettingLitepal oldSetting = null;
        String uid = AppSettings.getUserCurrentUid();
        if (!TextUtils.isEmpty(payload.getUid()) && !payload.getUid().equals(uid)) {
            LitePal.deleteAll(UserInfoLitepal.class);
            oldSetting = LitePal.findFirst(SettingLitepal.class);
            LitePal.deleteAll(SettingLitepal.class);
        }
        if (payload.getNotice_setting() != null) {
            NoticeSettingLitepal novices = new NoticeSettingLitepal();
            novices.copyNotice(payload.getNotice_setting());
        }
        UserInfoLitepal userInfoLitepal = new UserInfoLitepal();
        // Whether the user info was stored decides success or onFailure.
        boolean saveValue = userInfoLitepal.copyUserInfo(payload.getInfo());
        if (saveValue) {
            // After a uid change this finds nothing, because the table was just emptied, so a new
            // row is saved first to give updateAsync a base id.
            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
            if (setting == null) {
                setting = new SettingLitepal();
                setting.save();
            }
            if (oldSetting != null) {
                setting.setScanMobile(oldSetting.isScanMobile());
                setting.setAuto_photo(oldSetting.getAuto_photo());
                setting.setOpenBlack(oldSetting.getOpenBlack());
                setting.setStrano(oldSetting.getStrano());
                setting.setStrack(oldSetting.getStrack());
                setting.setStrack1(oldSetting.getStrack1());
                setting.setStrack2(oldSetting.getStrack2());
            }
            setting.setAccountType(payload.getAccountType());
            setting.setToken(payload.getToken());
            setting.setUid(payload.getUid());
            if (updateCallback != null) {
                // The update runs asynchronously; the callbacks below fire without waiting for it
                // to finish.
                setting.updateAsync(setting.getBaseId()).listen(updateCallback);
            } else {
                setting.updateAsync(setting.getBaseId());
            }
            if (callback != null) {
                // With org validation requested, an empty stage name reports onSuccessEmptyStage
                // rather than onSuccess.
                if (checkOrgValidation && TextUtils.isEmpty(payload.getInfo().getStage_name())) {
                    callback.onSuccessEmptyStage();
                } else {
                    callback.onSuccess();
                }
            }
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * Deletes scan_ticket.jpg, and skips everything when the external files directory is
     * unavailable (null).
     */
    public void refresh() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir != null) {
            String parentFolderPath = dir.getAbsolutePath();
            String tempImagePath = parentFolderPath + "/scan_ticket.jpg";
            File imageFile = new File(tempImagePath);

            if (imageFile.exists()) {
                imageFile.delete();
            }
        }
    }

    /**
     * An ObjectSlot with index -1 closes this activity after cancelling its loading dialog.
     * Registration happens in onResume and removal in onDestroy, so paused or stopped activities
     * still receive it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ObjectSlot objectSlot) {
        if (objectSlot != null && objectSlot.getIndex() == -1 && !isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so active reads false once the state has been saved.
        active = false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (lifecycleHandler != null) {
            lifecycleHandler.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        if (lifecycleHandler != null) {
            lifecycleHandler.onResume();
        }
        // The isRegistered check is needed because onResume runs many times while onDestroy
        // unregisters only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // DESTROY is emitted first, so bound streams end before the dialogs, delegate and view
        // bindings are torn down.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
            loadingDialog = null;
        }
        if (configLoadingDialog != null) {
            if (configLoadingDialog.isShowing()) {
                configLoadingDialog.cancel();
            }
            configLoadingDialog = null;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (lifecycleHandler != null) {
            lifecycleHandler.onDestroy();
            lifecycleHandler = null;
        }
        if (unbinder != null) {
            // After unbind, ButterKnife resets the bound view fields to null.
            unbinder.unbind();
            unbinder = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Records a behavior log entry with the class name before super.onDestroy runs.
        BackgroundSync.recordLog("离开页面"+getClass().getSimpleName(), Enums.LogType.BEHAVIOR);
        super.onDestroy();
    }

    /**
     * These four callbacks keep inActionMode in step with both support-library and framework
     * action modes.
     */
    @Override
    public void onSupportActionModeFinished(@NonNull androidx.appcompat.view.ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        inActionMode = false;
    }

    @Override
    public void onSupportActionModeStarted(@NonNull androidx.appcompat.view.ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        inActionMode = true;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        inActionMode = false;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        inActionMode = true;
    }

    /**
     * Reports CANCEL on cancel and ERROR on failure, and SUCCESS in every other case, each with
     * null data. A missing result, data or token still counts as SUCCESS but saves nothing.
     */
    public void fetchUserInfo(ResultCallback resultCallback) {
        String path = "user/info";
        HttpRequest.removeCache(path);
        ResultCallback2<HttpUserResult> callback = new ResultCallback2<HttpUserResult>(this) {
            @Override
            public void onRequestCancelled() {
                if (resultCallback != null) {
                    resultCallback.onResult(ResultCallback.ResultStatus.CANCEL, null, null);
                }
            }

            @Override
            public void onFailed(int i, String message) {
                if (resultCallback != null) {
                    resultCallback.onResult(ResultCallback.ResultStatus.ERROR, null, null);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpUserResult> result) {
                if (result == null || result.getData() == null || StringUtils.isEmpty(result.getData().getToken())) {
                    if (resultCallback != null) {
                        resultCallback.onResult(ResultCallback.ResultStatus.SUCCESS, null, null);
                    }
                    return;
                }

                // With no stored row, the new info is copied and SUCCESS is reported right away;
                // an existing row is updated asynchronously and SUCCESS waits until that update
                // finishes.
                if (result.getData().getInfo() != null) {
                    UserInfoLitepal infoLitepal = LitePal.findFirst(UserInfoLitepal.class);
                    if (infoLitepal == null) {
                        UserInfoLitepal saveLitePal = new UserInfoLitepal();
                        saveLitePal.copyUserInfo(result.getData().getInfo());
                        if (resultCallback != null) {
                            resultCallback.onResult(ResultCallback.ResultStatus.SUCCESS, null, null);
                        }
                    } else {
                        infoLitepal.copyValue(result.getData().getInfo());
                        infoLitepal.updateAsync(infoLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {
                                if (resultCallback != null) {
                                    resultCallback.onResult(ResultCallback.ResultStatus.SUCCESS, null, null);
                                }
                            }
                        });
                    }
                } else {
                    if (resultCallback != null) {
                        resultCallback.onResult(ResultCallback.ResultStatus.SUCCESS, null, null);
                    }
                }

                // Notice settings are copied after the callback above may already have run.
                if (result.getData().getNotice_setting() != null) {
                    NoticeSettingLitepal novices = new NoticeSettingLitepal();
                    novices.copyNotice(result.getData().getNotice_setting());
                }
            }

            // Lenient Gson accepts loosely formatted JSON; an empty body yields null.
            @Override
            public HttpUserResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpUserResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, type);
                }
                return null;
            }
        };
        // Posts the fixed flag is_charge_picture = 1.
        Map<String, Object> params = new HashMap<>();
        params.put("is_charge_picture", 1);
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/")
                .setPath(path)
                .addParams(params)
                .post()
                .setRequestId(path).setLifecycleProvider(this)
                .build().execute(callback);
    }

    /**
     * Exactly one method is called per saveUserLoginResult, and only when a callback was given.
     */
    public interface UserInfoCallback {
        void onFailure();

        void onSuccessEmptyStage();

        void onSuccess();
    }
}
