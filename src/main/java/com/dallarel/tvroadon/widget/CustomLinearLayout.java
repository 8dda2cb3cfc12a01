/*
 * A code-only LinearLayout whose descendant focus request is overridden but passes unchanged to
 * the LinearLayout behaviour.
 */
package com.dallarel.tvroadon.widget;

import android.content.Context;
import android.graphics.Rect;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

	public CustomLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction,
			Rect previouslyFocusedRect) {
		return super.onRequestFocusInDescendants(direction,
				previouslyFocusedRect);
	}
}
