/*
 * Shows a list of operation-guide topics and opens a step-by-step detail page for the one tapped.
 * The topic titles come from a string-array resource whose id arrives in the "resId" intent extra.
 * initListener checks that id and loads the titles, and initView binds them to a vertical
 * RecyclerView. A tap passes the row position to buildDetails, which maps it to a fixed list of
 * OperaDetail steps, each a caption plus an asset image URL. The title and that list are then sent
 * to OperaDetailActivity. Rows and switch cases are matched only by index, so the array's order
 * decides which steps each title shows.
 */
package com.renrobex.station.ui.mine.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ListDetailTypeAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.OperaDetail;

import java.util.ArrayList;
import java.util.Arrays;

public class OperaListActivity extends BaseActivity {
    /**
     * Holds the array resource id only after it has passed both checks in initListener. It stays
     * -1 when the activity is finishing because the extra was absent or the array was empty.
     */
    private int resId = -1;
    /**
     * Topic titles in display order. Index i is also the case value buildDetails uses for row i.
     * Null until initListener loads it.
     */
    private String[] titles;
    /**
     * ButterKnife injects these views into non-private fields, so each id must exist in the layout
     * returned by getLayoutId for binding to succeed.
     */
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_details)
    public RecyclerView rvDetails;

    @Override
    public int getLayoutId() {
        return R.layout.activity_opera_list;
    }

    @Override
    public void initListener() {
        // The header text is fixed ("operation instructions") whichever array was passed, and it
        // is set before either check can finish the screen.
        tvTitle.setText("操作说明");
        // -1 is the fallback when the caller put no "resId" extra. Real resource ids are never -1,
        // so it marks the missing case. This local shadows the field, which is assigned only once
        // validation passes.
        int resId = getIntent().getIntExtra("resId", -1);
        if (resId == -1) {
            finish();
            return;
        }
        // getStringArray throws Resources.NotFoundException when the id is not a string-array
        // resource, so a wrong id fails here rather than reaching the finish path.
        titles = getResources().getStringArray(resId);
        // An empty array would give a page with no rows, so the screen closes instead.
        if (titles == null || titles.length == 0) {
            finish();
            return;
        }
        this.resId = resId;
    }

    @Override
    public void initView() {
        // Vertical and not reversed, so row 0 (the first array entry) sits at the top and maps to
        // position 0 in buildDetails.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvDetails.setLayoutManager(linearLayoutManager);
        // The gray line drawable replaces the theme's default divider between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_color_gray_line));
        rvDetails.addItemDecoration(dividerItemDecoration);
        // Arrays.asList wraps titles without copying and throws NullPointerException if titles is
        // still null. This line therefore needs initListener to have loaded the array first.
        ListDetailTypeAdapter adapter = new ListDetailTypeAdapter(Arrays.asList(titles));
        rvDetails.setAdapter(adapter);
        // The typed local adapter is passed along with the listener's own adapter argument, so
        // getItem returns a String without a cast.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            openDetailPage(adapter, adapter1, view, position);
        });
    }

    /**
     * Builds the steps for the tapped row and starts the detail screen. Only position and the
     * typed adapter are read. The BaseQuickAdapter and View arguments are ignored.
     */
    private void openDetailPage(ListDetailTypeAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        // Reads the title from the adapter's data, which was built from titles, so it is the same
        // string as titles[position].
        String title = adapter.getItem(position);
        // For example, tapping the third row gives position 2, which yields the six outbound-scan
        // steps.
        ArrayList<OperaDetail> detailList = buildDetails(position);
        Intent intent = new Intent(this, OperaDetailActivity.class);
        intent.putExtra("title", title);
        // putParcelableArrayListExtra takes an ArrayList of Parcelable items, so OperaDetail must
        // stay Parcelable for this to compile.
        intent.putParcelableArrayListExtra("details", detailList);
        startActivity(intent);
    }

    private ArrayList<OperaDetail> buildDetails(int type) {
        ArrayList<OperaDetail> details = null;
        switch (type) {
            // default is written first, but Java still checks every case label before it. It
            // therefore catches only position 0 and any value outside 1 to 18, and it holds the
            // six inbound-scan steps.
            default:
                // The capacity hint matches the number of adds. It sizes the backing array only
                // and does not cap the list.
                details = new ArrayList<>(6);
                details.add(new OperaDetail("1、点击进入入库扫描页面", "file:///android_asset/stack/" + "put/icon_put_1.jpg"));
                details.add(new OperaDetail("2、点击下拉按钮选择快递公司(可手动选择快递公司，也可扫描时自动识别快递公司)", "file:///android_asset/stack/" + "put/icon_put_2.jpg"));
                details.add(new OperaDetail("3、选择快递公司、编号模式，然后输入货号，货号（取件码）是由货架号和编号组成，依次录入运单号和手机号，即可入库成功", "file:///android_asset/stack/" + "put/icon_put_3.jpg"));
                details.add(new OperaDetail("4、选择录入手机号的方式按钮，扫描运单号后会根据您所选择的手机号录入方式录入手机号即可", "file:///android_asset/stack/" + "put/icon_put_4.jpg"));
                details.add(new OperaDetail("5、例如选择语音手机号，录入运单号后会弹出语音界面，语音输入手机号即可入库", "file:///android_asset/stack/" + "put/icon_put_5.jpg"));
                details.add(new OperaDetail("6、入库成功后可以撤销入库或修改入库信息", "file:///android_asset/stack/" + "put/icon_put_6.jpg"));
                break;
            // Cases 1 through 12 each cover one feature, in this order: stock management, outbound
            // scan, send records, not-inbound notice, calls, scan notice, stock moves, return
            // outbound, parcel search, customers, templates and recharge.
            case 1:
                details = new ArrayList<>(3);
                details.add(new OperaDetail("1、点击进入库存管理页面", "file:///android_asset/stack/" + "stackmanage/icon_stackmanage_1.jpg"));
                details.add(new OperaDetail("2、根据条件查询库存，对快递的状态进行标记以及拍照保留底单", "file:///android_asset/stack/" + "stackmanage/icon_stackmanage_2.jpg"));
                details.add(new OperaDetail("3、选中库存件后，标记库存件的状态以及发送通知（注意：固号不能发送）", "file:///android_asset/stack/" + "stackmanage/icon_stackmanage_3.jpg"));
                break;
            case 2:
                details = new ArrayList<>(6);
                details.add(new OperaDetail("1、点击进入出库扫描页面", "file:///android_asset/stack/" + "pull/icon_pull_1.jpg"));
                details.add(new OperaDetail("2、选择出库方式。例如运单号出库", "file:///android_asset/stack/" + "pull/icon_pull_2.jpg"));
                details.add(new OperaDetail("3、出库后会自动调用相机拍照保留底单（注意：此步骤需在设置中打开“出库拍照”开关）", "file:///android_asset/stack/" + "pull/icon_pull_3.jpg"));
                details.add(new OperaDetail("4、单件出库后会显示此联系人的所有在库件,选择是否出库（注意：此步骤需在设置中打开“合并出库”开关）", "file:///android_asset/stack/" + "pull/icon_pull_4.jpg"));
                details.add(new OperaDetail("5、“出库拍照”关闭后，在合并出库界面可以一键出库", "file:///android_asset/stack/" + "pull/icon_pull_5.jpg"));
                details.add(new OperaDetail("6、出库完成后，可撤销出库和查看底单", "file:///android_asset/stack/" + "pull/icon_pull_6.jpg"));
                break;
            case 3:
                details = new ArrayList<>(4);
                details.add(new OperaDetail("1、点击进入发送记录页面", "file:///android_asset/stack/" + "record/icon_record_1.jpg"));
                details.add(new OperaDetail("2、选择需要搜索的时间和通知方式后显示发送记录，可根据发送状态进行重发", "file:///android_asset/stack/" + "record/icon_record_2.jpg"));
                details.add(new OperaDetail("3、可通过货号、模糊、手机号后四位、手机号、运单号查询发送记录", "file:///android_asset/stack/" + "record/icon_record_3.jpg"));
                details.add(new OperaDetail("4、可也扫描运单号查询", "file:///android_asset/stack/" + "record/icon_record_4.jpg"));
                break;
            case 4:
                details = new ArrayList<>(2);
                details.add(new OperaDetail("1、点击进入不入库通知页面", "file:///android_asset/stack/" + "storage/icon_storage_1.jpg"));
                details.add(new OperaDetail("2、在这里可以通过短信和群呼的方式通知不入库，或进行定时通知", "file:///android_asset/stack/" + "storage/icon_storage_2.jpg"));
                break;
            case 5:
                details = new ArrayList<>(2);
                details.add(new OperaDetail("1、点击进入电话页面", "file:///android_asset/stack/" + "call/icon_call_1.jpg"));
                details.add(new OperaDetail("2、软件不扣除费用，相当于自己手机平常打电话，只是多了语音和扫描手机号拨打功能。", "file:///android_asset/stack/" + "call/icon_call_2.jpg"));
                break;
            case 6:
                details = new ArrayList<>(4);
                details.add(new OperaDetail("1、点击进入扫码通知页面", "file:///android_asset/stack/" + "scan/icon_scan_1.jpg"));
                details.add(new OperaDetail("2、选择发送方式，扫描或输入运单号，输入运单号后点击查询快递", "file:///android_asset/stack/" + "scan/icon_scan_2.jpg"));
                details.add(new OperaDetail("3、扫描后出现快递信息", "file:///android_asset/stack/" + "scan/icon_scan_3.jpg"));
                details.add(new OperaDetail("4、可进行多次扫描，可选用不同模板，扫描完成发送", "file:///android_asset/stack/" + "scan/icon_scan_5.jpg"));
                break;
            case 7:
                details = new ArrayList<>(2);
                details.add(new OperaDetail("1、点击进入移库页面", "file:///android_asset/stack/" + "move/icon_move_1.jpg"));
                details.add(new OperaDetail("2、需先输入货架号，然后扫描运单号，显示快递信息后点击确认移库", "file:///android_asset/stack/" + "move/icon_move_2.jpg"));
                break;
            case 8:
                details = new ArrayList<>(3);
                details.add(new OperaDetail("1、点击进入退件出库页面", "file:///android_asset/stack/" + "exit/icon_exit_1.jpg"));
                details.add(new OperaDetail("2、选择退件方式，根据提示输入相对应的信息。例如扫描退件", "file:///android_asset/stack/" + "exit/icon_exit_2.jpg"));
                details.add(new OperaDetail("3、确认撤销出库后，快递的状态改为“待出库”", "file:///android_asset/stack/" + "exit/icon_exit_3.jpg"));
                break;
            case 9:
                details = new ArrayList<>(3);
                details.add(new OperaDetail("1、点击进入查件页面", "file:///android_asset/stack/" + "search/icon_search_1.jpg"));
                details.add(new OperaDetail("2、扫描运单号显示出需要查询的信息", "file:///android_asset/stack/" + "search/icon_search_2.jpg"));
                details.add(new OperaDetail("3、查询到的信息有，显示入库、出库、发送记录等详情信息，如需要，可点击下面按钮重发", "file:///android_asset/stack/" + "search/icon_search_3.jpg"));
                break;
            case 10:
                details = new ArrayList<>(4);
                details.add(new OperaDetail("1、点击进入客户管理页面", "file:///android_asset/stack/" + "customer/icon_customer_1.jpg"));
                details.add(new OperaDetail("2、可以把客户进行分组和进行标记", "file:///android_asset/stack/" + "customer/icon_customer_2.jpg"));
                details.add(new OperaDetail("3、选好分组，添加姓名、备注，以便下次通知派送是查看", "file:///android_asset/stack/" + "customer/icon_customer_3.jpg"));
                details.add(new OperaDetail("4、在通知界面录入手机号时会显示手机号的分组，点进去可以查看详情信息", "file:///android_asset/stack/" + "customer/icon_customer_4.jpg"));
                break;
            case 11:
                details = new ArrayList<>(4);
                details.add(new OperaDetail("1、点击进入模板管理页面", "file:///android_asset/stack/" + "template/icon_template_1.jpg"));
                details.add(new OperaDetail("2、已建立的模板可直接编辑或删除，也可新建模板", "file:///android_asset/stack/" + "template/icon_template_2.jpg"));
                details.add(new OperaDetail("3、自定义选择短信签名，可以根据自己的实际需求设置自己的快递专属签名", "file:///android_asset/stack/" + "template/icon_template_3.jpg"));
                details.add(new OperaDetail("4、输入模板内容，就是客户收到的取件通知，发送时会自动转换您的所输入的货号/运单号/快递公司", "file:///android_asset/stack/" + "template/icon_template_4.jpg"));
                break;
            case 12:
                details = new ArrayList<>(2);
                details.add(new OperaDetail("1、点击进入充值中心页面", "file:///android_asset/stack/" + "recharge/icon_recharge_1.jpg"));
                details.add(new OperaDetail("2、可以给同事或业务员充值，输入相应账号金额。选择相应的条数会显示单价和总价", "file:///android_asset/stack/" + "recharge/icon_recharge_2.jpg"));
                break;
            case 13:
                // 实际在库
                details = new ArrayList<>();
                // From case 13 on, lists are created with no capacity hint and each add spans two
                // source lines but is one step. Cases 13 to 15 switch to ic_-prefixed .png images.
                details.add(new OperaDetail("1、打开驿站小扁担App，点击“盘库”",
                        "file:///android_asset/stack/" + "actual_stock/ic_actual_stock_1.png"));
                details.add(new OperaDetail("2、开始逐一扫描货架上的快件（也可按照货架号来盘库）",
                        "file:///android_asset/stack/" + "actual_stock/ic_actual_stock_2.png"));
                details.add(new OperaDetail("3、扫描货架上所有的快件后，点击“完成”",
                        "file:///android_asset/stack/" + "actual_stock/ic_actual_stock_3.png"));
                details.add(new OperaDetail("4、“已取件未出库”表明实际已经被取走的快件但未做出库的快件，此时可“一键出库”所有快件",
                        "file:///android_asset/stack/" + "actual_stock/ic_actual_stock_4.png"));
                details.add(new OperaDetail("5、“实际出库”表明实际未被取走的快件，此时可对剩余的快件进行再次“催件”处理",
                        "file:///android_asset/stack/" + "actual_stock/ic_actual_stock_5.png"));
                break;
            case 14:
                // 需催件
                details = new ArrayList<>();
                details.add(new OperaDetail("1、打开驿站小扁担App，点击“需催件”",
                        "file:///android_asset/stack/" + "reminder/ic_requires_reminder_1.png"));
                details.add(new OperaDetail("2、点击”设置规则“去设置",
                        "file:///android_asset/stack/" + "reminder/ic_requires_reminder_2.png"));
                details.add(new OperaDetail("3、①设置“开始时间 ”和“结束时间”",
                        "file:///android_asset/stack/" + "reminder/ic_requires_reminder_3.png"));
                // Sub-steps ② to ④ of step 3 are separate entries, each with its own image. The
                // leading spaces inside the caption indent them under step 3 when shown, so they
                // belong to the text.
                details.add(new OperaDetail("       ②设置“通知方式” ",
                        "file:///android_asset/stack/" + "reminder/ic_requires_reminder_4.png"));
                details.add(new OperaDetail("       ③设置模板的“发送内容”，",
                        "file:///android_asset/stack/" + "reminder/ic_requires_reminder_5.png"));
                details.add(new OperaDetail("       ④点击“保存规则”可查看到设置规则后的快",
                        "file:///android_asset/stack/" + "reminder/ic_requires_reminder_6.png"));
                details.add(new OperaDetail("4、选择需要催件的快件，点击“一键催件”按钮，跳出弹框后再次确认“立即催件”即可完成该快件的催件。",
                        "file:///android_asset/stack/" + "reminder/ic_requires_reminder_7.png"));
                break;
            case 15:
                // 超时件管理
                details = new ArrayList<>();
                details.add(new OperaDetail("1、打开驿站小扁担App，点击“超时件”",
                        "file:///android_asset/stack/" + "timeout/ic_timeout_1.png"));
                details.add(new OperaDetail("2、点击”设置规则“去设置",
                        "file:///android_asset/stack/" + "timeout/ic_timeout_2.png"));
                details.add(new OperaDetail("3、①设置入库“开始时间 ”和“结束时间”",
                        "file:///android_asset/stack/" + "timeout/ic_timeout_3.png"));
                details.add(new OperaDetail("       ②点击“保存规则”后会显示相应设置规则后的快件",
                        "file:///android_asset/stack/" + "timeout/ic_timeout_4.png"));
                // The \n splits one caption over two lines. Step 4's heading and its sub-step ①
                // share this entry and the image after it, while sub-step ② gets its own entry
                // below.
                details.add(new OperaDetail("4、可对选择的快件进行“催件通知”和“出库标记”\n" +
                        "       ①催件通知",
                        "file:///android_asset/stack/" + "timeout/ic_timeout_5.png"));
                details.add(new OperaDetail("       ②出库标记",
                        "file:///android_asset/stack/" + "timeout/ic_timeout_6.png"));
                break;
            case 16:
                // 快递认领
                details = new ArrayList<>();
                details.add(new OperaDetail("1、打开驿站小扁担，点击“快递认领”",
                        "file:///android_asset/stack/" + "claim/ic_claim_1.jpg"));
                details.add(new OperaDetail("2、设置入库后的通知模板，点击“开始认领”",
                        "file:///android_asset/stack/" + "claim/ic_claim_2.jpg"));
                details.add(new OperaDetail("3、扫描需要认领快件的运单号",
                        "file:///android_asset/stack/" + "claim/ic_claim_3.jpg"));
                details.add(new OperaDetail("4、结束扫描后选择需要发送的通知方式",
                        "file:///android_asset/stack/" + "claim/ic_claim_4.jpg"));
                details.add(new OperaDetail("5、再次确认您需要发送的短信即可完成快件的入库消息通知",
                        "file:///android_asset/stack/" + "claim/ic_claim_5.jpg"));
                break;
            case 17:
                // 驿站扫码取件
                details = new ArrayList<>();
                details.add(new OperaDetail("1、用户在扁担圈APP打开扁担码排队取件功能",
                        "file:///android_asset/stack/" + "pickup/icon_express_1.jpg"));
                details.add(new OperaDetail("2、用户扫描驿站的二维码",
                        "file:///android_asset/stack/" + "pickup/icon_express_2.jpg"));
                details.add(new OperaDetail("3、扫描后可查看本站点所有的包裹",
                        "file:///android_asset/stack/" + "pickup/icon_express_3.jpg"));
                details.add(new OperaDetail("4、操作员可在驿站小扁担查看申请列表",
                        "file:///android_asset/stack/" + "pickup/icon_express_4.jpg"));
                // This last pickup image is .jpeg while the others in the folder are .jpg. Asset
                // paths must match the packaged file name exactly.
                details.add(new OperaDetail("5、操作员可将已申请的用户的包裹已出库，用户在扁担圈的状态更新为已取件",
                        "file:///android_asset/stack/" + "pickup/icon_express_5.jpeg"));
                break;
            // Position 18 returns null instead of a list, so for that row the detail page starts
            // with a null "details" extra.
            case 18:
                details = null;
                break;
        }
        // Every non-null result holds at least two steps, since each list-building branch adds two
        // or more entries.
        return details;
    }

    /**
     * Nothing to load here: all data comes from resources and the hard-coded steps above.
     */
    @Override
    public void initData() {

    }

    /**
     * No background work runs in this screen, so there is no loading indicator to hide.
     */
    @Override
    public void hideLoading() {

    }

    /**
     * Only delegates to the superclass. No state is refreshed on resume or saved on pause.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Tapping the header's back area closes this screen without setting a result.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
