/*
 * Builds styled text from a string and a map of keywords, giving each keyword's first occurrence a
 * foreground colour and a click handler taken from its Pair.
 */
package app.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Map;

public class SpannableTextBuilder {

    public static SpannableStringBuilder buildClickableText(String text, Map<String,Pair<Integer, View.OnClickListener>> keywordMap) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        for (Map.Entry<String, Pair<Integer,View.OnClickListener>> entry : keywordMap.entrySet()) {
            String keyword = entry.getKey();
            int color = entry.getValue().first;
            View.OnClickListener listener = entry.getValue().second;

            // Only the first match is styled, so a keyword repeated in the text gets spans at its
            // first position alone.
            int start = text.indexOf(keyword);
            int end = start + keyword.length();


            spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Turns off ClickableSpan's default underline so the keyword shows only its
                    // colour. The TextView still needs a movement method such as
                    // LinkMovementMethod for clicks to reach the listener.
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }
}
