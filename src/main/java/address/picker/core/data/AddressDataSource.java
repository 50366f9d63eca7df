package address.picker.core.data;

import com.renrobex.addresspicker.bean.AddressBaseBean;
import com.renrobex.addresspicker.bean.AddressType;

import java.util.List;

/**
 * Loads the address lists of the picker. Callbacks run on the main thread.
 */
public interface AddressDataSource {

    /**
     * Loads the entries of one level under parentCode (null for the provinces).
     */
    void loadList(AddressType addressType, String parentCode, ListCallback callback);

    /**
     * Loads the province list, then the cities of provinceCode, the areas of cityCode and the
     * streets of areaCode, stopping at the first empty code.
     */
    void loadLists(String provinceCode, String cityCode, String areaCode, ListsCallback callback);

    interface ListCallback {
        void onLoaded(List<AddressBaseBean> dataList);
    }

    interface ListsCallback {
        void onLoaded(List<List<AddressBaseBean>> dataLists);
    }
}
