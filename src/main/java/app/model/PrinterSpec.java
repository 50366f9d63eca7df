/*
 * One entry of a function grid with a title and an icon resource id. Both are set once in the
 * constructor and only read afterwards.
 */
package app.model;

import androidx.annotation.DrawableRes;

/**
 * One entry of a function grid: its title and its icon. Despite the field's name, type is the
 * icon's drawable resource id.
 */
public class PrinterSpec {

    private String name;

    @DrawableRes
    private int type;

    public PrinterSpec(String name, @DrawableRes int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
