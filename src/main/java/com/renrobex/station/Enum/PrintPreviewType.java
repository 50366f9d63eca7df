/*
 * Enumerates label preview layouts by integer code 0 to 12. typeOf decodes a stored code into a
 * constant, and getPreviewType encodes it back, so every listed code survives a round trip
 * unchanged.
 */
package com.renrobex.station.Enum;

public enum PrintPreviewType {
    /**
     * The codes here happen to match declaration order, but typeOf and getPreviewType use the
     * explicit numbers. Reordering the constants would therefore not change what any code decodes
     * to.
     */
    PrintPreviewTypeNone(0),
    PrintPreviewTypeSimple(1),
    PrintPreviewTypeDataWithQRCode(2),
    PrintPreviewTypeDataWithQRCode2(3),
    PrintPreviewTypeDataWithBarCode(4),
    PrintPreviewTypeDataWithQRANDBarCode(5),
    PrintPreviewTypeDataWithQRANDBarCode2(6),
    PrintPreviewTypeDataWithQRANDBarCode3(7),
    PrintPreviewTypeSimple2(8),
    PrintPreviewTypeSimpleOld(9),
    PrintPreviewTypeSimpleOldWithBarcode(10),
    PrintPreviewTypeSimpleOldSame(11),
    PrintPreviewTypeSimpleOldSameWithBarcode(12);

    private int previewType;

    PrintPreviewType(int type) {
        previewType = type;
    }


    /**
     * Codes outside 0..12, such as 13 or -1, decode to PrintPreviewTypeNone rather than failing or
     * returning null.
     */
    public static PrintPreviewType typeOf(int type) {
        switch (type) {
            case 1:
                return PrintPreviewTypeSimple;
            case 2:
                return PrintPreviewTypeDataWithQRCode;
            case 3:
                return PrintPreviewTypeDataWithQRCode2;
            case 4:
                return PrintPreviewTypeDataWithBarCode;
            case 5:
                return PrintPreviewTypeDataWithQRANDBarCode;
            case 6:
                return PrintPreviewTypeDataWithQRANDBarCode2;
            case 7:
                return PrintPreviewTypeDataWithQRANDBarCode3;
            case 8:
                return PrintPreviewTypeSimple2;
            case 9:
                return PrintPreviewTypeSimpleOld;
            case 10:
                return PrintPreviewTypeSimpleOldWithBarcode;
            case 11:
                return PrintPreviewTypeSimpleOldSame;
            case 12:
                return PrintPreviewTypeSimpleOldSameWithBarcode;
            case 0:
            default:
                return PrintPreviewTypeNone;
        }
    }

    public int getPreviewType() {
        return previewType;
    }

}
