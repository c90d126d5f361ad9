/*
 * A ListView subclass that adds nothing; its two-argument constructor lets a layout inflate it.
 */
package com.torrenor.SCIIreplays.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of videos in activity_main_v8.
 */
public class VideosListView extends ListView {

	public VideosListView(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
	}
}
