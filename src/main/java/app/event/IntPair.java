package app.event;

/**
 * Two plain ints with no ordering or range rule between them. The no-arg constructor leaves both
 * at 0.
 */
public class IntPair {
    private int first;
    private int second;

    public IntPair() {
    }

    /**
     * 返回 second
     *
     * @return second
     */
    public int getSecond() {
        return second;
    }

    /**
     * 返回 first
     *
     * @return first
     */
    public int getFirst() {
        return first;
    }

    /**
     * 设置 second
     *
     * @param second second
     */
    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * 设置 first
     *
     * @param first first
     */
    public void setFirst(int first) {
        this.first = first;
    }

    public IntPair(int first, int second) {

        this.first = first;
        this.second = second;
    }
}
