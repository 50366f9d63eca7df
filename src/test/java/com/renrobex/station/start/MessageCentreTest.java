/*
 * Tests the message tab of MainActivity and the screens its cards open. A Loads subscriber counts
 * the tab's list-loaded broadcasts for one home screen, to check that an answer is not asked for
 * again. Clicking the system card opens SystemMessageActivity and marks the server's message as
 * read. shows searches a view tree for an exact text, and it is also used by HomeStartTest to find
 * the unread badge.
 */
package com.renrobex.station.start;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.message.ui.ReminderMessageActivity;
import com.renrobex.station.ui.message.ui.SystemMessageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.event.TaggedValue;
import stubserver.Start;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre tab, its category cards and the system and reminder message screens. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest extends Homes {

    /** Counts the "list loaded" broadcasts (event 136) of the message tab of one home screen. */
    public static class Loads {
        /**
         * Set once the home screen is built; broadcasts from any other home screen are ignored.
         */
        android.app.Activity home;
        int count;

        @Subscribe
        public void on(TaggedValue event) {
            // Only tag 136, and only when the value is a fragment whose activity is this home
            // screen.
            if (event.getTag() == 136 && event.getValue() instanceof androidx.fragment.app.Fragment
                    && ((androidx.fragment.app.Fragment) event.getValue()).getActivity() == home) count++;
        }
    }

    /**
     * Depth-first search of the whole tree for a TextView whose text equals text exactly; a
     * partial match does not count.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // null when the screen has no such view, so a missing card fails the equality checks
        // rather than throwing.
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void messageTabShowsEachCategoryAndOpensItsScreen() throws Exception {
        Store.User u = Stations.station(server, "13900001111");
        Store.Message system;
        synchronized (server.store()) {
            system = Start.message(u, 1, "系统升级", "今晚系统维护两小时");
            // A type 6 message with an empty title; only its content is checked.
            Start.message(u, 6, "", "有3个包裹滞留超过3天");
        }
        Stations.logIn(server, u);
        Loads loads = new Loads();
        // Registered before the home screen is built, so its first broadcast is counted; the
        // finally block removes it even when an assertion fails.
        EventBus.getDefault().register(loads);
        try {
            MainActivity home = Homes.track(Robolectric.buildActivity(MainActivity.class).setup().get());
            loads.home = home;
            ViewGroup tabs = home.findViewById(R.id.main_ctl_tabs);
            // The third tab is the message tab; the click loads its category cards.
            Stations.click(tabs.getChildAt(2));
            assertTrue(Stations.waitFor(() -> "今晚系统维护两小时".equals(text(home, R.id.tv_message_content_1))));
            // The count of the system card is 1, for the single type 1 message.
            assertEquals("1", text(home, R.id.tv_message_count_1));
            // type 6 (reminders) fills card 5
            assertEquals("有3个包裹滞留超过3天", text(home, R.id.tv_message_content_5));
            // the cards of types without messages say so
            assertEquals("审核消息", text(home, R.id.tv_message_title_2));
            for (int id : new int[]{R.id.tv_message_content_2, R.id.tv_message_content_3, R.id.tv_message_content_4,
                    R.id.tv_message_content_6, R.id.tv_message_content_7, R.id.tv_message_content_8}) {
                assertEquals("暂无新消息", text(home, id));
            }

            // each answer is broadcast once (creation, then being shown) and does not make the tab ask again
            int loaded = loads.count;
            Thread.sleep(500);
            Stations.idle();
            // At most two broadcasts, and none added during the half second of waiting and idling.
            assertTrue(loaded <= 2);
            assertEquals(loaded, loads.count);

            Stations.click(home.findViewById(R.id.ll_message_1));
            // peek leaves the intent in place, so the following get call still returns it.
            assertTrue(Stations.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(SystemMessageActivity.class.getName(), next.getComponent().getClassName());
            synchronized (server.store()) {
                // Opening the card has marked the server's message as read.
                assertTrue(system.read);
            }
            SystemMessageActivity systemList = Robolectric.buildActivity(SystemMessageActivity.class, next).setup().get();
            assertEquals("系统消息", text(systemList, R.id.tv_title));
            assertTrue(Stations.waitFor(() -> shows(systemList.findViewById(R.id.rv_list), "系统升级")));
            assertTrue(shows(systemList.findViewById(R.id.rv_list), "今晚系统维护两小时"));
        } finally {
            EventBus.getDefault().unregister(loads);
        }

        // Built after the subscriber is gone; the reminder list loads its own messages from the
        // server.
        ReminderMessageActivity reminders = Robolectric.buildActivity(ReminderMessageActivity.class).setup().get();
        assertTrue(Stations.waitFor(() -> shows(reminders.findViewById(R.id.rv_list), "有3个包裹滞留超过3天")));
    }
}
