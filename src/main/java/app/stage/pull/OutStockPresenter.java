/*
 * Sets up an out-stock scan screen: a text input, a three-tab bar and a vertical list. The view's
 * current index selects the first tab's title and whether the list adapter gets the camera
 * setting. The list adapter is built over the info list of a locally created empty result object.
 * In the tab bar, the second tab closes the screen and the third opens the in-stock scan screen.
 */
package app.stage.pull;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.adapter.OutStockScanAdapter;
import com.renrobex.station.bean.entity.HttpTakePullResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.scan.ui.InStockScanActivity;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.tablayout.CommonTabLayout;

import java.util.ArrayList;

import app.core.BasePresenter;
import app.countdown.tab.OnTabSelectListener;
import app.countdown.tab.entity.SimpleTabEntity;
import app.countdown.tablayout.entity.CustomTabEntity;
import app.ui.view.contract.TabSettingView;
import com.trello.rxlifecycle3.LifecycleProvider;

import org.litepal.LitePal;

@Deprecated
public class OutStockPresenter extends BasePresenter<TabSettingView, LifecycleProvider> {

    /**
     * Created empty in setupView; its info list is the list the adapter was built over.
     */
    private HttpTakePullResult pullResult;
    private OutStockScanAdapter scanAdapter;
    /**
     * Read from the first stored settings row in setupView, and only passed to the adapter when
     * the index is 1.
     */
    private boolean takeCamera;

    public OutStockPresenter(TabSettingView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * 输入框设置
     */
    public void setupInput() {
        getView().getInput().setHint("请输入运单号");
        // The 500 is handed to CompleteEditText unchanged; its unit and use are decided by that
        // widget.
        getView().getInput().setDelayTime(500);
        getView().getInput().setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            @Override
            public void onComplete(String str) {

            }
        });
    }

    /**
     * 视图设置
     */
    public void setupView() {
        // The same index picks the first tab title (1 gives the first title, any other value the
        // second) and, further down, the adapter's camera flag.
        final int extra = getView().getCurrentIndex();//出库方式
        String[] mTitles = {extra == 1 ? "已出库" : "退件出库", "结束出库", "补充入库"};
        // The selected and unselected icon arrays are identical, so a tab's icon does not change
        // when it is selected.
        int[] mIconUnselectIds = {R.drawable.icon_scan_exit, R.drawable.scan, R.drawable.icon_sendno_exit};
        int[] mIconSelectIds = {R.drawable.icon_scan_exit, R.drawable.scan, R.drawable.icon_sendno_exit};
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new SimpleTabEntity(mTitles[i], mIconUnselectIds[i], mIconSelectIds[i]));
        }
        CommonTabLayout tabLayout = getView().getTabLayout();
        // The listener is attached before setTabData fills the bar.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // Tab 0 has no case, so selecting it does nothing here.
                switch (position) {
                    case 1:
                        // Skips the action once the view is detached or its activity is already
                        // finishing.
                        if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                            return;
                        }
                        getView().getBaseActivity().finish();
                        break;
                    case 2:
                        if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                            return;
                        }
                        // Moves the selection back to tab 0 before launching, so the action tab
                        // does not stay selected when the user returns.
                        getView().getTabLayout().setCurrentTab(0);
                        Intent intent = new Intent(getView().getBaseActivity(), InStockScanActivity.class);
                        // Starts the in-stock scan screen with extra "repeatPut" set to 1.
                        intent.putExtra("repeatPut", 1);
                        getView().getBaseActivity().startActivity(intent);
                        break;
                }
            }
        });
        tabLayout.setTabData(mTabEntities);
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        // findFirst returns null when no settings row is stored, so a fresh default object is
        // used.
        if (setting == null) {
            setting = new SettingLitepal();
        }
        this.takeCamera = setting.isTakeCamera();
        pullResult = new HttpTakePullResult();
        pullResult.setInfo(new ArrayList<>());
        pullResult.setList(new ArrayList<>());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getBaseActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        // Example: index 1 passes the stored takeCamera; index 2 passes false whatever the setting
        // is.
        scanAdapter = new OutStockScanAdapter(pullResult.getInfo(), extra, 0, extra == 1 ? takeCamera : false);
        getView().getRecyclerView().setAdapter(scanAdapter);
        scanAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                default: break;
            }
        });
    }
}
