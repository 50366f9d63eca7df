package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;

import com.renrobex.station.bean.entity.HttpResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.keyboard2.KeyboardWatcher;

import app.net.upload.ProgressRequestBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowViewRootImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    @Test
    public void phoneNumbersAreToldApart() {
        assertTrue(PhoneUtils.isMobile("13812345678"));
        assertFalse(PhoneUtils.isMobile("12812345678"));
        assertFalse(PhoneUtils.isMobile("1381234567"));
        assertFalse(PhoneUtils.isMobile(null));
        assertTrue(PhoneUtils.isLandline("010-12345678"));
        assertFalse(PhoneUtils.isLandline("13812345678"));
        assertTrue(PhoneUtils.isMasked("138****5678"));
        assertFalse(PhoneUtils.isMasked("13812345678"));
        assertTrue(PhoneUtils.isPhone("010-12345678") && PhoneUtils.isPhone("13812345678"));
    }

    @Test
    public void replyCodesDecideSuccessAndSession() {
        HttpResult<String> result = new HttpResult<>();
        result.setCode(200);
        assertTrue(result.isSuccessfully());
        result.setCode(500);
        assertFalse(result.isSuccessfully());
        result.setStatus("ok");
        assertTrue(result.isSuccessfully());
        result.setCode(403);
        assertTrue(result.isOffLine());
        result.setCode(400);
        assertFalse(result.isOffLine());
    }

    @Test
    public void appWithTaskOpenBehindAnotherAppIsNotForeground() {
        Context context = RuntimeEnvironment.getApplication();
        String pkg = context.getPackageName();
        ShadowActivityManager am = Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(pkg, pkg + ".ui.MainActivity");
        am.setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        am.setProcesses(Collections.singletonList(process));
        assertFalse(AppActionUtils.isAppInForeground(context, pkg));
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        assertTrue(AppActionUtils.isAppInForeground(context, pkg));
    }

    @Test
    public void uploadBodyWrittenTwiceReachesTheSecondSink() throws IOException {
        RequestBody photo = RequestBody.create(MediaType.parse("image/jpeg"), "photo-bytes");
        ProgressRequestBody body = new ProgressRequestBody(photo, null, 0, 1, null);
        body.writeTo(new Buffer());
        Buffer second = new Buffer();
        body.writeTo(second);
        assertEquals("photo-bytes", second.readUtf8());
    }

    @Test
    public void keyboardIsReportedToALambdaListenerAfterACollection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardWatcher watcher = new KeyboardWatcher(activity, 100);
        List<Boolean> shown = new ArrayList<>();
        watcher.setListener((visible, height) -> shown.add(visible));
        System.gc();
        // the keyboard takes the lower part of the window
        RuntimeEnvironment.setQualifiers("h200dp");
        ((ShadowViewRootImpl) Shadow.extract(activity.getWindow().getDecorView().getViewRootImpl())).callDispatchResized();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(true), shown);
    }
}
