/*
 * Wraps the default MMKV instance in a lazily created singleton whose methods read and write fixed
 * keys. Config objects are saved as JSON text through JsonUtils and re-parsed on every read. The
 * list getters build on those parsed objects and return an empty ArrayList whenever any level is
 * null or the list is empty. Several setters are aliases that write the same key, so the last call
 * wins. MMKV must be initialized before the first getInstance call, because the constructor calls
 * MMKV.defaultMMKV().
 */
package app.util;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.express.ticket.ExpressTicketList;
import app.express.ticket.LoginResponse;
import app.express.ticket.RuleListResponse;
import app.server.response.ApiResponse;

/**
 * MMKV单例
 */
public class MmkvStore {
    /**
     * Created lazily by getInstance. mmkv is static but only the constructor assigns
     * it, so every instance method needs that call to have run first.
     */
    private static MmkvStore instance;
    private static MMKV mmkv;
    private static final String SYSTEM_CONFIG_KEY = "SystemConfig";//规则列表栏
    private static final String SYSTEM_CONFIG_VERSION_KEY = "SystemConfigVersion";//规则版本

    private static final String INTERCEPT_CONFIG_KEY = "InterceptConfig";//截取单号配置信息

    private static final String JT_TOKEN_KEY = "JT_TOKEN";//jt_token

    private static final String YZ_CODE_KEY = "YZ_CODE";

    private static final String USER_NAME_KEY = "USER_NAME";//账号名称

    private static final String YZ_NAME_KEY = "YZ_NAME";

    private static final String OSS_CONFIG_KEY = "OSS_Config";//OSS_Config配置信息

    private MmkvStore() {
        mmkv = MMKV.defaultMMKV();
    }

    /**
     * Double check: the inner null test, made while holding the class lock, stops two threads that
     * both saw null from each building an instance.
     */
    public static MmkvStore getInstance() {
        if (instance == null) {
            synchronized (MmkvStore.class) {
                if (instance == null) {
                    instance = new MmkvStore();
                }
            }
        }
        return instance;
    }

    /**
     * get() and instance() are plain aliases for getInstance().
     */
    public static MmkvStore get() {
        return getInstance();
    }

    public static MmkvStore instance() {
        return getInstance();
    }
    //删除当前key
    public void removeKey(String value) {
        mmkv.removeValueForKey(value);
    }
    //清除全部数据
    public boolean clearAll() {
        // Returns true no matter what, so the result does not report whether clearing succeeded.
        mmkv.clearAll();
        return true;
    }

    public void putParcelable(String key, Parcelable parcelable) {
        mmkv.encode(key, parcelable);
    }

    public void putStringSet(String key, Set<String> value) {
        mmkv.encode(key, value);
    }

    /**
     * 配置信息
     *
     * @param get
     */
    public void setInterceptConfig(ExpressTicketList get) {
        // Serializes the whole ticket list to JSON, and getInterceptConfig parses it back into the
        // same class. setJtToken and setSystemConfig work the same way.
        String json = JsonUtils.toJson(get);
        mmkv.encode(INTERCEPT_CONFIG_KEY, json);
    }
    /**
     * 记录jt_token
     *
     * @param get
     */
    public void setJtToken(LoginResponse.AuthToken get) {
        String json = JsonUtils.toJson(get);
        mmkv.encode(JT_TOKEN_KEY, json);
    }
    /**
     * 记录OSS_Config配置信息
     * @param selfOssConfig
     */
    public void setOssConfig(String selfOssConfig) {
        // Stored as the caller's raw string, without re-serializing. getOssConfig later parses it
        // as an ApiResponse, so it has to be JSON of that shape.
        mmkv.encode(OSS_CONFIG_KEY, selfOssConfig);
    }
    /**
     * 记录S规则列表栏
     * @param get
     */
    public void setSystemConfig(RuleListResponse get) {
        String json = JsonUtils.toJson(get);
        mmkv.encode(SYSTEM_CONFIG_KEY, json);
    }
    /**
     * 系统版本号
     *
     * @param mobileAllListTime
     */
    public void setSystemConfigVersion(int mobileAllListTime) {
        mmkv.encode(SYSTEM_CONFIG_VERSION_KEY, mobileAllListTime);
    }
    /**
     * 记录账号名称
     * @param
     */
    public void setUserName(String get) {
        mmkv.encode(USER_NAME_KEY, get);
    }

