/*
 * Checks the print template screen for a station that has no invite code. The invite-code template
 * is shown as unusable, and the bind screen sets a code on the server. Once that result is handed
 * back, the template becomes usable and can be chosen together with a paper size. The chosen
 * paper, template type and print data come back in the result intent, and the chosen type is
 * stored first in the saved template order. Screens are joined by passing recorded intents and
 * results by hand.
 */
package com.renrobex.station.ui.printer;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renrobex.station.Enum.PrintPreviewType;
import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.bean.model.PrintModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import app.util.PostStageUtils;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintTemplateTest extends Stations.WithServer {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void inviteCodeIsBoundAndTheTemplateAndPaperAreChosen() throws Exception {
        Store.User u = Stations.station(server, "13855560301");
        // The user record is shared with the server's request threads, so it is changed under the
        // store's lock; the empty code is what leaves slot one unusable.
        synchronized (server.store()) {
            u.inviteCode = "";
        }
        Stations.logIn(server, u);
        new UserInfoLitepal().save();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintTemplateActivity.class);
        // page_style 2 is sent in here, while 1 is expected after choosing the first paper type
        // below, which shows that the choice replaces the incoming value.
        intent.putExtra("page_style", 2);
        intent.putExtra("print_preview_type", PrintPreviewType.PrintPreviewTypeSimple.getPreviewType());
        intent.putExtra("data", PrintModel.instance());
        intent.putExtra("is_show_all", true);
        ActivityController<PrintTemplateActivity> controller = Robolectric.buildActivity(PrintTemplateActivity.class, intent).setup();
        PrintTemplateActivity templates = controller.get();
        // the first slot is the invite-code template, not usable without a code
        assertTrue(Stations.waitFor(() -> text(templates, R.id.tv_reason1).equals("注意：缺少邀请码")));
        Stations.click(templates.findViewById(R.id.rl_print_preview1));
        assertEquals("使用此模板需要先设置邀请码", Stations.toastText());

        Stations.click(templates.findViewById(R.id.rl_invite_code));
        Intent bindIntent = shadowOf(templates).getNextStartedActivity();
        ActivityController<InviteCodeBindActivity> bindController = Robolectric.buildActivity(InviteCodeBindActivity.class, bindIntent).setup();
        InviteCodeBindActivity bind = bindController.get();
        // Submitting with an empty field is rejected at once with a prompt toast, so no wait is
        // needed before reading it.
        Stations.click(bind.findViewById(R.id.tv_submit));
        assertEquals("请输入要绑定的邀请码", Stations.toastText());
        ((EditText) bind.findViewById(R.id.et_invite_code)).setText("BDH888");
        Stations.click(bind.findViewById(R.id.tv_submit));
        assertTrue(Stations.waitFor(() -> "绑定成功".equals(Stations.toastText())));
        assertEquals("BDH888", text(bind, R.id.tv_old_invite_code));
        synchronized (server.store()) {
            // Reading the code on the server's user record shows that the bind reached the server
            // and not only the screen.
            assertEquals("BDH888", u.inviteCode);
        }
        ShadowActivity bindShadow = shadowOf(bind);
        assertEquals(Activity.RESULT_OK, bindShadow.getResultCode());
        bindController.pause().stop().destroy();
        // Robolectric does not deliver the bind result by itself, so it is passed to the template
        // screen against the original request intent; only then does the reason text turn to
        // usable.
        shadowOf(templates).receiveResult(bindIntent, Activity.RESULT_OK, bindShadow.getResultIntent());
        assertTrue(Stations.waitFor(() -> text(templates, R.id.tv_reason1).equals("此模板可用")));

        // 40x30 paper and the invite-code template
        Stations.click(templates.findViewById(R.id.rl_paper_type1));
        Stations.click(templates.findViewById(R.id.rl_print_preview1));
        Stations.click(templates.findViewById(R.id.tv_submit));
        ShadowActivity shadow = shadowOf(templates);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // Paper type one maps to page_style 1, replacing the 2 sent in, and the template in slot
        // one maps to the QR-and-barcode preview type.
        assertEquals(1, result.getIntExtra("page_style", 0));
        assertEquals(PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode.getPreviewType(), result.getIntExtra("print_preview_type", 0));
        // The returned print data carries the newly bound code, so it was updated after binding.
        assertEquals("BDH888", ((PrintModel) result.getSerializableExtra("data")).inviteCode);
        Map<String, String> order = PostStageUtils.loadParamMap(templates, "PrintTemplateSequence");
        // The saved order is a comma-separated string, and starting with the chosen type plus a
        // comma proves that type was moved to the front.
        assertTrue(order.get("tempString").startsWith(PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode.getPreviewType() + ","));
        controller.pause().stop().destroy();
    }
}
