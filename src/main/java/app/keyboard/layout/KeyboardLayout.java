/*
 * Turns an XML keyboard description into rows of positioned keys, or builds a row from a character
 * string, and answers touch lookups against the result. Parsing is a single pass. A Keyboard
 * element sets default key width, row height and gaps. Each Row inherits or overrides them, and
 * each Key inherits from its row, with x advancing per key and y per row. Shift and switch keys
 * are recorded as modifiers along the way. Touch lookup lazily builds a 10 by 5 grid of nearby key
 * indices that is never rebuilt, so parsing and any width fitting must be done before the first
 * getKeysNear call.
 */
package app.keyboard.layout;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.XmlRes;

import com.renrobex.station.R;
import com.renrobex.station.core.keyboard.type.KeyboardType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParserException;

public class KeyboardLayout {
    /**
     * Negative codes mark special keys. Keys without explicit codes use their label's first
     * character as the code.
     */
    public static final int CODE_SHIFT = -1;
    public static final int CODE_MODE = -2;
    public static final int CODE_LANGUAGE = -3;
    public static final int CODE_SUBMIT = -4;
    public static final int CODE_CANCEL = -5;
    public static final int CODE_SWITCH = -6;
    public static final int CODE_NONE = 0x00;
    public static final int CODE_ALT = -9;
    public static final int CODE_PAGE = -10;
    public static final int CODE_SYMBOLS = -11;
    public static final int CODE_EMOJI = -12;
    public static final int CODE_SPACE = -13;

    /**
     * KeyboardBinder treats codes below this as ordinary characters when choosing key backgrounds.
     */
    public static final int CHAR_CODE_LIMIT = 1000;
    public static final int SPECIAL_CODE_BASE = 2000;

    public static final String KEYBOARD_TAG = "Keyboard";
    private static final String TAG_KEYBOARD_ELEMENT = "Keyboard";
    private static final String TAG_ROW = "Row";
    private static final String TAG_KEY = "Key";
    /**
     * Edge flags are bits, so several can combine. For example, EDGE_TOP | EDGE_BOTTOM = 0x0C.
     */
    public static final int EDGE_LEFT = 0x01;
    public static final int EDGE_RIGHT = 0x02;
    public static final int EDGE_TOP = 0x04;
    public static final int EDGE_BOTTOM = 0x08;
    private CharSequence label;

    private final List<Key> keys;
    private final List<Key> modifierKeys;

    /**
     * Up to two shift keys are remembered in XML order, with their positions in keys stored in
     * shiftIndices. Unused slots stay null and -1.
     */
    private final Key[] shiftKeys = {null, null};
    private final int[] shiftIndices = {-1, -1};

    private int totalWidth;
    private int totalHeight;
    private int keyWidth;
    private int rowHeight;
    private int horizontalGap;
    private int verticalGap;
    private int height;
    /**
     * Holds the modeId given at construction. Rows whose layoutResId is non-zero and differs from
     * it are skipped while parsing.
     */
    private final int maxRowWidth;
    private int rowIndex;

    private final ArrayList<Row> rows = new ArrayList<>();
    private int keyIndex;
    private int currentWidth;
    private boolean shifted;
    /**
     * Multiplier on key width that gives the proximity radius used by the touch grid.
     */
    private static float PROXIMITY_SCALE = 1.8f;

    @NonNull
    private KeyboardType keyboardType = KeyboardType.OTHER;


    /**
     * The touch grid is 10 columns by 5 rows, making 50 cells.
     */
    private static final int GRID_WIDTH = 10;
    private static final int GRID_HEIGHT = 5;
    private static final int GRID_SIZE = GRID_WIDTH * GRID_HEIGHT;
    private int[][] gridCells;
    private int gridCellWidth;
    private int gridCellHeight;
    /**
     * The squared proximity radius is set only when a Keyboard element is parsed. Otherwise it
     * stays 0, and no key counts as near any grid cell.
     */
    private int proximityThresholdSq;

    public KeyboardLayout(Context context, int xmlLayoutResId) {
        this(context, xmlLayoutResId, 0);
    }

