/*
 * Click listener that, on each click, starts an activity of the stored class from the stored
 * context and passes the stored bundle along as intent extras.
 */
package com.torrenor.SCIIreplays.ui.tool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class OnClickListenerExtra implements View.OnClickListener {

	private Context context;
	private Class<?> theClass;
	private Bundle bundle;

	public OnClickListenerExtra(Context _context, Class<?> _destination, Bundle _bundle) {
		context = _context;
		theClass = _destination;
		bundle = _bundle;
	}

	@Override
	public void onClick(View _v) {
		Intent intent = new Intent(context, theClass);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

}
