/*
 * Names printer command languages by integer code, with one group at 1 to 3 and a second group at
 * 10 to 12. typeOf decodes a code and getCommandType returns it.
 */
package com.renrobex.station.Enum;

public enum PrinterCommandType {
    PrinterCommandTypeNone(0),
    PrinterCommandTypeTSPL(1),
    PrinterCommandTypeCPCL(2),
    PrinterCommandTypeESCPOS(3),
    PrinterCommandTypeTSPL_HanYin(10),
    PrinterCommandTypeTSPL_QiRui(11),
    PrinterCommandTypeCPCL_QiRui(12);

    private int commandType;

    PrinterCommandType(int type) {
        commandType = type;
    }

    /**
     * There is no explicit case 0. Zero and any unlisted code, such as 4 or 9, reach default and
     * return PrinterCommandTypeNone.
     */
    public static PrinterCommandType typeOf(int type) {
        switch (type) {
            case 1:
                return PrinterCommandTypeTSPL;
            case 2:
                return PrinterCommandTypeCPCL;
            case 3:
                return PrinterCommandTypeESCPOS;
            case 10:
                return PrinterCommandTypeTSPL_HanYin;
            case 11:
                return PrinterCommandTypeTSPL_QiRui;
            case 12:
                return PrinterCommandTypeCPCL_QiRui;
            default:
                return PrinterCommandTypeNone;
        }
    }

    public int getCommandType() {
        return commandType;
    }
}
