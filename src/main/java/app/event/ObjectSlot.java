package app.event;

/**
 * Pairs an index with an untyped item. The index is not checked against any range, and the no-arg
 * form leaves 0 and null.
 */
public class ObjectSlot {
    private int index;
    private Object item;

    public ObjectSlot() {
    }

    /**
     * 返回 item
     *
     * @return item
     */
    public Object getItem() {
        return item;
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
     * 设置 item
     *
     * @param item item
     */
    public void setItem(Object item) {
        this.item = item;
    }

    /**
     * 设置 index
     *
     * @param index index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public ObjectSlot(int index, Object item) {
        this.index = index;
        this.item = item;
    }
}
