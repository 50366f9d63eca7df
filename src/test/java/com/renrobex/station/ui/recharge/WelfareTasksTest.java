/*
 * Covers welfare task rewards on the stub server. The welfare page's task list opens the new-user
 * screen, and opening that screen completes task "3". A new-user reward can be claimed only once,
 * and a task started from that screen passes its id to the sub-account screen, which completes
 * task "1". Each reward shows as a toast and in the SMS count, whose server total runs 5, 15, 20.
 */
package com.renrobex.station.ui.recharge;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.found.ui.FoundActivity;
import com.renrobex.station.ui.found.ui.NewTaskActivity;
import com.renrobex.station.ui.mine.ui.SharedAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A welfare task from the task lists, and new-user welfare: claiming SMS rewards in NewTaskActivity. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTasksTest extends Stations.WithServer {
    /**
     * Lays the list out at 1000x3000 because rows exist only after layout. It indexes children, so
     * it reaches only rows inside that area.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(position);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void tasksAndNewUserRewardsAddSmsOnce() throws Exception {
        Store.User u = Stations.station(server, "13855570051");
        Stations.logIn(server, u);
        new UserInfoLitepal().save();

        // the welfare page's task list; the new-user task opens NewTaskActivity, which completes it
        ActivityController<FoundActivity> fc = Robolectric.buildActivity(FoundActivity.class).setup();
        RecyclerView tasks = fc.get().findViewById(R.id.rv_common_task);
        // Three tasks load, and the new-user task is the third, at index 2.
        assertTrue(Stations.waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 3));
        View newUser = row(tasks, 2);
        assertEquals("新人福利", title(newUser));
        Stations.click(newUser.findViewById(R.id.rl_item));
        // The click only records the intent; the screen is built from it below so that its extras
        // arrive.
        Intent open = shadowOf(fc.get()).getNextStartedActivity();
        assertEquals(NewTaskActivity.class.getName(), open.getComponent().getClassName());
        fc.pause().stop().destroy();

        ActivityController<NewTaskActivity> nc = Robolectric.buildActivity(NewTaskActivity.class, open).setup();
        NewTaskActivity n = nc.get();
        // Opening the screen alone completes the task and adds 5 SMS, with no click.
        assertTrue(Stations.waitFor(() -> "任务完成，短信+5条".equals(Stations.toastText())));
        RecyclerView rewards = n.findViewById(R.id.rv_get_sms);
        TextView sms = n.findViewById(R.id.tv_sms_num);
        assertTrue(Stations.waitFor(() -> rewards.getAdapter().getItemCount() == 3 && "5".equals(sms.getText().toString())));
        synchronized (server.store()) {
            assertTrue(u.tasksDone.contains("3"));
        }

        // a new-user reward is claimed once
        View first = row(rewards, 0);
        assertEquals("新人礼", title(first));
        // the 第3天 reward is claimed from the station's third day on
        assertEquals("第3天", title(row(rewards, 1)));
        // On the station's first day, the third-day reward's row is disabled.
        assertTrue(!row(rewards, 1).findViewById(R.id.rl_item).isEnabled());
        Stations.click(first.findViewById(R.id.rl_item));
        assertTrue(Stations.waitFor(() -> "任务完成，积分加10".equals(Stations.toastText())));
        // Claiming the new-user gift raises the SMS count from 5 to 15.
        assertTrue(Stations.waitFor(() -> "15".equals(sms.getText().toString())));
        // The row is fetched again inside the wait because the list may rebind it after the claim;
        // once claimed, it is disabled.
        assertTrue(Stations.waitFor(() -> !row(rewards, 0).findViewById(R.id.rl_item).isEnabled()));
        synchronized (server.store()) {
            assertEquals(15, u.smsAmount);
        }

        // a welfare task from the new-user page: adding a sub-account opens its screen, which completes the task
        RecyclerView newTasks = n.findViewById(R.id.rv_new_task);
        assertTrue(Stations.waitFor(() -> newTasks.getAdapter().getItemCount() == 1));
        Stations.click(row(newTasks, 0).findViewById(R.id.ll_item));
        Intent sub = shadowOf(n).getNextStartedActivity();
        assertEquals(SharedAccountActivity.class.getName(), sub.getComponent().getClassName());
        // The task id travels as the string extra "taskId", and opening the sub-account screen
        // with it completes task "1".
        assertEquals("1", sub.getStringExtra("taskId"));
        nc.pause().stop().destroy();
        ActivityController<SharedAccountActivity> sc = Robolectric.buildActivity(SharedAccountActivity.class, sub).setup();
        assertTrue(Stations.waitFor(() -> "任务完成，短信+5条".equals(Stations.toastText())));
        synchronized (server.store()) {
            assertTrue(u.tasksDone.contains("1"));
            // 15 plus the task's 5 gives 20.
            assertEquals(20, u.smsAmount);
        }
        sc.pause().stop().destroy();
    }
}
