package app.event;

/**
 * Pairs an index with an untyped value for callers to cast. Nothing checks the index, and no-arg
 * construction leaves 0 and null.
 */
public class ValueSlot {
    private int index;
    private Object value;

    public ValueSlot() {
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
     * 返回 index
     *
     * @return index
     */
    public int getIndex() {
        return index;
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
     * 设置 index
     *
     * @param index index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public ValueSlot(int index, Object value) {
        this.index = index;
        this.value = value;
    }
}
