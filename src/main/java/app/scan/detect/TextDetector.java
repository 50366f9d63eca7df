package app.scan.detect;

import android.content.Context;

import com.google.mlkit.vision.text.TextRecognizer;

import o.h.d.b.d.c;
import o.h.d.b.d.f.b;

/**
 * Supplies the recognizer for TextDetectorBase. Short-text filtering defaults to off.
 */
public class TextDetector extends TextDetectorBase {

    public TextDetector(Context context) {
        this(context, false);
    }

    public TextDetector(Context context, boolean filterShortText) {
        super(context, filterShortText);
    }

    @Override
    public TextRecognizer createRecognizer() {
        return c.a(new b.a().a());
    }
}
