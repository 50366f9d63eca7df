/*
 * Custom View that measures, paints and hit-tests the keys of a KeyboardLayout, with key
 * coordinates taken relative to the padded area. Measuring uses the layout's size plus padding.
 * Drawing paints each key's rectangle, then either its icon or its label. Touch handling keeps the
 * key under the first touch in pressedKey and compares it with the key under the lift point.
 * getKeyColor and getKeyIcon are the hooks a subclass overrides to restyle keys without touching
 * the draw or touch code.
 */
package com.renrobex.station.core.keyboard.aosp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

import app.keyboard.layout.KeyboardActions;
import app.keyboard.layout.KeyboardLayout;

/**
 * Draws the keys of a KeyboardLayout and reports touches on them to an OnKeyboardActionListener:
 * onPress when a key is touched, then onKey and onRelease when the finger lifts on it.
 */
public class KeyboardView extends View {

    /**
     * Key callbacks. Only onKey must be written; the others default to KeyboardActions' empty
     * handlers.
     */
    public interface OnKeyboardActionListener {
        /**
         * Each default passes this listener and its arguments on to the KeyboardActions method of
         * the same name.
         */
        default void onPress(int primaryCode) {
            KeyboardActions.onPress(this, primaryCode);
        }

        default void onRelease(int primaryCode) {
            KeyboardActions.onRelease(this, primaryCode);
        }

        void onKey(int primaryCode, int[] keyCodes, @Nullable CharSequence text);

        default void onText(CharSequence text) {
            KeyboardActions.onText(this, text);
        }

        default void swipeLeft() {
            KeyboardActions.swipeLeft(this);
        }

        default void swipeRight() {
            KeyboardActions.swipeRight(this);
        }

        default void swipeDown() {
            KeyboardActions.swipeDown(this);
        }

        default void swipeUp() {
            KeyboardActions.swipeUp(this);
        }

        default void onMultiTap(int multiTapIndex) {
        }
    }

    @Nullable
    private KeyboardLayout keyboard;
    @Nullable
    private OnKeyboardActionListener actionListener;
    private boolean previewEnabled = true;
    /**
     * The key touched at ACTION_DOWN, or null. getKeyColor reads it to shade the key. It is
     * cleared on up, on cancel and in setKeyboard.
     */
    @Nullable
    private KeyboardLayout.Key pressedKey;
    /**
     * Both paints are reused across draws, so onDraw creates no paint per key. keyPaint's colour
     * is set again for every key.
     */
    protected final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KeyboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // 18 scaled pixels: multiplying by scaledDensity follows the user's font size. With a
        // scaledDensity of 2.0 the labels are 36 px.
        labelPaint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setKeyboard(KeyboardLayout keyboard) {
        this.keyboard = keyboard;
        // With the old key dropped, a finger still down during the swap fires nothing when lifted,
        // because ACTION_UP finds no pressed key.
        pressedKey = null;
        // Both calls are needed. The new layout may have a different height, which needs a new
        // measure, and every key must be repainted.
        requestLayout();
        invalidate();
    }

    @Nullable
    public KeyboardLayout getKeyboard() {
        return keyboard;
    }

    public void setOnKeyboardActionListener(@Nullable OnKeyboardActionListener listener) {
        this.actionListener = listener;
    }

