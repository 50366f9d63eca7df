package app.event;

/**
 * Holds one untyped value that callers must cast. Null is allowed.
 */
public class ValueHolder {
    private Object value;

    public ValueHolder() {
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

    public ValueHolder(Object value) {
        this.value = value;
    }
}
