/*
 * Tests the station-info flow with photos. From the manage list, a courier row opens an agreement
 * page, and accepting it opens the edit form as type 0. That form needs texts, a four-level
 * region, three photos and opening hours, and submitting it stores the station info and applies
 * for that courier. After a simulated approval, the list's "+" opens the same form as type 1 to
 * edit it, which keeps the photos and sends the info back to review. Helpers answer camera and
 * album requests with generated JPEGs and turn the time-picker wheels; the After hook clears
 * FileProvider roots between tests.
 */
package com.renrobex.station.ui.collection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.ui.collection.ui.CollectionEditInfoActivity;
import com.renrobex.station.ui.collection.ui.CollectionManageActivity;
import com.renrobex.station.ui.web.FastUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Collection;
import stubserver.Store;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.idle;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static com.renrobex.station.ui.collection.CollectionApplyTest.confirm;
import static com.renrobex.station.ui.collection.CollectionApplyTest.tapRegion;
import static com.renrobex.station.ui.collection.CollectionApplyTest.turn;
import static com.renrobex.station.ui.collection.CollectionJobsTest.row;
import static com.renrobex.station.ui.collection.CollectionJobsTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Types 0 and 1: the station info with photos, first from a courier's agreement, then from "+". */
@RunWith(RobolectricTestRunner.class)
public class StationInfoTest extends com.renrobex.station.Stations.WithServer {
    /** FileProvider keeps the first test's picture folder for good; the next test's camera needs its own. */
    @org.junit.After
    public void forgetPictureFolder() throws Exception {
        com.renrobex.station.Stations.forgetFileProviderRoots();
    }

