/*
 * Opens the station profile screen and walks its four-level region picker by tapping rows by name.
 * It then checks the joined label, the township code, that reopening lands on the last page, and
 * that confirming the profile sends province, district and town code to the server. Rows are found
 * by searching every RecyclerView page of the picker's ViewPager for an adapter item with the
 * given name. Each pick adds the next page, and pages fill asynchronously, so pick polls until the
 * row exists.
 */
package com.renrobex.station.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.addresspicker.bean.AddressBaseBean;
import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.mine.ui.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Province, city, district and township picked from the bundled region data, on the station profile. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest extends Stations.WithServer {
    /** The row named name on one of the picker's pages, laid out, or null while it is not there. */
    private static View row(ViewPager pager, String name) {
        // The pager is measured and laid out on every call, so a page added by the previous pick
        // gets its children and view holders.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1500);
        // Only RecyclerView children are pages of rows. Every page is searched in order, so a name
        // found on an earlier page wins.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (!(pager.getChildAt(i) instanceof RecyclerView)) continue;
            RecyclerView list = (RecyclerView) pager.getChildAt(i);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            for (int p = 0; p < adapter.getData().size(); p++) {
                if (name.equals(((AddressBaseBean) adapter.getData().get(p)).getName())) {
                    // The item can be in the adapter data but not yet bound to a view; null then
                    // keeps pick polling.
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
                    return holder == null ? null : holder.itemView;
                }
            }
        }
        return null;
    }

    private static void pick(ViewPager pager, String name) throws Exception {
        // The name is the assertion message, so a region that never appears names itself. The row
        // is looked up again for the click because the polled view is not kept.
        assertTrue(name, Stations.waitFor(() -> row(pager, name) != null));
        Stations.click(row(pager, name));
    }

    @Test
    public void theFourLevelsArePickedAndSavedWithTheProfile() throws Exception {
        Store.User u = Stations.station(server, "13811330001");
        Stations.logIn(server, u);
        // The stored setting's account type is set to 1 before the screen is built, so the screen
        // reads it when it is created.
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        setting.setAccountType(1);
        setting.save();
        // A local profile is saved before the screen starts, so the screen opens with it.
        UserInfoLitepal info = new UserInfoLitepal();
        info.stage_name = "西湖北山驿站";
        info.name = "李四";
        info.tell = "13811330001";
        info.address = "北山路100号";
        info.save();

        ActivityController<PersonalInfoActivity> c = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        PersonalInfoActivity a = c.get();
        Stations.click(a.findViewById(R.id.ll_area));
        assertTrue(a.addressPicker.isShowing());
        ViewPager pager = a.addressPicker.findViewById(R.id.vp_list);
        pick(pager, "广东省");
        pick(pager, "深圳市");
        pick(pager, "南山区");
        pick(pager, "粤海街道");
        // The fourth pick closes the picker by itself.
        assertFalse(a.addressPicker.isShowing());
        assertEquals("广东省-深圳市-南山区-粤海街道", ((TextView) a.findViewById(R.id.tv_choice_area)).getText().toString());
        assertEquals("440305007", a.currentAddress.getTowncode());

        // reopened, the picker comes back on the township picked
        Stations.click(a.findViewById(R.id.ll_area));
        // On reopening, all four pages come back and index 3, the township page, is selected.
        assertTrue(Stations.waitFor(() -> pager.getAdapter().getCount() == 4 && pager.getCurrentItem() == 3));

        // The picker is dismissed without a new pick, so confirming saves the address already
        // chosen.
        a.addressPicker.dismiss();
        Stations.click(a.findViewById(R.id.tv_confirm));
        assertTrue(Stations.waitFor(a::isFinishing));
        // The server store's profile shows what the confirm request carried.
        synchronized (server.store()) {
            assertEquals("广东省", u.profile.get("province"));
            assertEquals("南山区", u.profile.get("district"));
            assertEquals("440305007", u.profile.get("town_code"));
        }
        c.pause().stop().destroy();
    }
}
