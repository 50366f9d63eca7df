/*
 * Shows a scrolling help screen for one of two guides, chosen by an int extra on the launching
 * Intent. initView builds a fixed list of WeChatBean entries and hands it to ListWeChatAdapter
 * inside a vertical RecyclerView. Each entry has an optional section title, a step text and a
 * picture from the app's bundled assets. WeChatActivity_ViewBinding fills in the three view fields
 * and routes taps on the back row to onViewClicked, which closes the screen.
 */
package com.renrobex.station.ui.wechat.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.adapter.ListWeChatAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.WeChatBean;

import java.util.ArrayList;
import java.util.List;

public class WeChatActivity extends BaseActivity {

    /**
     * Public and non-final so the binding class can assign it directly; it is null until that
     * binding runs and again after unbind.
     */
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;


    /**
     * Rebuilt on each initView call; the order entries are added is the order the adapter receives
     * them.
     */
    private List<WeChatBean> wechatBeans;


    @Override
    public int getLayoutId() {
        return R.layout.activity_we_chat;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {

        // Without a layout manager the RecyclerView lays out no rows; a vertical one stacks the
        // entries top to bottom in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvDataList.setLayoutManager(layoutManager);
        wechatBeans = new ArrayList<>();
        // type 2 shows the pickup station guide, anything else the WeChat notification guide
        int type = getIntent().getIntExtra("type", 1);
        // A missing extra yields the default 1, so only an explicit 2 takes this branch; 0, 1, 3
        // or any other value gets the else guide.
        if (type == 2) {
            tvTitle.setText("驿站说明");
            // Only the first entry of each section calls setTitle; the steps after it set just
            // their text and picture.
            WeChatBean wbOne = new WeChatBean();
            wbOne.setTitle("一 、驿站使用说明");
            wbOne.setSecTitle("1.使用驿站扫描运单号和手机号即可入库");
            wbOne.setPicUrl("file:///android_asset/stack/put/icon_put_3.jpg");
            wechatBeans.add(wbOne);
            WeChatBean wbTwo = new WeChatBean();
            wbTwo.setSecTitle("2.发送通知");
            wbTwo.setPicUrl("file:///android_asset/stack/send/icon_send_2.jpg");
            wechatBeans.add(wbTwo);
            WeChatBean wbThree = new WeChatBean();
            wbThree.setSecTitle("3.发送记录每成功一条返利一分");
            wbThree.setPicUrl("file:///android_asset/stack/record/icon_record_2.jpg");
            wechatBeans.add(wbThree);
            WeChatBean wbFour = new WeChatBean();
            wbFour.setTitle("二 、返赠说明");
            wbFour.setSecTitle("1、次日凌晨两点统一返赠，可前往钱包查看");
            wbFour.setPicUrl("file:///android_asset/stack/purse/icon_purse_history.jpg");
            wechatBeans.add(wbFour);
        } else {
            tvTitle.setText("微信通知");
            WeChatBean wbOne = new WeChatBean();
            wbOne.setTitle("一 、微信通知说明");
            wbOne.setSecTitle("1.短信＋微信通知，只收短信费用，微信是免费的。优先微信通知2.5分/条,目前有优惠，现活动免费。 \n\n2.您可以通过点击分享二维码或者保存图片打印贴出。取件人扫描二维码关注公众号并绑定手机号即可。\n");
            wbOne.setPicUrl("file:///android_asset/stack/wechat/" + "weixin_orcode.png");
            wechatBeans.add(wbOne);
            WeChatBean wbTwo = new WeChatBean();
            wbTwo.setSecTitle("3.取件人关注【示例】微信公众号后，当发送短信/群呼给取件人时，取件人同时会收到微信通知取件消息，提高派件效率。\n");
            wbTwo.setPicUrl("file:///android_asset/stack/wechat/" + "weixin_5.jpg");
            wechatBeans.add(wbTwo);
            WeChatBean wbThree = new WeChatBean();
            wbThree.setTitle("二、绑定手机号使用说明");
            wbThree.setSecTitle("1.点击\"绑定手机号\",进入绑定界面\n");
            wbThree.setPicUrl("file:///android_asset/stack/wechat/" + "weixin_2.jpg");
            wechatBeans.add(wbThree);
            WeChatBean wbFour = new WeChatBean();
            wbFour.setSecTitle("2.点击\"一键授权手机号\"\n");
            wbFour.setPicUrl("file:///android_asset/stack/wechat/" + "weixin_7.png");
            wechatBeans.add(wbFour);
            WeChatBean wbFive = new WeChatBean();
            wbFive.setSecTitle("3.\"一键绑定成功\"\n");
            wbFive.setPicUrl("file:///android_asset/stack/wechat/" + "weixin_8.png");
            wechatBeans.add(wbFive);
            WeChatBean wbSix = new WeChatBean();
            wbSix.setSecTitle("4.当向取件人发送短信/群呼时，取件人也会第一时间在微信上接收到快递领取消息提醒。\n");
            wbSix.setPicUrl("file:///android_asset/stack/wechat/" + "weixin_4.jpg");
            wechatBeans.add(wbSix);
            WeChatBean wbSeven = new WeChatBean();
            // This last entry sets only a picture, with no title or step text.
            wbSeven.setPicUrl("file:///android_asset/stack/wechat/" + "weixin_6.jpg");
            wechatBeans.add(wbSeven);
        }
        // The adapter gets the list only after every entry is added, so the branch above fixes
        // this screen's content.
        rvDataList.setAdapter(new ListWeChatAdapter(wechatBeans));


    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        // The back row only finishes the activity; no result is set for the caller.
        finish();
    }
}
