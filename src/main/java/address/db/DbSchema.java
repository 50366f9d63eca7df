/*
 * Names the database file, the asset it comes from, and the table and column names of the address
 * schema as string constants.
 */
package address.db;

@SuppressWarnings("unused")
public class DbSchema {
    // 数据库源文件
    final public static String DATABASE_FILE = "data4.sqlite";
    /**
     * Same as the file name, matching getDatabase, which copies an asset to a file of the same
     * name.
     */
    final public static String DATABASE_ASSET = "data4.sqlite";

    // 表名
    final public static String TABLE_PROVINCE = "province";
    final public static String TABLE_CITY = "city";
    final public static String TABLE_AREA = "area";
    final public static String TABLE_STREET = "street";

    // 字段名
    final public static String COLUMN_CODE = "code";
    final public static String COLUMN_NAME = "name";
    final public static String COLUMN_PROVINCE_CODE = "provinceCode";
    final public static String COLUMN_CITY_CODE = "cityCode";
    final public static String COLUMN_AREA_CODE = "areaCode";
}
