/*
 * A LinearLayoutManager built with only the context constructor, so it lays rows out vertically.
 */
package com.lordavia.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The gallery's list layout.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

	public WrapContentLinearLayoutManager(Context context) {
		super(context);
	}
}