    /**
     * setPostName and setPostBackName both write USER_NAME_KEY, the same entry that setUserName
     * writes.
     */
    public void setPostName(String get) {
        setUserName(get);
    }

    public void setPostBackName(String get) {
        setUserName(get);
    }
    /**
     * 记录YZ_CODE
     * @param
     */
    public void setYzCode(String get) {
        mmkv.encode(YZ_CODE_KEY, get);
    }

    /**
     * The same aliasing applies to the code, which goes to YZ_CODE_KEY, and to the name, which
     * setStageName and setPostBackStageName write to YZ_NAME_KEY.
     */
    public void setStationCode(String get) {
        setYzCode(get);
    }

    public void setPostBackStationCode(String get) {
        setYzCode(get);
    }
    /**
     * 记录YZ_NAME
     * @param yzName
     */
    public void setYzName(String yzName) {
        mmkv.encode(YZ_NAME_KEY, yzName);
    }

    public void setStageName(String yzName) {
        setYzName(yzName);
    }

    public void setPostBackStageName(String yzName) {
        setYzName(yzName);
    }

    public Boolean getBoolean(String key) {
        // Boxed from MMKV's primitive result, so this and the other boxed getters never return
        // null. An unset key gives false, 0.0, 0 or 0L.
        return mmkv.decodeBool(key, false);
    }

    public byte[] getBytes(String key) {
        return mmkv.decodeBytes(key);
    }

    public Double getDouble(String key) {
        return mmkv.decodeDouble(key, 0.0);
    }


