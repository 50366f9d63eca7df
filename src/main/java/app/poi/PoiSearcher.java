/*
 * Runs asynchronous keyword searches for points of interest through the AMap PoiSearch service and
 * turns the returned hits into PoiInfo objects. getInstance creates one process-wide instance with
 * the first Context it receives. Its constructor records privacy consent with ServiceSettings
 * before any search object exists. Each search call builds a new PoiSearch with this instance as
 * the listener, so onPoiSearched is called back when the query completes.
 */
package app.poi;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 位置服务实现
 */
public class PoiSearcher implements PoiSearch.OnPoiSearchListener {

    private static PoiSearcher instance;
    private Context context;
    private PoiSearch poiSearch;
    
    private PoiSearcher(Context context) {
        this.context = context;
        // These calls run in the constructor, so they come before every PoiSearch that search
        // creates.
        ServiceSettings.updatePrivacyShow(context, true, true);
        ServiceSettings.updatePrivacyAgree(context, true);
    }

    /**
     * Uses double-checked locking. Once the instance exists, the Context passed on later calls is
     * ignored.
     */
    public static PoiSearcher getInstance(Context context) {
        if (instance == null) {
            synchronized (PoiSearcher.class) {
                if (instance == null) {
                    instance = new PoiSearcher(context);
                }
            }
        }
        return instance;
    }

    public void search(String key, String cityCode) {
        String keyMessage = "key---" + key;
        Toast.makeText(context, key, Toast.LENGTH_SHORT).show();
        PoiSearch.Query query = new PoiSearch.Query(key, "", cityCode);
        try {
            // A constructor exception is caught and printed, so search returns without throwing.
            // The null checks below guard the listener and the request.
            poiSearch = new PoiSearch(context, query);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (poiSearch != null) {
            poiSearch.setOnPoiSearchListener(this);
        }
        // Paging is set on the query before searchPOIAsyn runs, so the request asks for the first
        // page of at most ten items.
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码
        if (poiSearch != null) {
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        String message = "poiItem---" + poiItem.toString();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        String mesage = i + "------";
        // Hits are converted only when the result code is 0 and a result object is present.
        if (i == 0) {
            if (poiResult != null) {
                List<PoiInfo> items = new ArrayList();
                ArrayList<PoiItem> poiItems = poiResult.getPois();
                String infoMesage = "items---" + poiItems.size();
                // Each hit keeps only its coordinates, title and snippet. The other PoiInfo fields
                // stay unset.
                for (PoiItem poiItem : poiItems) {
                    LatLonPoint point = poiItem.getLatLonPoint();
                    double lon = point.getLongitude();
                    double lat = point.getLatitude();
                    String title = poiItem.getTitle();
                    String text = poiItem.getSnippet();
                    items.add(new PoiInfo(lon, lat, title, text));
                    String msg = "title---" + title + "--text--" + text;
                }
            }
        }
    }
}
