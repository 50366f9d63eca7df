/*
 * Holds a type code paired with either a number or a label, depending on which constructor is
 * used; every field can be changed later through its setter.
 */
package app.event;

public class ExpressCode {

    private int type;
    public int number;
    private String label;

    public ExpressCode(int type, int number) {
        this.type = type;
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This constructor leaves number at 0, and the int constructor leaves label null.
     */
    public ExpressCode(int type, String label) {
        this.type = type;
        this.label = label;
    }
}
