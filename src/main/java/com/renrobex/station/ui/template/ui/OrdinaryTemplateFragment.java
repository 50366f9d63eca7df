/*
 * Shows a searchable, refreshable list of ordinary templates. The fragment only hands its views
 * and intent extras to TemplateManagerPresenter through the EditableListHost methods, and the
 * presenter does the loading and display. The presenter is created in initListeners before
 * initData asks it for page 1, so that order is required. An account switch comes in through
 * loadTemplates(String), and a RESULT_OK from a child screen refreshes the list.
 */
package com.renrobex.station.ui.template.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;

import app.sign.presenter.TemplateManagerPresenter;
import app.util.StringUtils;
import app.verify.host.EditableListHost;

/**
 * 模板管理-普通模板
 * Lists the ordinary templates of the selected account. The search box filters by title, and a
 * "type" extra on the launching intent turns a tap into picking the template.
 */
public class OrdinaryTemplateFragment extends BaseFragment implements EditableListHost {
    public EditText etSearch;
    public RecyclerView rvTempList;
    public SmartRefreshLayout srlRefresh;

    private TemplateManagerPresenter presenter;

    @Override
    public View createView() {
        // Inflated without a parent; the three fields are filled here because the presenter
        // reaches them through the host getters.
        View root = View.inflate(getContext(), R.layout.fragment_ordinary_template, null);
        etSearch = root.findViewById(R.id.et_search);
        rvTempList = root.findViewById(R.id.rv_temp_list);
        srlRefresh = root.findViewById(R.id.srl_refresh);
        return root;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Created here rather than in initData, because initData calls it without a null check.
        presenter = new TemplateManagerPresenter(this, this);
        presenter.initView();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search and is consumed by returning
                // true; other actions pass on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    presenter.search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Asks for page 1 with an empty keyword, the same call an account switch makes.
        presenter.loadTemplates(1, "", true);
    }

    /**
     * 切换账号后按账号重新加载
     */
    public void loadTemplates(String zoneId) {
        // Before initListeners has created the presenter this does nothing, and the zone id is not
        // kept either.
        if (presenter != null) {
            presenter.setZoneId(zoneId);
            presenter.loadTemplates(1, "", true);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvTempList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public EditText getEditText() {
        return etSearch;
    }

    @Override
    public String resolveString(String key) {
        // Reads the host activity's intent, so a missing extra and an empty value both come back
        // as "", never null.
        String s = getActivity().getIntent().getStringExtra(key);
        return StringUtils.isEmpty(s) ? "" : s;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A template edited or created from here comes back with RESULT_OK; the list reloads.
        if (resultCode == Activity.RESULT_OK && srlRefresh != null) {
            // Refreshes only on RESULT_OK and only once the view exists.
            srlRefresh.autoRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and page start are paired with pause and resume under the class's simple name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
}
