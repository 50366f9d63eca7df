/*
 * Accumulates raw ESC/POS bytes in one buffer. Each add method appends a command's prefix (ESC, GS
 * or FS plus a byte) and its parameters, with 16-bit values written low byte first. A label is
 * built in this order: initialize, enter page mode, set the printing area and motion units,
 * position and add each text, barcode or QR item, then print the page. Size, mode and
 * justification commands stay in force for later items until they are changed, so their place in
 * the buffer matters.
 */
package com.renrobex.station.printer.command;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Builds an ESC/POS job. Labels are laid out in page mode: select page mode, set the printing
 * area, place each item at an absolute position, then print the page with addPrintInPageMode.
 * Text is sent in GB18030.
 */
public class EscCommand {

    private static final Charset CHARSET = Charset.forName("GB18030");

    /**
     * Prefix bytes that start the command families used below.
     */
    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte FS = 0x1C;

    private final Vector<Byte> command = new Vector<>();

    public enum ENABLE {
        OFF(0),
        ON(1);

        private final int value;

        ENABLE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum FONT {
        FONTA(0),
        FONTB(1);

        private final int value;

        FONT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum JUSTIFICATION {
        LEFT(0),
        CENTER(1),
        RIGHT(2);

        private final int value;

        JUSTIFICATION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum WIDTH_ZOOM {
        MUL_1(0x00),
        MUL_2(0x10),
        MUL_3(0x20),
        MUL_4(0x30),
        MUL_5(0x40),
        MUL_6(0x50),
        MUL_7(0x60),
        MUL_8(0x70);

        private final int value;

        WIDTH_ZOOM(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum HEIGHT_ZOOM {
        MUL_1(0x00),
        MUL_2(0x01),
        MUL_3(0x02),
        MUL_4(0x03),
        MUL_5(0x04),
        MUL_6(0x05),
        MUL_7(0x06),
        MUL_8(0x07);

        private final int value;

        HEIGHT_ZOOM(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Where a barcode's human-readable text goes.
     */
    public enum HRI_POSITION {
        NO_PRINT(0),
        ABOVE(1),
        BELOW(2),
        ABOVE_AND_BELOW(3);

        private final int value;

        HRI_POSITION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each int is cast to byte, keeping only its low 8 bits, so 0x1B stays 27 and 0x141 would
     * become 0x41.
     */
    private void add(int... bytes) {
        for (int b : bytes) {
            command.add((byte) b);
        }
    }

    private void addShort(int n) {
        // Little-endian: 384 is written as 0x80 then 0x01; bits above the low 16 are dropped.
        add(n & 0xFF, (n >> 8) & 0xFF);
    }

    /**
     * ESC @
     */
    public void addInitializePrinter() {
        add(ESC, '@');
    }

    /**
     * ESC L
     */
    public void addSelectPageMode() {
        add(ESC, 'L');
    }

    /**
     * ESC W: the printing area of page mode, in dots.
     */
    public void addSetPrintingAreaInPageMode(int x, int y, int width, int height) {
        // Each of x, y, width and height takes two bytes, so the command is 10 bytes in all.
        add(ESC, 'W');
        addShort(x);
        addShort(y);
        addShort(width);
        addShort(height);
    }

    /**
     * ESC a
     */
    public void addSelectJustification(JUSTIFICATION justification) {
        add(ESC, 'a', justification.getValue());
    }

    /**
     * GS P: horizontal and vertical motion units for the position commands.
     */
    public void addSetHorAndVerMotionUnits(byte x, byte y) {
        // The bytes are widened to int and cast back, so they arrive unchanged, negative values
        // included.
        add(GS, 'P', x, y);
    }

    /**
     * ESC !
     */
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth,
                                    ENABLE underline) {
        // The font value occupies bit 0 and each enabled option ORs in its own bit; FONTB with
        // emphasis and underline gives 0x01 | 0x08 | 0x80 = 0x89.
        int mode = font.getValue();
        if (emphasized == ENABLE.ON) {
            mode |= 0x08;
        }
        if (doubleHeight == ENABLE.ON) {
            mode |= 0x10;
        }
        if (doubleWidth == ENABLE.ON) {
            mode |= 0x20;
        }
        if (underline == ENABLE.ON) {
            mode |= 0x80;
        }
        add(ESC, '!', mode);
    }

    /**
     * GS !
     */
    public void addSetCharcterSize(WIDTH_ZOOM width, HEIGHT_ZOOM height) {
        // Width zoom is in the high nibble and height zoom in the low one, so MUL_2 width with
        // MUL_3 height sends 0x10 | 0x02 = 0x12.
        add(GS, '!', width.getValue() | height.getValue());
    }

    /**
     * ESC $: horizontal position in motion units from the start of the line.
     */
    public void addSetAbsolutePrintPosition(short n) {
        add(ESC, '$');
        // n is sent low byte first; for example 200 gives 0xC8 0x00.
        addShort(n);
    }

    /**
     * ESC \: horizontal position relative to the current one.
     */
    public void addSetRelativePrintPosition(short n) {
        add(ESC, '\\');
        // A negative n moves left: -10 is sent as 0xF6 0xFF, its 16-bit two's complement.
        addShort(n);
    }

    /**
     * GS $: vertical position in page mode.
     */
    public void addSetAbsoluteVerticalPrintPositionInPageMode(short n) {
        add(GS, '$');
        addShort(n);
    }

    /**
     * GS \: vertical position in page mode relative to the current one.
     */
    public void addSetRelativeVerticalPrintPositionInPageMode(short n) {
        add(GS, '\\');
        addShort(n);
    }

    /**
     * FS &amp; enters Chinese character mode so GB18030 text prints as Chinese.
     */
    public void addText(String text) {
        // A null text adds nothing, not even the Chinese mode command.
        if (text == null) {
            return;
        }
        // FS & is sent before every piece of text, not once per job, so each piece does not rely
        // on an earlier call having set the mode.
        add(FS, '&');
        for (byte b : text.getBytes(CHARSET)) {
            command.add(b);
        }
    }

    /**
     * LF
     */
    public void addPrintAndLineFeed() {
        add(0x0A);
    }

    /**
     * ESC FF: prints the page built in page mode.
     */
    public void addPrintInPageMode() {
        // Everything placed since page mode was selected is printed together by this command.
        add(ESC, 0x0C);
    }

    /**
     * GS H
     */
    public void addSelectPrintingPositionForHRICharacters(HRI_POSITION position) {
        add(GS, 'H', position.getValue());
    }

    /**
     * GS h, in dots
     */
    public void addSetBarcodeHeight(byte height) {
        add(GS, 'h', height);
    }

    /**
     * GS w, module width 1 to 6
     */
    public void addSetBarcodeWidth(byte width) {
        add(GS, 'w', width);
    }

    /**
     * The content prefixed with the CODE128 code set B selector, as addCODE128 expects.
     */
    public String genCodeB(String content) {
        // For content "123" this returns "{B123"; null gives just "{B".
        return "{B" + (content == null ? "" : content);
    }

    /**
     * GS k 73: a CODE128 barcode; content must start with a code set selector (see genCodeB).
     */
    public void addCODE128(String content) {
        // Unlike genCodeB, this needs a non-null content, since getBytes is called on it; the
        // length counts encoded bytes, so "{B123" sends 5 after the 73.
        byte[] bytes = content.getBytes(CHARSET);
        add(GS, 'k', 73, bytes.length);
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /**
     * GS ( k 167: QR module size in dots.
     */
    public void addSelectSizeOfModuleForQRCode(byte n) {
        // 3, 0 is the 16-bit length of the three bytes that follow: 49, 67 and n.
        add(GS, '(', 'k', 3, 0, 49, 67, n);
    }

    /**
     * GS ( k 169: QR error correction, 0x30 L to 0x33 H.
     */
    public void addSelectErrorCorrectionLevelForQRCode(byte n) {
        add(GS, '(', 'k', 3, 0, 49, 69, n);
    }

    /**
     * GS ( k 180: stores the QR data for the next addPrintQRCodeStoredInTheSymbolStorageArea.
     */
    public void addStoreQRCodeData(String content) {
        byte[] bytes = (content == null ? "" : content).getBytes(CHARSET);
        // The length counts the three bytes 49, 80 and 48 plus the data, so "ABC" gives 6, sent as
        // 0x06 0x00.
        int length = bytes.length + 3;
        add(GS, '(', 'k', length & 0xFF, (length >> 8) & 0xFF, 49, 80, 48);
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /**
     * GS ( k 181
     */
    public void addPrintQRCodeStoredInTheSymbolStorageArea() {
        // Prints what addStoreQRCodeData stored, so the store must come earlier in the buffer.
        add(GS, '(', 'k', 3, 0, 49, 81, 48);
    }

    public Vector<Byte> getCommand() {
        // Returns the live buffer, not a copy.
        return command;
    }
}
