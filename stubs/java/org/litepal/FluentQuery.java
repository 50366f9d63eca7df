// Stand-in for the LitePal ORM (not served here): a query built from select/where/order and run
// for real over Android's SQLite. where("mobile = ? and type = ?", a, b) is passed to SQLite as
// the selection with its arguments.
package org.litepal;

import org.litepal.crud.DataMapper;

import java.util.List;

public class FluentQuery {
    private String[] columns;
    private String[] conditions;
    private String orderBy;

    public FluentQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataMapper.query(modelClass, columns, conditions, orderBy, null);
    }

    /** First row in the given order, or by id; null when none. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataMapper.query(modelClass, columns, conditions, orderBy != null ? orderBy : "id", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Last row in the given order, or by id; null when none. */
    public <T> T findLast(Class<T> modelClass) {
        if (orderBy == null) {
            List<T> list = DataMapper.query(modelClass, columns, conditions, "id DESC", "1");
            return list.isEmpty() ? null : list.get(0);
        }
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
