package address.picker.core.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.renrobex.addresspicker.bean.AddressBaseBean;
import com.renrobex.addresspicker.bean.AddressType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import address.db.AddressDao;

/**
 * Reads the address lists from the bundled database through AddressDao on a background thread.
 */
public class AddressDataLoader implements AddressDataSource {

    private static final String TAG = "AddressDataLoader";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AddressDao dao;

    public AddressDataLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private AddressDao getDao() {
        if (dao == null) {
            dao = new AddressDao(context);
        }
        return dao;
    }

    /**
     * An unreadable database (the asset missing or not copied) gives an empty list.
     */
    private List<AddressBaseBean> queryList(AddressType addressType, String parentCode) {
        try {
            return queryListOrThrow(addressType, parentCode);
        } catch (RuntimeException e) {
            Log.e(TAG, "address query failed: " + addressType, e);
            return new ArrayList<>();
        }
    }

    private List<AddressBaseBean> queryListOrThrow(AddressType addressType, String parentCode) {
        List<AddressBaseBean> list = new ArrayList<>();
        switch (addressType) {
            case PROVINCE:
                list.addAll(getDao().listProvinces());
                break;
            case CITY:
                list.addAll(getDao().findCitiesByProvince(parentCode));
                break;
            case AREA:
                list.addAll(getDao().findAreasByCity(parentCode));
                break;
            case STREET:
                list.addAll(getDao().findStreetsByArea(parentCode));
                break;
            default:
                break;
        }
        return list;
    }

    @Override
    public void loadList(final AddressType addressType, final String parentCode, final ListCallback callback) {
        EXECUTOR.execute(() -> {
            final List<AddressBaseBean> dataList = queryList(addressType, parentCode);
            mainHandler.post(() -> callback.onLoaded(dataList));
        });
    }

    @Override
    public void loadLists(final String provinceCode, final String cityCode, final String areaCode, final ListsCallback callback) {
        EXECUTOR.execute(() -> {
            final List<List<AddressBaseBean>> dataLists = new ArrayList<>();
            dataLists.add(queryList(AddressType.PROVINCE, null));
            if (!TextUtils.isEmpty(provinceCode)) {
                dataLists.add(queryList(AddressType.CITY, provinceCode));
                if (!TextUtils.isEmpty(cityCode)) {
                    dataLists.add(queryList(AddressType.AREA, cityCode));
                    if (!TextUtils.isEmpty(areaCode)) {
                        dataLists.add(queryList(AddressType.STREET, areaCode));
                    }
                }
            }
            mainHandler.post(() -> callback.onLoaded(dataLists));
        });
    }
}
