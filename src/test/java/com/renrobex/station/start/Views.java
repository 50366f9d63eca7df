/*
 * Finds a dialog's view by the text it shows, for dialogs whose views are not looked up by id. The
 * search goes depth first through child order, so the first match in layout order is returned.
 */
package com.renrobex.station.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finding views of dialogs by what they show. */
final class Views {
    /**
     * The class only holds the static search and is never instantiated.
     */
    private Views() {
    }

    /** The first text view under view showing text, or null. */
    static View withText(View view, String text) {
        // text must not be null, since equals is called on it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
