package app.event;

/**
 * Pairs an int tag with an untyped value that readers must cast. The no-arg constructor leaves tag
 * at 0 and value null.
 */
public class TaggedValue {
    private int tag;
    private Object value;

    public TaggedValue() {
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
     * 返回 tag
     *
     * @return tag
     */
    public int getTag() {
        return tag;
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
     * 设置 tag
     *
     * @param tag tag
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    public TaggedValue(int tag, Object value) {

        this.tag = tag;
        this.value = value;
    }
}
