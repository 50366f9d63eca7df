/*
 * Text detector whose recognizer is ML Kit's Chinese-script text recognition client; the
 * one-argument constructor sets filterShortText to false, and all detection logic comes from
 * TextDetectorBase.
 */
package app.scan.detect;

import android.content.Context;

import com.google.mlkit.vision.text.TextRecognizer;

import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;

public class TextDetector extends TextDetectorBase {

    public TextDetector(Context context) {
        this(context, false);
    }

    public TextDetector(Context context, boolean filterShortText) {
        super(context, filterShortText);
    }

    @Override
    public TextRecognizer createRecognizer() {
        return TextRecognition.getClient(new ChineseTextRecognizerOptions.Builder().build());
    }
}
