/*
 * A plain Android button under this package's name, with only the context constructor.
 */
package com.prisatix.android;

import android.content.Context;

public class Button extends android.widget.Button {
	public Button(Context context) {
		super(context);
	}
}
