package com.renrobex.station.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.renrobex.station.R;

/**
 * A TextView that can scale its text size to best fit its
 * dimensions.
 */
public class AutoScaleTextView extends AppCompatTextView {

	private static final String TAG = "AutoScaleTextview";

	// Minimum text size for this text view
	private float minTextSize;

	// Maximum text size for this text view, taken from the initial text size
	private float maxTextSize;
	
	private Paint paint = new Paint();

	// Flag for text and/or size changes to force a resize
	private boolean needsResize;

	public AutoScaleTextView(Context context) {
		this(context, null);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * minTextSize comes from the first styleable attribute, defaulting to 10px. maxTextSize is
	 * whatever size the XML or style set when the view was built.
	 */
	public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView, defStyle, 0);
		
		// Custom attributes
		minTextSize = a.getDimension(R.styleable.AutoScaleTextView_minTextSize, 10);
		a.recycle();

		// Record texts max size
		maxTextSize = getTextSize();
	}
	
    public void logStackTrace() {


        String aStackTrace;

        aStackTrace = Log.getStackTraceString(new Throwable());
        new Exception("this is a log").printStackTrace();

        StackTraceElement ste[] = Thread.currentThread().getStackTrace();
        for (int i = 0; i < ste.length; i++) {
            aStackTrace += ste[i].toString();
        }

        new RuntimeException().fillInStackTrace();

        try {
            throw new NullPointerException();
        } catch (NullPointerException ex) {
            aStackTrace = Log.getStackTraceString(ex);
        }
    }

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Shrinks once per measure pass using the final laid-out width, then clears the flag so
		// later layouts keep the size.
		if (needsResize) {
			String txt = getText().toString();
			resizeText(txt, right - left);
			needsResize = false;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reset to the maximum size and resize on the next layout
		if (!needsResize) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
			needsResize = true;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * If the text view size changed, re-scale the text
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			resizeText(getText().toString(), w);
		}
	}

	/**
	 * Finds the largest text size between the minimum and maximum that fits
	 * the text into the given width.
	 */
	private void resizeText(String txt, int textWidth) {
		// The zero-width return also covers calls made during super construction, before paint is
		// assigned.
		if (textWidth <= 0 || txt == null || txt.length() == 0) {
			return;
		}

		int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();

		paint.set(getPaint());
		paint.setTextSize(maxTextSize);
		float textWidth1 = paint.measureText(txt);

		
		// Text that fits at full size skips the search.
		if (textWidth1 <= availableWidth) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
			return;
		}

		float lo = minTextSize;
		float hi = maxTextSize;

		// Binary search down to 0.5px; lo always stays a size whose width is under availableWidth
		// (or minTextSize). A range of 10..40 takes 6 steps. Text too wide even at minTextSize
		// ends at minTextSize.
		while (hi - lo > 0.5f) {
			float mid = (hi + lo) / 2;
			paint.setTextSize(mid);
			float mowText = paint.measureText(txt);
			if (mowText >= availableWidth) {
				hi = mid;
			} else {
				lo = mid;
			}
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		resizeText(text.toString(), this.getWidth());
	}

	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
	}

}
