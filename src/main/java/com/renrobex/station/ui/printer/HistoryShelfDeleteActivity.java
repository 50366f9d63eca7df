/*
 * Shows the history shelves passed in the launch intent in a five-column grid and deletes one when
 * a child view in its row is clicked. initListener reads the list and a mode flag from the intent
 * extras, initView attaches an adapter holding that list, and deleteShelf posts the row's two
 * track values to the server. On a successful reply the row is removed from the shared list and
 * the adapter is told, so the list and the grid stay in step. On failure the list is left as it is
 * and a message is shown.
 */
package com.renrobex.station.ui.printer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.HistoryShelfDeleteAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HistoryShelfBean;
import com.renrobex.station.bean.entity.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

public class HistoryShelfDeleteActivity extends BaseActivity {

    @BindView(R.id.rv_delete_history_shelf)
    public RecyclerView mRvDeleteHistoryShelf;
    /**
     * Read from the HistoryShelf extra; the adapter is given this list, and deleteShelf removes
     * entries from it by position.
     */
    private List<HistoryShelfBean> historyShelfList;
    private HistoryShelfDeleteAdapter deleteAdapter;
    /**
     * From the isYzkMode extra, false by default; when it is true, each delete request also
     * carries no_type.
     */
    private boolean yzkMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_delete_history_shelf;
    }

    @Override
    public void initView() {
        //网格布局
        mRvDeleteHistoryShelf.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        deleteAdapter = new HistoryShelfDeleteAdapter();
        mRvDeleteHistoryShelf.setAdapter(deleteAdapter);
        deleteAdapter.setNewData(historyShelfList);
        deleteAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks whose position is no longer inside the adapter's data, for
                // example position 3 when only 3 items remain.
                if (adapter.getData() == null || adapter.getData().size() <= position)
                    return;
                HistoryShelfBean bean = (HistoryShelfBean) adapter.getData().get(position);
                deleteShelf(bean, position);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initListener() {
        // getExtras must be non-null here; a launch intent with no extras throws before either
        // value is read.
        historyShelfList = (List<HistoryShelfBean>) getIntent().
                getExtras().getSerializable("HistoryShelf");
        yzkMode = getIntent().
                getExtras().getBoolean("isYzkMode", false);
    }

    public void deleteShelf(HistoryShelfBean bean, int position) {
        showDialog2("删除中", false, false);
        // Clears whatever the HTTP layer holds under stage/delshelf, the same id that is passed to
        // setRequestId below.
        HttpRequest.removeCache("stage/delshelf");
        ResultCallback2<String> stringResultCallback2 = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                if (!isFinishing()) {
                    dismissProgress();
                }
            }

            @Override
            public String convertData(String s) {
                return s;
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                dismissProgress();
                if (StringUtils.isEmpty(errorMsg)) {
                    showError("删除失败");
                } else {
                    showError(errorMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                if (result == null || !result.isSuccessfully()) {
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "删除失败" : result.getMessage());
                    return;
                }
                showError(StringUtils.isEmpty(result.getMessage()) ? "删除成功" : result.getMessage());
                // position is the one captured at click time. The list removal comes first so that
                // notifyItemRemoved matches the data, and the range change rebinds every remaining
                // row so that later clicks report each row's new index.
                historyShelfList.remove(position);
                deleteAdapter.notifyItemRemoved(position);
                deleteAdapter.notifyItemRangeChanged(0, deleteAdapter.getData().size());
            }
        };
        //创建请求数据
        Map<String, Object> paramsMap = new HashMap<>();
        // A track value that contains the character 无 is sent as an empty string; any other value
        // is sent as it is.
        paramsMap.put("strack1", bean.getStrack1().contains("无") ? "" : bean.getStrack1());
        paramsMap.put("strack2", bean.getStrack2().contains("无") ? "" : bean.getStrack2());
        if(yzkMode){
            paramsMap.put("no_type","6");
        }
        new HttpRequest.Builder().setUrl("https://app.example/api/mobile/")
                .setPath("stage/delshelf")
                .addParams(paramsMap)
                .post()
                .setRequestId("stage/delshelf")
                .setLifecycleProvider(this)
                .build()
                .execute(stringResultCallback2);
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }
}
