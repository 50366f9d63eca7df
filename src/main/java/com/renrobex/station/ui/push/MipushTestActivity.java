/*
 * Turns a tapped push notification into navigation. onMessage parses the message's JSON body and
 * picks a target screen from the message's builder_id together with the "type" value in its extra
 * map. It then starts that screen in a new task and closes itself. Combinations that match no
 * route fall back to the app's splash screen, addressed by explicit component name.
 */
package com.renrobex.station.ui.push;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;
import com.renrobex.station.R;
import com.renrobex.station.ui.bdq.ui.PickupListActivity;
import com.renrobex.station.ui.collection.ui.CollectionManageActivity;
import com.renrobex.station.ui.collection.ui.PickupCodeActivity;
import com.renrobex.station.ui.datasync.ui.SignRecordActivity;
import com.renrobex.station.ui.message.ui.PopularActivity;
import com.renrobex.station.ui.message.ui.ReminderMessageActivity;
import com.renrobex.station.ui.message.ui.SystemMessageActivity;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;
import com.renrobex.station.ui.template.ui.TemplateManage2Activity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理厂商推送启动页面的Activity
 */

//继承UmengNotifyClickActivity
public class MipushTestActivity extends UmengNotifyClickActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This sets the layout only; all routing is done in onMessage.
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        // The whole message arrives as a JSON string in the "body" extra and is rebuilt into a
        // message object so its builder_id and extra map can be read.
        final String body = intent.getStringExtra("body");
        try {
            JSONObject jsonObject = new JSONObject(body);
            UMessage msg = new UMessage(jsonObject);
            //根据msg中的属性做if判断，处理自己的业务逻辑
            Map<String, String> extra = msg.extra;
            // Defaults to "1" when there is no extra map or no "type" key, so a builder_id 0
            // message without a type opens the system-message screen.
            String type = "1";
            if (extra != null && extra.containsKey("type")) {
                type = extra.get("type");
            }

            Intent oIntent;
            // builder_id selects the family of routes: 1 handles only type "9", while 0 maps types
            // "1", "3" to "8" and "20" to screens. For example, builder_id 1 with type "8" matches
            // nothing and falls to the splash branch at the end.
            if (msg.builder_id == 1 && type.equals("9")) {
                //取件码提醒
                oIntent = new Intent(this, PickupListActivity.class);
            } else if (msg.builder_id == 0) {
                if (type.equals("1")) {
                    //系统消息
                    oIntent = new Intent(this, SystemMessageActivity.class);
                } else if (type.equals("3")) {
                    //模板管理（增删改模板）
                    oIntent = new Intent(this, TemplateManage2Activity.class);
                    //寄件记录
                } else if (type.equals("4")) {
                    oIntent = new Intent(this, SendRecord2Activity2.class);
                    //最新活动
                } else if (type.equals("5")) {
                    oIntent = new Intent(this, PopularActivity.class);
                    //邮储提醒
                } else if (type.equals("6")) {
                    oIntent = new Intent(this, ReminderMessageActivity.class);
                    //收藏物品提醒
                } else if (type.equals("7")) {
                    oIntent = new Intent(this, CollectionManageActivity.class);
                    //取件码提醒
                } else if (type.equals("8")) {
                    oIntent = new Intent(this, PickupCodeActivity.class);
                } else if (type.equals("20")) {
                    //签收记录
                    oIntent = new Intent(this, SignRecordActivity.class);
                } else{
                    // An unknown type under builder_id 0 starts the splash activity by package and
                    // class name, marked with the launcher category.
                    oIntent = new Intent();
                    oIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    oIntent.setComponent(new ComponentName("com.renrobex.station", "com.renrobex.station.ui.SplashActivity"));
                }
            }else{
                oIntent = new Intent();
                oIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                oIntent.setComponent(new ComponentName("com.renrobex.station", "com.renrobex.station.ui.SplashActivity"));
            }

            // setFlags replaces any flags set earlier; NEW_TASK lets the target run in its own
            // task, and finish() then takes this routing screen off the back stack.
            oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(oIntent);
            finish();



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
