/*
 * Hosts the two sign lists in one container and switches between them with the two tab labels,
 * keeping both fragments alive by hiding one and showing the other. Each fragment is first looked
 * up by its class-name tag, so after the activity is recreated the fragments the fragment manager
 * restored are reused rather than added twice. Both fragments receive the same sid argument,
 * copied from the launching intent.
 */
package com.renrobex.station.ui.template.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

/**
 * 选择签名
 * Two tabs, system signs and personal signs. The launching intent may carry "sid", the sign
 * currently in use, which both lists mark. Picking a sign returns it to the caller as "json"
 * (sid and name of HttpSystemSignResult.UsuallySign) with RESULT_OK on the launching intent.
 */
public class SignatureActivity extends BaseActivity {

    public TextView tvSignSystem;
    public TextView tvSignCustom;

    /**
     * Cached references, filled either from the fragment manager by tag or when a fragment is
     * first created.
     */
    private SystemSignFragment2 systemFragment;
    private CustomSignFragment customFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_signature;
    }

    @Override
    public void initListener() {
        tvSignSystem = findViewById(R.id.tv_sign_system);
        tvSignCustom = findViewById(R.id.tv_sign_custom);
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        tvSignSystem.setOnClickListener(v -> showTab(0));
        tvSignCustom.setOnClickListener(v -> showTab(1));
    }

    @Override
    public void initView() {
        // The screen always opens on the system tab.
        showTab(0);
    }

    @Override
    public void initData() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * 0 shows the system signs and 1 the personal signs. Each fragment is created once and then
     * hidden or shown.
     */
    private void showTab(int index) {
        // For index 0 or 1, exactly one label ends up selected.
        tvSignSystem.setSelected(index == 0);
        tvSignCustom.setSelected(index == 1);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Looks for a restored fragment under the tag used in add before deciding whether to
        // create a new one.
        if (systemFragment == null) {
            systemFragment = (SystemSignFragment2) getSupportFragmentManager().findFragmentByTag(SystemSignFragment2.class.getName());
        }
        if (customFragment == null) {
            customFragment = (CustomSignFragment) getSupportFragmentManager().findFragmentByTag(CustomSignFragment.class.getName());
        }
        if (index == 0) {
            if (customFragment != null) {
                ft.hide(customFragment);
            }
            if (systemFragment == null) {
                systemFragment = new SystemSignFragment2();
                systemFragment.setArguments(signArguments());
                // Tagged with its class name, which is what the lookup above searches for.
                ft.add(R.id.fl_fragment, systemFragment, systemFragment.getClass().getName());
            } else {
                ft.show(systemFragment);
            }
        } else {
            if (systemFragment != null) {
                ft.hide(systemFragment);
            }
            if (customFragment == null) {
                customFragment = new CustomSignFragment();
                customFragment.setArguments(signArguments());
                ft.add(R.id.fl_fragment, customFragment, customFragment.getClass().getName());
            } else {
                ft.show(customFragment);
            }
        }
        // commitNow applies the change at once, so the fragment is attached before
        // setUserVisibleHint is called on it.
        ft.commitNow();
        // The personal list loads when it becomes visible.
        Fragment shown = index == 0 ? systemFragment : customFragment;
        // Sent after every switch, including a return to a tab that was already created.
        shown.setUserVisibleHint(true);
    }

    private Bundle signArguments() {
        Bundle bundle = new Bundle();
        // Copied as is; when the intent has no sid, the argument is null.
        bundle.putString("sid", getIntent().getStringExtra("sid"));
        return bundle;
    }

    /** The personal list starts the rename screen through this activity; its result goes back to that list. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only when the personal fragment exists; the system fragment never receives
        // results.
        if (customFragment != null) {
            customFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish() so it applies to this closing.
        super.finish();
        // Callers open this screen with a bottom-to-top transition.
        overridePendingTransition(R.anim.anim_activity_static, R.anim.anim_top_to_bottom);
    }
}
