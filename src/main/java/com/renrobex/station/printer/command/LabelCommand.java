/*
 * Accumulates TSPL command lines in one GB18030 buffer, each line ending in CR LF. The sized
 * constructor writes the setup block (size, gap, direction, reference, CLS); after it, callers add
 * text, barcodes, QR codes and bars at dot positions, then PRINT, and send the bytes from
 * getCommand. Settings such as density or tear are commands in the same stream, so they affect
 * only what the printer reads after them. Quoted text fields pass through escape, so a quote
 * inside the data does not end the field early.
 */
package com.renrobex.station.printer.command;

import com.renrobex.station.Enum.PrinterCommandType;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Builds a TSPL label job for label printers. Coordinates and sizes are in dots (8 per mm)
 * except addSize and addGap, which take millimetres. Text is sent in GB18030 so the printer's
 * Chinese fonts can print it.
 */
public class LabelCommand {

    /**
     * ASCII command text encodes to the same single bytes, so only the quoted text can differ from
     * plain ASCII.
     */
    private static final Charset CHARSET = Charset.forName("GB18030");

    /**
     * Every add method appends here in call order; getCommand returns this same list.
     */
    private final Vector<Byte> command = new Vector<>();

    /**
     * The printer variant this job is for; only set by the sized constructor.
     */
    public PrinterCommandType commandType;

    public LabelCommand() {
    }

    /**
     * Starts a job for a label of widthDots by heightDots: size, a 2 mm gap, forward direction,
     * origin at 0,0 and a cleared buffer.
     */
    public LabelCommand(int widthDots, int heightDots, PrinterCommandType commandType) {
        this.commandType = commandType;
        // Dots are divided by 8 with integer division: 400 by 240 dots gives "SIZE 50 mm,30 mm",
        // and 460 dots gives 57, dropping the half millimetre.
        addSize(widthDots / 8, heightDots / 8);
        addGap(2);
        addDirection(DIRECTION.FORWARD, MIRROR.NORMAL);
        addReference(0, 0);
        // CLS comes last so the image buffer is empty before any item is drawn.
        addCls();
    }

    public enum DIRECTION {
        FORWARD(0),
        BACKWARD(1);

        private final int value;

