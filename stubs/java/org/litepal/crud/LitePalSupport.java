// Stand-in for the LitePal ORM (not served here): base class of the stored beans. It saves,
// updates and deletes its row for real over Android's SQLite (see DataMapper).
//
// save() writes every field. update(id) and a matching saveOrUpdate(conditions) write only the
// fields whose value differs from a newly constructed bean's, plus those named in setToDefault(),
// which are written with the newly constructed bean's value.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LitePalSupport {
    /** Row id; 0 while not saved. */
    long baseObjId;

    private transient Set<String> toDefault;

    protected long getBaseObjId() {
        return baseObjId;
    }

    protected String getTableName() {
        return DataMapper.table(getClass());
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the row, or rewrites it if this bean is already saved. False on failure. */
    public boolean save() {
        try {
            SQLiteDatabase db = DataMapper.db(getClass());
            ContentValues cv = DataMapper.values(this, null, null);
            String table = DataMapper.q(getTableName());
            if (isSaved() && (cv.size() == 0
                    || db.update(table, cv, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0)) {
                return true;
            }
            long id = db.insert(table, "id", cv);
            if (id == -1) return false;
            DataMapper.assign(this, id);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public SaveExecutor saveAsync() {
        // The save runs on the calling thread and has finished before this returns, unlike
        // LitePal, which runs it on a background thread.
        return new SaveExecutor(save());
    }

    /**
     * Without conditions, save(). Otherwise the rows matching the conditions are updated; when
     * exactly one matches this bean takes its id, and when none matches this bean is saved.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        try {
            List<Long> ids = DataMapper.ids(getClass(), conditions);
            if (ids.isEmpty()) return save();
            ContentValues cv = changedValues();
            if (cv.size() > 0) {
                DataMapper.db(getClass()).update(DataMapper.q(getTableName()), cv,
                        DataMapper.where(conditions), DataMapper.args(conditions));
            }
            if (ids.size() == 1) DataMapper.assign(this, ids.get(0));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Updates the row with the given id; returns the number of rows changed. */
    public int update(long id) {
        ContentValues cv = changedValues();
        if (cv.size() == 0) return 0;
        return DataMapper.db(getClass()).update(DataMapper.q(getTableName()), cv, "id = ?",
                new String[]{String.valueOf(id)});
    }

    public UpdateOrDeleteExecutor updateAsync(long id) {
        // The update likewise runs on the calling thread before the executor is returned, unlike
        // LitePal, which runs it on a background thread.
        return new UpdateOrDeleteExecutor(update(id));
    }

    /** Deletes this bean's row; afterwards it is no longer saved. */
    public int delete() {
        if (!isSaved()) return 0;
        int rows = DataMapper.db(getClass()).delete(DataMapper.q(getTableName()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        DataMapper.assign(this, 0);
        return rows;
    }

    /** The next update writes this field with the value a newly constructed bean has. */
    public void setToDefault(String fieldName) {
        if (toDefault == null) toDefault = new HashSet<>();
        toDefault.add(fieldName.toLowerCase(Locale.ROOT));
    }

    private ContentValues changedValues() {
        ContentValues cv = DataMapper.values(this, DataMapper.newInstance(getClass()), toDefault);
        toDefault = null;
        return cv;
    }
}
