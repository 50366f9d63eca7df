/*
 * Turns a PrintModel, or a shelf or station code, into printer command bytes for CPCL, TSPL or
 * ESC/POS label printers, and provides the text measuring and padding helpers that the layouts
 * rely on. buildPrintData is the entry point: it picks the label size, normalises the preview type
 * and stores the printer type in the model, then dispatches to the ESC/POS builder, the TSPL
 * builder, or buildPreviewCommands for CPCL. drawText, drawBarcode, finishPage and
 * drawShelfAndNumber accept both a CpclCommand and a LabelCommand and write to whichever one is
 * non-null, so one layout routine can serve both languages. Positions are in dots at 8 per mm, and
 * widths are estimated with measureTextWidth, getFontSize and measureBarcodeWidth rather than
 * measured on the device. The class has no fields; its only state changes are writes to the model
 * passed in, namely commandType and a placeholder name.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.renrobex.station.Enum.PrintPaperStyle;
import com.renrobex.station.Enum.PrintPreviewType;
import com.renrobex.station.Enum.PrinterCommandType;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.SizeBean;
import com.renrobex.station.bean.model.PrintModel;
import com.renrobex.station.printer.command.CpclCommand;
import com.renrobex.station.printer.command.EscCommand;
import com.renrobex.station.printer.command.LabelCommand;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 打印布局工具类，包含各种布局框架
 */
public class PrintLayoutUtils {

    /**
     * 左对齐，右对齐（按 GB2312 字节数计算宽度）
     */
    @SuppressLint("NewApi")
    public static String alignLeftRight(String str1, String str2, int size) {
        // Fills size GB2312 columns, where a Chinese character counts as two: str1 at the left,
        // str2 at the right, spaces between. In the else branch the result is a leading space,
        // str1, len - 1 spaces, str2 and a trailing space. For example, size 20 with "ab" and "cd"
        // gives len 14, leaves 13 spaces after the delete, and produces a 19-column line.
        StringBuilder output = new StringBuilder();
        int size1 = getGb2312Length(str1);
        int size2 = getGb2312Length(str2);
        String TAG = size1 + "///" + size2;
        if (size1 + size2 >= size) {
            output.append(str1);
            int len = size - size1 - size2;
            for (int index = 0; index < len; index++) {
                output.append(" ");
            }
            output.delete(output.length() - 1, output.length());
            output.append(str2);
        } else {
            output.append(" ");
            output.append(str1);

            int len = size - 2 - size1 - size2;
            for (int index = 0; index < len; index++) {
                output.append(" ");
            }
            output.delete(output.length() - 1, output.length());
            output.append(str2);
            output.append(" ");
        }
        return output.toString();
    }

    /**
     * 旧版简单标签，CPCL 与 TSPL 通用
     */
    public static Vector<Byte> buildSimpleOldLabel(PrinterCommandType printCommandType,
                                                   PrintModel model,
                                                   PrintPreviewType previewType,
                                                   int labelWidth,
                                                   int labelHeight,
                                                   boolean isPrintLayer) {
        //1mm = 8px
        int horizontalGap = (isPrintLayer ? 2 : 3) * 8;
        // Gaps are in dots. Print-layer (40 × 30 mm) labels use 16 horizontal and 8 vertical;
        // larger labels use 24 and 16. verticalGap then serves as a running top cursor that grows
        // as each block is drawn.
        int verticalGap = (isPrintLayer ? 1 : 2) * 8;

        CpclCommand.TEXT_FONT font = CpclCommand.TEXT_FONT.FONT_24;
        getFontSize(font, true);
        // Only the 24-dot font height is kept. It sets the step below the title and the position
        // of the bottom row.
        int height = getFontSize(font, false).getHeight();

        //当前打印指令
        PrinterCommandType type = model.commandType;

        //CPCL
        CpclCommand cpcl = null;
        //TSPL
        LabelCommand tspl = null;

        // The printCommandType argument decides which single builder is created; the other stays
        // null. model.commandType, held in type, is what drives the per-printer offsets further
        // down.
        boolean isTspl = false;
        if (printCommandType == PrinterCommandType.PrinterCommandTypeCPCL ||
                printCommandType == PrinterCommandType.PrinterCommandTypeCPCL_QiRui) {
            cpcl = new CpclCommand(labelWidth, labelHeight, printCommandType);
        } else {
            isTspl = true;
            if (printCommandType == PrinterCommandType.PrinterCommandTypeTSPL_HanYin) {
                tspl = new LabelCommand(labelWidth, labelHeight, printCommandType);
            } else {
                tspl = new LabelCommand(labelWidth, labelHeight, printCommandType);
            }
        }

        // On print-layer labels for either _QiRui type, every block below the top starts 16 dots
        // lower.
        if ((type == PrinterCommandType.PrinterCommandTypeCPCL_QiRui
                || type == PrinterCommandType.PrinterCommandTypeTSPL_QiRui) && isPrintLayer) {
            verticalGap += 16;
        }

        if (previewType == PrintPreviewType.PrintPreviewTypeSimpleOld
                || previewType == PrintPreviewType.PrintPreviewTypeSimpleOldSame) {
            // The title is centred by its width at multiple 2: titleX = (labelWidth - width) / 2.
            // For CPCL_QiRui the printer centres it through justification at x 0, and left
            // justification is restored afterwards. That path calls cpcl directly, so it needs
            // printCommandType to be a CPCL type.
            int titleX = (labelWidth - measureTextWidth("取件码", font, 2)) / 2;
            if (type == PrinterCommandType.PrinterCommandTypeCPCL_QiRui) {
                cpcl.addJustification(CpclCommand.ALIGNMENT.CENTER);
                cpcl.addText("取件码", font, 0, 0, verticalGap, 2);
                cpcl.addJustification(CpclCommand.ALIGNMENT.LEFT);
            } else {
                drawText(cpcl, tspl, "取件码", font, 0, titleX, verticalGap, 2);
            }
            // Moves the cursor past the doubled title, which is 2 × 24 = 48 dots.
            verticalGap += 2 * height;
        }
        if (!TextUtils.isEmpty(model.barCodeString)) {
            if (previewType == PrintPreviewType.PrintPreviewTypeSimpleOldWithBarcode
                    || previewType == PrintPreviewType.PrintPreviewTypeSimpleOldSameWithBarcode) {
                // The bars are 40 dots tall. On print-layer labels they are 32 dots, and the
                // 16-dot FONT_55 is used for the readable line.
                int barcodeWidth = 40;
                if (isPrintLayer) {
                    font = CpclCommand.TEXT_FONT.FONT_55;
                    barcodeWidth = 32;
                }
                // The module width starts at 3 dots for TSPL and 2 for CPCL.
                int narrowSize = 3;
                if (isTspl) {
                } else {
                    narrowSize = 2;
                }
                // 条码长度
                int contentWidth = measureBarcodeWidth(model.barCodeString);
                // Centres the barcode between two side gaps. Example: "12345678" measures 79, so
                // on a 480-dot TSPL label startX = (480 - 237 - 48) / 2 = 97 and the shrink loop
                // never runs. While startX is below 16, the module width drops by one, at most
                // three times.
                int sideGap = horizontalGap * 2;
                int startX = (labelWidth - contentWidth * narrowSize - sideGap) / 2;
                // 超出纸宽时最多缩小三次条码宽度
                for (int retry = 3; startX < 16 && retry > 0; retry--) {
                    narrowSize--;
                    startX = (labelWidth - contentWidth * narrowSize - sideGap) / 2;
                }
                // If three shrinks still leave less than 16 dots, the barcode starts at the plain
                // left gap.
                if (startX < 16) {
                    startX = horizontalGap;
                }

                // CPCL lowers its module width by one more after the centring arithmetic, so the
                // value drawn is one less than the value used to centre.
                if (isTspl) {
                } else {
                    narrowSize -= 1;
                }

                drawBarcode(cpcl, tspl, model.barCodeString, narrowSize, 0, barcodeWidth, startX, verticalGap, true, true, font, 1);
                // The next block starts 32 dots below the bars.
                verticalGap += barcodeWidth + 32;
            }
        }

        // The bottom row sits one line plus 24 dots above the label edge, for example 320 - 24 -
        // 24 = 272. For _QiRui it is 10 dots lower.
        int startY = labelHeight - height - 24;
        if (type == PrinterCommandType.PrinterCommandTypeCPCL_QiRui ||
                type == PrinterCommandType.PrinterCommandTypeTSPL_QiRui) {
            startY += 10;
        }

        String shelfNo = model.shelfNumber;
        String smallShelfNo = model.number;
        // The Same types join shelf and number into one string and blank the shelf part, so
        // drawShelfAndNumber takes its sizing path for a number with no shelf.
        if (previewType == PrintPreviewType.PrintPreviewTypeSimpleOldSame
                || previewType == PrintPreviewType.PrintPreviewTypeSimpleOldSameWithBarcode) {
            smallShelfNo = model.shelfNumber + model.number;
            shelfNo = "";
        }

        font = CpclCommand.TEXT_FONT.FONT_24;
        // The large shelf/number block fills the band between the running cursor and the bottom
        // row.
        drawShelfAndNumber(cpcl, tspl, shelfNo, smallShelfNo, verticalGap, startY, labelWidth, isPrintLayer);

        // 时间
        if (model.isShowTime) {
            String date = DateUtils.formatMonthDayTime(System.currentTimeMillis());
            // The time is printed at the left gap, or at x 0 for CPCL_QiRui.
            int x = horizontalGap;
            if (type == PrinterCommandType.PrinterCommandTypeCPCL_QiRui) {
                x = 0;
            }
            drawText(cpcl, tspl, date, font, 0,
                    x, startY, 1);
        }

        // An empty name is replaced inside the caller's model, so the placeholder stays after this
        // call returns.
        if (TextUtils.isEmpty(model.name)) {
            model.name = "示例站点";
        }
        if (!TextUtils.isEmpty(model.name)) {
            int nameWidth = measureTextWidth(model.name, font, 1);
            // Right-aligns the name by its measured width. CPCL_QiRui moves it 16 dots further
            // left.
            int x = labelWidth - nameWidth - horizontalGap;
            if (type == PrinterCommandType.PrinterCommandTypeCPCL_QiRui) {
                x -= 16;
            }
            drawText(cpcl, tspl, model.name, font, 0,
                    x, startY, 1);
        }

        // The page is closed before the bytes are read. The return test mirrors the builder choice
        // made at the start.
        finishPage(cpcl, tspl);
        if (printCommandType != PrinterCommandType.PrinterCommandTypeCPCL
                && printCommandType != PrinterCommandType.PrinterCommandTypeCPCL_QiRui) {
            return tspl.getCommand();
        }
        return cpcl.getCommand();
    }

