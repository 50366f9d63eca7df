/*
 * Reads the bundled address database and turns rows of the province, city, area and street tables
 * into bean objects, with lookups by code, by parent code and by city name. The constructor
 * registers the context with DatabaseManager and takes its cached connection to data4.sqlite, so
 * every query here runs on that one shared handle. City rows whose name contains 县 are left out of
 * city listings and search. Rows named 市辖区 are given their province's name through a second
 * province lookup. Single-row finders return null when no row matches, and list queries return an
 * empty list.
 */
package address.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renrobex.addresspicker.bean.AddressBaseBean;
import com.renrobex.addresspicker.bean.Area;
import com.renrobex.addresspicker.bean.City;
import com.renrobex.addresspicker.bean.Province;
import com.renrobex.addresspicker.bean.Street;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressDao {

    private static String TAG = "a";

    final private WeakReference<Context> contextRef;
    /**
     * Shared handle from DatabaseManager's cache, so closing it through DatabaseManager.closeAll
     * or closeDatabase also closes it for this object.
     */
    final private SQLiteDatabase database;

    public AddressDao(Context context) {
        this.contextRef = new WeakReference<Context>(context);
        // init has to run before getInstance, because the manager's constructor reads the
        // application context that init stores; only the first context ever passed is kept.
        DatabaseManager.init(context);
        // Returns the cached connection if one is open; otherwise it copies the asset on first use
        // and opens it. It returns null if the context has been collected or the copy fails, and
        // the field then holds null.
        this.database = DatabaseManager.getInstance().getDatabase("data4.sqlite");
    }

    /**
     * Builds size question marks joined by commas for an IN clause, so the placeholder count
     * always equals the bound argument count: 3 gives "?,?,?" and 0 gives an empty string.
     */
    private String buildPlaceholders(int size) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                s.append(",");
            }
            s.append("?");
        }
        return s.toString();
    }

    /**
     * Renames each municipal-area city in srcList to its province's name (mutating the City in
     * place) and appends it to destList. Output order follows the province rows, not srcList.
     * Because of the break, each province adds at most one city, so a second srcList entry with
     * the same province code is dropped. Example: {code C1, name 市辖区, provinceCode P1}, where P1
     * is named N, is added as C1 named N. A city whose province row is missing is not added.
     */
    private void attachProvinceNames(List<City> srcList, List<City> destList) {

        List<String> provinceCodeList = new ArrayList<String>();
        for (City city : srcList) {
            provinceCodeList.add(city.getProvinceCode());
        }

        // One IN query covers all codes, and duplicate codes just repeat a placeholder; an empty
        // srcList yields an empty list, so nothing is appended.
        List<Province> provinceList = findProvincesByCodes(provinceCodeList);
        if (provinceList == null) {
            return;
        }

        for (AddressBaseBean province : provinceList) {
            for (City city : srcList) {
                if (city.getProvinceCode().equals(province.getCode())) {
                    city.setName(province.getName());
                    destList.add(city);
                    break;
                }
            }
        }
    }

    /**
     * True only for a non-empty name containing 县 anywhere; null and "" give false.
     */
    private boolean isCountyName(String name) {
        return !TextUtils.isEmpty(name) && name.contains("县");
    }

    private boolean isMunicipalAreaName(String name) {
        // Exact match only, and null gives false because equals is called on the literal.
        return "市辖区".equals(name);
    }

    @SuppressLint("Range")
    public List<City> loadCities() {
        List<City> cityList = new ArrayList<City>();

        Cursor crs = this.database.rawQuery("select * from city", null);
        List<City> municipalAreaList = new ArrayList<City>();
        while (crs.moveToNext()) {
            String code = crs.getString(crs.getColumnIndex("code"));
            String name = crs.getString(crs.getColumnIndex("name"));
            String provinceCode = crs.getString(crs.getColumnIndex("provinceCode"));
            // County rows are dropped before any bean is built, so they reach neither list.
            if (isCountyName(name)) {
                continue;
            }

            City city = new City(code, name, provinceCode);

            if (isMunicipalAreaName(name)) {
                // 市辖区
                municipalAreaList.add(city);
            } else {
                cityList.add(city);
            }
        }

        crs.close();

        // Runs after the cursor is closed; the renamed municipal areas end up after all ordinary
        // cities.
        attachProvinceNames(municipalAreaList, cityList);

        return cityList;
    }

    @SuppressLint("Range")
    public Area findArea(String code) {
        // Matches on the area code; with no matching row, null is returned.
        Cursor crs = this.database.rawQuery("select * from area where code=?", new String[]{code});
        if (crs != null && crs.moveToFirst()) {
            String areaCode = crs.getString(crs.getColumnIndex("code"));
            String name = crs.getString(crs.getColumnIndex("name"));
            String provinceCode = crs.getString(crs.getColumnIndex("provinceCode"));
            String cityCode = crs.getString(crs.getColumnIndex("cityCode"));

            crs.close();
            return new Area(areaCode, name, provinceCode, cityCode);
        }
        return null;
    }

    @SuppressLint("Range")
    public List<Area> findAreasByCity(String cityCode) {
        List<Area> list = new ArrayList<Area>();
        // Every area gets the cityCode argument rather than a column value; String.valueOf binds
        // the text "null" if cityCode is null.
        Cursor crs = this.database.rawQuery("select * from area where cityCode=?", new String[]{String.valueOf(cityCode)});
        while (crs.moveToNext()) {
            String code = crs.getString(crs.getColumnIndex("code"));
            String name = crs.getString(crs.getColumnIndex("name"));
            String provinceCode = crs.getString(crs.getColumnIndex("provinceCode"));
            Area area = new Area(code, name, provinceCode, cityCode);
            list.add(area);
        }
        crs.close();

        return list;
    }

    @SuppressLint("Range")
    public City findCity(String code) {
        Cursor crs = this.database.rawQuery("select * from city where code=?", new String[]{code});
        if (crs != null && crs.moveToFirst()) {
            String cityCode = crs.getString(crs.getColumnIndex("code"));
            String name = crs.getString(crs.getColumnIndex("name"));
            String provinceCode = crs.getString(crs.getColumnIndex("provinceCode"));
            crs.close();
            return new City(cityCode, name, provinceCode);
        }
        return null;
    }

    @SuppressLint("Range")
    public List<City> findCitiesByProvince(String provinceCode) {
        List<City> list = new ArrayList<City>();
        // Every city gets the provinceCode argument, so only code and name are read from the row.
        Cursor crs = this.database.rawQuery("select * from city where provinceCode=?", new String[]{provinceCode});
        while (crs.moveToNext()) {
            String code = crs.getString(crs.getColumnIndex("code"));
            String name = crs.getString(crs.getColumnIndex("name"));
            City city = new City(code, name, provinceCode);
            list.add(city);
        }
        crs.close();

        return list;
    }

    @SuppressLint("Range")
    public Province findProvince(String code) {
        Cursor crs = this.database.rawQuery("select * from province where code=?", new String[]{code});
        if (crs != null && crs.moveToFirst()) {
            String provinceCode = crs.getString(crs.getColumnIndex("code"));
            String name = crs.getString(crs.getColumnIndex("name"));
            crs.close();
            return new Province(provinceCode, name);
        }
        return null;
    }

    @SuppressLint("Range")
    public List<Province> listProvinces() {
        List<Province> list = new ArrayList<Province>();
        Cursor crs = this.database.rawQuery("select * from province", null);
        while (crs.moveToNext()) {
            String code = crs.getString(crs.getColumnIndex("code"));
            String name = crs.getString(crs.getColumnIndex("name"));
            Province province = new Province(code, name);
            list.add(province);
        }
        crs.close();

        return list;
    }

    @SuppressLint("Range")
    public List<Province> findProvincesByCodes(List<String> codeList) {
        // Null or empty input returns Collections.emptyList(), which is immutable, and skips the
        // query, since "in ()" would be invalid SQL.
        if (codeList == null || codeList.isEmpty()) {
            return Collections.emptyList();
        }
        // Binds one code per placeholder, so n codes become "code in (?,…)" with n arguments;
        // codes without a row are simply absent from the result.
        Cursor crs = this.database.rawQuery("select * from province where code in (" + buildPlaceholders(codeList.size()) + ")", codeList.toArray(new String[0]));
        List<Province> list = new ArrayList<Province>();
        while (crs.moveToNext()) {
            String code = crs.getString(crs.getColumnIndex("code"));
            String name = crs.getString(crs.getColumnIndex("name"));
            Province province = new Province(code, name);
            list.add(province);
        }
        crs.close();

        return list;
    }

    @SuppressLint("Range")
    public List<City> searchCities(String name) {
        List<City> list = new ArrayList<City>();

        if (!TextUtils.isEmpty(name)) {
            // A query that is itself a county name or exactly 市辖区 returns nothing, since such rows
            // are excluded or renamed elsewhere.
            if (isCountyName(name) || isMunicipalAreaName(name)) {
                return list;
            }

            // 查询地级市
            String sql = "select * from city where name like ?";
            // The name is wrapped as %name%, so any substring matches; a % or _ typed in name also
            // acts as a LIKE wildcard.
            Cursor crs = this.database.rawQuery(sql, new String[]{"%" + name + "%",});
            while (crs.moveToNext()) {
                String code = crs.getString(crs.getColumnIndex("code"));
                String cityName = crs.getString(crs.getColumnIndex("name"));
                String provinceCode = crs.getString(crs.getColumnIndex("provinceCode"));
                City city = new City(code, cityName, provinceCode);
                // The LIKE query cannot exclude counties, so each row's own name is checked here.
                if (isCountyName(cityName)) {
                    // 排除县城
                    continue;
                }
                list.add(city);
            }
            crs.close();

            // 查询直辖市
            sql = String.format("SELECT * from %s as a LEFT JOIN %s as b WHERE a.name = '市辖区' and a.provinceCode = b.code ", DbSchema.TABLE_CITY, DbSchema.TABLE_PROVINCE);
            crs = this.database.rawQuery(sql, null);
            while (crs.moveToNext()) {
                String code = crs.getString(crs.getColumnIndex("code"));
                String cityName = crs.getString(crs.getColumnIndex("name"));
                String provinceCode = crs.getString(crs.getColumnIndex("provinceCode"));
                City city = new City(code, cityName, provinceCode);
                // Plain substring test, case-sensitive and without wildcards, unlike the LIKE in
                // the first pass.
                if (cityName.contains(name)) {
                    list.add(city);
                }
            }
            crs.close();

        }

        return list;
    }

    @SuppressLint("Range")
    public Street findStreet(String code) {
        // Matches on the street code; with no matching row, null is returned.
        Cursor crs = this.database.rawQuery("select * from street where code=?", new String[]{code});
        if (crs != null && crs.moveToFirst()) {
            String streetCode = crs.getString(crs.getColumnIndex("code"));
            String name = crs.getString(crs.getColumnIndex("name"));
            String provinceCode = crs.getString(crs.getColumnIndex("provinceCode"));
            String cityCode = crs.getString(crs.getColumnIndex("cityCode"));
            String areaCode = crs.getString(crs.getColumnIndex("areaCode"));

            crs.close();
            return new Street(streetCode, name, provinceCode, cityCode, areaCode);
        }
        return null;
    }

    @SuppressLint("Range")
    public List<Street> findStreetsByArea(String areaCode) {
        List<Street> list = new ArrayList<Street>();
        // Every street gets the areaCode argument rather than a column value.
        Cursor crs = this.database.rawQuery("select * from street where areaCode=?", new String[]{String.valueOf(areaCode)});
        while (crs.moveToNext()) {
            String code = crs.getString(crs.getColumnIndex("code"));
            String name = crs.getString(crs.getColumnIndex("name"));
            String provinceCode = crs.getString(crs.getColumnIndex("provinceCode"));
            String cityCode = crs.getString(crs.getColumnIndex("cityCode"));
            Street street = new Street(code, name, provinceCode, cityCode, areaCode);
            list.add(street);
        }
        crs.close();

        return list;
    }

}