    /**
     * Uses the given width and height instead of the display size. Before parsing, the defaults
     * are no gaps, a tenth of the width per key, and rows as tall as a key is wide.
     */
    public KeyboardLayout(Context context, @XmlRes int xmlLayoutResId, int modeId, int width,
                          int height) {
        this.totalWidth = width;
        this.totalHeight = height;
        horizontalGap = 0;
        keyWidth = totalWidth / 10;
        verticalGap = 0;
        rowHeight = keyWidth;

        keys = new ArrayList<>();
        modifierKeys = new ArrayList<>();

        this.maxRowWidth = modeId;

        XmlResourceParser parser = context.getResources().getXml(xmlLayoutResId);
        parseKeyboard(context, parser);
    }

    /**
     * Sizes against the full display. On a 1080 px wide display, the default key width and row
     * height are 108 px until the XML overrides them.
     */
    public KeyboardLayout(Context context, @XmlRes int xmlLayoutResId, int modeId) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        totalWidth = dm.widthPixels;
        totalHeight = dm.heightPixels;

        horizontalGap = 0;
        keyWidth = totalWidth / 10;
        verticalGap = 0;
        rowHeight = keyWidth;

        keys = new ArrayList<>();
        modifierKeys = new ArrayList<>();

        this.maxRowWidth = modeId;

