/*
 * Mutable holder of a type code with either a count or a label; which of the two is filled depends
 * on the constructor.
 */
package app.event;

public class ExpressCounter {
    private int type;
    public int count;
    private String label;

    /**
     * The no-arg constructor leaves type and count at 0 and label null until the setters run.
     */
    public ExpressCounter() {
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ExpressCounter(int type, int count) {
        this.type = type;
        this.count = count;
    }

    /**
     * count stays 0 here, and the int constructor leaves label null.
     */
    public ExpressCounter(int type, String label) {
        this.type = type;
        this.label = label;
    }
}
