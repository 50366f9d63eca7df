/*
 * Screen that shows either the privacy policy or the user agreement, chosen by the integer extra
 * "type" in the launching intent. initView reads that value, loads the matching HTML file from the
 * app's assets through readAsset, and renders it into the content text view. The title bar's back
 * button closes the screen. The view fields are filled by the generated binding class before
 * initView uses them.
 */
package com.renrobex.station.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import java.io.InputStream;

public class AboutAgreementActivity extends BaseActivity {

    @BindView(R.id.titleBar_back)
    public LinearLayout titleBarBack;
    @BindView(R.id.titleBar_title)
    public TextView titleBarTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_agreement;
    }

    /**
     * Reads the whole asset into one buffer sized by available() and returns it as text; any
     * exception (such as a missing file) is printed and the method returns the empty string it
     * started with.
     */
    private String readAsset(String fileName) {
        String content = "";
        try {
            //打开文件
            InputStream is = getAssets().open(fileName);

            //获取文件的字节数
            int length = is.available();

            //创建byte数组
            byte[] buffer = new byte[length];

            //将文件中的数据读到byte数组中
            is.read(buffer);

            // "utf8" is accepted as an alias for the UTF-8 charset, so the bytes are decoded as
            // UTF-8.
            content =  new String(buffer, "utf8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // A missing extra gives 0, so for 0 or any value other than 1 and 2 the title and content
        // are left as the layout defines them.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            titleBarTitle.setText("隐私政策");
            // read assets file
            String content = readAsset("ysxy_h.html");
            // Html.fromHtml turns the markup into styled text; if readAsset failed, the empty
            // string simply yields empty content.
            tvContent.setText(Html.fromHtml(content));
        } else if (type == 2) {
            titleBarTitle.setText("用户协议");
            // read assets file
            String content = readAsset("yhxy_t.html");
            tvContent.setText(Html.fromHtml(content));
        }

        // Back only finishes this activity, returning to whatever screen launched it.
        titleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void hideLoading() {

    }
}
