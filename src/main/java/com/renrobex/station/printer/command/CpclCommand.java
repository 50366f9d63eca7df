/*
 * Accumulates CPCL text commands as GB18030 bytes in one growing buffer, one CR LF terminated line
 * per command, in call order. The sized constructor writes the page header and width; callers then
 * add text, barcodes, QR codes and lines, end with addFormPrint (or addForm then addPrint) and
 * send the bytes from getCommand. Mode commands such as SETMAG or BARCODE-TEXT stay in force for
 * every later line until they are reset, so the order of calls shapes the printed page.
 */
package com.renrobex.station.printer.command;

import com.renrobex.station.Enum.PrinterCommandType;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Builds a CPCL page for portable printers. Coordinates and sizes are in dots (8 per mm). Text is
 * sent in GB18030. A page starts with addInitializePrinter and ends with addForm and addPrint.
 */
public class CpclCommand {

    /**
     * Every line goes through this encoding, including the command keywords; ASCII keywords and
     * digits come out as the same single bytes.
     */
    private static final Charset CHARSET = Charset.forName("GB18030");

    /**
     * Each byte is boxed into the Vector; getCommand hands out this same list, so later adds also
     * show up in a list a caller already holds.
     */
    private final Vector<Byte> command = new Vector<>();

    /**
     * The printer variant this page is for; only set by the sized constructor.
     */
    public PrinterCommandType commandType;

    public CpclCommand() {
    }

    /**
     * Starts a page of widthDots by heightDots, one copy.
     */
    public CpclCommand(int widthDots, int heightDots, PrinterCommandType commandType) {
        this.commandType = commandType;
        // Offset 0 and quantity 1 are fixed here; for example new CpclCommand(576, 400, t) writes
        // "! 0 200 200 400 1" and then "PAGE-WIDTH 576".
        addInitializePrinter(0, heightDots, 1);
        addPagewidth(widthDots);
    }

    public enum ALIGNMENT {
        LEFT("LEFT"),
        CENTER("CENTER"),
        RIGHT("RIGHT");

        private final String value;

