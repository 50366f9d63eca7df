/*
 * Keeps a local SQLite table of phone numbers and finds stored numbers close to a given one.
 * insertPhones replaces the whole table with the "mobile" values from a JSON array, and
 * findSimilarPhones returns stored numbers that differ from an 11-character target in exactly one
 * of its last ten characters. Both work on the database opened in the constructor through
 * PhoneDbHelper until close is called.
 */
package app.phone;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话号码数据存储工具类
 */
@Deprecated
public class PhoneStore {
    private String dbName = "xbd";
    private String tableName = "phones";

    private SQLiteDatabase database;

    public PhoneStore(Context context){
        database = new PhoneDbHelper(context, dbName).getReadableDatabase();
    }

    /**
     * 删除表并创建表
     * @param tableName 表名
     */
    private void recreateTable(String tableName){
        // Dropping and recreating run outside the insert transaction, so the old rows are gone
        // even when the JSON then fails to parse.
        try {
            String drop="drop table if exists "+tableName;
            database.execSQL(drop);
            String table="create table if not exists "+tableName+"(phone text)";
            database.execSQL(table);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将更新的电话批量插入数据库
     * @param jsonResult 电话json字符串
     */
    public void insertPhones(String jsonResult){
        recreateTable(tableName);
        String insert="insert into "+tableName+"(phone) VALUES(?)";
        try {
            JSONArray jsonArray = new JSONArray(jsonResult);
            // All inserts share one transaction and one compiled statement; a missing "mobile" key
            // throws JSONException out of the loop, endTransaction then rolls back, and the
            // recreated table stays empty.
            database.beginTransaction();
            try {
                SQLiteStatement stat = database.compileStatement(insert);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    String phone = item.getString("mobile");
                    stat.bindString(1, phone);
                    stat.execute();
                    stat.clearBindings();
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void close(){
        if(database!=null){
            database.close();
        }
    }

    /**
     * 批量查询相似电话号码
     * @param target 单个电话号码
     * @return 返回与目标相似的电话号码集合
     */
    public List<String> findSimilarPhones(String target){
        // Only 11-character targets are searched; anything else returns null rather than an empty
        // list, while a failing query below returns whatever was collected before the failure.
        if(TextUtils.isEmpty(target) || target.length()!=11){
            return null;
        }
        List<String> set=new ArrayList<>();
        try{
            // 查询参数以占位符绑定
            List<String> args=new ArrayList<>();
            StringBuffer condition=new StringBuffer();
            condition.append("phone != ? and (");
            args.add(target);
            // Position 0 is never replaced. For target 12345678901 the ten patterns run from
            // 1_345678901 to 1234567890_, where _ matches exactly one character, and phone != ?
            // drops the target itself.
            for (int i = 1; i < target.length(); i++) {
                char[] charArray=target.toCharArray();
                charArray[i]='_';
                condition.append("phone like ?");
                args.add(new String(charArray));
                if(i<target.length()-1){
                    condition.append(" or ");
                }
            }
            condition.append(")");
            // Values are passed as bound arguments in the same order as their placeholders;
            // distinct collapses numbers stored more than once.
            String query="select distinct phone from "+tableName+" where "+condition.toString();
            Cursor cursor=database.rawQuery(query, args.toArray(new String[0]));
            while (cursor.moveToNext()){
                set.add(cursor.getString(0));
            }
            if(cursor!=null){
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return set;
    }
}
