/*
 * Warns that a customer still has packages waiting. It shows the formatted mobile number, a
 * package count with the number highlighted in red, and a list of those packages. Callers use
 * showData, which shows the dialog first so that onCreate has bound the views, then builds a fresh
 * adapter for the list. Confirm reports the first item's mobile number with true, and cancel
 * reports an empty string with false; both then dismiss. A package row's image button opens its
 * picture in an ImagePreviewDialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.SpeedStockAdapter;
import com.renrobex.station.bean.entity.InfoBean;

import java.util.List;

import app.util.CameraUtils2;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class TicketNoDialog extends Dialog {
    private TextView titleView;
    private TextView mobileView;
    private RecyclerView listView;
    private TextView cancelView;
    private TextView confirmView;
    private SpeedStockAdapter adapter;
    private OnTicketNoClickListener listener;
    private Context context;

    public interface OnTicketNoClickListener {
        void onResult(String mobile, boolean confirmed);
    }

    public TicketNoDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();

        if (getWindow() != null) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }

        // Height and width are each three quarters of the display, with integer division first: a
        // 1920 by 1080 display gives 1440 by 810 pixels.
        lp.height = display.getHeight() / 4 * 3; //设置dialog高度为屏幕的3/4
        lp.width = display.getWidth() / 4 * 3; //设置dialog宽度为屏幕的3/4
        getWindow().setAttributes(lp);
        //点击dialog外不会让dialog消失
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ticket_no_last);

        titleView = findViewById(R.id.tv_title);
        mobileView = findViewById(R.id.tv_mobile);
        listView = findViewById(R.id.rv_data_list);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);

        listView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        listView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        cancelView.setOnClickListener(v -> onCancelClick(v));
        confirmView.setOnClickListener(v -> onConfirmClick(v));
    }

    public void setOnTicketNoClickListener(OnTicketNoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Needs showData to have run, because the adapter is created there. An empty list yields an
     * empty mobile string.
     */
    private void onConfirmClick(View v) {
        List<InfoBean> list = adapter.getData();
        if (list == null || list.isEmpty()) {
            // The listener must be set before either button is tapped.
            listener.onResult("", true);
        } else {
            listener.onResult(list.get(0).getMobile(), true);
        }
        dismiss();
    }

    private void onCancelClick(View v) {
        listener.onResult("", false);
        dismiss();
    }


    public void showData(List<InfoBean> list) {

        show();
        // The list must be non-empty, and its first entry supplies the number shown for the whole
        // dialog.
        InfoBean bean = list.get(0);
        // When mtype is not 1 and the number passes PhoneUtils.isMobile, it is split after the
        // third and seventh characters, so 12345678901 becomes 123-4567-8901. Otherwise the number
        // is shown unchanged.
        if(!bean.getMtype().equals("1") && PhoneUtils.isMobile(bean.getMobile())){
            String str1=bean.getMobile().substring(0,3);
            String str2=bean.getMobile().substring(3,7);
            String str3=bean.getMobile().substring(7,bean.getMobile().length());
            mobileView.setText(str1+"-"+str2+"-"+str3);
        }else{
            mobileView.setText(bean.getMobile());
        }

        // The span starts after the six-character prefix and ends six characters before the end,
        // covering the count and the character after it. For 3 packages the text is 14 characters
        // long, so indices 6 to 8 turn red.
        SpannableString ss = new SpannableString("该用户还有 " + list.size() + "件 包裹未出库");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        ss.setSpan(span, 6, ss.length() - 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(ss);
        // Each call creates a new adapter, replacing the previous list and its click listener.
        adapter = new SpeedStockAdapter(list);

        listView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores any position outside the current data range, including any position when
                // the list is empty. Only the image button is handled.
                if (adapter.getData() == null || adapter.getData().size() == 0 || adapter.getData().size() <= position || position < 0) {
                    return;
                }
                InfoBean result = (InfoBean) adapter.getData().get(position);
                switch (view.getId()) {

                    case R.id.tv_showImg:
                        if (result != null) {
                            showImage(result.getUrl());
                        }
                        break;
                }
            }
        });
    }

    public void showImage(String path){

        // Empty paths are ignored. The preview is shown before its URL is set, and the value from
        // CameraUtils2.cacheBuster is appended after a question mark.
        if(StringUtils.isEmpty(path)){
            return;
        }
        ImagePreviewDialog dialog = new ImagePreviewDialog(context);
        dialog.show();
        dialog.showImageUrl(path + "?" + CameraUtils2.cacheBuster());
        dialog.setOnDismissListener(dialog1 -> {

        });
    }
}