        // Parsing runs last because Row and Key fall back to the defaults set above.
        XmlResourceParser parser = context.getResources().getXml(xmlLayoutResId);
        parseKeyboard(context, parser);
    }

    /**
     * Parses the template, then adds one Row holding a key per character. It wraps to a new line
     * when the column limit is reached or when the next key plus padding would pass totalWidth.
     */
    public KeyboardLayout(Context context, int layoutTemplateResId, CharSequence characters,
                          int columns, int horizontalPadding) {
        this(context, layoutTemplateResId);
        int x = 0;
        int y = 0;
        int column = 0;
        // Width is recomputed from the character keys alone, replacing the value from the template
        // parse.
        currentWidth = 0;

        Row row = new Row(this);
        row.rowHeight = rowHeight;
        row.rowWidth = keyWidth;
        row.rowGap = horizontalGap;
        row.rowBottomGap = verticalGap;
        row.mode = KeyboardLayout.EDGE_TOP | KeyboardLayout.EDGE_BOTTOM;
        // A columns value of -1 means no column limit.
        final int maxColumns = columns == -1 ? Integer.MAX_VALUE : columns;
        for (int i = 0; i < characters.length(); i++) {
            char c = characters.charAt(i);
            // Example: with width 1080, key width 108, gap 0 and padding 0, ten keys fit at x 0 to
            // 972. The eleventh starts at x 1080, where 1080 + 108 > 1080, so it wraps to y =
            // verticalGap + rowHeight.
            if (column >= maxColumns
                    || x + keyWidth + horizontalPadding > totalWidth) {
                x = 0;
                y += verticalGap + rowHeight;
                column = 0;
            }
            // Wrapped keys still join this single Row object; only their top coordinates differ.
            final Key key = new Key(row);
            key.left = x;
            key.top = y;
            key.label = String.valueOf(c);
            key.codes = new int[]{c};
            column++;
            x += key.width + key.gap;
            keys.add(key);
            row.keys.add(key);
            if (x > currentWidth) {
                currentWidth = x;
            }
        }
        // Height covers the last line and replaces the height computed by the template parse.
        height = y + rowHeight;
        rows.add(row);
    }

    /**
     * Shrinks each row whose key widths plus inner gaps exceed width, scaling widths by (width -
     * gaps) / widths and truncating to int. Keys are then relaid from x = 0, and rows that fit are
     * left unchanged. Example: three 400 px keys with 20 px gaps in width 1000 give a factor of
     * 960 / 1200 = 0.8, so the keys become 320 px at x 0, 340 and 680.
     */
    public final void fitRowsToWidth(int width, int maxHeight) {
        final List<Row> rows = this.rows;
        final int rowCount = rows.size();
        for (int i = 0; i < rowCount; i++) {
            Row row = rows.get(i);
            int keyCount = row.keys.size();
            int totalGap = 0;
            int totalWidth = 0;
            for (int j = 0; j < keyCount; j++) {
                Key key = row.keys.get(j);
                if (j > 0) {
                    totalGap += key.gap;
                }
                totalWidth += key.width;
            }
            if (totalGap + totalWidth > width) {
                int x = 0;
                float scaleFactor = (float) (width - totalGap) / totalWidth;
                for (int j = 0; j < keyCount; j++) {
                    Key key = row.keys.get(j);
                    key.width *= scaleFactor;
                    key.left = x;
                    x += key.width + key.gap;
                }
            }
        }
        // currentWidth becomes the target width even when no row was scaled. That value bounds
        // getKeysNear and the grid.
        currentWidth = width;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public int getHeight() {
        return height;
    }

    public int getHorizontalGap() {
        return horizontalGap;
    }

    public void setHorizontalGap(int px) {
        horizontalGap = px;
    }

    public int getVerticalGap() {
        return verticalGap;
    }

    public void setVerticalGap(int px) {
        verticalGap = px;
    }

    public int getKeyWidth() {
        return keyWidth;
    }

    public void setKeyWidth(int px) {
        keyWidth = px;
    }

    @NonNull
    public KeyboardType getKeyboardType() {
        return keyboardType;
    }

    public void setKeyboardType(@NonNull KeyboardType keyboardType) {
        this.keyboardType = keyboardType;
    }

    public void setRowHeight(int px) {
        rowHeight = px;
    }

    public List<Key> getKeys() {
        return keys;
    }

    public int getCurrentWidth() {
        return currentWidth;
    }

    public List<Key> getModifierKeys() {
        return modifierKeys;
    }

    public boolean isShifted() {
        return shifted;
    }

    /**
     * The active flag on the shift keys is always updated, but true is returned only when the
     * shifted state actually changes.
     */
    public boolean setShifted(boolean shifted) {
        for (Key shiftKey : shiftKeys) {
            if (shiftKey != null) {
                shiftKey.active = shifted;
            }
        }
        if (this.shifted != shifted) {
            this.shifted = shifted;
            return true;
        }
        return false;
    }

    /**
     * Index of the first shift key in keys, or -1 when none was parsed.
     */
    public int getShiftIndex() {
        return shiftIndices[0];
    }

    /**
     * Returns the live array, not a copy.
     */
    public int[] getShiftIndices() {
        return shiftIndices;
    }

    /**
     * Returns indices into getKeys() for keys near the point, or an empty array outside the
     * bounds. With currentWidth 1080 and height 400, cells are 108 by 80, so (250, 170) falls in
     * cell 2 * 10 + 2 = 22. The cached cell array itself is returned.
     */
    public int[] getKeysNear(int x, int y) {
        if (null == gridCells) {
            buildGrid();
        }

        if (x < 0 || x >= getCurrentWidth() || y < 0 || y >= getHeight()) {
            return new int[0];
        }

        int cell = (y / gridCellHeight) * GRID_WIDTH + (x / gridCellWidth);
        // Keeps the lookup inside the 50-cell array.
        if (cell < GRID_SIZE) {
            return gridCells[cell];
        } else {
            return new int[0];
        }
    }

    public List<Row> getRows() {
        return rows;
    }

    // Builds, for each grid cell, the indices of the keys close to any of its corners
    private void buildGrid() {
        // Cell sizes round up so that 10 columns and 5 rows cover the whole area. For example, a
        // width of 1085 gives 109 px cells.
        gridCellWidth = (getCurrentWidth() + GRID_WIDTH - 1) / GRID_WIDTH;
        gridCellHeight = (getHeight() + GRID_HEIGHT - 1) / GRID_HEIGHT;
        gridCells = new int[GRID_SIZE][];
        // One scratch buffer sized for all keys is reused for every cell. Each cell then gets an
        // exact-length copy.
        int[] indices = new int[keys.size()];
        final int gridWidth = GRID_WIDTH * gridCellWidth;
        final int gridHeight = GRID_HEIGHT * gridCellHeight;

        for (int x = 0; x < gridWidth; x += gridCellWidth) {
            for (int y = 0; y < gridHeight; y += gridCellHeight) {
                int count = 0;
                for (int i = 0; i < keys.size(); i++) {
                    final Key key = keys.get(i);

                    // A key belongs to a cell when its centre is strictly closer than the
                    // proximity radius to any of the cell's four corners.
                    if (key.squaredDistance(x, y) < proximityThresholdSq ||
                            key.squaredDistance(x + gridCellWidth - 1, y) < proximityThresholdSq ||
                            key.squaredDistance(x + gridCellWidth - 1, y + gridCellHeight - 1) < proximityThresholdSq ||
                            key.squaredDistance(x, y + gridCellHeight - 1) < proximityThresholdSq) {
                        indices[count++] = i;
                    }
                }
                int[] cell = new int[count];
                System.arraycopy(indices, 0, cell, 0, count);
                gridCells[(y / gridCellHeight) * GRID_WIDTH + (x / gridCellWidth)] = cell;
            }
        }
    }

    /**
     * These factories are public and non-final, so a subclass can supply its own row or key types
     * to the parser.
     */
    public Row createRow(Resources res, XmlResourceParser parser) {
        return new Row(res, this, parser);
    }

    public Key createKey(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        return new Key(res, parent, x, y, parser);
    }

    /**
     * Holds a key's pixel geometry, codes, label, icons and popup data, plus its checked and
     * active toggle state.
     */
    public static class Key {

        /**
         * These state sets are shared by every key through getDrawableState, so callers must not
         * modify them.
         */
        private static final int[] STATE_PRESSED = {
                android.R.attr.state_pressed
        };

        private static final int[] STATE_PRESSED_CHECKABLE = {
                android.R.attr.state_pressed, android.R.attr.state_checkable
        };

        private static final int[] STATE_PRESSED_CHECKABLE_CHECKED = {
                android.R.attr.state_pressed, android.R.attr.state_checkable,
                android.R.attr.state_checked
        };

        private static final int[] STATE_CHECKABLE = {
                android.R.attr.state_checkable
        };

        private static final int[] STATE_CHECKABLE_CHECKED = {
                android.R.attr.state_checkable, android.R.attr.state_checked
        };

        private final static int[] EMPTY_STATE = new int[0];

        public int width;

        public int height;

        public int gap;

        public int left;

        public int top;

        /**
         * The first entry is the primary code returned by getCode.
         */
        public int[] codes;

        public CharSequence label;

        public Drawable icon;

        public Drawable popupIcon;

        public CharSequence popupCharacters;

        public boolean allowPopup;

        public int popupResId;

        public boolean repeatable;

        public boolean checked;

        public boolean active;

        public boolean sticky;

        public int edgeFlags;

        public CharSequence popupLabel;

        /**
         * The owning layout, whose total width and height are the bases for fractional sizes.
         */
        private final KeyboardLayout row;

        /**
         * Starts from the row's default height, width, gap and edge flags.
         */
        public Key(KeyboardLayout.Row rowLayout) {
            this.row = KeyboardLayout.Row.getKeyboard(rowLayout);
            height = rowLayout.rowHeight;
            width = rowLayout.rowWidth;
            gap = rowLayout.rowGap;
            edgeFlags = rowLayout.mode;
        }

        /**
         * Reads sizes from the Keyboard styleable, where fractions are taken of the layout's
         * totals and missing values fall back to row defaults. It then reads the key attributes by
         * their fixed index in the styleable.
         */
        public Key(Resources res, KeyboardLayout.Row parent, int x, int y, XmlResourceParser parser) {
            this(parent);

            left = x;
            top = y;
            TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser),
                    R.styleable.Keyboard);
            width = readDimension(a, 2, row.totalWidth,
                    parent.rowWidth);
            height = readDimension(a, 1, row.totalHeight,
                    parent.rowHeight);
            gap = readDimension(a, 0, row.totalWidth, parent.rowGap);
            a.recycle();
            a = res.obtainAttributes(Xml.asAttributeSet(parser),
                    R.styleable.Keyboard_Key);
            // The gap sits before the key, so left shifts by it. With x = 0 and gap 10, the key
            // starts at 10.
            this.left += gap;
            TypedValue codesValue = new TypedValue();
            a.getValue(0, codesValue);
            // Codes may be one decimal or hex integer or a comma-separated string. Any other type
            // leaves codes unset here.
            if (codesValue.type == TypedValue.TYPE_INT_DEC
                    || codesValue.type == TypedValue.TYPE_INT_HEX) {
                codes = new int[]{codesValue.data};
            } else if (codesValue.type == TypedValue.TYPE_STRING) {
                codes = parseCodes(codesValue.string.toString());
            }

            icon = a.getDrawable(1);
            if (icon != null) {
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            }
            popupLabel = a.getText(10);
            popupResId = a.getResourceId(11, 0);
            repeatable = a.getBoolean(3, false);
            allowPopup = a.getBoolean(2, false);
            sticky = a.getBoolean(4, false);
            edgeFlags = a.getInt(5, 0);
            // Row edge flags are OR-ed into the key's own, so every key in a top-edge row is
            // top-edge.
            edgeFlags |= parent.mode;
            popupIcon = a.getDrawable(6);
            if (popupIcon != null) {
                popupIcon.setBounds(0, 0, popupIcon.getIntrinsicWidth(), popupIcon.getIntrinsicHeight());
            }
            label = a.getText(7);
            popupCharacters = a.getText(8);
            // Without explicit codes, the first label character becomes the code. For example,
            // label "Q" gives 81.
            if (codes == null && !TextUtils.isEmpty(label)) {
                codes = new int[]{label.charAt(0)};
            }
            a.recycle();
        }

        /**
         * Sizes the array by counting commas, then fills it from the comma-separated tokens. For
         * example, "-1,-2" gives [-1, -2].
         */
        public int[] parseCodes(String codesStr) {
            int length = codesStr.isEmpty() ? 0 : 1;
            int lastIndex = 0;
            while (length > 0 && (lastIndex = codesStr.indexOf(",", lastIndex + 1)) > 0) {
                length++;
            }
            int[] codes = new int[length];
            int index = 0;
            StringTokenizer st = new StringTokenizer(codesStr, ",");
            while (st.hasMoreTokens()) {
                try {
                    codes[index++] = Integer.parseInt(st.nextToken());
                } catch (NumberFormatException e) {
                    String msg = "Error parsing keycodes " + codesStr;
                }
            }
            return codes;
        }

        /**
         * Squared distance from the key's centre, using integer halves. A key at left 0 with width
         * 100 has its centre at x 50.
         */
        public int squaredDistance(int x, int y) {
            final int xDist = (left + width / 2) - x;
            final int yDist = (top + height / 2) - y;
            return xDist * xDist + yDist * yDist;
        }

        /**
         * Active keys report checkable and checked, adding pressed when checked. Inactive sticky
         * keys report checkable, pressed if checked. Other keys report pressed only when checked.
         */
        public int[] getDrawableState() {
            int[] states = EMPTY_STATE;
            if (active) {
                if (checked) {
                    states = STATE_PRESSED_CHECKABLE_CHECKED;
                } else {
                    states = STATE_CHECKABLE_CHECKED;
                }
            } else {
                if (sticky) {
                    if (checked) {
                        states = STATE_PRESSED_CHECKABLE;
                    } else {
                        states = STATE_CHECKABLE;
                    }
                } else {
                    if (checked) {
                        states = STATE_PRESSED;
                    }
                }
            }
            return states;
        }

        /**
         * The test is half-open: [left, left + width) by [top, top + height). An edge flag lifts
         * the bound on that side, so a left-edge key at left 0 with width 100 also accepts x =
         * -20.
         */
        public boolean isInside(int x, int y) {
            boolean leftEdge = (edgeFlags & EDGE_LEFT) > 0;
            boolean rightEdge = (edgeFlags & EDGE_RIGHT) > 0;
            boolean topEdge = (edgeFlags & EDGE_TOP) > 0;
            boolean bottomEdge = (edgeFlags & EDGE_BOTTOM) > 0;
            return (x >= left || (leftEdge && x <= left + width))
                    && (x < left + width || (rightEdge && x >= left))
                    && (y >= top || (topEdge && y <= top + height))
                    && (y < top + height || (bottomEdge && y >= top));
        }

        public void toggleChecked() {
            checked = !checked;
        }

        /**
         * Always flips checked. It toggles active only for sticky keys and only when toggle is
         * true.
         */
        public void release(boolean toggle) {
            checked = !checked;
            if (sticky && toggle) {
                active = !active;
            }
        }

        /**
         * Returns the primary code, or 0 (CODE_NONE) when codes is null or empty.
         */
        public int getCode() {
            return codes == null || codes.length < 1 ? 0 : codes[0];
        }
    }

    /**
     * Holds the default key size, gaps and edge flags its keys inherit, plus the keys themselves.
     */
    public static class Row {
        /**
         * Default width of a key in this row.
         */
        public int rowWidth;
        /**
         * Default height of a key in this row.
         */
        public int rowHeight;
        /**
         * Default horizontal gap between keys in this row.
         */
        public int rowGap;
        /**
         * Vertical gap following this row.
         */
        public int rowBottomGap;
        /**
         * Edge flags for this row of keys.
         */
        public int mode;
        private final KeyboardLayout keyboard;
        /**
         * Read from the Row element and compared against maxRowWidth while parsing.
         */
        public int layoutResId;

        public ArrayList<KeyboardLayout.Key> keys = new ArrayList<>();

        public Row(KeyboardLayout kb) {
            keyboard = kb;
        }

        /**
         * Gives Key access to the private owning layout and its totals.
         */
        public static KeyboardLayout getKeyboard(Row row) {
            return row.keyboard;
        }

        /**
         * Falls back to the layout's current defaults, so a Keyboard element must come before the
         * rows for its values to apply.
         */
        public Row(Resources res, KeyboardLayout parent, XmlResourceParser parser) {
            this.keyboard = parent;
            TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser),
                    R.styleable.Keyboard);
            rowWidth = readDimension(a, 2, parent.totalWidth,
                    parent.keyWidth);
            rowHeight = readDimension(a, 1, parent.totalHeight,
                    parent.rowHeight);
            rowGap = readDimension(a, 0, parent.totalWidth,
                    parent.horizontalGap);
            rowBottomGap = readDimension(a, 3, parent.totalHeight,
                    parent.verticalGap);
            a.recycle();

            a = res.obtainAttributes(Xml.asAttributeSet(parser),
                    R.styleable.Keyboard_Row);
            this.mode = a.getInt(1, 0);
            this.layoutResId = a.getResourceId(0, 0);
            a.recycle();

        }
    }

    /**
     * Returns pixels for a dimension and a fraction of baseDimension for a fraction. A missing
     * value or any other type gives defValue. For example, 10% with base 1080 gives 108.
     */
    public static int readDimension(TypedArray a, int index, int baseDimension, int defValue) {
        TypedValue value = a.peekValue(index);
        if (value == null) {
            return defValue;
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return a.getDimensionPixelOffset(index, defValue);
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            return Math.round(a.getFraction(index, baseDimension, baseDimension, defValue));
        }
        return defValue;
    }

    /**
     * In a single pass, keyCurrentX resets per row and advances by gap + width at each key's end
     * tag. keyTopY advances by row height plus bottom gap at each row's end tag, and currentWidth
     * tracks the widest row. End tags are told apart by the inKey and inRow flags rather than by
     * name.
     */
    private void parseKeyboard(Context context, XmlResourceParser parser) {
        Resources res = context.getResources();

        Row currentRow = null;
        Key currentKey = null;
        boolean skipTags = true;
        int keyTopY = 0;
        int keyCurrentX = 0;
        try {
            boolean inKey = false;
            boolean inRow = false;
            while (true) {
                int event = parser.next();
                if (event == XmlResourceParser.END_DOCUMENT) {
                    break;
                }
                if (event == XmlResourceParser.START_TAG) {
                    String tag = parser.getName();
                    if (TAG_ROW.equals(tag)) {
                        currentRow = createRow(res, parser);
                        // Skipped rows stay in rows with no keys, and they do not move keyTopY.
                        rows.add(currentRow);
                        keyCurrentX = 0;

                        // Rows tied to another mode id are skipped
                        skipTags = currentRow.layoutResId != 0 && currentRow.layoutResId != maxRowWidth;
                        if (skipTags) {
                            skipRow(parser);
                            inRow = false;
                            continue;
                        }
                        inRow = true;

                    } else if (TAG_KEY.equals(tag)) {
                        inKey = true;
                        currentKey = createKey(res, currentRow, keyCurrentX, keyTopY, parser);
                        keys.add(currentKey);
                        // Every key must end up with at least one code, explicit or from its
                        // label, because codes[0] is read here.
                        if (currentKey.codes[0] == KeyboardLayout.CODE_SHIFT) {
                            // The first two shift keys fill the slots. Later shift keys are still
                            // modifiers but are not tracked.
                            for (int i = 0; i < shiftKeys.length; i++) {
                                if (shiftKeys[i] == null) {
                                    shiftKeys[i] = currentKey;
                                    shiftIndices[i] = (keys.size() - 1);
                                    break;
                                }
                            }
                            modifierKeys.add(currentKey);
                        } else if (currentKey.codes[0] == KeyboardLayout.CODE_SWITCH) {
                            modifierKeys.add(currentKey);
                        }
                        currentRow.keys.add(currentKey);
                    } else if (TAG_KEYBOARD_ELEMENT.equals(tag)) {
                        parseKeyboardAttributes(res, parser);
                    }
                } else if (event == XmlResourceParser.END_TAG) {
                    // Because inKey is cleared at the key's end tag, the next end tag seen while
                    // inRow belongs to the row.
                    if (inKey) {
                        keyCurrentX += currentKey.gap + currentKey.width;
                        if (keyCurrentX > currentWidth) {
                            currentWidth = keyCurrentX;
                        }
                        inKey = false;
                    } else if (inRow) {
                        keyTopY += currentRow.rowBottomGap;
                        keyTopY += currentRow.rowHeight;
                        inRow = false;
                    }
                }
            }
        } catch (Exception e) {
            String errorMsg = "Parse error:" + e;
            e.printStackTrace();
        }
        // Each row adds its bottom gap, and verticalGap is removed once at the end. Two 50 px rows
        // with bottom gap 10 and verticalGap 10 give 120 - 10 = 110.
        height = keyTopY - verticalGap;
    }

    /**
     * Consumes events through the next Row end tag, so the skipped row's keys are never created.
     */
    private void skipRow(XmlResourceParser parser) throws XmlPullParserException, IOException {
        while (true) {
            int event = parser.next();
            if (event == XmlResourceParser.END_DOCUMENT) {
                break;
            } else if (event == XmlResourceParser.END_TAG) {
                String tag = parser.getName();
                if (TAG_ROW.equals(tag)) {
                    return;
                }
            }
        }
    }

    /**
     * Sets layout-wide defaults: key width falls back to a tenth of totalWidth and row height to
     * 50 px. It also sets the proximity threshold. For example, key width 108 gives a radius of
     * (int) 194.4 = 194 and a squared threshold of 37636.
     */
    private void parseKeyboardAttributes(Resources res, XmlResourceParser parser) {
        TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser),
                R.styleable.Keyboard);

        keyWidth = readDimension(a, 2, totalWidth, totalWidth / 10);
        rowHeight = readDimension(a, 1, totalHeight, 50);
        horizontalGap = readDimension(a, 0, totalWidth, 0);
        verticalGap = readDimension(a, 3, totalHeight, 0);

        final int keyWidthWithGap = (int) (keyWidth * PROXIMITY_SCALE);
        proximityThresholdSq = keyWidthWithGap;
        proximityThresholdSq = keyWidthWithGap * keyWidthWithGap;

        a.recycle();
    }
}
