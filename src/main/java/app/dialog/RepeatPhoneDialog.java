/*
 * A dialog that lists SendNotify entries sharing one mobile number, with a red-highlighted header
 * line. showMergeMessage sets a title and copies the entries into the dialog's own list.
 * showRepeatMessage passes the caller's list straight to the adapter and leaves the title
 * unchanged. Both need initViews to have run, and both return false for fewer than two entries.
 * The only registered button cancels the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.adapter.RepeatPhoneAdapter;
import com.renrobex.station.bean.entity.HttpSendNotifyResult;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;

public class RepeatPhoneDialog extends Dialog implements View.OnClickListener {

    private RepeatPhoneAdapter adapter;
    private RecyclerView recyclerView;
    private TextView contentView;
    private TextView titleView;
    private List<HttpSendNotifyResult.SendNotify> sendNotifies;

    public RepeatPhoneDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public RepeatPhoneDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.dialog_phone_repeat_tv_content);
        recyclerView = findViewById(R.id.dialog_phone_repeat_rv_list);
        findViewById(R.id.confirm).setOnClickListener(this);

        // Owned list used by showMergeMessage. It is cleared and refilled on each call, so later
        // changes to the caller's list do not reach the adapter.
        sendNotifies = new ArrayList<>();
        adapter = new RepeatPhoneAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The content is cleared and the owned list emptied before validation. A rejected call
     * therefore leaves empty text, although the adapter still holds its earlier data.
     */
    public boolean showMergeMessage(List<HttpSendNotifyResult.SendNotify> sendNotifies) {
        titleView.setText("短信合并");
        contentView.setText("");
        this.sendNotifies.clear();

        if (sendNotifies == null || sendNotifies.size() < 2) {
            return false;
        }
        this.sendNotifies.addAll(sendNotifies);
        adapter.replaceData(this.sendNotifies);

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("您已开通合并发送功能。我们会将相同手机号，不同的包裹合并为一条短信。并在模板后增加取货码和共几件。");
        // Html.fromHtml renders the font tags, so the first entry's mobile number and the entry
        // count appear in red. The number is taken from index 0, which the size check guarantees
        // exists.
        stringBuffer.append("<font color='#FF0000'>" + "【" + sendNotifies.get(0).getMobile() + "】" + "</font>");
        stringBuffer.append("合并的有").append("<font color='#FF0000'>" + sendNotifies.size() + "</font>" + "个");
        contentView.setText(Html.fromHtml(stringBuffer.toString()));

        // The list height is capped at six rows of 30dp. For example, 8 entries give 6 rows, so
        // the list is sized to 180dp and scrolls; 3 entries give 90dp.
        int rowCount = (sendNotifies.size() > 6 ? 6 : sendNotifies.size());
        int recyclerHeight = DensityUtils.dpToPx(getContext(), 30.0F * rowCount);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = recyclerHeight;
        recyclerView.setLayoutParams(layoutParams);
        adapter.notifyDataSetChanged();

        return true;
    }

    public boolean showRepeatMessage(List<HttpSendNotifyResult.SendNotify> sendNotifies) {
        contentView.setText("");

        if (sendNotifies == null || sendNotifies.size() < 2) {
            return false;
        }

        // Hands the caller's list to the adapter directly, unlike showMergeMessage, which copies
        // it.
        adapter.replaceData(sendNotifies);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("和手机号码").append("<font color='#FF0000'>" + "【" + sendNotifies.get(0).getMobile() + "】" + "</font>");
        stringBuffer.append("重复的有").append("<font color='#FF0000'>" + sendNotifies.size() + "</font>" + "个");
        contentView.setText(Html.fromHtml(stringBuffer.toString()));

        int rowCount = (sendNotifies.size() > 6 ? 6 : sendNotifies.size());
        int recyclerHeight = DensityUtils.dpToPx(getContext(), 30.0F * rowCount);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = recyclerHeight;
        recyclerView.setLayoutParams(layoutParams);

        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered, so any click here closes the dialog.
        cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_repeat);
        initViews();
    }
}
