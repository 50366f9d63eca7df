/*
 * Shows one article with its comments. The activity only holds views and hands them through the
 * WebListView getters to ArtCommentPresenter, which does the loading and the comment sending. The
 * article id comes from the "artid" extra and is returned by getUrl. Tapping the write-review bar
 * opens a CommentDialog whose submitted text goes to the presenter; the dialog is dismissed on
 * submit, and again on destroy if still held.
 */
package com.renrobex.station.ui.mine.ui;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.ui.dialog.CommentDialog;

import app.ui.contract.WebListView;
import app.finance.recharge.ArtCommentPresenter;

/**
 * 圈子详情
 */
public class CircleDetailsActivity extends BaseActivity implements WebListView {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_circle_title)
    public TextView tvCircleTitle;
    @BindView(R.id.tv_circle_create_time)
    public TextView tvCircleCreateTime;
    @BindView(R.id.tv_circle_content)
    public WebView tvCircleContent;
    @BindView(R.id.tv_comment_count)
    public TextView tvCommentCount;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.tv_comment_num)
    public TextView tvCommentNum;
    @BindView(R.id.ll_write_review)
    public LinearLayout llWriteReview;

    private CommentDialog commentDialog;
    private ArtCommentPresenter presenter;

    private String artId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_details;
    }

    @Override
    public void initListener() {
        artId = getIntent().getStringExtra("artid");
    }

    @Override
    public void initView() {
        // The same object is passed as both the activity and the view, since this class implements
        // WebListView.
        presenter = new ArtCommentPresenter(this,this);
        presenter.initView();
    }

    @Override
    public void initData() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public WebView getWebView() {
        return tvCircleContent;
    }

    @Override
    public TextView getTitleText() {
        return tvCircleTitle;
    }

    @Override
    public TextView getFooterText() {
        return tvCircleCreateTime;
    }

    @Override
    public TextView getHeaderText() {
        return tvCommentCount;
    }

    @Override
    public TextView getSubtitleText() {
        return tvCommentNum;
    }

    /**
     * Returns the article id from the intent rather than a URL; it is null if the extra was
     * absent.
     */
    @Override
    public String getUrl() {
        return artId;
    }

    /**
     * This screen has no refresh layout, so callers get null.
     */
    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
        // A dialog still held is dismissed so it does not outlive the activity.
        if(commentDialog != null){
            commentDialog.dismiss();
            commentDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_back, R.id.ll_write_review})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_write_review:
                // A new dialog is created on each tap and replaces the field, so only the latest
                // one is dismissed in onDestroy.
                commentDialog = new CommentDialog(this);
                commentDialog.setListener(new CommentDialog.OnCommentSubmitListener() {
                    @Override
                    public void onSubmit(String content) {
                        // Sends the entered text through the presenter, then closes the dialog.
                        presenter.sendComment(content);
                        commentDialog.dismiss();
                    }
                });
                commentDialog.show();
                break;
        }
    }
}