    /**
     * 获取系统规则
     */
    public List<RuleListResponse.RuleData.ExpressItem> getExpressItems() {
        // Returns the stored list itself only when it has elements. A missing config, missing data
        // or an empty list all give a new empty ArrayList, so callers never receive null.
        RuleListResponse data = getSystemConfig();
        if (data != null) {
            RuleListResponse.RuleData data2 = data.getData();
            if (data2 != null) {
                List<RuleListResponse.RuleData.ExpressItem> data3 = data2.getExpress();
                if (data3 != null && data3.size() > 0) {
                    return data3;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Same fallback as getExpressItems, applied to the express rules.
     */
    public List<RuleListResponse.RuleData.ExpressRule> getExpressRules() {
        RuleListResponse data = getSystemConfig();
        if (data != null) {
            RuleListResponse.RuleData data2 = data.getData();
            if (data2 != null) {
                List<RuleListResponse.RuleData.ExpressRule> data3 = data2.getExpressRule();
                if (data3 != null && data3.size() > 0) {
                    return data3;
                }
            }
        }
        return new ArrayList<>();
    }

    public Float getFloat(String key) {
        return mmkv.decodeFloat(key, 0.0f);
    }

    public Integer getInteger(String key) {
        return mmkv.decodeInt(key, 0);
    }

    public Long getLong(String key) {
        return mmkv.decodeLong(key, 0L);
    }

    public Parcelable getParcelable(String key) {
        return mmkv.decodeParcelable(key, null);
    }

    public String getString(String key) {
        return mmkv.decodeString(key, "");
    }

    public Set<String> getStringSet(String key) {
        // The fallback Collections.emptySet() is immutable, so adding to the set returned for an
        // unset key throws UnsupportedOperationException.
        return mmkv.decodeStringSet(key, Collections.emptySet());
    }

    /**
     * 获取系统规则列表
     */
    public List<RuleListResponse.RuleData.BlackItem> getSystemBlackItems() {
        // Same fallback as getExpressItems, applied to the black items.
        RuleListResponse data = getSystemConfig();
        if (data != null) {
            RuleListResponse.RuleData data2 = data.getData();
            if (data2 != null) {
                List<RuleListResponse.RuleData.BlackItem> data3 = data2.getSystemBlack();
                if (data3 != null && data3.size() > 0) {
                    return data3;
                }
            }
        }
        return new ArrayList<>();
    }

    //获取系统规则
    public RuleListResponse getSystemConfig() {
        // Parses the stored JSON on every call, so each list getter re-reads the whole config. An
        // unset key passes "" to JsonUtils.fromJsonOrThrow.
        return JsonUtils.fromJsonOrThrow(mmkv.decodeString(SYSTEM_CONFIG_KEY, ""), RuleListResponse.class);
    }



    //获取系统版本号
    public int getSystemConfigVersion() {
        // The -1 default tells apart a version that was never stored from a stored 0.
        return mmkv.decodeInt(SYSTEM_CONFIG_VERSION_KEY, -1);
    }

    //获取账号名称
    public String getUserName() {
        return mmkv.decodeString(USER_NAME_KEY, "");
    }

    //获取YZ_CODE
    public String getYzCode() {
        return mmkv.decodeString(YZ_CODE_KEY, "");
    }


    //获取截取单号配置信息
    public ExpressTicketList getInterceptConfig() {
        return JsonUtils.fromJsonOrThrow(mmkv.decodeString(INTERCEPT_CONFIG_KEY, ""), ExpressTicketList.class);
    }

    //获取截取单号配置列表
    public List<ExpressTicketList.Ticket> getInterceptTickets() {
        // Same empty-list fallback as getExpressItems, one level shallower, since tickets hang
        // directly off the config.
        ExpressTicketList data = getInterceptConfig();
        if (data != null) {
            List<ExpressTicketList.Ticket> tickets = data.getTickets();
            if (tickets != null && tickets.size() > 0) {
                return tickets;
            }
        }
        return new ArrayList<>();
    }

    public List<ExpressTicketList.Ticket> getTickets() {
        return getInterceptTickets();
    }

    //获取jt_token
    public LoginResponse.AuthToken getJtToken() {
        return JsonUtils.fromJsonOrThrow(mmkv.decodeString(JT_TOKEN_KEY, ""), LoginResponse.AuthToken.class);
    }
    //获取OSS_Config
    public ApiResponse getOssConfig() {
        return JsonUtils.fromJsonOrThrow(mmkv.decodeString(OSS_CONFIG_KEY, ""), ApiResponse.class);
    }

    //获取YZ_NAME
    public String getYzName() {
        return mmkv.decodeString(YZ_NAME_KEY, "");
    }

    /**
     * 记录值
     *
     * @param key
     * @param value
     */
    public void putValue(String key, Object value) {
        // Dispatches on runtime type to the matching MMKV encode overload. The branches are
        // disjoint, so their order does not matter. For example, a Short 5 matches none of them
        // and is stored as the string "5". A null value also matches none and throws
        // NullPointerException at value.toString().
        if (value instanceof String) {
            mmkv.encode(key, (String) value);
        } else if (value instanceof Integer) {
            mmkv.encode(key, (Integer) value);
        } else if (value instanceof Boolean) {
            mmkv.encode(key, (Boolean) value);
        } else if (value instanceof Float) {
            mmkv.encode(key, (Float) value);
        } else if (value instanceof Long) {
            mmkv.encode(key, (Long) value);
        } else if (value instanceof Double) {
            mmkv.encode(key, (Double) value);
        } else if (value instanceof byte[]) {
            mmkv.encode(key, (byte[]) value);
        } else {
            mmkv.encode(key, value.toString());
        }
    }

}
