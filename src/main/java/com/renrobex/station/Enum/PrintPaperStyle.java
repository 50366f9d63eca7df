/*
 * Maps an integer label-paper setting to one of three label-size constants, and back to the
 * integer through getPaperStyle.
 */
package com.renrobex.station.Enum;

/**
 * @功能:标签类型
 */

public enum PrintPaperStyle {
    PrintPaperStyleNone(0),
    PrintPaperStyle40x30mm(1),
    PrintPaperStyle60x40mm(2);

    private int paperStyle;

    PrintPaperStyle(int printpaperstyle) {
        paperStyle = printpaperstyle;
    }

    /**
     * Unlisted codes such as 3 or -1 reach default and return PrintPaperStyleNone, so the result
     * is never null.
     */
    public static PrintPaperStyle styleOf(int type) {
        // 0:关闭，不设置、1：40*30mm纸张标签、2：60*40mm纸张标签
        switch (type) {
            case 1:
                return PrintPaperStyle40x30mm;
            case 2:
                return PrintPaperStyle60x40mm;
            case 0:
            default:
                return PrintPaperStyleNone;
        }
    }

    public int getPaperStyle() {
        return paperStyle;
    }
}
