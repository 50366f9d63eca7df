/*
 * A bottom-anchored dialog that lets the user drill down through province, city, area and street
 * lists, one ViewPager page and tab per level. Two parallel lists feed the adapter: dataLists
 * holds each level's entries and selectedItems each level's pick, with a placeholder for the level
 * still open. Tapping a row either requests the next level from the data source, whose callback
 * appends a page, or at the last level builds an AddressBean from the picks, hands it to the
 * listener and dismisses. On attach it loads provinces, unless setAddress, selectCodes or
 * selectByPrefixes ran first. In that case every level for the given codes is fetched in one call
 * and the earlier picks are restored.
 */
package com.renrobex.addresspicker.viewpager;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renrobex.station.R;
import com.renrobex.addresspicker.adapter.ViewPagerAdapter;
import com.renrobex.addresspicker.bean.AddressBaseBean;
import com.renrobex.addresspicker.bean.AddressBean;
import com.renrobex.addresspicker.bean.AddressType;

import java.util.ArrayList;
import java.util.List;

import address.picker.core.OnAddressSelectedListener;
import address.picker.core.PickerColors;
import address.picker.core.data.AddressDataLoader;
import address.picker.core.data.AddressDataSource;

/**
 * 地址选择器
 */

public class AddressPickerDialog extends Dialog implements ViewPager.OnPageChangeListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView closeButton;
    private ViewPagerAdapter adapter;
    /**
     * Index i is the list shown on page i. applyChildData may reassign it to a subList view of
     * itself, so later appends write through to the list underneath.
     */
    private List<List<AddressBaseBean>> dataLists = new ArrayList<>();
    /**
     * Parallel to dataLists: entry i is the bean chosen on page i, or PLACEHOLDER for the page
     * still awaiting a choice.
     */
    private List<AddressBaseBean> selectedItems = new ArrayList<>();
    private OnAddressSelectedListener addressSelectedListener;
    private final AddressDataSource addressLoader;
    /**
     * Set by startSelection so the next onAttachedToWindow does not overwrite the restored state
     * with a fresh province list; consumed once there.
     */
    public boolean skipInitialLoad = false;
    private final Context context;
    /**
     * Number of levels offered: 2 stops at city, 3 at area, 4 (the default) at street. A pick on
     * page levelCount - 1 ends the selection.
     */
    @IntRange(from = 2)
    private int levelCount = 4;

    public AddressPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // The layout must be set before initViews, because its findViewById calls read it.
        setContentView(R.layout.dialog_address_pickerview);
        addressLoader = new AddressDataLoader(context);
        setupWindow();
        initViews(context);
    }

    /**
     * A null selectedItem means the root list arrived: both lists are reset to a single page with
     * a placeholder. Otherwise parentIndex is the page of the tapped item. Its pick is replaced,
     * both lists are cut to parentIndex + 1 so deeper levels from a previous path vanish, and the
     * new child list plus a placeholder are appended. For example, with picks [P, C, placeholder],
     * choosing another city C' on page 1 gives [P, C'], then [P, C', placeholder], and the pager
     * moves to page 2. A null list where one is needed throws IllegalArgumentException.
     */
    private void applyChildData(int parentIndex, int selectedIndex, final AddressBaseBean selectedItem, final List<AddressBaseBean> dataList) throws IllegalArgumentException {
        if (selectedItem == null) {//初始化
            if (dataList == null) {
                throw new IllegalArgumentException("dataList can't be null!");
            }
            selectedItems.clear();
            this.dataLists.clear();
            selectedItems.add(ViewPagerAdapter.PLACEHOLDER);
            this.dataLists.add(dataList);
            this.adapter.updateData(dataLists, selectedItems);
            viewPager.setCurrentItem(0);
        } else {
            final int childIndex = parentIndex + 1;
            if (selectedItems.size() > parentIndex) {
                //更新当前层级的选中项
                selectedItems.set(parentIndex, selectedItem);
                //截取从头到当前层级的数据
                selectedItems = selectedItems.subList(0, childIndex);
            }
            // onItemSelected only loads children below levelCount - 1, so on that path this check
            // passes and a page is added.
            if (childIndex < levelCount) {
                //添加占位符
                selectedItems.add(ViewPagerAdapter.PLACEHOLDER);
            }
            if (this.dataLists.size() > parentIndex) {
                //截取从头到当前层级的数据
                dataLists = this.dataLists.subList(0, childIndex);
            }
            if (childIndex < levelCount) {
                //添加填充数据
                if (dataList == null) {
                    throw new IllegalArgumentException("dataList can't be null!");
                }
                this.dataLists.add(dataList);
                //adapter更新数据 ->dataList
                //updateData selectedList
                this.adapter.updateData(dataLists, selectedItems);

                //滚动到指定位置 -> item
                selectTab(childIndex);
                viewPager.setCurrentItem(childIndex, true);
            }
            // Runs after updateData so the tapped row's checked state lands on the refreshed
            // adapter.
            this.adapter.setItemChecked(parentIndex, selectedIndex);
        }
    }

    /**
     * Pads the code on the right with "0" to at least six characters, so "1234" becomes "123400";
     * codes of six or more characters are kept unchanged.
     */
    private void fillCity(@NonNull AddressBaseBean selectedItem, @NonNull AddressBean addressBean) {
        addressBean.setCity(selectedItem.getName());
        addressBean.setCityCode(selectedItem.getCode());
        StringBuilder tmpCode = new StringBuilder(selectedItem.getCode());
        while (tmpCode.length() < 6) {
            tmpCode.append("0");
        }
        addressBean.setCityLongCode(tmpCode.toString());
    }

    private void fillDistrict(@NonNull AddressBaseBean selectedItem, @NonNull AddressBean addressBean) {
        addressBean.setDistrict(selectedItem.getName());
        addressBean.setAdCode(selectedItem.getCode());
    }

    /**
     * Same padding as fillCity: "12" becomes "120000".
     */
    private void fillProvince(@NonNull AddressBaseBean selectedItem, @NonNull AddressBean addressBean) {
        addressBean.setProvince(selectedItem.getName());
        addressBean.setProvinceCode(selectedItem.getCode());
        StringBuilder tmpCode = new StringBuilder(selectedItem.getCode());
        while (tmpCode.length() < 6) {
            tmpCode.append("0");
        }
        addressBean.setProvinceLongCode(tmpCode.toString());
    }

    private void fillTownship(@NonNull AddressBaseBean selectedItem, @NonNull AddressBean addressBean) {
        addressBean.setTownship(selectedItem.getName());
        addressBean.setTowncode(selectedItem.getCode());
    }

    /**
     * The adapter reports taps as (page index, row position). setupWithViewPager builds the tabs
     * from the adapter's pages, so tabs follow every data update.
     */
    private void initViews(Context context) {
        closeButton = findViewById(R.id.iv_close);
        tabLayout = findViewById(R.id.tl_tab);
        viewPager = findViewById(R.id.vp_list);
        closeButton.setOnClickListener(this::onCloseClicked);
        adapter = new ViewPagerAdapter(context);
        adapter.setOnListSelectListener((index, position) -> onPageItemSelected(index, position));
        viewPager.setAdapter(adapter);
        tabLayout.setTabTextColors(PickerColors.normalColor, PickerColors.selectedColor);
        tabLayout.setSelectedTabIndicatorColor(PickerColors.selectedColor);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * A null parent requests the root level with a null parent code. The selection context rides
     * along in the callback so the result is applied to the right page.
     */
    private void loadChildren(AddressType addressType, final AddressBaseBean parent, final int selectedIndex, final int selectedPosition) {
        String parentCode = parent == null ? null : parent.getCode();
        addressLoader.loadList(addressType, parentCode, dataList -> onChildrenLoaded(selectedIndex, selectedPosition, parent, dataList));
    }

    private void onChildrenLoaded(int selectedIndex, int selectedPosition, final AddressBaseBean selectedItem, final List<AddressBaseBean> dataList) {
        applyChildData(selectedIndex, selectedPosition, selectedItem, dataList);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * 列表项被选中时
     */
    private void onPageItemSelected(int index, int position) {
        onItemSelected(index, position, true);
    }

    /**
     * The item's type, not its page, decides which level loads next. The page index decides
     * whether the selection ends. With levelCount 3, picking a city on page 1 loads areas (1 < 2),
     * while picking an area on page 2 ends it. A STREET always ends it.
     */
    private void onItemSelected(int selectedIndex, int selectedPosition, final boolean scroll) {
        AddressBaseBean selectedItem = dataLists.get(selectedIndex).get(selectedPosition);
        boolean selectEnd = false;
        switch (selectedItem.getAddressType()) {
            case PROVINCE:
                if (selectedIndex < levelCount - 1) {
                    loadChildren(AddressType.CITY, selectedItem, selectedIndex, selectedPosition);
                } else {//已到最后一级,结束选择
                    selectEnd = true;
                }
                break;
            case CITY:
                if (selectedIndex < levelCount - 1) {
                    loadChildren(AddressType.AREA, selectedItem, selectedIndex, selectedPosition);
                } else {//已到最后一级,结束选择
                    selectEnd = true;
                }
                break;
            case AREA:
                if (selectedIndex < levelCount - 1) {
                    loadChildren(AddressType.STREET, selectedItem, selectedIndex, selectedPosition);
                } else {//已到最后一级,结束选择
                    selectEnd = true;
                }
                break;
            case STREET:
                selectEnd = true;
                break;
            default:
                break;
        }
        if (selectEnd) {
            if (addressSelectedListener != null) {
                AddressBean addressBean = new AddressBean();
                // The tapped item fills the deepest level, and the earlier entries of
                // selectedItems supply the levels above. With [P, C, placeholder] and a tap on
                // page 2, province comes from index 0, city from index 1, and the district from
                // the tapped item.
                switch (selectedItems.size()) {
                    case 1:
                        fillProvince(selectedItem, addressBean);
                        break;
                    case 2:
                        fillProvince(selectedItems.get(0), addressBean);
                        fillCity(selectedItem, addressBean);
                        break;
                    case 3:
                        fillProvince(selectedItems.get(0), addressBean);
                        fillCity(selectedItems.get(1), addressBean);
                        fillDistrict(selectedItem, addressBean);
                        break;
                    case 4:
                        fillProvince(selectedItems.get(0), addressBean);
                        fillCity(selectedItems.get(1), addressBean);
                        fillDistrict(selectedItems.get(2), addressBean);
                        fillTownship(selectedItem, addressBean);
                        break;
                    default:
                        break;
                }
                addressSelectedListener.onAddressSelected(addressBean);
            }
            // Dismisses even when no listener is set, so a completed selection always closes the
            // dialog.
            dismiss();
        }
    }

    /**
     * Matches each code against its level's list in order, stopping at the first empty code or
     * missing match; matched beans are marked checked. Lists deeper than the first unmatched level
     * are trimmed so exactly one open page follows the picks. With four lists and only province
     * and city matched, the picks become [P, C, placeholder], three lists are kept, and page 2
     * opens. The trimmed parameter list is then appended to the field of the same name, which
     * startSelection emptied beforehand. The first list must exist, since index 0 is read
     * unconditionally.
     */
    private void restoreSelection(final String province, final String city, final String area, final String street, List<List<AddressBaseBean>> dataLists) throws IllegalArgumentException {
        final List<AddressBaseBean> newSelectedItems = new ArrayList<>();
        AddressBaseBean provinceBean = null, cityBean = null, areaBean = null, streetBean = null;
        boolean failed = false;
        //省
        List<AddressBaseBean> provinceDatas = dataLists.get(0);
        for (int i = 0; i < provinceDatas.size(); i++) {
            AddressBaseBean addressBaseBean = provinceDatas.get(i);
            if (addressBaseBean.getCode().equals(province)) {
                provinceBean = addressBaseBean;
                provinceBean.setChecked(true);
                break;
            }
        }
        if (provinceBean != null) {
            newSelectedItems.add(provinceBean);

        } else {
            failed = true;
        }
        //市
        if (!failed && !TextUtils.isEmpty(city)) {
            if (dataLists.size() > 1) {
                List<AddressBaseBean> cityDatas = dataLists.get(1);
                for (int i = 0; i < cityDatas.size(); i++) {
                    AddressBaseBean addressBaseBean = cityDatas.get(i);
                    if (addressBaseBean.getCode().equals(city)) {
                        cityBean = addressBaseBean;
                        cityBean.setChecked(true);
                        break;
                    }
                }
                if (cityBean != null) {
                    newSelectedItems.add(cityBean);
                } else {
                    failed = true;
                }
                //区
                if (!failed && !TextUtils.isEmpty(area)) {
                    if (dataLists.size() > 2) {
                        List<AddressBaseBean> areaDatas = dataLists.get(2);
                        for (int i = 0; i < areaDatas.size(); i++) {
                            AddressBaseBean addressBaseBean = areaDatas.get(i);
                            if (addressBaseBean.getCode().equals(area)) {
                                areaBean = addressBaseBean;
                                areaBean.setChecked(true);
                                break;
                            }
                        }
                        if (areaBean != null) {
                            newSelectedItems.add(areaBean);
                        } else {
                            failed = true;
                        }
                        //乡镇
                        if (!failed && !TextUtils.isEmpty(street)) {
                            if (dataLists.size() > 3) {
                                List<AddressBaseBean> streetDatas = dataLists.get(3);
                                for (int i = 0; i < streetDatas.size(); i++) {
                                    AddressBaseBean addressBaseBean = streetDatas.get(i);
                                    if (addressBaseBean.getCode().equals(street)) {
                                        streetBean = addressBaseBean;
                                        streetBean.setChecked(true);
                                        break;
                                    }
                                }
                                if (streetBean != null) {
                                    newSelectedItems.add(streetBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        //选择项不完整,返回的dataLists比选中项多
        if (newSelectedItems.size() < dataLists.size()) {
            newSelectedItems.add(ViewPagerAdapter.PLACEHOLDER);
            List<List<AddressBaseBean>> tempDatalists = new ArrayList<>();
            for (int index = 0; index < newSelectedItems.size(); index++) {
                tempDatalists.add(dataLists.get(index));
            }
            dataLists.clear();
            dataLists.addAll(tempDatalists);
        }
        // The last kept page: the open placeholder page, or the street page when all levels
        // matched.
        int selectedIndex = dataLists.size() - 1;
        //填充数据dataLists
        this.dataLists.addAll(dataLists);
        //填充选中项selectedList
        selectedItems.addAll(newSelectedItems);
        //adapter更新数据
        this.adapter.updateData(this.dataLists, selectedItems);
        //滚动到指定位置 -> selectedIndex
        selectTab(selectedIndex);
        viewPager.setCurrentItem(selectedIndex, false);
    }

    private void selectTab(int selectedIndex) {
        // A null tab, when the index exceeds the tab count, is skipped rather than selected.
        TabLayout.Tab tab = tabLayout.getTabAt(selectedIndex);
        if (tab != null) {
            tab.select();
        }
    }

    private void setupWindow() {
        // Pins the dialog to the bottom edge at full screen width.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setAddress(AddressBean addressBean) {
        // Beans without a town code are ignored, so nothing is restored and the dialog opens on
        // the province list.
        if (addressBean == null || TextUtils.isEmpty(addressBean.getTowncode())) {
            return;
        }

        // A town code of nine or more characters yields every level as a 2, 4, 6 and 9 character
        // prefix, matching the GD short-code getters. Shorter ones use the bean's stored codes
        // instead.
        if (addressBean.getTowncode().length() >= 9) {
            selectCodes(addressBean.getTowncode().substring(0, 2), addressBean.getTowncode().substring(0, 4), addressBean.getTowncode().substring(0,6), addressBean.getTowncode().substring(0, 9));
        } else {
            //街道编码不足9位时,改用各级编码
            String provinceCode = addressBean.getProvinceCode();
            provinceCode=TextUtils.isEmpty(provinceCode)?addressBean.getProvinceLongCode():provinceCode;
            String cityCode = addressBean.getCityCode();
            cityCode=TextUtils.isEmpty(cityCode)?addressBean.getCityLongCode():cityCode;
            String areaCode=addressBean.getAdCode();
            String townCode=addressBean.getTowncode();
            selectCodes(provinceCode, cityCode, areaCode, townCode);
        }
    }

    /**
     * 按完整编码选中,省编码取前2位,市编码取前4位
     *
     * @param province 省
     * @param city     市
     * @param area     区
     * @param street   街道
     */
    public void selectCodes(String province, String city, String area, String street) {
        // Codes at or under the limit pass unchanged, and longer ones are cut, so "120000" becomes
        // "12" and "123400" becomes "1234". Area and street codes pass through untrimmed.
        if (!TextUtils.isEmpty(province)) {
            province = province.length() > 2 ? province.substring(0, 2) : province;
        }
        if (!TextUtils.isEmpty(city)) {
            city = city.length() > 4 ? city.substring(0, 4) : city;
        }
        startSelection(province, city, area, street);
    }

    /**
     * 按分段编码选中,市、区、街道的编码段依次拼接在上一级编码之后
     *
     * @param province 省编码
     * @param city     市编码段
     * @param area     区编码段
     * @param street   街道编码段
     */
    public void selectByPrefixes(String province, String city, String area, String street) {
        // Each segment is appended to the code above it: ("12", "34", "56", "789") gives city
        // "1234", area "123456" and street "123456789". An empty city drops area and street, and
        // an empty area drops street.
        String cityCode=null;
        //如果city不为空
        if (!TextUtils.isEmpty(city)) {
            cityCode=province+city;
            if (!TextUtils.isEmpty(area)) {
                String areaCode = cityCode + area;
                if (TextUtils.isEmpty(street)) {
                    selectCodes(province, cityCode, areaCode, null);
                } else {
                    selectCodes(province, cityCode, areaCode, areaCode + street);
                }
            }else{
                selectCodes(province, cityCode, null, null);
            }
        } else {
            selectCodes(province, null, null, null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // The page listener lives only while attached; onDetachedFromWindow removes it again.
        super.onAttachedToWindow();
        viewPager.addOnPageChangeListener(this);
        if (skipInitialLoad) {//如果ViewpagerDialog主动setAddress,就跳过初始化数据
            skipInitialLoad = false;
        } else {
            loadChildren(AddressType.PROVINCE, null, -1, -1);
        }
    }

    /**
     * The flag is set first so a later show keeps the restored state. Both lists are cleared
     * because restoreSelection appends to them. Codes sent to the loader are limited by
     * levelCount: 3 withholds the area, 2 sends only the province, and below 2 nothing is loaded.
     * The street code is only matched afterwards, never sent to the loader.
     */
    private void startSelection(final String province, final String city, final String area, final String street) {
        skipInitialLoad = true;
        selectedItems.clear();
        dataLists.clear();
        String[] provinceCode = {null};
        String[] cityCode = {null};
        String[] areaCode = {null};
        if (levelCount >= 4) {
            provinceCode[0] = province;
            cityCode[0] = city;
            areaCode[0] = area;
        } else if (levelCount == 3) {
            provinceCode[0] = province;
            cityCode[0] = city;
        } else if (levelCount == 2) {
            provinceCode[0] = province;
        } else {
            return;
        }
        addressLoader.loadLists(provinceCode[0], cityCode[0], areaCode[0], dataLists -> onRestoreLoaded(province, city, area, street, dataLists));
    }

    private void onRestoreLoaded(final String province, final String city, final String area, final String street, List<List<AddressBaseBean>> dataLists) {
        restoreSelection(province, city, area, street, dataLists);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 页面切换时
     */
    @Override
    public void onPageSelected(int position) {
        // Scrolls the newly shown page's list to its checked row.
        adapter.scrollToChecked(position);
    }

    /**
     * 选择几个层级
     */
    public void setLevelCount(@IntRange(from = 2) int levelCount) {
        // Read by onItemSelected, applyChildData and startSelection, so it should be set before a
        // selection starts.
        this.levelCount = levelCount;
    }


    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        // With a null listener, a completed selection only dismisses the dialog.
        addressSelectedListener = listener;
    }

}
