package app.event;

/**
 * Untyped carrier, so callers must cast value themselves. The no-arg constructor leaves type at 0
 * and value null.
 */
public class TypedValue2 {
    private int type;
    private Object value;

    public TypedValue2() {
    }

    /**
     * 返回 value
     *
     * @return value
     */
    public Object getValue() {
        return value;
    }

    /**
     * 设置 value
     *
     * @param value value
     */
    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * 返回 type
     *
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * 设置 type
     *
     * @param type type
     */
    public void setType(int type) {
        this.type = type;
    }

    public TypedValue2(int type, Object value) {
        this.type = type;
        this.value = value;
    }
}