    /**
     * Splits data into maximal runs of digits and of non-digits. Each run becomes a map with
     * "type" "1" for digits or "0" otherwise, and "content" holding the run text. Example:
     * "AB12345" gives {0, AB} then {1, 12345}. measureBarcodeWidth consumes these maps, and a null
     * data throws.
     */
    public static ArrayList<HashMap<String, String>> splitDigitRuns(String data) {
        ArrayList<HashMap<String, String>> chList = new ArrayList<>();
        String result = null;
        for (int i = 0; i < data.length(); i++) {
            char ch = data.charAt(i);
            // The first character only seeds the run, because classification compares each
            // character with the one before it.
            if (i == 0) {
                result = String.format("%c", ch);
                continue;
            }
            char lastCh = data.charAt(i - 1);
            //数字
            boolean isSameNumber = Character.isDigit(ch) && Character.isDigit(lastCh);
            //字母
            boolean isSameLetter = !Character.isDigit(ch) && !Character.isDigit(lastCh);

            // A character in the same class as the previous one extends the run. At the last
            // character the run is flushed, typed by that previous character.
            if (isSameNumber || isSameLetter) {
                result = String.format("%s%c", result, ch);
                if (i == data.length() - 1) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", Character.isDigit(lastCh) ? "1" : "0");
                    map.put("content", result);
                    chList.add(map);
                }
            } else {
                // On a class change, the finished run is flushed with the type of its last
                // character and a new run starts with ch.
                HashMap<String, String> map = new HashMap<>();
                map.put("type", Character.isDigit(lastCh) ? "1" : "0");
                map.put("content", result);
                chList.add(map);
                result = String.format("%c", ch);
                if (i == data.length() - 1) {
                    map = new HashMap<>();
                    map.put("type", Character.isDigit(lastCh) ? "1" : "0");
                    map.put("content", result);
                    chList.add(map);
                }
            }
        }
        return chList;
    }

    /**
     * Maps a font to a smaller one: FONT_1 stays FONT_1, FONT_24 becomes FONT_8, FONT_48 becomes
     * FONT_4, and every other font, including FONT_55, gives FONT_55.
     */
    public static CpclCommand.TEXT_FONT toCompactFont(CpclCommand.TEXT_FONT original) {
        CpclCommand.TEXT_FONT compact = CpclCommand.TEXT_FONT.FONT_55;
        if (original == CpclCommand.TEXT_FONT.FONT_1) {
            compact = CpclCommand.TEXT_FONT.FONT_1;
        } else if (original == CpclCommand.TEXT_FONT.FONT_24) {
            compact = CpclCommand.TEXT_FONT.FONT_8;
        } else if (original == CpclCommand.TEXT_FONT.FONT_48) {
            compact = CpclCommand.TEXT_FONT.FONT_4;
        }
        return compact;
    }

    /**
     * Estimates printed width in dots. Chinese characters, by isChineseChar, take the font's wide
     * cell. Digits, spaces and other symbols take the narrow cell. Letters take the narrow cell
     * times a weight. Dashes count 8 dots each plus 4 between neighbours. The total is scaled by
     * multiple and rounded up; null or empty text gives 0.
     */
    public static int measureTextWidth(String text, CpclCommand.TEXT_FONT font, int multiple) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        float englishWidth = 0f;
        int chineseChars = 0;
        int digitChars = 0;
        int otherChars = 0;
        int dashes = 0;

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);

            // 'W' and 'M' count as 1.6 narrow cells, other capitals as 1 and lowercase letters as
            // 1.1, summed as a float.
            if (ch == 'W' || ch == 'M') {
                englishWidth += 1.6;
            } else if (ch >= 'A' && ch <= 'Z') {
                englishWidth += 1f;
            } else if (ch >= 'a' && ch <= 'z') {
                englishWidth += 1.1;
            } else if (ch >= '0' && ch <= '9') {
                digitChars++;
            } else if (ch != ' ' && isChineseChar(ch)) {
                chineseChars++;
            } else if (ch != ' ' && ch == '-') {
                dashes++;
            } else {
                otherChars++;
            }
        }

        // Example: "A-12" in FONT_24 at multiple 1. Two digits plus one capital give 3 × 12 = 36;
        // the single dash adds 8 + (1 - 1) × 4 = 8; the result is 44.
        SizeBean biggerSize = getFontSize(font, true);
        SizeBean normalSize = getFontSize(font, false);

        // 中文按大字宽，其余按小字宽；"-" 另计宽度与间距
        return (int) Math.ceil((chineseChars * biggerSize.getWidth()
                + (digitChars + englishWidth + otherChars) * normalSize.getWidth()) * multiple
                + (dashes * 8 * multiple + (dashes - 1) * 4 * multiple));
    }

    /**
     * Adds a Code 128 barcode to whichever builder is non-null, checking CPCL first. CPCL receives
     * every argument. TSPL uses only x, y, height, width and the data: width is raised to at least
     * 1 and used as both the narrow and the wide module, and the readable line comes from EANBEL.
     * With both builders null, nothing is added.
     */
    public static void drawBarcode(CpclCommand cpcl, LabelCommand tspl, final String barcodeString, int width, int ratio, int height, int x, int y, boolean showText, boolean textBelow, CpclCommand.TEXT_FONT textFont, int textSize) {

        if (cpcl != null) {
            cpcl.addCode128(barcodeString, width, ratio, height, x, y, showText, textBelow, textFont, textSize);
        } else {
            if (tspl != null) {
                if (width < 1) {
                    width = 1;
                }
                tspl.add1DBarcode(x, y, LabelCommand.BARCODETYPE.CODE128, height, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0, width, width, barcodeString);
            }
        }

    }

    /**
     * Places the shelf number and the pickup number side by side as one block. The block is
     * centred across totalWidth and each text is centred vertically in the band from topY to
     * bottomY; on CPCL both are bold. A 24-dot line at multiple z is 24 × z dots tall.
     * logisticsLabelNumber must be non-null when the shelf number is non-empty, and
     * tallyShelfNumber must be non-null when the number is non-empty, because their lengths are
     * read unchecked.
     */
    private static void drawShelfAndNumber(CpclCommand cpcl, LabelCommand tspl,
                                           String tallyShelfNumber, final String logisticsLabelNumber,
                                           int topY, int bottomY, int totalWidth, boolean isPrintLayer) {
        PrinterCommandType printerCommandType = PrinterCommandType.PrinterCommandTypeNone;
        if (cpcl != null) {
            printerCommandType = cpcl.commandType;
        } else if (tspl != null) {
            printerCommandType = tspl.commandType;
        }
        CpclCommand.TEXT_FONT type = CpclCommand.TEXT_FONT.FONT_24;

        // 可用高度
        int number = bottomY - topY;
        // Default number multiple when a shelf number is present: 6, or 4 on print-layer labels.
        int zoom = isPrintLayer ? 4 : 6;

        int shelfY;
        int shelfZoom;
        int shelfWidth;
        // 单号
        if (!TextUtils.isEmpty(tallyShelfNumber)) {
            // The length and digit tests use the shelf number with dashes removed. A shelf over
            // three such characters that is not all digits, next to a number over four characters,
            // drops to multiple 1, but only on print-layer labels.
            String tallyShelfNumber1 = tallyShelfNumber.replace("-", "");
            if (logisticsLabelNumber.length() > 4 && tallyShelfNumber1.length() > 3
                    && !isNumeric(tallyShelfNumber1) && isPrintLayer) {
                shelfZoom = 1;
            } else {
                shelfZoom = 2;
            }
            // Centres the shelf line in the band. For example, a 128-dot band from topY 72 at
            // shelfZoom 2 gives (128 - 48) / 2 + 72 = 112.
            shelfY = (number - 24 * shelfZoom) / 2 + topY;
            int offsetXWidth = measureTextWidth(tallyShelfNumber, type, shelfZoom);
            // CPCL_QiRui reserves 10 extra dots after the shelf number before the number starts.
            shelfWidth = printerCommandType == PrinterCommandType.PrinterCommandTypeCPCL_QiRui ? offsetXWidth + 10 : offsetXWidth;
        } else {
            // With no shelf number its width is 0, so the pickup number alone is centred.
            shelfY = 0;
            shelfZoom = 2;
            shelfWidth = 0;
        }

        int numberWidth;
        int numberY;
        // 取件码
        if (!TextUtils.isEmpty(logisticsLabelNumber)) {
            int maxZoom = 5;
            if (tallyShelfNumber.length() > 0) {
                // Because ?: binds more loosely than || and &&, the condition works as follows.
                // Print-layer labels shrink by one when the shelf exceeds four characters and the
                // number has four or five. Other labels shrink when the number exceeds four
                // characters, or exceeds three and is not all digits.
                if (isPrintLayer
                        ? tallyShelfNumber.length() > 4 && logisticsLabelNumber.length() == 5
                        || tallyShelfNumber.length() > 4 && logisticsLabelNumber.length() == 4
                        : logisticsLabelNumber.length() > 4
                        || !isNumeric(logisticsLabelNumber) && logisticsLabelNumber.length() > 3) {
                    zoom--;
                }
            } else {
                // 无单号时按取件码长度选择字号
                boolean numeric = isNumeric(logisticsLabelNumber.replace("-", ""));
                int length = logisticsLabelNumber.length();
                // CPCL_QiRui multiples by number length: up to 4 characters give 7, 5 gives 6, 6
                // keeps the default 5, 7 to 8 give 4, and longer numbers give 3. The numeric flag
                // is not used on this path.
                if (printerCommandType == PrinterCommandType.PrinterCommandTypeCPCL_QiRui) {
                    switch (length) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            maxZoom = 7;
                            break;
                        case 5:
                            maxZoom = 6;
                            break;
                        case 6:
                            break;
                        case 7:
                        case 8:
                            maxZoom = 4;
                            break;
                        default:
                            maxZoom = 3;
                            break;
                    }
                } else {
                    // Other printers: up to 5 characters give 6, 6 to 7 keep 5, 8 to 9 give 4, 10
                    // to 11 give 3, and longer numbers give 2. A nine-character non-numeric number
                    // on a print-layer label drops one further step.
                    switch (length) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            maxZoom = 6;
                            break;
                        case 6:
                        case 7:
                            break;
                        case 8:
                        case 9:
                            maxZoom = 4;
                            break;
                        case 10:
                        case 11:
                            maxZoom = 3;
                            break;
                        default:
                            maxZoom = 2;
                            break;
                    }
                    if (!numeric && length == 9 && isPrintLayer) {
                        maxZoom--;
                    }
                }
                // Print-layer labels use one step below the table value. For example, a five-digit
                // number on TSPL gets 6 - 1 = 5.
                zoom = isPrintLayer ? maxZoom - 1 : maxZoom;
            }
            // Centres the number line but never above topY. For example, a 128-dot band at zoom 6
            // gives (128 - 144) / 2 = -8, so numberY becomes topY.
            int yHeight = topY + (number - 24 * zoom) / 2;
            numberY = yHeight >= topY ? yHeight : topY;
            numberWidth = measureTextWidth(logisticsLabelNumber, type, zoom);
        } else {
            numberWidth = 0;
            numberY = 0;
        }

        int totalTextWidth = shelfWidth + numberWidth;
        // Moves the block left by 8 dots on print-layer labels and 4 on larger ones; CPCL_QiRui
        // uses 16.
        int offset = isPrintLayer ? -8 : -4;
        if (printerCommandType == PrinterCommandType.PrinterCommandTypeCPCL_QiRui) {
            offset = -16;
        }
        int startX = 0;
        int centeredX = (totalWidth - totalTextWidth) / 2 + offset;
        // When the pair is wider than the paper, full-size labels start at 32 dots and print-layer
        // labels at 0.
        if (centeredX < 0) {
            if (!isPrintLayer) {
                startX = 32;
            }
        } else {
            startX = centeredX;
        }

        if (cpcl != null) {
            // Bold is switched on here for both texts and switched off again at the end, on CPCL
            // only.
            cpcl.addSetbold(CpclCommand.BOLD.ON);
        }
        if (!TextUtils.isEmpty(tallyShelfNumber)) {
            drawText(cpcl, tspl, tallyShelfNumber, type, 0, startX, shelfY, shelfZoom);
        }
        if (!TextUtils.isEmpty(logisticsLabelNumber)) {
            // For CPCL_QiRui with no shelf number, the printer centres the number through
            // justification at x 0 instead of using startX.
            if (printerCommandType == PrinterCommandType.PrinterCommandTypeCPCL_QiRui
                    && StringUtils.isEmpty(tallyShelfNumber)) {
                cpcl.addJustification(CpclCommand.ALIGNMENT.CENTER);
                cpcl.addText(logisticsLabelNumber, type, 0, 0, numberY, zoom);
                cpcl.addJustification(CpclCommand.ALIGNMENT.LEFT);
            } else {
                // The number starts right after the shelf number's measured width.
                drawText(cpcl, tspl, logisticsLabelNumber, type, 0, startX + shelfWidth, numberY, zoom);
            }
        }

        if (cpcl != null) {
            cpcl.addSetbold(CpclCommand.BOLD.OFF);
        }
    }

    /**
     * Ends the page. CPCL gets a form and a print command; TSPL gets addPrint(1, 1). With both
     * builders null nothing is added. Call this after all drawing is done.
     */
    public static void finishPage(CpclCommand cpcl, LabelCommand tspl) {
        if (cpcl != null) {
            cpcl.addFormPrint();
        } else if (tspl != null) {
            tspl.addPrint(1, 1);
        }
    }

    /**
     * Draws text on whichever builder is non-null. For TSPL the font follows the variant tested on
     * commandType: it gets FONT_0, or FONT_1 for FONT_55. Other TSPL printers get SIMPLIFIED_CHINESE, or
     * SIMPLIFIED_CHINESE_16 for FONT_55. size is only passed on the CPCL path.
     */
    public static void drawText(CpclCommand cpcl, LabelCommand tspl, final String str, CpclCommand.TEXT_FONT text_font, int size, int x, int y, int multiple) {

        if (cpcl != null) {
            cpcl.addText(str, text_font, size, x, y, multiple);
        } else {
            if (tspl != null) {
                LabelCommand.FONTTYPE type = LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE;
                //是否汉印 TSPL
                if (tspl.commandType == PrinterCommandType.PrinterCommandTypeTSPL_HanYin) {
                    type = LabelCommand.FONTTYPE.FONT_0;
                }
                if (text_font == CpclCommand.TEXT_FONT.FONT_55) {
                    type = LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE_16;
                    if (tspl.commandType == PrinterCommandType.PrinterCommandTypeTSPL_HanYin) {
                        type = LabelCommand.FONTTYPE.FONT_1;
                    }
                }
                // The same multiple, converted with FONTMUL.getFont, sets both the horizontal and
                // the vertical scale.
                tspl.addText(x, y, type, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.getFont(multiple), LabelCommand.FONTMUL.getFont(multiple), str);
            }

        }

    }

    /**
     * Returns true only for a non-empty string made entirely of ASCII digits 0 to 9. Null or empty
     * input prints a console message and returns false. For every other input it agrees with
     * isNumeric, which prints nothing.
     */
    public static boolean isDigitsOnly(String str) {
        if (str == null || str.equals("")) {
            System.out.println("字符串为空");
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!(str.charAt(i) >= '0' && str.charAt(i) <= '9')) {
                return false;
            }
        }
        return true;
    }

    /**
     * Estimates a Code 128 width in millimetres from the character mix and returns the left offset
     * in dots (8 per mm) that centres it on a label labelWidthMm wide. Each digit counts half an
     * entry, rounded up over the run count; every other character counts one. buildTextLabel and
     * buildTsplPreview pass a barcode height as maxMm.
     */
    public static int calcBarcodeStartX(String data, int labelWidthMm, int maxMm) {
        int entryNumeric = 0;
        int entryAlphabet = 0;

        for (int i = 0; i < data.length(); i++) {
            char ch = data.charAt(i);

            if ((ch >= 'A' && ch <= 'Z')
                    || (ch >= 'a' && ch <= 'z')) {
                entryAlphabet++;
            } else {
                if (ch >= '0' && ch <= '9') {
                    entryNumeric++;
                } else {
                    entryAlphabet++;
                }
            }

        }

        // Example: "&#A12" has three non-digits and two digits, so entry = 3 + 1 = 4.
        int entryCat = (entryNumeric + 1) / 2;
        int entry = entryAlphabet;
        entry += entryCat;


        double amp = 1;
        //无字母
        if (entryAlphabet == 0) {
            // Data with no non-digits and either at most 9 or more than 15 digits is cut to two
            // thirds of its entries. Data containing a non-digit with at most 7 entries is divided
            // by 135 / maxMm, or by 1 when maxMm is 0.
            if (entryNumeric > 15 || entryNumeric <= 9) {
                entry = entry * 2 / 3;
            }
        } else {
            if (entry <= 7) {
                amp = 135.0 / (maxMm == 0 ? 135.0 : maxMm);
            }
        }
        // 宽度
        double widthInches = (35 + (11) * entry) * 0.01639;
        int widthMm = (int) (widthInches * 25.4 / amp);

        int startXPx = (labelWidthMm - widthMm) / 2 * 8;
        // A barcode wider than the label starts 16 dots in, or 8 on a 40 mm label.
        if (startXPx < 0) {
            if (labelWidthMm != 40) {
                startXPx = 8 * 2;
            } else {
                startXPx = 8;
            }
        }
        return startXPx;
    }

    /**
     * Estimates barcode width in steps of 11 from the runs returned by splitDigitRuns. A digit run
     * of four or more costs 11 plus 11 per digit pair, plus 11 more for an odd leftover digit. Any
     * other run costs 11 per character. The trailing 11 at the end of the loop is paid by the
     * first run and by a short run that follows a packed digit run, which isGap tracks. A fixed 24
     * is added for the two sides.
     */
    public static int measureBarcodeWidth(String barCodeString) {
        //排除条码与条码之间 间隔
        boolean isGap = false;
        int width = 0;

        ArrayList<HashMap<String, String>> list = splitDigitRuns(barCodeString);

        // Example: "AB12345" gives 22 + 11 = 33 for "AB", then 11 + 22 + 11 = 44 for "12345", plus
        // 24, for a total of 101.
        for (int i = 0; i < list.size(); i++) {
            HashMap<String, String> map = list.get(i);
            int type = Integer.valueOf(map.get("type"));
            String content = map.get("content");
            int length = content.length();
            if (type == 1 && length >= 4) {
                //条码与条码之间宽度，以2个数字算一宽度
                width += 11 + length / 2 * 11;
                if (length % 2 == 0) {
                    isGap = true;
                    continue;
                }
                //有数字余留字符 该字符重新一个条码
                width += 11;
                if (i != 0) {
                    isGap = true;
                    continue;
                }
            } else {
                width += length * 11;
                if (!isGap && i != 0) {
                    continue;
                }
            }
            width += 11;
            isGap = false;
        }
        //左右两侧距边距
        width += 24;
        return width;
    }

    @SuppressLint("NewApi")
    public static int getGb2312Length(String str) {
        // Counts the bytes of str in GB2312, so ASCII counts 1 and a Chinese character 2. The
        // padding helpers use this as a column width, and a null str throws.
        return str.getBytes(Charset.forName("GB2312")).length;
    }

    /**
     * 获取字体大小 24 - (12*24)
     * <p>
     * 16 - （8*16）
     *
     * @param isBigger true 取中文字宽，false 取西文字宽
     * @return SizeBean
     */
    public static SizeBean getFontSize(CpclCommand.TEXT_FONT font, boolean isBigger) {
        // Each call returns a new SizeBean. FONT_1 is the only font whose height differs between
        // the wide (24) and narrow (17) measurement. Any font not listed falls through to the
        // 16-dot size.
        switch (font) {
            case FONT_24:
            case FONT_8:
                return new SizeBean(isBigger ? 24 : 12, 24);
            case FONT_1:
                return new SizeBean(isBigger ? 24 : 9, isBigger ? 24 : 17);
            case FONT_4:
                return new SizeBean(isBigger ? 32 : 16, 32);
            case FONT_55:
            case FONT_16:
            default:
                return new SizeBean(isBigger ? 16 : 8, 16);
        }
    }

    private static boolean isChineseChar(char ch) {
        // Treats CJK ideographs, CJK symbols, full-width forms and general punctuation as wide
        // characters. Every match also prints a line to standard output.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            System.out.println(ch + " 是中文");
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // matches() must match the whole string, so any non-digit anywhere gives false.
        return str.matches("[0-9]+");
    }

    /**
     * CPCL 预览指令
     *
     * @param dotSize 纸张尺寸 mm，mm*8=px
     */
    public static Vector<Byte> buildPreviewCommands(PrintModel model,
                                                    PrintPreviewType previewType,
                                                    SizeBean dotSize) {
        // Converts the millimetre size to dots at 8 per mm, so 60 × 40 becomes 480 × 320. A 40 ×
        // 30 mm size, 320 × 240 dots, marks the compact print-layer layout. A null model returns
        // null.
        if (model == null) {
            return null;
        }
        PrinterCommandType type = model.commandType;

        float widthDots = dotSize.getWidth() * 8;
        float heightDots = dotSize.getHeight() * 8;
        boolean isPrintLayer = (widthDots == 320.0F && heightDots == 240.0F);
        // The three QR types go to buildQrBarcodeCpcl and Simple2 goes to buildSimpleCpcl. The
        // four SimpleOld types go to buildSimpleOldLabel, with model.commandType choosing CPCL or
        // TSPL. Every other type goes to buildPickupCpcl.
        switch (previewType) {
            case PrintPreviewTypeDataWithQRANDBarCode:
            case PrintPreviewTypeDataWithQRANDBarCode2:
            case PrintPreviewTypeDataWithQRANDBarCode3:
                return buildQrBarcodeCpcl(model, previewType, dotSize.getWidth() * 8, dotSize.getHeight() * 8);
            case PrintPreviewTypeSimple2:
                return buildSimpleCpcl(model, previewType, dotSize.getWidth() * 8, dotSize.getHeight() * 8);
            case PrintPreviewTypeSimpleOld:
            case PrintPreviewTypeSimpleOldWithBarcode:
            case PrintPreviewTypeSimpleOldSame:
            case PrintPreviewTypeSimpleOldSameWithBarcode:
                return buildSimpleOldLabel(type, model, previewType, (int) widthDots, (int) heightDots, isPrintLayer);
            default:
                return buildPickupCpcl(model, previewType, dotSize.getWidth() * 8, dotSize.getHeight() * 8);

        }
    }

    //CPCL
    public static Vector<Byte> buildQrBarcodeCpcl(PrintModel model,
                                                  PrintPreviewType previewType,
                                                  int widthDots,
                                                  int heightDots) {
        // Builds a CPCL label split by a horizontal line. Above the line are two fixed title
        // lines, an optional date and Code 128 barcode, then the shelf and pickup numbers from
        // drawShelfAndNumber. Below it are a QR code and three description lines, chosen by
        // previewType.
        PrinterCommandType type = model.commandType;
        boolean isPrintLayer = (widthDots == 320 && heightDots == 240);

        CpclCommand.TEXT_FONT defaultFont = CpclCommand.TEXT_FONT.FONT_24;
        CpclCommand.TEXT_FONT font;
        int leftMargin;
        int firstY;
        int qrZoom;
        // Print-layer labels use the 16-dot FONT_55, smaller margins and QR scale 2.
        if (isPrintLayer) {
            font = CpclCommand.TEXT_FONT.FONT_55;
            leftMargin = 12;
            firstY = 0;
            qrZoom = 2;
        } else {
            font = defaultFont;
            leftMargin = 24;
            firstY = 12;
            qrZoom = 3;
        }
        SizeBean bigSize = getFontSize(font, true);
        SizeBean smallSize = getFontSize(font, false);

        int wMultiplier = bigSize.getWidth();
        int smallWMultiplier = smallSize.getWidth();
        int bigHMultiplier = bigSize.getHeight();

        // 二维码区域高度及分隔线位置
        int qrCodeSize = 96;
        // lineY is the separator position, leaving the QR area plus 28 dots below it: 320 - 96 -
        // 28 - 1 = 195 on full labels and 240 - 68 - 28 = 144 on print-layer ones.
        int lineY = heightDots - qrCodeSize - 28 - 1;
        if (isPrintLayer) {
            qrCodeSize = 68;
            lineY = heightDots - qrCodeSize - 28;
        }

        // On print-layer labels, CPCL_QiRui moves the top row down 16 dots and the separator down
        // 8.
        if (type == PrinterCommandType.PrinterCommandTypeCPCL_QiRui
                && isPrintLayer) {
            firstY += 16;
            lineY += 8;
        }

        String line1Msg = null;
        String line2Msg = null;
        String line3Msg = null;
        String line4Msg = null;
        switch (previewType) {
            // Each QR type takes its own payload and description strings from the model. The first
            // type also appends inviteCode to its last line and uses an 88-dot QR area at scale 3.
            case PrintPreviewTypeDataWithQRANDBarCode: {
                line1Msg = model.QRCodeString;
                line2Msg = model.descriptionString;
                line3Msg = model.descriptionString2;
                line4Msg = model.descriptionString3 + model.inviteCode;
                qrCodeSize = 88;
                if (isPrintLayer) {
                    lineY = heightDots - 88 - 28;
                } else {
                    lineY = heightDots - 88 - 28 - 1;
                }
                qrZoom = 3;
                break;
            }
            case PrintPreviewTypeDataWithQRANDBarCode2: {
                line1Msg = model.QRCodeString2;
                line2Msg = model.description2String;
                line3Msg = model.description2String2;
                line4Msg = model.description2String3;
                break;
            }
            case PrintPreviewTypeDataWithQRANDBarCode3: {
                line1Msg = model.QRCodeString3;
                line2Msg = model.description3String;
                line3Msg = model.description3String2;
                line4Msg = model.description3String3;
                break;
            }
            default:
                break;
        }

        int qrY = lineY + 8;
        int descriptionStartX;
        if (isPrintLayer) {
            descriptionStartX = leftMargin + qrCodeSize + 8;
        } else {
            descriptionStartX = leftMargin + qrCodeSize + 12;
        }
        // Centres the three description lines, spaced 8 dots apart, against the QR area. With
        // 24-dot text and a 96-dot area this gives (96 - 72 - 16) / 2 = 4 dots below qrY.
        int y = qrY + (qrCodeSize - bigHMultiplier * 3 - 16) / 2;
        CpclCommand cpcl = new CpclCommand();
        cpcl.addInitializePrinter(0, heightDots - 12, 1);
        cpcl.addPagewidth(widthDots);
        cpcl.addJustification(CpclCommand.ALIGNMENT.LEFT);
        cpcl.addSetmag(1, 1);
        cpcl.addText(font, leftMargin, firstY, "示例");
        cpcl.addText(font, leftMargin, firstY + bigHMultiplier, "站点");
        // maxW lies three wide characters plus 16 dots right of the margin, where the date goes.
        // The barcode starts five narrow characters plus 16 dots further right.
        int maxW = leftMargin + wMultiplier * 3 + 16;
        if (model.isShowTime) {
            String date = DateUtils.formatMonthDay(System.currentTimeMillis());
            cpcl.addSetmag(1, 1);
            cpcl.addText(font, maxW, firstY + 12, date);
        }

        if (!TextUtils.isEmpty(model.barCodeString)) {
            int barCode1 = maxW + smallWMultiplier * 5 + 16;
            int multiple;
            int len;
            if (isPrintLayer) {
                multiple = 0;
                len = 24;
            } else {
                // Full-size labels pass 1 instead of 0 only for all-digit barcode data of at most
                // 15 characters.
                multiple = isNumeric(model.barCodeString) && model.barCodeString.length() <= 15 ? 1 : 0;
                len = 32;
            }
            cpcl.addBarcodeWithText(CpclCommand.COMMAND.BARCODE, CpclCommand.CPCLBARCODETYPE.CODE128, multiple, CpclCommand.BARCODERATIO.Point1, len, barCode1, firstY, 55, 1, model.barCodeString);
        }

        getFontSize(defaultFont, false);
        // The shelf/number band starts below the two title lines, or half a line lower when a
        // barcode is shown, and ends at the separator.
        int shelfTopY = firstY + bigHMultiplier * 2;
        if (!TextUtils.isEmpty(model.barCodeString)) {
            shelfTopY += bigHMultiplier / 2;
        }
        drawShelfAndNumber(cpcl, null, model.shelfNumber, model.number, shelfTopY, lineY, widthDots, isPrintLayer);

        cpcl.addSetmag(1, 1);
        cpcl.addLine(0, lineY, widthDots, lineY, 1);

        cpcl.addJustification(CpclCommand.ALIGNMENT.LEFT);
        // The QR code sits at the left margin, 8 dots below the separator, with line1Msg as its
        // payload.
        cpcl.addBQrcode(leftMargin, qrY, 2, qrZoom, line1Msg);
        //描述1
        cpcl.addText(font, descriptionStartX, y, line2Msg);
        //描述2
        cpcl.addText(font, descriptionStartX, y + bigHMultiplier + 8, line3Msg);
        //描述3
        cpcl.addText(font, descriptionStartX, y + (bigHMultiplier + 8) * 2, line4Msg);
        // The form and print commands close the page; the bytes are read only after that.
        cpcl.addForm();
        cpcl.addPrint();
        return cpcl.getCommand();

    }

    public static Vector<Byte> buildPickupCpcl(PrintModel model, PrintPreviewType previewType, int widthDots, int heightDots) {
        // Builds the basic CPCL pickup label. It has a title at the top left, the shelf number
        // doubled and bold at the top right, the pickup number very large and centred, and a
        // bottom row with the optional time at the left and the station name at the right.
        boolean isPrintLayer = (widthDots == 320 && heightDots == 240);

        // The right margin is 16 dots on print-layer labels and 32 otherwise. CPCL_QiRui adds 16
        // on the right, draws from x 0 on the left, and puts the title at x 8.
        int rightMargin = (isPrintLayer ? 2 : 4) * 8;
        int leftMargin;
        int titleX;
        if (model.commandType == PrinterCommandType.PrinterCommandTypeCPCL_QiRui) {
            //齐锐打印时右边顶不到头，所以需调整
            rightMargin += 16;
            leftMargin = 0;
            titleX = 8;
        } else {
            leftMargin = rightMargin;
            titleX = leftMargin;
        }

        CpclCommand cpcl = new CpclCommand();
        cpcl.addInitializePrinter(0, heightDots - 12, 1);
        cpcl.addPagewidth(widthDots);

        int firstY = 32;
        CpclCommand.TEXT_FONT font = CpclCommand.TEXT_FONT.FONT_24;
        if (isPrintLayer) {
            firstY = 16;
        }
        getFontSize(font, true);
        SizeBean smallSize = getFontSize(font, false);

        cpcl.addJustification(CpclCommand.ALIGNMENT.LEFT);
        cpcl.addSetmag(1, 1);
        cpcl.addText(font, titleX, firstY, "取货码:");

        if (!TextUtils.isEmpty(model.shelfNumber)) {
            // Right-aligns the shelf number by its width at multiple 2.
            int maxW = measureTextWidth(model.shelfNumber, font, 2);
            cpcl.addSetbold(CpclCommand.BOLD.ON);
            cpcl.addSetmag(2, 2);
            cpcl.addText(font, widthDots - maxW - rightMargin, firstY, model.shelfNumber);
        }
        if (!TextUtils.isEmpty(model.number)) {
            // The number magnification is 7, or 6 on print-layer labels. It drops by one for
            // numbers over four characters, or over three that are not all digits.
            int smallShelfNoMultiplier = isPrintLayer ? 6 : 7;
            if (model.number.length() > 4 ||
                    (!isNumeric(model.number) && model.number.length() > 3)) {
                smallShelfNoMultiplier -= 1;
            }
            int secondY = (heightDots - smallSize.getHeight() * smallShelfNoMultiplier) / 2 + 12;
            int maxW = measureTextWidth(model.number, font, smallShelfNoMultiplier);
            int offset = isPrintLayer ? -8 : -4;
            // Centres horizontally by measured width, shifted 8 or 4 dots left.
            int barCode1 = (widthDots - maxW) / 2 + offset;
            cpcl.addSetmag(smallShelfNoMultiplier, smallShelfNoMultiplier);
            // 居中
            cpcl.addText(font, barCode1, secondY, model.number);
        }

        // Bold and magnification are reset here so the bottom row prints at normal size.
        cpcl.addSetbold(CpclCommand.BOLD.OFF);
        cpcl.addSetmag(1, 1);
        // The bottom row is one line plus 24 dots above the edge: 320 - 24 - 24 = 272.
        int thirdY = heightDots - smallSize.getHeight() - 24;
        if (model.isShowTime) {
            cpcl.addText(font, leftMargin, thirdY, DateUtils.formatMonthDayTime(System.currentTimeMillis()));
        }

        // An empty name is replaced inside the caller's model.
        if (TextUtils.isEmpty(model.name)) {
            model.name = "示例站点";
        }
        if (!TextUtils.isEmpty(model.name)) {
            cpcl.addText(font, widthDots - measureTextWidth(model.name, font, 1) - rightMargin, thirdY, model.name);
        }
        cpcl.addForm();
        cpcl.addPrint();
        return cpcl.getCommand();
    }

    public static Vector<Byte> buildSimpleCpcl(
            PrintModel model,
            PrintPreviewType previewType,
            int widthDots,
            int heightDots) {

        // Builds the CPCL Simple2 label. The top row holds the station name and time. The shelf
        // number is doubled at the top: right on full-size labels, left on print-layer ones. The
        // pickup number is large and centred, and an optional barcode is centred near the bottom.
        boolean isPrintLayer = (widthDots == 320 && heightDots == 240);

        int rightMargin = (isPrintLayer ? 2 : 4) * 8;
        PrinterCommandType commandType = model.commandType;
        int leftMargin;
        int nameX;
        if (commandType == PrinterCommandType.PrinterCommandTypeCPCL_QiRui) {
            //齐锐打印时右边顶不到头，所以需调整
            rightMargin += 16;
            leftMargin = 0;
            nameX = 8;
        } else {
            leftMargin = rightMargin;
            nameX = leftMargin;
        }

        CpclCommand cpcl = new CpclCommand(widthDots, heightDots, commandType);

        CpclCommand.TEXT_FONT font = CpclCommand.TEXT_FONT.FONT_24;
        int firstY;
        if (isPrintLayer) {
            firstY = 16;
        } else {
            firstY = 32;
        }
        getFontSize(font, true);
        SizeBean smallSize = getFontSize(font, false);

        cpcl.addJustification(CpclCommand.ALIGNMENT.LEFT);
        if (TextUtils.isEmpty(model.name)) {
            model.name = "示例站点";
        }
        // Print-layer labels leave out the name. Their time is then right-aligned instead of
        // following the name.
        if (!isPrintLayer) {
            cpcl.addText(font, nameX, firstY, model.name);
        }
        if (model.isShowTime) {
            String date = DateUtils.formatMonthDayTime(System.currentTimeMillis());
            cpcl.addText(font, isPrintLayer ? widthDots - measureTextWidth(date, font, 1) - rightMargin
                    : nameX + measureTextWidth(model.name, font, 1) + 16, firstY, date);
        }

        if (!TextUtils.isEmpty(model.shelfNumber)) {
            // Raises the doubled shelf number by half a line so its 48-dot height straddles the
            // top row.
            int shelfY = firstY - smallSize.getHeight() / 2;
            int maxW = measureTextWidth(model.shelfNumber, font, 2);
            int x = !isPrintLayer ? widthDots - maxW - rightMargin : leftMargin;
            cpcl.addSetmag(2, 2);
            cpcl.addText(font, x, shelfY, model.shelfNumber);
        }
        if (!TextUtils.isEmpty(model.number)) {
            int smallShelfNoMultiplier = isPrintLayer ? 6 : 7;
            if (model.number.length() > 4 ||
                    (!isNumeric(model.number) && model.number.length() > 3)) {
                smallShelfNoMultiplier -= 1;
            }
            // Same centring as buildPickupCpcl but without the 12-dot drop: four digits on 320
            // dots give (320 - 168) / 2 = 76.
            int secondY = (heightDots - smallSize.getHeight() * smallShelfNoMultiplier) / 2;
            int maxW = measureTextWidth(model.number, font, smallShelfNoMultiplier);
            int offset = isPrintLayer ? -8 : -4;
            int barCode1 = (widthDots - maxW) / 2 + offset;
            cpcl.addSetmag(smallShelfNoMultiplier, smallShelfNoMultiplier);
            // 居中
            cpcl.addText(font, barCode1, secondY, model.number);
        }

        cpcl.addSetbold(CpclCommand.BOLD.OFF);
        cpcl.addSetmag(1, 1);

        if (!TextUtils.isEmpty(model.barCodeString)) {
            // The barcode top is 80 dots above the bottom on full labels and 72 on print-layer
            // ones, or 68 for CPCL_QiRui.
            int firstBarCodeH = heightDots - 80;
            int ratioIndex;
            int boxHeight;
            if (isPrintLayer) {
                firstBarCodeH = heightDots - 72;
                if (model.commandType == PrinterCommandType.PrinterCommandTypeCPCL_QiRui) {
                    firstBarCodeH += 4;
                }
                // On print-layer labels the setting stays 1 only for data of at most 17 characters
                // that is all digits or at most 15 characters long; otherwise it is 0.
                if (model.barCodeString.length() <= 17
                        && (isNumeric(model.barCodeString) || model.barCodeString.length() <= 15)) {
                    ratioIndex = 1;
                } else {
                    ratioIndex = 0;
                }
                boxHeight = 32;
            } else {
                ratioIndex = 1;
                boxHeight = 40;
            }
            // Centre justification lets the printer centre the barcode, so x is 0.
            cpcl.addJustification(CpclCommand.ALIGNMENT.CENTER);
            cpcl.addBarcodeWithText(CpclCommand.COMMAND.BARCODE, CpclCommand.CPCLBARCODETYPE.CODE128,
                    ratioIndex, CpclCommand.BARCODERATIO.Point0, boxHeight,
                    0, firstBarCodeH, 55, 1, model.barCodeString);
        }
        cpcl.addForm();
        cpcl.addPrint();
        return cpcl.getCommand();
    }

    //ESC
    public static Vector<Byte> buildEscPreview(
            PrintModel model,
            PrintPreviewType previewType,
            SizeBean dotSize) {
        if (model == null) {
            return null;
        }
        // Builds ESC/POS page-mode output on a fixed 480 × 320 print area. Horizontal positions
        // here are dot offsets divided by 12. Vertical positions are read in the motion units set
        // just before them, which change from 0x0f to 0x3c partway through the QR layouts. A null
        // model returns null.
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addSelectPageMode();
        esc.addSetPrintingAreaInPageMode((short) 0, (short) 0, 480, 320);
        int marginLeft = 50;
        // 按预览类型的枚举序号分支
        switch (previewType.ordinal()) {
            // Branches by enum position, so reordering PrintPreviewType constants changes which
            // layout each type gets. Positions 5 to 7 choose strings by comparing with
            // DataWithQRANDBarCode3 and 2; anything else uses the first set with inviteCode
            // appended.
            case 5:
            case 6:
            case 7: {
                String qrCode;
                String line1;
                String line2;
                String line3;
                if (previewType == PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode3) {
                    qrCode = model.QRCodeString3;
                    line1 = model.description3String;
                    line2 = model.description3String2;
                    line3 = model.description3String3;
                } else if (previewType == PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode2) {
                    qrCode = model.QRCodeString2;
                    line1 = model.description2String;
                    line2 = model.description2String2;
                    line3 = model.description2String3;
                } else {
                    qrCode = model.QRCodeString;
                    line1 = model.descriptionString;
                    line2 = model.descriptionString2;
                    line3 = model.descriptionString3 + model.inviteCode;
                }
                EscCommand.FONT font = EscCommand.FONT.FONTA;
                EscCommand.ENABLE off = EscCommand.ENABLE.OFF;
                esc.addSelectPrintModes(font, off, off, off, off);
                esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                esc.addSetHorAndVerMotionUnits((byte) 0x0f, (byte) 0x0f);
                esc.addSetAbsolutePrintPosition((short) 1);
                esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 3);
                // The two fixed title lines go at vertical positions 3 and 5. The optional date
                // and barcode share the first row.
                esc.addText("示例");

                String date = DateUtils.formatMonthDay(System.currentTimeMillis());
                if (model.isShowTime) {
                    esc.addSetRelativePrintPosition((short) 3);
                    esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 4);
                    esc.addSelectPrintModes(font, EscCommand.ENABLE.ON, off, off, off);
                    esc.addText(date);
                    esc.addSelectPrintModes(font, off, off, off, off);
                }

                if (!TextUtils.isEmpty(model.barCodeString)) {
                    esc.addSetAbsolutePrintPosition((short) 14);
                    esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 3);
                    esc.addSelectPrintingPositionForHRICharacters(EscCommand.HRI_POSITION.BELOW);
                    esc.addSetBarcodeHeight((byte) 30);
                    esc.addSetBarcodeWidth((byte) 1);
                    esc.addCODE128(esc.genCodeB(model.barCodeString));
                }

                esc.addSetAbsolutePrintPosition((short) 1);
                esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 5);
                esc.addText("站点");
                esc.addPrintAndLineFeed();

                int descriptionStartY;
                int name1Y;
                // A QR payload longer than 42 characters moves the shelf and number rows up one
                // step.
                if (!TextUtils.isEmpty(qrCode) && qrCode.length() > 42) {
                    descriptionStartY = 8;
                    name1Y = 10;
                } else {
                    descriptionStartY = 9;
                    name1Y = 11;
                }

                esc.addSetAbsolutePrintPosition((short) 1);
                esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) (descriptionStartY + 3));
                esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_2, EscCommand.HEIGHT_ZOOM.MUL_2);
                esc.addText(model.shelfNumber);

                if (!TextUtils.isEmpty(model.number)) {
                    // Shorter numbers reserve less left space so the 48-dot characters at multiple
                    // 4 stay centred. For example, "12" gives (480 - 96 - 70) / 12 = 26.
                    if (model.number.length() == 1) {
                        marginLeft = 80;
                    } else if (model.number.length() == 2 || model.number.length() == 3) {
                        marginLeft = 70;
                    }
                    esc.addSetAbsolutePrintPosition((short) ((480 - model.number.length() * 48 - marginLeft) / 12));
                    esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) (name1Y + 3));
                    esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_4, EscCommand.HEIGHT_ZOOM.MUL_4);
                    esc.addText(model.number);
                    esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
                    esc.addPrintAndLineFeed();
                    esc.addSetAbsolutePrintPosition((short) 1);
                }

                // From here on, vertical positions use the 0x3c unit.
                esc.addSetHorAndVerMotionUnits((byte) 0x0f, (byte) 0x3c);
                int lineHeight;
                if (!TextUtils.isEmpty(qrCode)) {
                    // The QR area height is 4.0 × 3 × 8 = 96 for payloads over 42 characters and
                    // 3.6 × 3 × 8 = 86 otherwise. For 86, lineMarginTop is 234 and spaceLine is
                    // (234 - 36) / 3 - 1 = 65.
                    double qrScale = qrCode.length() > 42 ? 4.0 : 3.6;
                    lineHeight = (int) (qrScale * 3 * 8.0);
                } else {
                    lineHeight = (int) (3 * 3.6 * 8.0);
                }
                int lineMarginTop = 320 - lineHeight;
                int spaceLine = (int) ((lineMarginTop - 36) / 3.0 - 1.0);

                esc.addSetAbsolutePrintPosition((short) 1);
                // The underscore separator sits one step above the QR code.
                esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) (spaceLine - 1));
                esc.addText("________________________________________");
                esc.addPrintAndLineFeed();

                if (!TextUtils.isEmpty(qrCode)) {
                    esc.addSetAbsolutePrintPosition((short) 1);
                    esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) spaceLine);
                    esc.addSelectErrorCorrectionLevelForQRCode((byte) 0x31);
                    esc.addSelectSizeOfModuleForQRCode((byte) 3);
                    esc.addStoreQRCodeData(qrCode);
                    esc.addPrintQRCodeStoredInTheSymbolStorageArea();
                }

                // Continuing with lineHeight 86: qrOffset is 4, descriptionX is 86 / 12 + 1 = 8,
                // and descriptionY is 234 / 3 + 1 - 7 = 72, followed by 81 and 90 for the next two
                // lines.
                int qrOffset = (lineHeight - 78) / 2;
                short descriptionX = (short) (int) (lineHeight / 12.0 + 1);
                short descriptionY = (short) (int) (lineMarginTop / 3.0 + (int) (qrOffset / 3.0) - 3 - 4.0);
                esc.addSetAbsolutePrintPosition(descriptionX);
                esc.addSetAbsoluteVerticalPrintPositionInPageMode(descriptionY);
                esc.addSelectPrintModes(font, off, off, off, off);
                esc.addText(line1);
                short secondY = (short) (int) (descriptionY + 9.0);
                esc.addSetAbsolutePrintPosition(descriptionX);
                esc.addSetAbsoluteVerticalPrintPositionInPageMode(secondY);
                esc.addSelectPrintModes(font, off, off, off, off);
                esc.addText(line2);
                esc.addSetAbsolutePrintPosition(descriptionX);
                esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) (int) (secondY + 9.0));
                esc.addText(line3);
                esc.addPrintInPageMode();
                // This case breaks instead of returning; the return after the switch hands back
                // the bytes.
                break;
            }
            case 1: {
                // The pickup layout has a doubled title, the shelf and pickup numbers joined into
                // one string in large type, and then the time at the left and the name at the
                // right on row 22.
                int realZoom = 5;
                EscCommand.FONT font = EscCommand.FONT.FONTA;
                EscCommand.ENABLE off = EscCommand.ENABLE.OFF;
                esc.addSelectPrintModes(font, off, off, off, off);
                esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                esc.addSetHorAndVerMotionUnits((byte) 0x0f, (byte) 0x0f);
                esc.addSetAbsolutePrintPosition((short) 9);
                esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 5);
                esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_2, EscCommand.HEIGHT_ZOOM.MUL_2);
                esc.addText("取货码:");
                esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
                esc.addPrintAndLineFeed();

                String shelfNo = model.shelfNumber;
                String number;
                // model.number must be non-null when shelfNumber is empty, because its length is
                // read next.
                if (TextUtils.isEmpty(shelfNo)) {
                    number = model.number;
                } else {
                    number = shelfNo + (TextUtils.isEmpty(model.number) ? "" : model.number);
                }

                EscCommand.WIDTH_ZOOM width__zoom = EscCommand.WIDTH_ZOOM.MUL_5;
                EscCommand.HEIGHT_ZOOM height__zoom = EscCommand.HEIGHT_ZOOM.MUL_5;
                int numberY;
                // Longer strings get smaller multiples: over 9 characters use 3, over 7 use 4,
                // otherwise 5. numberY moves up as the text shrinks.
                if (number.length() > 9) {
                    width__zoom = EscCommand.WIDTH_ZOOM.MUL_3;
                    height__zoom = EscCommand.HEIGHT_ZOOM.MUL_3;
                    realZoom = 3;
                    numberY = 12;
                } else if (number.length() > 7) {
                    width__zoom = EscCommand.WIDTH_ZOOM.MUL_4;
                    height__zoom = EscCommand.HEIGHT_ZOOM.MUL_4;
                    realZoom = 4;
                    numberY = 13;
                } else {
                    numberY = 14;
                }
                // Centres at 12 dots per character times the multiple. "12345" at 5 gives (480 -
                // 300 - 50) / 2 / 12 = 5.
                esc.addSetAbsolutePrintPosition((short) ((480 - realZoom * 12 * number.length() - 50) / 2 / 12));
                esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) (numberY + 3));
                esc.addSelectPrintModes(font, EscCommand.ENABLE.ON, off, off, off);
                esc.addSetCharcterSize(width__zoom, height__zoom);
                esc.addText(number);
                esc.addSelectPrintModes(font, off, off, off, off);
                esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
                esc.addPrintAndLineFeed();

                String date = DateUtils.formatMonthDayTime(System.currentTimeMillis());
                if (model.isShowTime) {
                    esc.addSetAbsolutePrintPosition((short) 0);
                    esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 22);
                    esc.addText(date);
                }

                if (!TextUtils.isEmpty(model.name)) {
                    // Right-aligns the name at 24 dots per character plus one. A four-character
                    // name gives (480 - 120 - 50) / 12 = 25.
                    esc.addSetAbsolutePrintPosition((short) ((480 - (model.name.length() + 1) * 24 - 50) / 12 - 0));
                    esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 22);
                    esc.addText(model.name);
                }

                esc.addPrintInPageMode();
                return esc.getCommand();
            }
            case 2:
            case 3: {
                // The QR layout puts the fixed name and time at the top, the doubled shelf number
                // and the number at multiple 4 below them, then a separator, a QR code at module
                // size 4, and three description lines. DataWithQRCode selects the first string
                // set; any other type selects the second.
                EscCommand.FONT font = EscCommand.FONT.FONTA;
                EscCommand.ENABLE off = EscCommand.ENABLE.OFF;
                esc.addSelectPrintModes(font, off, off, off, off);
                esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                esc.addSetHorAndVerMotionUnits((byte) 0x0f, (byte) 0x0f);
                esc.addSetAbsolutePrintPosition((short) 1);
                esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 3);
                esc.addText("示例站点");

                String line2 = DateUtils.formatMonthDayTime(System.currentTimeMillis());
                if (model.isShowTime) {
                    esc.addSetRelativePrintPosition((short) 3);
                    // Right-aligns the time at 12 dots per character, one step further left.
                    esc.addSetAbsolutePrintPosition((short) ((480 - (line2.length() + 1) * 12 - 50) / 12 - 1));
                    esc.addText(line2);
                }

                esc.addSetAbsolutePrintPosition((short) 1);
                esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 10);
                esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_2, EscCommand.HEIGHT_ZOOM.MUL_2);
                esc.addText(model.shelfNumber);

                if (!TextUtils.isEmpty(model.number)) {
                    esc.addSetAbsolutePrintPosition((short) ((480 - model.number.length() * 48 - 50) / 12));
                    esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 12);
                    esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_4, EscCommand.HEIGHT_ZOOM.MUL_4);
                    esc.addText(model.number);
                    esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
                    esc.addPrintAndLineFeed();
                }

                esc.addSetAbsolutePrintPosition((short) 1);
                esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 13);
                esc.addText("________________________________________");
                esc.addPrintAndLineFeed();

                esc.addSetHorAndVerMotionUnits((byte) 0x0f, (byte) 0x3c);
                esc.addSetAbsolutePrintPosition((short) 1);
                esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 54);
                esc.addSelectErrorCorrectionLevelForQRCode((byte) 0x31);
                esc.addSelectSizeOfModuleForQRCode((byte) 4);
                PrintPreviewType qrType = PrintPreviewType.PrintPreviewTypeDataWithQRCode;
                esc.addStoreQRCodeData(previewType == qrType ? model.QRCodeString : model.QRCodeString2);
                esc.addPrintQRCodeStoredInTheSymbolStorageArea();

                short descriptionX = (short) 10;
                esc.addSetAbsolutePrintPosition(descriptionX);
                // Relative vertical steps of 12, 9 and 9 place the three descriptions after the QR
                // code.
                esc.addSetRelativeVerticalPrintPositionInPageMode((short) 12);
                esc.addSelectPrintModes(font, EscCommand.ENABLE.ON, off, off, off);
                esc.addText(previewType == qrType ? model.descriptionString : model.description2String);
                esc.addSetAbsolutePrintPosition(descriptionX);
                esc.addSetRelativeVerticalPrintPositionInPageMode((short) 9);
                esc.addSelectPrintModes(font, off, off, off, off);
                esc.addText(previewType == qrType ? model.descriptionString2 : model.description2String2);
                esc.addSetAbsolutePrintPosition(descriptionX);
                esc.addSetRelativeVerticalPrintPositionInPageMode((short) 9);
                esc.addText(previewType == qrType ? model.descriptionString3 : model.description2String3);
                esc.addPrintInPageMode();
                return esc.getCommand();
            }
            case 4: {
                // Shelf and number layout with an optional centred barcode below. model.number
                // must be non-null here, because its length is read without a check.
                EscCommand.FONT font = EscCommand.FONT.FONTA;
                EscCommand.ENABLE off = EscCommand.ENABLE.OFF;
                esc.addSelectPrintModes(font, off, off, off, off);
                esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                esc.addSetHorAndVerMotionUnits((byte) 0x0f, (byte) 0x0f);
                esc.addSetAbsolutePrintPosition((short) 1);
                esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 3);
                esc.addText("示例站点");

                String date = DateUtils.formatMonthDayTime(System.currentTimeMillis());
                if (model.isShowTime) {
                    esc.addSetRelativePrintPosition((short) 3);
                    esc.addSetAbsolutePrintPosition((short) ((480 - (date.length() + 1) * 12 - 50) / 12 - 1));
                    esc.addText(date);
                }

                esc.addSetAbsolutePrintPosition((short) 1);
                esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 11);
                esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_2, EscCommand.HEIGHT_ZOOM.MUL_2);
                esc.addText(model.shelfNumber);
                esc.addSetAbsolutePrintPosition((short) ((480 - model.number.length() * 48 - 50) / 12));
                esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 13);
                esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_4, EscCommand.HEIGHT_ZOOM.MUL_4);
                esc.addText(model.number);
                esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
                esc.addPrintAndLineFeed();
                esc.addSetAbsolutePrintPosition((short) 1);

                if (!TextUtils.isEmpty(model.barCodeString)) {
                    // The barcode width grows by 1.4 × 8 dots per character beyond five. Thirteen
                    // characters give (10 + 11.2) × 8 = 169, so x = (480 - 169) / 2 / 12 = 12.
                    // Data that is not all digits starts two steps further left and at row 20
                    // instead of 23.
                    int extraLength = model.barCodeString.length() - 5;
                    float dScale = 10.0F;
                    if (extraLength > 0) {
                        dScale = (float) (10.0 + extraLength * 1.4);
                    }
                    int barcodeWidth = (int) (dScale * 8.0F);
                    boolean bLine = isDigitsOnly(model.barCodeString);
                    int hLine = bLine ? 23 : 20;
                    int pointStep = bLine ? 0 : 2;
                    esc.addSetAbsolutePrintPosition((short) ((480 - barcodeWidth) / 2 / 12 - pointStep));
                    esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) hLine);
                    esc.addSelectPrintingPositionForHRICharacters(EscCommand.HRI_POSITION.BELOW);
                    esc.addSetBarcodeHeight((byte) 70);
                    esc.addSetBarcodeWidth((byte) 1);
                    esc.addCODE128(esc.genCodeB(model.barCodeString));
                }

                esc.addPrintInPageMode();
                return esc.getCommand();
            }
            default:
                // Other positions return only the initialisation and page-mode setup.
                return esc.getCommand();
        }
        return esc.getCommand();
    }

    /**
     * @param data      数据
     * @param size      标签大小 mm
     * @param isBoxLabel true 打印驿站筐/箱号，false 打印货架号
     */
    public static Vector<Byte> buildTextLabel(String data,
                                              SizeBean size,
                                              PrinterCommandType printerType,
                                              boolean isBoxLabel) {
        // Builds a shelf or box label: a doubled caption made of a fixed prefix plus data, and
        // below it a Code 128 barcode of data prefixed with "&#". TSPL and ESC/POS each have their
        // own layout; every other printer type gets CPCL on a fixed 480-dot page. 40 mm labels use
        // an 80-dot barcode and a higher barcode top.
        int width = size.getWidth();
        int zero = 0;
        boolean small = (width == 40);
        int barCodeHeight = small ? 80 : 120;
        String dataCode = "&#" + data;
        String contentString = (isBoxLabel ? "驿站筐/箱号:" : "货架号:") + data;
        int barcodeTop = 50;
        Vector<Byte> vector;
        switch (printerType) {
            case PrinterCommandTypeTSPL: {
                LabelCommand tspl = new LabelCommand();
                tspl.addSize(size.getWidth(), size.getHeight());
                tspl.addGap(1);
                tspl.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
                tspl.addReference(0, 0);
                tspl.addTear(EscCommand.ENABLE.ON);
                tspl.addCls();
                if (small) {
                    barcodeTop = 30;
                }
                int totalLen = size.getWidth() * 8;
                // The caption width in dots counts the box prefix as 5 wide and 2 narrow
                // characters and the shelf prefix as 3 and 1, at 24 and 12 dots. A shelf label
                // "A12" on 60 mm gives 72 + 4 × 12 = 120, doubled to 240, so textX = (480 - 240) /
                // 2 = 120.
                int realLen = (isBoxLabel ? 5 : 3) * 24 + (data.length() + (isBoxLabel ? 2 : 1)) * 12;
                LabelCommand.FONTMUL multiple = LabelCommand.FONTMUL.MUL_2;
                int textX = (totalLen - realLen * multiple.getValue()) / 2;
                int readLableWidth = small ? 2 : 3;
                // calcBarcodeStartX receives the barcode height as its maxMm argument.
                int barcodeX = calcBarcodeStartX(dataCode, size.getWidth(), barCodeHeight);
                LabelCommand.FONTTYPE type = LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE;
                LabelCommand.ROTATION rotation = LabelCommand.ROTATION.ROTATION_0;
                tspl.addText(textX, 40, type, rotation, multiple, multiple, contentString);
                // The barcode is placed 88 dots below barcodeTop, with no readable line.
                tspl.add1DBarcode(barcodeX, barcodeTop + 88, LabelCommand.BARCODETYPE.CODE128, barCodeHeight, LabelCommand.READABEL.DISABLE, rotation,
                        readLableWidth, readLableWidth, dataCode);
                tspl.addPrint(1, 1);
                tspl.addSound(2, 100);
                vector = tspl.getCommand();
                break;
            }
            case PrinterCommandTypeESCPOS: {
                int defaultY = 20;
                EscCommand esc = new EscCommand();
                esc.addInitializePrinter();
                esc.addSelectPageMode();
                esc.addSetPrintingAreaInPageMode((short) 0, (short) 0, 480, 320);
                EscCommand.FONT font = EscCommand.FONT.FONTA;
                EscCommand.ENABLE off = EscCommand.ENABLE.OFF;
                esc.addSelectPrintModes(font, off, off, off, off);
                esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                esc.addSetHorAndVerMotionUnits((byte) 0x0f, (byte) 0x0f);
                // Centres the caption as 72 dots plus 12 per character for data and one more,
                // doubled, in steps of 12 dots.
                esc.addSetAbsolutePrintPosition((short) ((480 - ((data.length() + 1) * 12 + 72) * 2 - 50) / 2 / 12));
                esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) 7);
                esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_2, EscCommand.HEIGHT_ZOOM.MUL_2);
                esc.addText(contentString);
                esc.addSetCharcterSize(EscCommand.WIDTH_ZOOM.MUL_1, EscCommand.HEIGHT_ZOOM.MUL_1);
                esc.addPrintAndLineFeed();
                if (!TextUtils.isEmpty(dataCode)) {
                    // Centres a barcode estimated at ((length - 1) × 3 + 11) × 8 dots. "&#A12"
                    // gives 184, so startX is 148 and the position is 148 / 12 - 2 = 10 for data
                    // that is not all digits.
                    int startX = (480 - ((dataCode.length() - 1) * 3 + 11) * 8) / 2;
                    boolean isNumber = isDigitsOnly(dataCode);
                    int startY = isNumber ? 23 : defaultY;
                    int pointStep = !isNumber ? 2 : zero;
                    esc.addSetAbsolutePrintPosition((short) (startX / 12 - pointStep));
                    esc.addSetAbsoluteVerticalPrintPositionInPageMode((short) startY);
                    esc.addSetBarcodeHeight((byte) 120);
                    esc.addSetBarcodeWidth((byte) 2);
                    esc.addCODE128(esc.genCodeB(dataCode));
                }
                esc.addPrintInPageMode();
                vector = esc.getCommand();
                break;
            }
            default: {
                CpclCommand cpcl = new CpclCommand();
                cpcl.addInitializePrinter(0, (int) 308.0F, 1);
                cpcl.addPagewidth((int) 480.0F);
                cpcl.addJustification(CpclCommand.ALIGNMENT.LEFT);
                CpclCommand.TEXT_FONT font = CpclCommand.TEXT_FONT.FONT_24;
                SizeBean bigSize = getFontSize(font, true);
                SizeBean smallSize = getFontSize(font, false);
                // Centres the caption as three wide and length + 1 narrow characters at
                // magnification 2. "A12" gives (480 - 240) / 2 = 120.
                int startX = (int) (480.0F - (bigSize.getWidth() * 3 + (data.length() + 1) * smallSize.getWidth()) * 2) / 2;
                cpcl.addSetmag(2, 2);
                cpcl.addText(font, startX, 40, contentString);
                cpcl.addSetmag(1, 1);
                if (!TextUtils.isEmpty(dataCode)) {
                    int barcodeX = (int) ((480.0F - ((dataCode.length() - 1) * 3 + 11) * 8) / 2.0F);
                    // The barcode top sits below the doubled caption: 24 × 2 + 40 + 50 = 138.
                    int barcodeY = bigSize.getHeight() * 2 + 40 + 50;
                    cpcl.addBarcode(CpclCommand.COMMAND.BARCODE, CpclCommand.CPCLBARCODETYPE.CODE128, 1,
                            CpclCommand.BARCODERATIO.Point1, 120, barcodeX + 20, barcodeY, dataCode);
                }
                cpcl.addForm();
                cpcl.addPrint();
                vector = cpcl.getCommand();
                break;
            }
        }
        return vector;
    }

    public static Vector<Byte> buildLabel(PostStage postStage, PrintPaperStyle printStyle, boolean isMessageShow) {
        // Joins the two postStage code parts, picks 40 × 30 mm for the 40x30 style and 60 × 40
        // otherwise, and passes getEname as the name.
        String data = postStage.getStrack() + postStage.getStrano();
        SizeBean size = null;
        if (printStyle == PrintPaperStyle.PrintPaperStyle40x30mm) {
            size = new SizeBean(40, 30);
        } else {
            size = new SizeBean(60, 40);
        }
        return buildLabelCommands(data, postStage.getEname(), size, isMessageShow);
    }

    public static Vector<Byte> buildLabelCommands(String data, String name, SizeBean size, boolean isMessageShow) {
        // Builds a TSPL shelf label with data large and centred near the top and a footer chosen
        // by isMessageShow and label width. 60 mm labels also carry a QR code at the lower left.
        // Empty or null data returns null.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        //最多打印字数
        int maxCharNumber = size.getWidth() * 8 / 12;

        LabelCommand tsc = new LabelCommand();
        tsc.addSize(size.getWidth(), size.getHeight());
        tsc.addGap(1);
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();

        // maxCharNumber is 26 columns on 40 mm labels and 40 on 60 mm. The data multiple is 3 on
        // 40 mm labels, or 2 from 9 characters; on wider labels it is 4, or 3 from 10 characters.
        boolean small = (size.getWidth() == 40);
        LabelCommand.FONTMUL normal = LabelCommand.FONTMUL.MUL_1;
        LabelCommand.FONTMUL multiple;
        if (small) {
            multiple = LabelCommand.FONTMUL.MUL_3;
            if (data.length() >= 9) {
                multiple = LabelCommand.FONTMUL.MUL_2;
            }
        } else {
            multiple = LabelCommand.FONTMUL.MUL_4;
            if (data.length() >= 10) {
                multiple = LabelCommand.FONTMUL.MUL_3;
            }
        }
        if (!small) {
            tsc.addQRCode(50, 160, LabelCommand.EEC.LEVEL_H, 3, LabelCommand.ROTATION.ROTATION_0,
                    "http://app.example/biz/download");
        }
        // Centres at 12 dots per character times the multiple. Five characters at 4 on a 60 mm
        // label give (480 - 240) / 2 = 120.
        int startx = (size.getWidth() * 8 - data.length() * 12 * multiple.getValue()) / 2;
        LabelCommand.ROTATION rotation = LabelCommand.ROTATION.ROTATION_0;
        tsc.addText(startx, 30, LabelCommand.FONTTYPE.FONT_2, rotation,
                multiple, multiple,
                data);

        // With isMessageShow, 40 mm labels get the time and name on one line spread by
        // alignLeftRight, and wider labels get two doubled lines. Without it they get a centred
        // name or one doubled line.
        if (isMessageShow) {
            if (small) {
                tsc.addText(10, 160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, rotation, normal, normal,
                        alignLeftRight(DateUtils.formatMonthDayTime(System.currentTimeMillis()), name, maxCharNumber));
            } else {
                LabelCommand.FONTMUL doubled = LabelCommand.FONTMUL.MUL_2;
                // centerTextHalfWidth halves the column count because these lines print at double
                // width. The fixed six-character text is 12 GB2312 bytes, so it gets (40 / 2 - 12)
                // / 2 = 4 leading spaces.
                tsc.addText(80, 160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, rotation, doubled, doubled,
                        centerTextHalfWidth("发现便捷生活", maxCharNumber));
                tsc.addText(80, 230, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, rotation, doubled, doubled,
                        centerTextHalfWidth(DateUtils.formatMonthDayTime(System.currentTimeMillis()), maxCharNumber));
            }
        } else if (small) {
            tsc.addText(10, 160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, rotation, normal, normal,
                    centerText(name, maxCharNumber));
        } else {
            LabelCommand.FONTMUL doubled = LabelCommand.FONTMUL.MUL_2;
            tsc.addText(80, 190, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, rotation, doubled, doubled,
                    centerTextHalfWidth("发现便捷生活", maxCharNumber));
        }

        tsc.addPrint(1, 1);
        tsc.addSound(2, 100);

        return tsc.getCommand();

    }

    public static Vector<Byte> buildPrintData(PrintModel model, PrintPreviewType previewType, PrintPaperStyle printPaperStyle, PrinterCommandType type) {
        // Picks 40 × 30 or 60 × 40 mm and maps DataWithQRCode, DataWithQRCode2, DataWithBarCode
        // and None to DataWithQRANDBarCode2. It stores type in model.commandType before
        // dispatching, because the CPCL and SimpleOld builders read that field.
        SizeBean mSize = printPaperStyle == PrintPaperStyle.PrintPaperStyle40x30mm ? new SizeBean(40, 30) : new SizeBean(60, 40);

        if (PrintPreviewType.PrintPreviewTypeDataWithQRCode == previewType
                || PrintPreviewType.PrintPreviewTypeDataWithQRCode2 == previewType
                || PrintPreviewType.PrintPreviewTypeDataWithBarCode == previewType) {
            previewType = PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode2;
        }

        if (previewType == PrintPreviewType.PrintPreviewTypeNone) {
            previewType = PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode2;
        }
        model.commandType = type;
        // ESC/POS goes to buildEscPreview, the three TSPL types go to buildTsplPreview, and every
        // other type takes the CPCL path.
        switch (type) {
            case PrinterCommandTypeESCPOS: {
                return buildEscPreview(model, previewType, mSize);
            }
            case PrinterCommandTypeTSPL_HanYin:
            case PrinterCommandTypeTSPL_QiRui:
            case PrinterCommandTypeTSPL: {
                // indexDef tells buildTsplPreview the printer type: 0 for plain TSPL, 1 for
                // _HanYin and 2 for _QiRui. It picks fonts and is mapped back to a command type
                // for the SimpleOld layouts.
                int indexDef = 0;
                if (type == PrinterCommandType.PrinterCommandTypeTSPL_HanYin) {
                    //指定汉印TSPL打印机
                    indexDef = 1;
                } else if (type == PrinterCommandType.PrinterCommandTypeTSPL_QiRui) {
                    //指定齐锐TSPL打印机
                    indexDef = 2;
                }
                return buildTsplPreview(model, previewType, mSize, indexDef);
            }
            default: {
                return buildPreviewCommands(model, previewType, mSize);
            }

        }
    }

    public static Vector<Byte> buildTsplPreview(
            PrintModel model,
            PrintPreviewType previewType,
            SizeBean dotSize, int indexDef) {

        // Builds TSPL output for each preview type on one LabelCommand, ending with a single
        // print. The SimpleOld types instead return buildSimpleOldLabel's complete output.
        // Print-layer mode is detected from a 40 mm width. A null model returns null.
        if (model == null) {
            return null;
        }

        boolean isPrintLayer = (dotSize.getWidth() == 40);
        String shelfNumber = model.shelfNumber;
        String shelfNo;
        // shelfNo joins the shelf and pickup numbers. model.number must be non-null when
        // shelfNumber is empty, because its length is read next.
        if (TextUtils.isEmpty(shelfNumber)) {
            shelfNo = model.number;
        } else {
            shelfNo = shelfNumber + (TextUtils.isEmpty(model.number) ? "" : model.number);
        }

        int qrZoom = isPrintLayer ? 2 : 3;
        LabelCommand.FONTMUL normalZoom = LabelCommand.FONTMUL.MUL_1;
        LabelCommand.FONTMUL numberZoom = isPrintLayer ? LabelCommand.FONTMUL.MUL_2 : LabelCommand.FONTMUL.MUL_4;
        LabelCommand.FONTMUL shelfZoom = isPrintLayer ? LabelCommand.FONTMUL.MUL_1 : LabelCommand.FONTMUL.MUL_2;
        int barcodeNarrow = isPrintLayer ? 2 : 3;
        LabelCommand.FONTMUL shelfNoZoom2 = isPrintLayer ? LabelCommand.FONTMUL.MUL_3 : LabelCommand.FONTMUL.MUL_5;
        int startX = 10;
        int size = isPrintLayer ? 8 : 10;
        if (shelfNo.length() > size) {
            shelfNoZoom2 = isPrintLayer ? LabelCommand.FONTMUL.MUL_2 : LabelCommand.FONTMUL.MUL_3;
        } else if (shelfNo.length() > 8) {
            shelfNoZoom2 = isPrintLayer ? LabelCommand.FONTMUL.MUL_2 : LabelCommand.FONTMUL.MUL_4;
        }

        double barCodeZoom = isPrintLayer ? 0.3 : 0.2;

        LabelCommand tsc = new LabelCommand();
        tsc.addSize(dotSize.getWidth(), dotSize.getHeight());
        tsc.addGap(1);
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(0, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        tsc.addCls();

        float widthDots = dotSize.getWidth() * 8;
        float heightDots = dotSize.getHeight() * 8;
        String date = DateUtils.formatMonthDayTime(System.currentTimeMillis());

        // _HanYin (indexDef 1) uses FONT_1 on print-layer labels and FONT_0 otherwise. Other
        // printers use the 16-dot or 24-dot simplified Chinese fonts.
        LabelCommand.FONTTYPE textType = indexDef == 1 ? (isPrintLayer ? LabelCommand.FONTTYPE.FONT_1 : LabelCommand.FONTTYPE.FONT_0) : (isPrintLayer ? LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE_16 : LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE);

        LabelCommand.FONTTYPE textTypeDescriptionFont = indexDef == 1 ? LabelCommand.FONTTYPE.FONT_0 : LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE;
        int smallFontHeight = 16;
        int hMultiplier = isPrintLayer ? 16 : 24;
        int smallHMultiplier = isPrintLayer ? 16 : 32;
        PrinterCommandType qiRui = PrinterCommandType.PrinterCommandTypeTSPL_QiRui;
        // The top row is at y 32, or 16 on print-layer labels, and 10 dots lower for _QiRui.
        int startY = model.commandType == qiRui ? smallHMultiplier + 10 : smallHMultiplier;
        int capacity = 6;
        int charWidth = 12;
        switch (previewType) {
            case PrintPreviewTypeDataWithQRANDBarCode:
            case PrintPreviewTypeDataWithQRANDBarCode2:
            case PrintPreviewTypeDataWithQRANDBarCode3: {
                // Same arrangement as buildQrBarcodeCpcl. firstY is 12, or 22 for _QiRui, and
                // print-layer labels reset it to 12.
                int firstY = model.commandType == qiRui ? 22 : 12;
                int textHeight;
                int qrX;
                if (isPrintLayer) {
                    textHeight = 16;
                    qrX = 12;
                    firstY = 12;
                    charWidth = 8;
                } else {
                    textHeight = 24;
                    qrX = 24;
                }
                int emptyQrZoom = isPrintLayer ? 2 : 3;
                String qrCode;
                String line1;
                String line2;
                String line3;
                if (previewType == PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode3) {
                    qrCode = model.QRCodeString3;
                    line1 = model.description3String;
                    line2 = model.description3String2;
                    line3 = model.description3String3;
                } else if (previewType == PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode2) {
                    qrCode = model.QRCodeString2;
                    line1 = model.description2String;
                    line2 = model.description2String2;
                    line3 = model.description2String3;
                } else {
                    qrCode = model.QRCodeString;
                    line1 = model.descriptionString;
                    line2 = model.descriptionString2;
                    line3 = model.descriptionString3 + model.inviteCode;
                }
                if (!isPrintLayer) {
                    startX = 20;
                }
                LabelCommand.ROTATION rotation = LabelCommand.ROTATION.ROTATION_0;
                tsc.addText(startX, firstY, textType, rotation, normalZoom, normalZoom, "示例");
                tsc.addText(startX, firstY + hMultiplier, textType, rotation, normalZoom, normalZoom, "站点");
                String day = DateUtils.formatMonthDay(System.currentTimeMillis());
                // timeX is three title-height steps plus 8 or 20 dots right of startX. The barcode
                // starts four character widths plus 24 dots further right.
                int timeX = startX + (hMultiplier * 3 + (isPrintLayer ? 8 : 20));
                if (model.isShowTime) {
                    LabelCommand.FONTMUL fontMul = LabelCommand.FONTMUL.MUL_1;
                    tsc.addText(timeX, firstY + 12, textType, rotation, fontMul, fontMul, day);
                }
                if (!TextUtils.isEmpty(model.barCodeString)) {
                    int barcodeX = timeX + charWidth * 4 + 24;
                    int barcodeHeight;
                    int narrow;
                    if (isPrintLayer) {
                        barcodeHeight = 24;
                        narrow = 1;
                    } else {
                        barcodeHeight = 32;
                        narrow = isNumeric(model.barCodeString) ? 2 : 1;
                    }
                    tsc.add1DBarcode(barcodeX, firstY, LabelCommand.BARCODETYPE.CODE128, barcodeHeight, LabelCommand.READABEL.EANBEL,
                            rotation, narrow, narrow, model.barCodeString);
                }
                // 二维码区域高度
                int qrAreaSize = 96;
                int descriptionY;
                int lineY;
                int descriptionX;
                if (!TextUtils.isEmpty(qrCode)) {
                    // With a QR payload, the bar is at 320 - 96 - 28 = 196 on full labels, 240 -
                    // 68 - 28 = 144 on print-layer ones, and 320 - 88 - 16 = 216 for
                    // DataWithQRANDBarCode. _QiRui adds 16.
                    lineY = (int) (heightDots - 96 - 28.0);
                    int qrSize;
                    if (isPrintLayer) {
                        qrAreaSize = 68;
                        lineY = (int) (heightDots - 68 - 28.0);
                        qrSize = 2;
                    } else {
                        qrSize = 3;
                    }
                    if (PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode == previewType) {
                        qrAreaSize = 88;
                        lineY = (int) (heightDots - 88 - 16.0F);
                        qrSize = 3;
                    }
                    if (model.commandType == qiRui) {
                        lineY += 16;
                    }
                    int qrY = lineY + 8;
                    if (isPrintLayer) {
                        descriptionX = qrX + qrAreaSize + 8;
                    } else {
                        descriptionX = (int) (qrX + qrAreaSize + 12.0);
                    }
                    // Centres the three description lines against the QR area, for example (96 -
                    // 72 - 16) / 2 = 4 dots below qrY.
                    descriptionY = qrY + (qrAreaSize - textHeight * 3 - 16) / 2;
                    tsc.addQRCode(qrX, qrY, LabelCommand.EEC.LEVEL_L, qrSize, rotation, qrCode);
                } else {
                    // Without a QR payload, the bar is at heightDots - 20 - 86, which is 214 on a
                    // 320-dot label.
                    lineY = (int) (heightDots - 20 - (int) (emptyQrZoom * 3.6 * 8.0));
                    descriptionX = 0;
                    descriptionY = 0;
                }
                int lineWidth = (int) widthDots;
                // Draws a 2-dot bar across the full label width.
                tsc.addBar(0, lineY, lineWidth, 2);
                LabelCommand.FONTMUL fontMul = LabelCommand.FONTMUL.MUL_1;
                tsc.addText(descriptionX, descriptionY, textType, rotation, fontMul, fontMul, line1);
                tsc.addText(descriptionX, descriptionY + textHeight + 8, textType, rotation, fontMul, fontMul, line2);
                tsc.addText(descriptionX, descriptionY + (textHeight + 8) * 2, textType, rotation, fontMul, fontMul, line3);
                // The shelf/number band runs from below the titles to the bar, half a line lower
                // when a barcode is shown.
                int shelfTopY = firstY + textHeight * 2;
                if (!TextUtils.isEmpty(model.barCodeString)) {
                    shelfTopY += textHeight / 2;
                }
                drawShelfAndNumber(null, tsc, model.shelfNumber, model.number, shelfTopY, lineY, lineWidth, isPrintLayer);
                break;
            }
            case PrintPreviewTypeSimple2: {
                // TSPL counterpart of buildSimpleCpcl. On full-size labels an empty name is
                // replaced inside the caller's model.
                if (!isPrintLayer) {
                    if (TextUtils.isEmpty(model.name)) {
                        model.name = "示例站点";
                    }
                    LabelCommand.FONTMUL fontMul = LabelCommand.FONTMUL.MUL_1;
                    tsc.addText(16, startY, textTypeDescriptionFont, LabelCommand.ROTATION.ROTATION_0, fontMul, fontMul, model.name);
                }
                if (model.isShowTime) {
                    // On print-layer labels the time is right-aligned; otherwise it starts 16 dots
                    // after the name. Both positions use FONT_24 widths.
                    int offsetx = isPrintLayer ? (int) (widthDots - measureTextWidth(date, CpclCommand.TEXT_FONT.FONT_24, 1) - 16)
                            : 16 + measureTextWidth(model.name, CpclCommand.TEXT_FONT.FONT_24, 1) + 16;
                    tsc.addText(offsetx, startY, textTypeDescriptionFont, LabelCommand.ROTATION.ROTATION_0, normalZoom, normalZoom, date);
                }

                LabelCommand.DENSITY density = LabelCommand.DENSITY.DNESITY7;
                tsc.addDensity(density);

                if (!TextUtils.isEmpty(model.shelfNumber)) {
                    int shelfNoFontStartY = startY - 12;
                    int name2Width = measureTextWidth(model.shelfNumber, CpclCommand.TEXT_FONT.FONT_24, 2);
                    int textStartPosition = isPrintLayer ? 16 : (int) (widthDots - name2Width - 16);
                    LabelCommand.FONTMUL fontMul = LabelCommand.FONTMUL.getFont(2);
                    tsc.addText(textStartPosition, shelfNoFontStartY, textTypeDescriptionFont, LabelCommand.ROTATION.ROTATION_0, fontMul, fontMul, shelfNumber);
                }

                if (!isPrintLayer) {
                    capacity = 7;
                }

                if (!TextUtils.isEmpty(model.number)) {
                    // The number multiple is 7, or 6 on print-layer labels, one less for long or
                    // non-numeric numbers. It is centred as in the CPCL layouts.
                    int zoom = model.number.length() > 4 || !isNumeric(model.number) && model.number.length() > 3
                            ? capacity - 1 : capacity;
                    int numberY = (int) ((heightDots - 24 * zoom) / 2.0F);
                    int textLen = (int) ((widthDots - measureTextWidth(model.number, CpclCommand.TEXT_FONT.FONT_24, zoom)) / 2.0F
                            + (isPrintLayer ? -8 : -4));
                    LabelCommand.FONTMUL fontMul = LabelCommand.FONTMUL.getFont(zoom);
                    tsc.addDensity(density);
                    tsc.addText(textLen, numberY, textTypeDescriptionFont, LabelCommand.ROTATION.ROTATION_0, fontMul, fontMul, model.number);
                }

                if (!TextUtils.isEmpty(model.barCodeString)) {
                    // The module width starts at 3 and drops while the barcode would start within
                    // 8 dots of the edge, at most three times. A width of 101 on 480 dots gives
                    // (480 - 303 - 32) / 2 = 72 straight away. Long print-layer data is forced to
                    // 1.
                    int w1 = measureBarcodeWidth(model.barCodeString);
                    float sideGap = 32;
                    int sLine = (int) ((widthDots - w1 * 3 - sideGap) / 2.0F);
                    int num = 3;
                    // 超出纸宽时最多缩小三次条码宽度
                    for (int retry = 3; sLine < 8 && retry > 0; retry--) {
                        num--;
                        sLine = (int) ((widthDots - w1 * num - sideGap) / 2.0F);
                    }
                    int startY1 = (int) (heightDots - 80.0F);
                    int barcodeHeight;
                    if (isPrintLayer) {
                        startY1 = (int) (heightDots - 64.0F);
                        if (model.barCodeString.length() <= 17
                                && (isNumeric(model.barCodeString) || model.barCodeString.length() <= 15)) {
                            barcodeHeight = 32;
                        } else {
                            barcodeHeight = 32;
                            num = 1;
                        }
                    } else {
                        barcodeHeight = 40;
                    }
                    tsc.add1DBarcode(sLine, startY1, LabelCommand.BARCODETYPE.CODE128, barcodeHeight, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0, num, num, model.barCodeString);
                }
                break;
            }
            case PrintPreviewTypeSimpleOld:
            case PrintPreviewTypeSimpleOldWithBarcode:
            case PrintPreviewTypeSimpleOldSame:
            case PrintPreviewTypeSimpleOldSameWithBarcode: {
                PrinterCommandType commandType = PrinterCommandType.PrinterCommandTypeTSPL;
                if (indexDef == 1) {
                    commandType = PrinterCommandType.PrinterCommandTypeTSPL_HanYin;
                } else if (indexDef == 2) {
                    commandType = qiRui;
                }

                // Returns at this point, so the LabelCommand set up above is not used for these
                // types.
                return buildSimpleOldLabel(commandType, model, previewType, (int) widthDots, (int) heightDots, isPrintLayer);
            }
            case PrintPreviewTypeSimple: {
                // Title at the top left and doubled shelf number at the top right. The large
                // number is centred 12 dots below the middle. The time and name share a bottom row
                // 48 dots above the edge, 10 dots lower for _QiRui.
                LabelCommand.ROTATION rotation = LabelCommand.ROTATION.ROTATION_0;
                LabelCommand.FONTMUL single = LabelCommand.FONTMUL.MUL_1;
                tsc.addText(16, startY, textTypeDescriptionFont, rotation, single, single, "取货码：");
                LabelCommand.FONTMUL fontMul = LabelCommand.FONTMUL.MUL_2;

                if (!TextUtils.isEmpty(model.shelfNumber)) {
                    int w2 = measureTextWidth(model.shelfNumber, CpclCommand.TEXT_FONT.FONT_24, fontMul.getValue());
                    tsc.addText((int) (widthDots - w2 - 16), startY, textTypeDescriptionFont, rotation, fontMul, fontMul, shelfNumber);
                }

                if (!isPrintLayer) {
                    capacity = 7;
                }

                if (!TextUtils.isEmpty(model.number)) {
                    int zoom = model.number.length() > 4 || !isNumeric(model.number) && model.number.length() > 3
                            ? capacity - 1 : capacity;
                    int numberY = (int) ((heightDots - 24 * zoom) / 2.0F + 12.0F);
                    int textLen = (int) ((widthDots - measureTextWidth(model.number, CpclCommand.TEXT_FONT.FONT_24, zoom)) / 2.0F
                            + (isPrintLayer ? -8 : -4));
                    LabelCommand.FONTMUL numberMul = LabelCommand.FONTMUL.getFont(zoom);
                    tsc.addDensity(LabelCommand.DENSITY.DNESITY7);
                    tsc.addText(textLen, numberY, textTypeDescriptionFont, rotation, numberMul, numberMul, model.number);
                }
                //距离底边
                int bottomY = (int) (heightDots - 24 - 24.0F);
                if (model.commandType == qiRui) {
                    bottomY += 10;
                }

                if (model.isShowTime) {
                    tsc.addText(16, bottomY, textTypeDescriptionFont, rotation, normalZoom, normalZoom, date);
                }

                if (TextUtils.isEmpty(model.name)) {
                    model.name = "示例站点";
                }

                if (!TextUtils.isEmpty(model.name)) {
                    // Right-aligns the name at 24 dots per character.
                    tsc.addText((int) (widthDots - model.name.length() * 24 - 16), bottomY, textTypeDescriptionFont, rotation, normalZoom, normalZoom,
                            model.name);
                }
                break;
            }
            case PrintPreviewTypeDataWithQRCode:
            case PrintPreviewTypeDataWithQRCode2: {
                // The number is right-aligned on a row at 0.2 × height on full labels, 64 dots, or
                // 0.3 × height on print-layer labels, 72 dots. The shelf number to its left is
                // lowered by (numberZoom - shelfZoom) × 12, which is (4 - 2) × 12 = 24 on full
                // labels.
                LabelCommand.ROTATION rotation = LabelCommand.ROTATION.ROTATION_0;
                tsc.addText(10, 10, textTypeDescriptionFont, rotation, normalZoom, normalZoom, "示例站点");
                if (model.isShowTime) {
                    tsc.addText((int) (widthDots - date.length() * 12 * normalZoom.getValue() - 10), 10, textTypeDescriptionFont, rotation,
                            normalZoom, normalZoom, date);
                }
                int textStartY = (int) (barCodeZoom * heightDots);
                tsc.addText(10, textStartY + (numberZoom.getValue() - shelfZoom.getValue()) * 12, textTypeDescriptionFont, rotation, shelfZoom,
                        shelfZoom, shelfNumber);
                float numberRight = widthDots - model.number.length() * 12 * numberZoom.getValue();
                float margin = 10;
                tsc.addText((int) (numberRight - margin), textStartY, textTypeDescriptionFont, rotation, numberZoom, numberZoom, model.number);
                String descriptionStartFont;
                if (isPrintLayer) {
                    descriptionStartFont = "TSS16.BF2";
                } else {
                    descriptionStartFont = "TSS24.BF2";
                }
                // The QR size is qrZoom × 4.5 × 8, which is 108 dots at scale 3. The QR sits 10
                // dots above the bottom (320 - 10 - 108 = 202), and the text column starts at 10 +
                // 108 + 10 = 128.
                int qrcodeSize = (int) (qrZoom * 4.5 * 8.0);
                int textX = 10 + qrcodeSize + 10;
                int qrY = (int) (heightDots - margin - qrcodeSize);
                int textOffset = (qrcodeSize - (isPrintLayer ? 16 : 24) * 2 * normalZoom.getValue() - 10) / 2;
                PrintPreviewType qrType = PrintPreviewType.PrintPreviewTypeDataWithQRCode;
                // The descriptions are written as raw TEXT commands encoded in GB2312. On a full
                // label textOffset is (108 - 48 - 10) / 2 = 25, so the lines land at y 227 and 108
                // + 202 - 24 - 25 = 261.
                StringBuilder builder = new StringBuilder().append("TEXT ").append(textX).append(",")
                        .append(qrY + textOffset).append(",\"").append(descriptionStartFont).append("\",").append(0).append(",")
                        .append(normalZoom.getValue()).append(",").append(normalZoom.getValue()).append(",\"");
                tsc.addStrToCommand(builder.append(previewType == qrType ? model.descriptionString : model.description2String)
                        .append("\"\r\n").toString(), "GB2312");
                tsc.addStrToCommand(new StringBuilder().append("TEXT ").append(textX).append(",")
                        .append(qrcodeSize + qrY - (!isPrintLayer ? 24 : smallFontHeight) * normalZoom.getValue() - textOffset)
                        .append(",\"").append(descriptionStartFont)
                        .append("\",").append(0).append(",").append(normalZoom.getValue()).append(",")
                        .append(normalZoom.getValue()).append(",\"")
                        .append(previewType == qrType ? model.descriptionString2 : model.description2String2)
                        .append("\"\r\n").toString(), "GB2312");
                tsc.addQRCode(10, qrY, LabelCommand.EEC.LEVEL_H, qrZoom, rotation,
                        previewType == qrType ? model.QRCodeString : model.QRCodeString2);
                break;
            }
            case PrintPreviewTypeDataWithBarCode: {
                // The bars are 90 dots tall, or 60 on print-layer labels, with their top at
                // heightDots - height - 20 - 20, which is 190 on full labels. Data over 15
                // characters narrows the modules by one and adds 10 dots of height under that same
                // top.
                LabelCommand.ROTATION rotation = LabelCommand.ROTATION.ROTATION_0;
                tsc.addText(10, 10, textTypeDescriptionFont, rotation, normalZoom, normalZoom, "示例站点");
                if (model.isShowTime) {
                    tsc.addText((int) (widthDots - date.length() * 12 * normalZoom.getValue() - 10), 10, textTypeDescriptionFont, rotation,
                            normalZoom, normalZoom, date);
                }
                int textStartY = (int) (barCodeZoom * heightDots);
                tsc.addText(10, textStartY + (numberZoom.getValue() - shelfZoom.getValue()) * 12, textTypeDescriptionFont, rotation, shelfZoom,
                        shelfZoom, shelfNumber);
                tsc.addText((int) (widthDots - model.number.length() * 12 * numberZoom.getValue() - 10), textStartY, textTypeDescriptionFont,
                        rotation, numberZoom, numberZoom, model.number);
                if (!TextUtils.isEmpty(model.barCodeString)) {
                    int barcodeHeight;
                    if (isPrintLayer) {
                        barcodeHeight = 60;
                    } else {
                        barcodeHeight = 90;
                    }
                    int barcodeY = (int) (heightDots - barcodeHeight - (isPrintLayer ? 5 : 20) - 20.0F);
                    if (model.barCodeString.length() > 15) {
                        barcodeNarrow--;
                        barcodeHeight += 10;
                    }
                    // x comes from calcBarcodeStartX, with the bar height as maxMm. The readable
                    // text is drawn separately, 5 dots below the bars, and centred at 8 dots per
                    // character times shelfZoom.
                    tsc.add1DBarcode(calcBarcodeStartX(model.barCodeString, dotSize.getWidth(), barcodeHeight), barcodeY, LabelCommand.BARCODETYPE.CODE128,
                            barcodeHeight, LabelCommand.READABEL.DISABLE, rotation, barcodeNarrow, barcodeNarrow, model.barCodeString);
                    tsc.addText((int) ((widthDots - model.barCodeString.length() * 8 * shelfZoom.getValue()) / 2.0F),
                            barcodeY + barcodeHeight + 5, LabelCommand.FONTTYPE.FONT_1, rotation, shelfZoom, shelfZoom,
                            model.barCodeString);
                }
                break;
            }
            default:
                break;
        }

        // Each case that does not return ends here with a single print.
        tsc.addPrint(1, 1);
        return tsc.getCommand();
    }

    static public String centerText(String content, int fontWidth) {
        // Left-pads content with (fontWidth - GB2312 length) / 2 spaces and adds no trailing
        // padding. "abc" in 26 columns gets 11 spaces; content wider than fontWidth gets none.
        StringBuilder calendar = new StringBuilder();
        int sizer = getGb2312Length(content);
        String tag = sizer + "#" + fontWidth;
        int zoom = (fontWidth - sizer) / 2;
        for (int index = 0; index < zoom; index++) {
            calendar.append(" ");
        }
        calendar.append(content);
        return calendar.toString();
    }

    static public String centerTextAlt(String content, int fontWidth) {
        // Same computation as centerText.
        StringBuilder calendar = new StringBuilder();
        int sizer = getGb2312Length(content);
        String tag = sizer + "#" + fontWidth;
        int zoom = (fontWidth - sizer) / 2;
        for (int index = 0; index < zoom; index++) {
            calendar.append(" ");
        }
        calendar.append(content);
        return calendar.toString();
    }


    static public String centerTextHalfWidth(String content, int fontWidth) {
        // Like centerText but for text printed at double width, so only fontWidth / 2 columns are
        // available. 40 columns with 12-byte text give (20 - 12) / 2 = 4 spaces.
        StringBuilder calendar = new StringBuilder();
        int sizer = getGb2312Length(content);
        String tag = sizer + "#" + fontWidth;
        int zoom = (fontWidth / 2 - sizer) / 2;
        for (int index = 0; index < zoom; index++) {
            calendar.append(" ");
        }
        calendar.append(content);
        return calendar.toString();
    }

    public void printCharStats(final String data) {
        // Instance method that counts letters, digits, spaces, Chinese characters (by
        // isChineseChar) and other characters in data, then prints the counts. Null or empty data
        // prints a message and returns. Spaces are tested before isChineseChar, and each Chinese
        // match also prints its own line.
        if (data == null || data.equals("")) {
            System.out.println("字符串为空");
            return;
        }
        //中文，英文，数字，空格，其他
        int translate = 0;
        int accessData = 0;
        int selectionBatch = 0;
        int lockConcurrency = 0;
        int closePosition = 0;
        for (int index = 0; index < data.length(); index++) {
            char ch = data.charAt(index);

            if ((ch >= 'A' && ch <= 'Z')
                    || (ch >= 'a' && ch <= 'z')) {
                translate++;
            } else if (ch >= '0' && ch <= '9') {
                accessData++;
            } else if (ch == ' ') {
                selectionBatch++;
            } else if (isChineseChar(ch)) {
                lockConcurrency++;
            } else {
                closePosition++;
            }
        }
        System.out.println("字符串:" + data);
        System.out.println("中文字符有:" + lockConcurrency);
        System.out.println("英文字符有:" + translate);
        System.out.println("数字有:" + accessData);
        System.out.println("空格有:" + selectionBatch);
        System.out.println("其他字符有:" + closePosition);
    }
}