    /**
     * Writes a 64×48 JPEG at quality 90 into the cache dir, overwriting any file of that name.
     * Callers' names such as door.jpg match the later URL checks for "/door_".
     */
    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps a photo slot and picks source 0 (camera) or 1 (album); the device answers with a picture. */
    private static void photoFor(Activity form, int slot, int source, String name) throws Exception {
        click(form.findViewById(slot));
        Dialog choose = ShadowDialog.getLatestDialog();
        // Clicks list item number source in the chooser dialog: 0 is the camera, 1 the album.
        shadowOf(((androidx.appcompat.app.AlertDialog) choose).getListView()).performItemClick(source);
        // Idling the main looper lets the chosen action run, so its start-for-result is recorded
        // before it is read.
        idle();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull(asked);
        if (source == 0) {
            assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
            // The camera is answered by putting the picture in the external pictures dir, under
            // the file name from CameraUtils2.photoUri. The result carries no data, so the form
            // must read the picture from that location.
            File target = new File(form.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
                    new File(app.util.CameraUtils2.photoUri.getPath()).getName());
            java.nio.file.Files.copy(photo(name).toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
            // The album result instead hands the picture over as a file Uri in the returned
            // intent.
            shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(name))));
        }
        // The upload count is taken just before waiting; the wait only passes once the server
        // holds one more file, and on failure it reports the latest toast.
        int before = Collection.FILES.size();
        assertTrue(toastText(), waitFor(() -> {
            synchronized (server.store()) {
                return Collection.FILES.size() > before;
            }
        }));
        idle();
    }

    /**
     * Opens a time row, turns wheel 0 to the hour and wheel 1 to the minute, then confirms. For
     * example, 7,30 and 22,0 make the stored time "07:30-22:00".
     */
    static void pickTime(Activity form, int row, int hour, int minute) {
        click(form.findViewById(row));
        turn(ShadowDialog.getLatestDialog(), 0, hour);
        turn(ShadowDialog.getLatestDialog(), 1, minute);
        confirm();
    }

    @Test
    public void theFirstStationInfoAppliesForTheCourierThenPlusEditsIt() throws Exception {
        Store.User user = station(server, "13900000371");
        com.renrobex.station.Stations.logIn(server, user);
        com.renrobex.station.bean.litepal.SettingLitepal setting = org.litepal.LitePal.findFirst(com.renrobex.station.bean.litepal.SettingLitepal.class);
        setting.setAccountType(1);
        setting.save();
        // Granting storage and camera permissions up front lets the photo choices go straight to
        // their intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA");

        ActivityController<CollectionManageActivity> listController = Robolectric.buildActivity(CollectionManageActivity.class).setup();
        CollectionManageActivity list = listController.get();
        RecyclerView rv = list.findViewById(R.id.rv_data_list);
        assertTrue(waitFor(() -> "去开通".equals(status(rv, "韵达快递"))));
        click(row(rv, "韵达快递"));
        Intent agreement = shadowOf(list).getNextStartedActivity();
        ActivityController<FastUrlActivity> pageController = Robolectric.buildActivity(FastUrlActivity.class, agreement).setup();
        FastUrlActivity page = pageController.get();
        WebView web = CollectionJobsTest.find(page.getWindow().getDecorView(), WebView.class, null);
        // Calls the page's WebViewClient directly with the accept URL, as a tap on the page's link
        // would; the client then starts the form.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yzxbd://coll_agree");
        Intent apply = shadowOf(page).getNextStartedActivity();
        assertEquals(CollectionEditInfoActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(0, apply.getIntExtra("type", -1));
        // The agreement page is torn down before the form is built, so only the list and the form
        // stay alive.
        pageController.pause().stop().destroy();

        // type 0: a first submission, with the three photos
        ActivityController<CollectionEditInfoActivity> formController = Robolectric.buildActivity(CollectionEditInfoActivity.class, apply).setup();
        CollectionEditInfoActivity form = formController.get();
        idle();
        ((EditText) form.findViewById(R.id.et_Station_name)).setText("测试驿站北门店");
        ((EditText) form.findViewById(R.id.et_contact)).setText("钱七");
        ((EditText) form.findViewById(R.id.et_contact_number)).setText("13900005555");
        ((EditText) form.findViewById(R.id.et_address_detailed)).setText("文三路300号");
        // The region dialog takes four taps, from province down to street, and closes by itself
        // after the last one.
        click(form.findViewById(R.id.ll_area));
        Dialog area = ShadowDialog.getLatestDialog();
        tapRegion(area, "广东省");
        tapRegion(area, "深圳市");
        tapRegion(area, "南山区");
        tapRegion(area, "粤海街道");
        assertTrue(waitFor(() -> !area.isShowing()));
        click(form.findViewById(R.id.tv_collection_info_submit));
        // All texts and the region are filled, so the first thing missing is the door photo, and
        // its toast comes first.
        assertEquals("请选择门头照片", toastText());

        photoFor(form, R.id.iv_collection_door_head, 0, "door.jpg");
        photoFor(form, R.id.iv_card_positive, 1, "front.jpg");
        photoFor(form, R.id.iv_card_negative, 1, "back.jpg");
        pickTime(form, R.id.rl_start_time, 7, 30);
        pickTime(form, R.id.rl_end_time, 22, 0);
        click(form.findViewById(R.id.tv_collection_info_submit));
        assertTrue(toastText(), waitFor(form::isFinishing));
        String door;
        synchronized (server.store()) {
            Collection.Application info = Collection.data(user).station;
            assertEquals("测试驿站北门店", info.info.get("stage_name"));
            assertEquals("07:30-22:00", info.info.get("time"));
            assertEquals("粤海街道", info.info.get("town"));
            door = info.info.get("mt_url");
            assertTrue(door, door.contains("/door_"));
            assertTrue(info.info.get("sz_url").contains("/front_"));
            assertTrue(info.info.get("sf_url").contains("/back_"));
            // The stored door URL must end with a key of an uploaded file, so it points at the
            // real upload.
            assertTrue(Collection.FILES.keySet().stream().anyMatch(door::endsWith));
            // the courier's collection was applied for right after
            assertEquals(Collection.REVIEWING, Collection.data(user).couriers.get("4").isExamine);
            // the reviewer approves the station info
            info.isExamine = Collection.APPROVED;
        }
        formController.pause().stop().destroy();

        // type 1: "+" on the list edits the station info
        listController.pause().resume();
        // Resuming the list reloads it, and the courier applied for on submit now shows "审核中".
        assertTrue(waitFor(() -> "审核中".equals(status(rv, "韵达快递"))));
        click(list.findViewById(R.id.rl_Collection));
        Intent plus = shadowOf(list).getNextStartedActivity();
        assertEquals(CollectionEditInfoActivity.class.getName(), plus.getComponent().getClassName());
        assertEquals(1, plus.getIntExtra("type", -1));
        ActivityController<CollectionEditInfoActivity> editController = Robolectric.buildActivity(CollectionEditInfoActivity.class, plus).setup();
        CollectionEditInfoActivity edit = editController.get();
        // In type 1 the form's title is the station-info title.
        assertEquals("驿站信息", edit.tvTitle.getText().toString());
        EditText contact = edit.findViewById(R.id.et_contact);
        assertTrue(waitFor(() -> "钱七".equals(contact.getText().toString())));
        contact.setText("钱七七");
        click(edit.findViewById(R.id.tv_collection_info_submit));
        assertTrue(toastText(), waitFor(edit::isFinishing));
        synchronized (server.store()) {
            Collection.Application info = Collection.data(user).station;
            assertEquals("钱七七", info.info.get("name"));
            // The door photo was not picked again, yet its URL survives the edit unchanged.
            assertEquals(door, info.info.get("mt_url"));
            // Editing approved station info sends it back to REVIEWING.
            assertEquals(Collection.REVIEWING, info.isExamine);
        }
        editController.pause().stop().destroy();
        listController.pause().stop().destroy();
    }
}
