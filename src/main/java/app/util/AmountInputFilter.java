/*
 * Rebuilds the text an edit would produce and keeps the edit only if the whole result matches the
 * amount pattern.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for money amounts: digits with at most one decimal point and at most two digits
 * after it. An edit that would break this is dropped.
 */
public class AmountInputFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        // "12." and ".5" pass, while "12.345" and "1.2.3" fail. Returning "" drops the inserted
        // text and null keeps it.
        if (!result.matches("\\d*(\\.\\d{0," + DECIMAL_DIGITS + "})?")) {
            return "";
        }
        return null;
    }
}
