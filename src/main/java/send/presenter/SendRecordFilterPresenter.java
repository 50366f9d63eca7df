/*
 * Drives the send-record filter bar: a drop-down grid of filter types, a search input and an arrow
 * that turns while the grid is open. initData must run before the popup is shown or an item is
 * picked, because it loads or creates the settings row, builds gridItems from the view's titles
 * with the stored index checked, and wires the input listeners. Picking a grid item stores its
 * position in the row, clears the input and resets the hint. Typed text reaches the view through
 * setValueAt only after the checks for the selected type.
 */
package send.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.FilterSendRecordAdapter;
import com.renrobex.station.bean.entity.GridBean;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.send.view.StagePhotoView;
import app.util.DensityUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.core.BasePresenter;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 筛选找件的Presenter
 */
public class SendRecordFilterPresenter extends BasePresenter<StagePhotoView, LifecycleProvider> {

    /**
     * Built on the first showFilterPopup call and reused after that.
     */
    private PopupWindow popupWindow;
    private FilterSendRecordAdapter adapter;
    /**
     * Settings row that holds the selected filter index, created and saved when none exists.
     */
    private SettingLitepal setting;
    private List<GridBean> gridItems;

    public SendRecordFilterPresenter(StagePhotoView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * 处理筛选项点击事件
     */
    private void onItemSelected(BaseQuickAdapter adapter, View view, int position){
        markChecked(position);
        // A missing or unsaved row is saved first, because updateAsync targets the row by its id,
        // which only a saved row has.
        if (setting == null || !setting.isSaved()) {
            if (setting == null) {
                setting = new SettingLitepal();
            }
            setting.save();
        }
        setting.setSendRecordIndex2(position);
        // The update runs asynchronously, and its row count is not used.
        setting.updateAsync(setting.getBaseId()).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {

            }
        });
        // Text typed for the previous filter type is cleared before the hint changes.
        if (!StringUtils.isEmpty(getView().getInputView().getText().toString())) {
            getView().getInputView().setText("");
        }
        updateHint(position);
        popupWindow.dismiss();
    }

    /**
     * 点击遮罩关闭弹窗
     */
    private void onMaskClick(View view){
        popupWindow.dismiss();
    }

    /**
     * 筛选悬浮界面出现
     * @param view 弹窗依附的视图
     */
    public void showFilterPopup(View view) {
        // Converts 5 dp of item spacing to pixels for the current screen density.
        int spaceSize = DensityUtils.dp2px(getView().getActivity(),5.0f);
        SpaceDecoration spaceDecoration =new SpaceDecoration(spaceSize);
        // The grid, adapter and listeners are set up once. Later calls only refresh the adapter so
        // that check marks changed by markChecked are shown.
        if (popupWindow == null) {
            View contentView = View.inflate(getView().getActivity(), R.layout.filter_send_record_grid, null);
            final RecyclerView recyclerView = contentView.findViewById(R.id.rv_send_record_list);
            final View maskView = contentView.findViewById(R.id.maskView);
            recyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(),3));
            recyclerView.setAdapter(adapter = new  FilterSendRecordAdapter(gridItems));
            recyclerView.addItemDecoration(spaceDecoration);
            adapter.setOnItemClickListener((adapter, view1, position) -> onItemSelected(adapter,view1,position));
            maskView.setOnClickListener(view1 -> onMaskClick(view1));
            // The popup is focusable and full-width. Its dismiss listener turns the arrow back
            // only while the view is still attached.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        rotateArrow(false);
                    }
                }
            });
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        popupWindow.showAsDropDown(view);
        rotateArrow(true);
    }

    /**
     * 返回选中项的位置，没有选中项时返回0
     */
    public int getCheckedIndex(){
        // For example, items with only index 2 checked return 2. When no item is checked, such as
        // when the stored index is beyond the titles, the first type is used.
        for (int i = 0; i < gridItems.size(); i++) {
            if(gridItems.get(i).isCheck()){
                return i;
            }
        }
        return 0;
    }

    /**
     * 加载先前的存储，显示先前的状态
     */
    public void initData(){
        // The row is created and saved here if missing, so later selections always have an id to
        // update.
        setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null || !setting.isSaved()) {
            if (setting == null) {
                setting = new SettingLitepal();
            }
            setting.save();
        }

        String[] titles = getView().getTitles();
        gridItems=new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            GridBean gridBean=new GridBean();
            gridBean.setTitle(titles[i]);
            if(setting.getSendRecordIndex2() == i){
                gridBean.setCheck(true);
            }else {
                gridBean.setCheck(false);
            }
            gridItems.add(gridBean);
        }
        updateHint(getCheckedIndex());
        getView().getInputView().setDelayTime(500);
        getView().getInputView().setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            @Override
            public void onComplete(String text) {
                // Text is passed on only when it suits the type. Types 0 and 4 take empty text or
                // exactly four characters, so "1234" passes and "123" is dropped. Type 3 takes
                // empty text or a number PhoneUtils.isMobile accepts, and the other types take any
                // text.
                int checkedIndex= getCheckedIndex();
                if (checkedIndex == 0 || checkedIndex==4) {
                    if (StringUtils.isEmpty(text) || text.length() == 4) {
                        getView().setValueAt(text,checkedIndex);
                    }
                } else if (checkedIndex == 3) {
                    if(!StringUtils.isEmpty(text)){
                        if(PhoneUtils.isMobile(text)){
                            getView().setValueAt(text,checkedIndex);
                        }
                    }else {
                        getView().setValueAt(text,checkedIndex);
                    }
                }else {
                    getView().setValueAt(text,checkedIndex);
                }
            }
        });
        getView().getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The image view shows only while the trimmed text is non-empty, so spaces alone
                // keep it hidden.
                if (s.toString().trim().length() > 0) {
                    getView().getImageView().setVisibility(View.VISIBLE);
                } else {
                    getView().getImageView().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 只将指定位置标记为选中
     */
    public void markChecked(int position){
        for (int i = 0; i < gridItems.size(); i++) {
            if(i == position){
                gridItems.get(i).setCheck(true);
            }else {
                gridItems.get(i).setCheck(false);
            }
        }
    }

    /**
     * 旋转箭头，弹窗打开时朝上，关闭时复原
     */
    public void rotateArrow(boolean shouldOpen) {
        ImageView arrowView = getView().getArrowView();
        if (shouldOpen) {
            // Rotates about the view's centre, and setFillAfter keeps the final angle after the
            // 300 ms animation, so the arrow stays turned until the reverse rotation runs.
            RotateAnimation animation = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            arrowView.startAnimation(animation);
        } else {
            RotateAnimation animation = new RotateAnimation(180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            arrowView.startAnimation(animation);
        }
    }

    /**
     * 根据筛选类型更新标题和输入提示
     */
    public void updateHint(int position){
        // Position must index gridItems. The header takes that item's title, and the value for
        // this type is set to empty.
        getView().getCountView().setText(gridItems.get(position).getTitle());
        getView().setValueAt("",position);
        switch (position){
            case 0:
                getView().getInputView().setHint("请输入手机后四位");
                break;
            case 1:
                getView().getInputView().setHint("请输入货号");
                break;
            case 2:
                // This longer hint is drawn at 12 dp, using AbsoluteSizeSpan with dip set to true
                // over the whole string.
                SpannableString ss = new SpannableString("请输入任意三位手机号或单号");
                AbsoluteSizeSpan ts = new AbsoluteSizeSpan(12, true);
                ss.setSpan(ts, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getView().getInputView().setHint(ss);
                break;
            case 3:
                getView().getInputView().setHint("请输入手机号");
                break;
            case 4:
                getView().getInputView().setHint("请输入单号后四位");
                break;
            case 5:
                getView().getInputView().setHint("请输入运单号");
                break;
            default:
                getView().getInputView().setHint("查询");
                break;
        }
    }
}