    @Nullable
    protected OnKeyboardActionListener getOnKeyboardActionListener() {
        return actionListener;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (keyboard == null) {
            // With no layout the view takes only its padding, for example 0 by 0 when there is no
            // padding.
            setMeasuredDimension(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
            return;
        }
        int width = keyboard.getCurrentWidth() + getPaddingLeft() + getPaddingRight();
        // Under EXACTLY or AT_MOST the spec size is used as is. The view then fills the offered
        // width even when the layout is narrower, and keys past that width fall outside the view.
        // Height always comes from the layout plus padding and ignores heightMeasureSpec.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        setMeasuredDimension(width, keyboard.getHeight() + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Background colour of a key; subclasses may take it from a style.
     */
    protected int getKeyColor(KeyboardLayout.Key key) {
        // The check is by identity, so only the exact Key object held in pressedKey is drawn in
        // opaque light grey. Every other key is opaque white.
        return key == pressedKey ? 0xFFDDDDDD : 0xFFFFFFFF;
    }

    /**
     * Icon of a key, drawn instead of its label; subclasses may take it from a style.
     */
    @Nullable
    protected Drawable getKeyIcon(KeyboardLayout.Key key) {
        return key.icon;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (keyboard == null) return;
        List<KeyboardLayout.Key> keys = keyboard.getKeys();
        int dx = getPaddingLeft();
        int dy = getPaddingTop();
        Rect bounds = new Rect();
        for (KeyboardLayout.Key key : keys) {
            // Padding is added here because key coordinates start at the padded corner. findKey
            // subtracts it again, so drawing and hit testing agree.
            bounds.set(dx + key.left, dy + key.top, dx + key.left + key.width, dy + key.top + key.height);
            keyPaint.setColor(getKeyColor(key));
            canvas.drawRect(bounds, keyPaint);
            Drawable icon = getKeyIcon(key);
            if (icon != null) {
                // An icon with no intrinsic size (reported as -1) takes the key's size, and a
                // larger icon is cut down to the key. For example, a 48x48 icon on a 40x60 key
                // gets 40x48, centred on the key.
                int w = Math.min(icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : key.width, key.width);
                int h = Math.min(icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : key.height, key.height);
                int l = bounds.centerX() - w / 2;
                int t = bounds.centerY() - h / 2;
                icon.setBounds(l, t, l + w, t + h);
                icon.draw(canvas);
            } else if (key.label != null) {
                // ascent is negative and descent positive, so subtracting their mean from the
                // centre puts the middle of the text on the middle of the key. With ascent -28 and
                // descent 8, y is centerY + 10.
                float y = bounds.centerY() - (labelPaint.descent() + labelPaint.ascent()) / 2;
                canvas.drawText(key.label.toString(), bounds.centerX(), y, labelPaint);
            }
        }
    }

    @Nullable
    private KeyboardLayout.Key findKey(MotionEvent event) {
        if (keyboard == null) return null;
        // Removes the padding offset that onDraw adds, so the point is in the same frame as
        // key.left and key.top.
        int x = (int) event.getX() - getPaddingLeft();
        int y = (int) event.getY() - getPaddingTop();
        // The first match wins, so where keys overlap, the one earlier in getKeys() takes the
        // touch.
        for (KeyboardLayout.Key key : keyboard.getKeys()) {
            if (key.isInside(x, y)) {
                return key;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to other views. A disabled view, or one with no
        // layout, consumes nothing.
        if (!isEnabled() || keyboard == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedKey = findKey(event);
                if (pressedKey != null && actionListener != null) {
                    // onPress fires at once, before it is known whether the key will fire. A
                    // finger that slides off the key and lifts elsewhere gets onPress but no onKey
                    // and no onRelease.
                    actionListener.onPress(pressedKey.getCode());
                }
                // Repaints so the pressed key shows its pressed colour. This also runs when no key
                // was hit.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                KeyboardLayout.Key key = pressedKey;
                // Cleared before the callbacks run, so a listener that redraws or swaps the layout
                // sees no stale pressed key.
                pressedKey = null;
                // A key fires only when the finger lifts on the key it went down on.
                if (key != null && key == findKey(event) && actionListener != null) {
                    int code = key.getCode();
                    // A key with a label but no codes sends its label through onText. Any other
                    // key goes to onKey with its code list and label. onRelease follows in both
                    // cases with getCode().
                    if (key.codes == null && key.label != null) {
                        actionListener.onText(key.label);
                    } else {
                        actionListener.onKey(code, key.codes, key.label);
                    }
                    actionListener.onRelease(code);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, such as a parent taking over scrolling, clears the press
                // without any listener callback.
                pressedKey = null;
                invalidate();
                return true;
            default:
                // Move and other actions are consumed so this view keeps the gesture until up or
                // cancel. Moving never changes pressedKey.
                return true;
        }
    }
}
