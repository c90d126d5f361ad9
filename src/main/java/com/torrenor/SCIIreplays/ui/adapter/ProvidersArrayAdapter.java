/*
 * Builds the provider spinner's rows, pairing the name at each position in Core.providerNames with
 * the drawable at the same position in Core.providerIcons. Each getView call inflates a new
 * icon_label row and does not reuse convertView.
 */
package com.torrenor.SCIIreplays.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrenor.SCIIreplays.R;
import com.torrenor.SCIIreplays.domain.Core;

/**
 * Adaptador del selector de proveedores disponibles, con su nombre e icono.
 * 
 */
public class ProvidersArrayAdapter extends ArrayAdapter<String> {

	private Activity context;
	private static final int LAYOUT = R.layout.icon_label;

	/**
	 * Constructor de la clase. Carga los datos de los proveedores.
	 * 
	 * @param _context
	 */
	public ProvidersArrayAdapter(Activity _context) {
		// The base adapter holds providerNames, so the row count is that array's length.
		super(_context, R.layout.icon_label, R.id.lblName, Core.providerNames);

		context = _context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View item = inflater.inflate(R.layout.icon_label, null);

		String name = null;
		// A position past the names array leaves name null instead of throwing.
		if (position < Core.providerNames.length) {
			name = Core.providerNames[position];
		}
		TextView nameView = (TextView) item.findViewById(R.id.lblName);
		nameView.setText(name);

		// If the icon array is shorter than the names, later rows keep the layout's own image.
		if (position < Core.providerIcons.length) {
			int iconID = Core.providerIcons[position];
			ImageView iconView = (ImageView) item.findViewById(R.id.icon);
			iconView.setImageResource(iconID);
		}

		return item;
	}
}
