/*
 * Draws its own single line of text instead of the normal TextView rendering. While the text is
 * too wide, it shrinks the paint in 1 px steps; once the size reaches 28, it cuts the text and
 * appends "...". Color, horizontal centering and left alignment come from raw XML attributes read
 * in the constructor; otherwise the text is right-aligned. The view always takes the full size its
 * parent offers.
 */
package com.renrobex.station.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoStretchTextView extends AppCompatTextView {

	private String className = AutoStretchTextView.class.getSimpleName();
	private boolean centerHorizontal;
	private int textColor = Color.LTGRAY;
	private Rect bounds;
	/**
	 * Floor for the shrink loop in onDraw; at or below this size the text is truncated instead.
	 */
	private float defaultTextSize = 28;
    private boolean alignLeft;


	public AutoStretchTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	public AutoStretchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	/**
	 * Builds without attributes, so textColor stays light gray and both alignment flags stay
	 * false.
	 */
	public AutoStretchTextView(Context context) {
		super(context);
	}

	private void readAttributes(AttributeSet attrs) {
		// Skipped in the layout editor, where the defaults apply.
		if (!isInEditMode()) {
			String attr = "textColor";
			String namespace = "http://schemas.android.com/apk/res/android";
			String value = attrs.getAttributeValue(namespace, attr);

			if (!TextUtils.isEmpty(value)) {
				// A reference value is parsed as a decimal resource id from everything after the
				// "@"; any other value must be a color string that Color.parseColor accepts.
				if(value.contains("@")) { // resource id
					String id = value.substring(1, value.length());
					textColor = getContext().getResources().getColor(Integer.valueOf(id));
				}else { // color hex value

					textColor = Color.parseColor(value);
				}
			}

			// read centerHorizontal attribute
			attr = "centerHorization";
			namespace = "http://schemas.android.com/apk/res-auto";
			// Both flags default to false when absent; if both are set, onDraw checks
			// centerHorizontal first.
			centerHorizontal = attrs.getAttributeBooleanValue(namespace, attr, false);

            attr = "alignLeft";
            namespace = "http://schemas.android.com/apk/res-auto";
            alignLeft = attrs.getAttributeBooleanValue(namespace, attr, false);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		int cWidth = getWidth();
		int cHeight = getHeight();

		TextPaint ptp = getPaint();

		String text = getText().toString();
		bounds = new Rect();
		float textWidth = ptp.measureText(text);
        char[] ctext = text.toCharArray();

        double lastCWidth = 0;
        if(ctext.length > 0) {
            ptp.getTextBounds(ctext, 0, ctext.length, bounds);
            lastCWidth = ptp.measureText(ctext, ctext.length - 1, 1);
        }

		// Loops while the free space is narrower than the last character. Each pass changes the
		// view's own paint, so getTextSize drops by 1 as well, and the loop ends at 28 at the
		// latest.
		while (cWidth - textWidth < lastCWidth) {
			if (getTextSize() > defaultTextSize) {
				ptp.setTextSize(getTextSize() - 1f);
				textWidth = ptp.measureText(text);
				if(ctext.length > 0) {
					lastCWidth = ptp.measureText(ctext, ctext.length - 1, 1);
				}
			} else {
				// make ellipsize when the text too long

				StringBuilder sb = new StringBuilder();
				// Grows a prefix one character at a time and stops at the first prefix whose width
				// plus "..." leaves less than 1.5 last-character widths. If no prefix reaches that
				// point, the text is drawn unchanged; either way the outer loop ends.
				for (char ch : ctext) {
					sb.append(ch);
					float textTest = ptp.measureText(sb.toString() + "...");
					if(cWidth - textTest < 1.5 * lastCWidth) {
						text = sb.append("...").toString();
						ctext = text.toCharArray();
						ptp.getTextBounds(ctext, 0, ctext.length, bounds);

						break;
					}
				}

				break;
			}
		}

		int textRealHeight = bounds.height();
		// Equals (cHeight + textHeight) / 2, placing the baseline at the bottom of a vertically
		// centered box: height 60 and glyph height 20 give 40.
		float baseline = (cHeight)
				- (cHeight - textRealHeight) * 0.5f;
		ptp.setColor(textColor);

		if(centerHorizontal){
			canvas.drawText(text, Math.abs(cWidth - bounds.width()) / 2, baseline, ptp);
		} else if(alignLeft) {
            canvas.drawText(text, 5, baseline, ptp);
        }else {
			// Right-aligns by the measured glyph width, clamped to 0 so overlong text starts at
			// the left edge.
			int offset = cWidth - bounds.width();
			if(offset < 0) {
				offset = 0;
			}
			canvas.drawText(text, offset, baseline, ptp);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// take the sizes given by the parent
		int contentWidth = MeasureSpec.getSize(widthMeasureSpec);

		// Uses the spec sizes regardless of mode, so wrap_content gets the parent's whole
		// available size.
		int contentHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(contentWidth, contentHeight);
	}
}
