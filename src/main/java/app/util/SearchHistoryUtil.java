/*
 * Keeps each user's recent queries as one JSON list in an MMKV store, under a key that ends with
 * the current uid. loadQueries parses that list. addQuery moves a repeated query to the front and
 * keeps at most 10 entries. removeQuery drops matching entries, and clearQueryHistory deletes the
 * key. Each write loads the whole list, changes it and writes the whole list back.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.renrobex.station.Enum.Enums;
import com.renrobex.station.bean.StockQueryEntity;

import io.reactivex.annotations.Nullable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryUtil {
    /**
     * Every method opens the MMKV store by this ID.
     */
    public static String mmkvFileName = "MMKV_FILE_NAME1";

    /**
     * 最近查询最多保留的条数
     */
    private static final int MAX_SEARCH_SIZE = 10;

    public static class GsonHolder {
        /**
         * A single Gson instance is reused. Gson instances can be shared between threads.
         */
        private static final Gson gson = new Gson();

        private GsonHolder() {
        }

        public static Gson getGson() {
            return gson;
        }
    }

    public static Gson getGson() {
        return GsonHolder.getGson();
    }

    /**
     * 构建存储 key（以当前用户标识为后缀，区分不同账号的数据）
     */
    public static String queryKey() {
        // The key follows the current uid, so each account reads and writes its own list. For
        // example, uid 42 gives MMKV_STOCK_QUERY_42.
        return String.format("MMKV_STOCK_QUERY_%s", AppSettings.getUserCurrentUid());
    }

    @Nullable
    public static List<StockQueryEntity> loadQueries() {
        MMKV mmkv = MMKV.mmkvWithID(mmkvFileName, MMKV.SINGLE_PROCESS_MODE);
        // A missing key returns "". Gson parses an empty string to null, so null means there is no
        // history.
        String json = mmkv.getString(queryKey(), "");
        List<StockQueryEntity> list = null;
        try {
            Type type = TypeToken.getParameterized(List.class, StockQueryEntity.class).getType();
            list = getGson().fromJson(json, type);
        } catch (Exception ignore) {
        }
        return list;
    }

    /**
     * 添加一条查询记录（去重 + 保留最近 N 条）
     *
     * @param queryType 查询类型
     * @param value     查询值
     */
    public static void addQuery(final Enums.QueryType queryType, final String value) {
        if (queryType == null || TextUtils.isEmpty(value)) {
            return;
        }
        MMKV mmkv = MMKV.mmkvWithID(mmkvFileName, MMKV.SINGLE_PROCESS_MODE);

        List<StockQueryEntity> newList = new ArrayList<>();

        List<StockQueryEntity> oldList = loadQueries();
        if (oldList != null) {
            int newIndex = -1;
            for (int i = 0; i < oldList.size(); i++) {
                StockQueryEntity entity = oldList.get(i);
                // A match needs both the same value and the same query type. The same value under
                // another type stays as a separate entry.
                if (value.equals(entity.getValue()) && queryType.getValue() == entity.getQueryType()) {
                    newIndex = i;
                    break;
                }
            }
            if (newIndex >= 0) {
                // Removing the earlier copy before inserting at the front moves a repeated query
                // to the top instead of duplicating it.
                oldList.remove(newIndex);
            }
            newList.addAll(oldList);
        }

        newList.add(0, new StockQueryEntity(queryType.getValue(), value));
        if (newList.size() > MAX_SEARCH_SIZE) {
            // For example, 10 stored entries plus the new one make 11. Keeping indexes 0 to 9
            // drops the oldest entry at the end.
            newList = newList.subList(0, MAX_SEARCH_SIZE);
        }

        String json = getGson().toJson(newList);
        mmkv.putString(queryKey(), json);
    }

    /**
     * 删除一条查询记录
     *
     * @param queryType 查询类型
     * @param value     查询值
     */
    public static void removeQuery(final Enums.QueryType queryType, final String value) {
        if (queryType == null || TextUtils.isEmpty(value)) {
            return;
        }
        MMKV mmkv = MMKV.mmkvWithID(mmkvFileName, MMKV.SINGLE_PROCESS_MODE);

        List<StockQueryEntity> list = loadQueries();
        if (list == null) {
            return;
        }
        CollectionUtils.removeIf(list, new CollectionUtils.Predicate<StockQueryEntity>() {
            @Override
            public boolean test(StockQueryEntity entity) {
                // All matching entries are removed, not just the first one.
                return entity.getQueryType() == queryType.getValue() && entity.getValue().equals(value);
            }
        });

        String json = getGson().toJson(list);
        // The list is written back even when nothing was removed.
        mmkv.putString(queryKey(), json);
    }

    /**
     * 清空当前用户的查询历史
     */
    public static void clearQueryHistory() {
        MMKV mmkv = MMKV.mmkvWithID(mmkvFileName, MMKV.SINGLE_PROCESS_MODE);
        // Only the current user's key is removed; other accounts' histories stay.
        mmkv.remove(queryKey());
    }
}
