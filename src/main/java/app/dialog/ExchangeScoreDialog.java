/*
 * Shows the user's current score in a colored line and a list of gifts from a ScorePointList, and
 * reports the tapped gift's id to an OnExchangeListener. onCreate builds the three-part colored
 * header, binds the list to an ExchangeScoreAdapter, and sets the dialog to the full display
 * width. After layout, the list is raised to at least five item heights. A child click inside any
 * row, or the close icon, dismisses the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ExchangeScoreAdapter;
import com.renrobex.station.bean.entity.ScorePointList;

import view.util.ViewUtils;

public class ExchangeScoreDialog extends Dialog {
    private Activity activity;
    private ScorePointList scorePoints;
    public ExchangeScoreDialog(@NonNull Context context,ScorePointList scorePoints) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity, or this cast throws; adjustWidth later reads the
        // display through it.
        this.activity = (Activity) context;
        this.scorePoints = scorePoints;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }



    /**
     * Only the width is set, to the default display's width in pixels; the height keeps whatever
     * the style and layout give.
     */
    private void adjustWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay();
        params.width = display.getWidth();
        window.setAttributes(params);
    }

    /**
     * The minimum is five times the dp_80 dimension in pixels, e.g. 5 × 160 = 800 px on a density
     * of 2. The height is only ever raised, never reduced, so a list taller than that is left
     * alone.
     */
    private void setMinimumListHeight(RecyclerView recyclerView) {
        // 计算五行item的总高度
        int rows = 5;
        int itemHeight = (int) getContext().getResources().getDimension(R.dimen.dp_80);
        int minimumHeight = rows * itemHeight;

        // 获取RecyclerView的当前高度
        int currentHeight = recyclerView.getMeasuredHeight();

        // 获取RecyclerView的布局参数
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();

        // 如果当前高度小于最小高度，则设置为最小高度
        if (currentHeight < minimumHeight) {
            layoutParams.height = minimumHeight;
            recyclerView.setLayoutParams(layoutParams);
        }
    }


    private OnExchangeListener listener;
    public void setListener(OnExchangeListener listener){
        this.listener=listener;
    }
    /**
     * The anonymous click listener in onCreate reads the listener through this static accessor, so
     * it sees whatever setListener stored most recently.
     */
    public static OnExchangeListener getListener(ExchangeScoreDialog dialog){
        return dialog.listener;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_exchange_score);
        RecyclerView recyclerView = findViewById(R.id.rv_exchange_score);
        TextView textView = findViewById(R.id.tv_score);
        SpannableString spannableString1 = new SpannableString("您当前积分 ");
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#EB6508")), 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString2 = new SpannableString(scorePoints.getScore()+"分");
        // The span covers the score's digits plus one for "分", e.g. score 120 gives "120分", length
        // 4, so the span is 0..4 and the whole segment is red.
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#F83D43")), 0, String.valueOf(scorePoints.getScore()).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString3 = new SpannableString(" 可兑换以下礼品");
        spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#EB6508")), 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(spannableString1);
        builder.append(spannableString2);
        builder.append(spannableString3);

        textView.setText(builder);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<ScorePointList.ScorePoint, BaseViewHolder> baseQuickAdapter = new ExchangeScoreAdapter();
        recyclerView.setAdapter(baseQuickAdapter);
        // setMinimumListHeight compares against getMeasuredHeight, which is only meaningful after
        // a measure pass, so the call is deferred through ViewUtils.runAfterLayout.
        ViewUtils.runAfterLayout(recyclerView, ()->setMinimumListHeight(recyclerView));
        // A null or empty gift list leaves the adapter without data; the list still gets its
        // minimum height.
        if (scorePoints.getList()!=null && !scorePoints.getList().isEmpty())
            baseQuickAdapter.setNewData(scorePoints.getList());
        baseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ScorePointList.ScorePoint item = (ScorePointList.ScorePoint) adapter.getItem(position);
                // The dialog closes after any row child click, even when no listener is set or the
                // item at that position is null; in those cases no gift is reported.
                if (getListener(ExchangeScoreDialog.this)!=null &&item!=null )
                    getListener(ExchangeScoreDialog.this).onGiftSelected(item.getGid());
                dismiss();
            }
        });
        ImageView img_close = findViewById(R.id.iv_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs after setContentView so the width is applied to the window that now holds the
        // layout.
        adjustWidth();
    }

    public interface OnExchangeListener{
        void onGiftSelected(String gid);
    }

}
