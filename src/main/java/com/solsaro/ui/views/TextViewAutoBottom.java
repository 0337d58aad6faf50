package com.solsaro.ui.views;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that tells whether its text is cut off, so a row can offer to unfold it.
 */
public class TextViewAutoBottom extends TextView {

	public TextViewAutoBottom(Context context) {
		super(context);
	}

	public TextViewAutoBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewAutoBottom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * True when the text does not fit: it is wider than one line's room, or the laid out text
	 * was ellipsized.
	 */
	public boolean isOverFlowed() {
		Layout layout = getLayout();
		if (layout != null) {
			int lines = layout.getLineCount();
			// An ellipsis on the last line means the layout cut the text.
			if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
				return true;
			}
		}
		// Before layout the width is 0, so there is no room and the result is false.
		int room = getWidth() - getPaddingLeft() - getPaddingRight();
		if (room <= 0) {
			return false;
		}
		CharSequence text = getText();
		// The whole text is measured as one line, so text that is wider than one line counts as
		// overflowed even if it would wrap.
		return text != null && getPaint().measureText(text.toString()) > room;
	}
}
