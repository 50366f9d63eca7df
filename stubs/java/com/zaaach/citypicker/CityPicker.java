// Stand-in for CityPicker 2.x (com.zaaach.citypicker, not served): a full-screen city chooser
// over Android's own widgets. A search box filters a built-in list of China's municipalities,
// provincial capitals and other large cities; a name not in the list can still be picked as
// typed. The top row shows the located city; while there is none, the picker asks the app to
// locate (onLocate) and the app answers through locateComplete on a picker made from the same
// activity. Only the members the app calls.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CityPicker {
    /** LocateState.SUCCESS; any other state is a failed location. */
    private static final int LOCATE_SUCCESS = 132;
    /** The picker showing in each activity, found again by locateComplete. */
    private static final Map<FragmentActivity, CityPicker> SHOWING = new WeakHashMap<>();
    /**
     * A fixed list stands in for the city database CityPicker ships, so search only ever finds
     * these cities.
     */
    private static final String[][] CITIES = {
            {"北京", "北京"}, {"上海", "上海"}, {"天津", "天津"}, {"重庆", "重庆"},
            {"广州", "广东"}, {"深圳", "广东"}, {"东莞", "广东"}, {"佛山", "广东"},
            {"杭州", "浙江"}, {"宁波", "浙江"}, {"南京", "江苏"}, {"苏州", "江苏"},
            {"成都", "四川"}, {"武汉", "湖北"}, {"长沙", "湖南"}, {"郑州", "河南"},
            {"西安", "陕西"}, {"济南", "山东"}, {"青岛", "山东"}, {"合肥", "安徽"},
            {"福州", "福建"}, {"厦门", "福建"}, {"南昌", "江西"}, {"石家庄", "河北"},
            {"太原", "山西"}, {"呼和浩特", "内蒙古"}, {"沈阳", "辽宁"}, {"大连", "辽宁"},
            {"长春", "吉林"}, {"哈尔滨", "黑龙江"}, {"南宁", "广西"}, {"海口", "海南"},
            {"贵阳", "贵州"}, {"昆明", "云南"}, {"拉萨", "西藏"}, {"兰州", "甘肃"},
            {"西宁", "青海"}, {"银川", "宁夏"}, {"乌鲁木齐", "新疆"}, {"香港", "香港"},
            {"澳门", "澳门"}, {"台北", "台湾"},
    };

    private final FragmentActivity activity;
    private boolean animation = true;
    private LocatedCity locatedCity;
    private OnPickListener listener;
    private Dialog dialog;
    private TextView locatedView;
    private final List<City> shown = new ArrayList<>();

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        animation = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity locatedCity) {
        this.locatedCity = locatedCity;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        final EditText search = new EditText(activity);
        search.setHint("输入城市名");
        search.setSingleLine(true);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        int pad = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dialog.cancel());
        bar.addView(search, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(cancel);
        root.addView(bar);

        locatedView = new TextView(activity);
        locatedView.setPadding(pad, pad, pad, pad);
        locatedView.setOnClickListener(v -> {
            if (locatedCity != null) {
                pick(0, locatedCity);
            } else {
                locate();
            }
        });
        root.addView(locatedView);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position, shown.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim(), adapter);
            }
        });
        filter("", adapter);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(animation ? android.R.style.Animation_Dialog : 0);
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (SHOWING.get(activity) == this) {
                SHOWING.remove(activity);
            }
        });
        SHOWING.put(activity, this);
        dialog.show();
        if (locatedCity != null) {
            locatedView.setText("当前定位：" + locatedCity.getName());
        } else {
            locate();
        }
    }

    /** Ends the location started by onLocate: on success the city shows at the top and can be picked. */
    public void locateComplete(LocatedCity city, int state) {
        CityPicker picker = SHOWING.get(activity);
        if (picker == null) {
            return;
        }
        if (state == LOCATE_SUCCESS && city != null && !TextUtils.isEmpty(city.getName())) {
            picker.locatedCity = city;
            picker.locatedView.setText("当前定位：" + city.getName());
        } else {
            picker.locatedCity = null;
            picker.locatedView.setText("定位失败，点击重新定位");
        }
    }

    private void locate() {
        locatedView.setText("正在定位…");
        if (listener != null) {
            listener.onLocate();
        }
    }

    /** Cities whose name or province contains the text; a typed name not listed comes first. */
    private void filter(String text, ArrayAdapter<String> adapter) {
        shown.clear();
        boolean exact = false;
        for (String[] c : CITIES) {
            if (c[0].contains(text) || c[1].contains(text)) {
                shown.add(new City(c[0], c[1], ""));
                exact |= c[0].equals(text);
            }
        }
        if (!text.isEmpty() && !exact) {
            // A typed name that matches no listed city is offered as a pickable city here, where
            // CityPicker shows its empty result view instead.
            shown.add(0, new City(text, "", ""));
        }
        List<String> labels = new ArrayList<>();
        for (City city : shown) {
            labels.add(TextUtils.isEmpty(city.getProvince()) || city.getProvince().equals(city.getName())
                    ? city.getName() : city.getName() + "（" + city.getProvince() + "）");
        }
        adapter.clear();
        adapter.addAll(labels);
    }

    private void pick(int position, City city) {
        dialog.dismiss();
        if (listener != null) {
            listener.onPick(position, city);
        }
    }
}