        DIRECTION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum MIRROR {
        NORMAL(0),
        MIRROR(1);

        private final int value;

        MIRROR(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ROTATION {
        ROTATION_0(0),
        ROTATION_90(90),
        ROTATION_180(180),
        ROTATION_270(270);

        private final int value;

        ROTATION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum FONTTYPE {
        FONT_0("0"),
        FONT_1("1"),
        FONT_2("2"),
        FONT_3("3"),
        FONT_4("4"),
        FONT_5("5"),
        /**
         * 24 × 24 dot Chinese font
         */
        SIMPLIFIED_CHINESE("TSS24.BF2"),
        /**
         * 16 × 16 dot Chinese font
         */
        SIMPLIFIED_CHINESE_16("TSS16.BF2");

        private final String value;

        FONTTYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum FONTMUL {
        MUL_1(1),
        MUL_2(2),
        MUL_3(3),
        MUL_4(4),
        MUL_5(5),
        MUL_6(6),
        MUL_7(7),
        MUL_8(8),
        MUL_9(9),
        MUL_10(10);

        private final int value;

        FONTMUL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The multiplier for n, kept within 1 to 10.
         */
        public static FONTMUL getFont(int n) {
            // An exact value wins; anything else is clamped, so getFont(0) and getFont(-3) give
            // MUL_1 and getFont(15) gives MUL_10.
            for (FONTMUL mul : values()) {
                if (mul.value == n) {
                    return mul;
                }
            }
            return n < 1 ? MUL_1 : MUL_10;
        }
    }

    public enum BARCODETYPE {
        CODE128("128"),
        CODE39("39"),
        EAN13("EAN13"),
        EAN128("EAN128");

        private final String value;

        BARCODETYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Whether the barcode's text is printed under it.
     */
    public enum READABEL {
        DISABLE(0),
        EANBEL(1);

        private final int value;

        READABEL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * QR code error correction level.
     */
    public enum EEC {
        LEVEL_L("L"),
        LEVEL_M("M"),
        LEVEL_Q("Q"),
        LEVEL_H("H");

        private final String value;

        EEC(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum DENSITY {
        DNESITY0(0),
        DNESITY1(1),
        DNESITY2(2),
        DNESITY3(3),
        DNESITY4(4),
        DNESITY5(5),
        DNESITY6(6),
        DNESITY7(7),
        DNESITY8(8),
        DNESITY9(9),
        DNESITY10(10),
        DNESITY11(11),
        DNESITY12(12),
        DNESITY13(13),
        DNESITY14(14),
        DNESITY15(15);

        private final int value;

        DENSITY(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Adds one command line, ending it with CR LF.
     */
    public void addStrToCommand(String str) {
        byte[] bytes = (str + "\r\n").getBytes(CHARSET);
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /**
     * Adds a command as it is, encoded in charsetName; the caller ends it with CR LF.
     */
    public void addStrToCommand(String str, String charsetName) {
        // Charset.forName throws for an unknown or unsupported name, and then nothing is appended;
        // no CR LF is added in any case.
        byte[] bytes = str.getBytes(Charset.forName(charsetName));
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /**
     * @param width  label width in mm
     * @param height label height in mm
     */
    public void addSize(int width, int height) {
        // Width and height are whole millimetres, written as for example "SIZE 50 mm,30 mm".
        addStrToCommand("SIZE " + width + " mm," + height + " mm");
    }

    /**
     * @param gap gap between labels in mm
     */
    public void addGap(int gap) {
        // The second value, the offset, is always 0 mm.
        addStrToCommand("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        addStrToCommand("DIRECTION " + direction.getValue() + "," + mirror.getValue());
    }

    public void addReference(int x, int y) {
        addStrToCommand("REFERENCE " + x + "," + y);
    }

    /**
     * Tear-off (or peel) position after printing.
     */
    public void addTear(EscCommand.ENABLE enable) {
        // Only ENABLE.ON turns it on; OFF and null both write "SET TEAR OFF".
        addStrToCommand("SET TEAR " + (enable == EscCommand.ENABLE.ON ? "ON" : "OFF"));
    }

    public void addDensity(DENSITY density) {
        // The enum limits the values to 0 to 15; DNESITY8 writes "DENSITY 8".
        addStrToCommand("DENSITY " + density.getValue());
    }

    /**
     * Clears the image buffer.
     */
    public void addCls() {
        addStrToCommand("CLS");
    }

    /**
     * Quotes in the text are escaped as the printer expects (\["]).
     */
    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale, String text) {
        // Gives lines such as TEXT 10,20,"TSS24.BF2",0,1,1,"abc", with the font name quoted; a
        // null text becomes an empty field.
        addStrToCommand("TEXT " + x + "," + y + ",\"" + font.getValue() + "\"," + rotation.getValue() + ","
                + xScale.getValue() + "," + yScale.getValue() + ",\"" + escape(text) + "\"");
    }

    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation,
                             int narrow, int wide, String content) {
        // narrow and wide are bar widths in dots; CODE128 at 10,20, height 80, readable, no
        // rotation, 2 and 2 writes BARCODE 10,20,"128",80,1,0,2,2,"data".
        addStrToCommand("BARCODE " + x + "," + y + ",\"" + type.getValue() + "\"," + height + ","
                + readable.getValue() + "," + rotation.getValue() + "," + narrow + "," + wide + ",\""
                + escape(content) + "\"");
    }

    /**
     * @param cellWidth module size in dots, 1 to 10
     */
    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        // Mode A, automatic encoding, is always written; the rotation is in degrees.
        addStrToCommand("QRCODE " + x + "," + y + "," + level.getValue() + "," + cellWidth + ",A,"
                + rotation.getValue() + ",\"" + escape(data) + "\"");
    }

    /**
     * A filled rectangle, used as a line.
     */
    public void addBar(int x, int y, int width, int height) {
        // width and height are in dots; a bar 1 dot high drawn across the label gives a horizontal
        // rule.
        addStrToCommand("BAR " + x + "," + y + "," + width + "," + height);
    }

    /**
     * @param sets   number of label sets
     * @param copies copies of each label
     */
    public void addPrint(int sets, int copies) {
        // For example PRINT 1,2 prints one set with two copies of each label.
        addStrToCommand("PRINT " + sets + "," + copies);
    }

    public void addSound(int level, int interval) {
        addStrToCommand("SOUND " + level + "," + interval);
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    private static String escape(String text) {
        // A"B becomes A\["]B; null becomes an empty string, so a missing value prints as an empty
        // field.
        return text == null ? "" : text.replace("\"", "\\[\"]");
    }
}