        ALIGNMENT(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum BOLD {
        OFF(0),
        ON(1);

        private final int value;

        BOLD(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Horizontal or vertical barcode.
     */
    public enum COMMAND {
        BARCODE("BARCODE"),
        VBARCODE("VBARCODE");

        private final String value;

        COMMAND(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum CPCLBARCODETYPE {
        CODE128("128"),
        CODE39("39"),
        EAN13("EAN13");

        private final String value;

        CPCLBARCODETYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Ratio of wide to narrow bars, as CPCL codes it.
     */
    public enum BARCODERATIO {
        Point0(0),
        Point1(1),
        Point2(2),
        Point3(3),
        Point4(4);

        private final int value;

        BARCODERATIO(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Printer-resident fonts. FONT_24 and FONT_55 are the 24 and 16 dot Chinese fonts.
     */
    public enum TEXT_FONT {
        FONT_0(0),
        FONT_1(1),
        FONT_2(2),
        FONT_4(4),
        FONT_5(5),
        FONT_7(7),
        FONT_8(8),
        FONT_16(16),
        FONT_24(24),
        FONT_48(48),
        FONT_55(55);

        private final int value;

        TEXT_FONT(int value) {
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
        // The terminator is appended before encoding, so the whole line is encoded with the same
        // charset.
        byte[] bytes = (str + "\r\n").getBytes(CHARSET);
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /**
     * "! offset 200 200 height qty": starts a page at 200 dpi.
     */
    public void addInitializePrinter(int offset, int height, int qty) {
        // height is the page length in dots, so 400 dots is 50 mm at 8 dots per mm; qty is the
        // number of copies.
        addStrToCommand("! " + offset + " 200 200 " + height + " " + qty);
    }

    public void addPagewidth(int width) {
        addStrToCommand("PAGE-WIDTH " + width);
    }

    public void addJustification(ALIGNMENT alignment) {
        addStrToCommand(alignment.getValue());
    }

    /**
     * Magnifies the following text; 0 or 1 is normal size.
     */
    public void addSetmag(int width, int height) {
        addStrToCommand("SETMAG " + width + " " + height);
    }

    public void addSetbold(BOLD bold) {
        addStrToCommand("SETBOLD " + bold.getValue());
    }

    public void addText(TEXT_FONT font, int x, int y, String text) {
        // A null text is written as an empty TEXT field rather than failing; the size field is
        // fixed at 0 here, unlike the other overload.
        addStrToCommand("TEXT " + font.getValue() + " 0 " + x + " " + y + " " + (text == null ? "" : text));
    }

    /**
     * Text at a magnification, which is reset to normal afterwards.
     *
     * @param size font size number for fonts that have several sizes, otherwise 0
     */
    public void addText(String text, TEXT_FONT font, int size, int x, int y, int multiple) {
        // SETMAG stays in force for all later text, which is why it is set back to 1 1 right after
        // this TEXT line.
        addSetmag(multiple, multiple);
        addStrToCommand("TEXT " + font.getValue() + " " + size + " " + x + " " + y + " " + (text == null ? "" : text));
        addSetmag(1, 1);
    }

    public void addBarcode(COMMAND command, CPCLBARCODETYPE type, int width, BARCODERATIO ratio, int height,
                           int x, int y, String text) {
        // The COMMAND parameter named command hides the byte buffer field, so command.getValue()
        // reads the enum here while addStrToCommand still writes to the field.
        addStrToCommand(command.getValue() + " " + type.getValue() + " " + width + " " + ratio.getValue() + " "
                + height + " " + x + " " + y + " " + text);
    }

    /**
     * A barcode with its text printed under it in textFont, textOffset dots below the bars.
     */
    public void addBarcodeWithText(COMMAND command, CPCLBARCODETYPE type, int width, BARCODERATIO ratio, int height,
                                   int x, int y, int textFont, int textOffset, String text) {
        // BARCODE-TEXT stays on until it is switched off, so it is cleared after the barcode to
        // leave later barcodes without text; the middle field is fixed at 0.
        addStrToCommand("BARCODE-TEXT " + textFont + " 0 " + textOffset);
        addBarcode(command, type, width, ratio, height, x, y, text);
        addStrToCommand("BARCODE-TEXT OFF");
    }

    /**
     * A CODE128 barcode. With showText its text is printed under the bars, or above them when
     * textBelow is false.
     *
     * @param ratio CPCL ratio code, 0 to 4
     */
    public void addCode128(String content, int width, int ratio, int height, int x, int y,
                           boolean showText, boolean textBelow, TEXT_FONT textFont, int textSize) {
        // The ratio is a raw int here, not the BARCODERATIO enum; content "A1" with width 2, ratio
        // 1 and height 80 at 10,20 gives "BARCODE 128 2 1 80 10 20 A1".
        String bar = "BARCODE 128 " + width + " " + ratio + " " + height + " " + x + " " + y + " " + content;
        if (showText && textBelow) {
            // Text below the bars: BARCODE-TEXT with a 5 dot offset is switched on around the bar
            // line and off again after it.
            addStrToCommand("BARCODE-TEXT " + textFont.getValue() + " " + textSize + " 5");
            addStrToCommand(bar);
            addStrToCommand("BARCODE-TEXT OFF");
        } else if (showText) {
            // Text above the bars: a separate TEXT line at the same x, 28 dots above y and clamped
            // at 0, so y 100 puts it at 72 and y 20 at 0.
            addStrToCommand("TEXT " + textFont.getValue() + " " + textSize + " " + x + " " + Math.max(0, y - 28) + " " + content);
            addStrToCommand(bar);
        } else {
            addStrToCommand(bar);
        }
    }

    /**
     * A QR code.
     *
     * @param model QR model, 1 or 2
     * @param unit  module size in dots
     */
    public void addBQrcode(int x, int y, int model, int unit, String text) {
        // The QR block takes three lines: this header with position, model and unit size, then the
        // data line, then ENDQR.
        addStrToCommand("B QR " + x + " " + y + " M " + model + " U " + unit);
        // The data follows the MA, prefix; a null text gives an empty payload.
        addStrToCommand("MA," + (text == null ? "" : text));
        addStrToCommand("ENDQR");
    }

    public void addLine(int x0, int y0, int x1, int y1, int width) {
        // width is the line thickness in dots; x0,y0 and x1,y1 are the two end points.
        addStrToCommand("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    /**
     * Feeds to the top of the next label.
     */
    public void addForm() {
        addStrToCommand("FORM");
    }

    public void addPrint() {
        addStrToCommand("PRINT");
    }

    /**
     * Ends the page: FORM then PRINT.
     */
    public void addFormPrint() {
        // FORM is written before PRINT, since PRINT ends the page and starts printing.
        addForm();
        addPrint();
    }

    /**
     * Returns the live buffer, not a copy, so adds made after this call change it for anyone
     * holding it.
     */
    public Vector<Byte> getCommand() {
        return command;
    }
}
