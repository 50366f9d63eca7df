// Stand-in for AndroidPicker (cn.qqtheme.framework, not served): the province-city-county picker,
// three linked Android NumberPickers over the given address data (turning the province wheel
// refills the city wheel, and so on). Only the members the app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker extends ConfirmPicker {
    private final List<Province> provinces;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker countyWheel;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> data) {
        super(activity);
        provinces = data == null ? new ArrayList<Province>() : data;
        provinceWheel = new NumberPicker(getContext());
        cityWheel = new NumberPicker(getContext());
        countyWheel = new NumberPicker(getContext());
        LinearLayout row = new LinearLayout(getContext());
        for (NumberPicker wheel : new NumberPicker[]{provinceWheel, cityWheel, countyWheel}) {
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        setCenterView(row);
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getAreaName();
        }
        setLabels(provinceWheel, names);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties(0);
            }
        });
        fillCities(0);
    }

    private List<City> cities() {
        return provinces.isEmpty() ? new ArrayList<City>() : provinces.get(provinceWheel.getValue()).getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        return cities.isEmpty() ? new ArrayList<County>() : cities.get(cityWheel.getValue()).getCounties();
    }

    private void fillCities(int selected) {
        List<City> cities = cities();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getAreaName();
        }
        setLabels(cityWheel, names);
        cityWheel.setValue(selected);
        fillCounties(0);
    }

    private void fillCounties(int selected) {
        List<County> counties = counties();
        String[] names = new String[counties.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = counties.get(i).getAreaName();
        }
        setLabels(countyWheel, names);
        countyWheel.setValue(selected);
    }

    /** Selects the named province, city and county; a name not found selects the first entry. */
    public void setSelectedItem(String selectedProvince, String selectedCity, String selectedCounty) {
        int p = 0;
        for (int i = 0; i < provinces.size(); i++) {
            if (TextUtils.equals(provinces.get(i).getAreaName(), selectedProvince)) {
                p = i;
                break;
            }
        }
        provinceWheel.setValue(p);
        List<City> cities = cities();
        int c = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (TextUtils.equals(cities.get(i).getAreaName(), selectedCity)) {
                c = i;
                break;
            }
        }
        fillCities(c);
        List<County> counties = counties();
        int k = 0;
        for (int i = 0; i < counties.size(); i++) {
            if (TextUtils.equals(counties.get(i).getAreaName(), selectedCounty)) {
                k = i;
                break;
            }
        }
        fillCounties(k);
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the selection. Without address data there is nothing to report; a city without
     * counties is reported with a county of empty name.
     */
    @Override
    void onConfirm() {
        List<City> cities = cities();
        if (listener == null || cities.isEmpty()) {
            return;
        }
        List<County> counties = counties();
        County county = counties.isEmpty() ? new County("") : counties.get(countyWheel.getValue());
        listener.onAddressPicked(provinces.get(provinceWheel.getValue()), cities.get(cityWheel.getValue()), county);
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
