package app.event;

/**
 * No constructor sets count, so it stays 0 until setCount is called.
 */
public class PayloadSlot {
    private int index;
    private Object payload;
    private int count;

    public PayloadSlot() {
    }

    /**
     * 返回 count
     *
     * @return count
     */
    public int getCount() {
        return count;
    }

    /**
     * 返回 payload
     *
     * @return payload
     */
    public Object getPayload() {
        return payload;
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
     * 设置 count
     *
     * @param count count
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 设置 payload
     *
     * @param payload payload
     */
    public void setPayload(Object payload) {
        this.payload = payload;
    }

    /**
     * 设置 index
     *
     * @param index index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public PayloadSlot(int index, Object payload) {
        this.index = index;
        this.payload = payload;
    }

    /**
     * With exactly one payload argument, Java picks the other constructor and payload is that
     * object. With zero or several arguments, payload is an Object[]; for example, (1, a, b)
     * stores a two-element array.
     */
    public PayloadSlot(int index, Object... payload) {
        this.index = index;
        this.payload = payload;
    }
}
