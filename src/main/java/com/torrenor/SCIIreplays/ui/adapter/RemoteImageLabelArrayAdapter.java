package com.torrenor.SCIIreplays.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.torrenor.SCIIreplays.R;

/**
 * Adaptador del lector de las listas de reproducción disponibles de un proveedor. Puede ser
 * utilizado para etiquetar a la par una imagen descargada desde un URL y su nombre.
 * 
 */
public class RemoteImageLabelArrayAdapter extends ArrayAdapter<String> {

	private Activity context;
	private static final int LAYOUT = R.layout.icon_label;
	/**
	 * Held as given, not copied. Count and items come from names, so icons must be at least as
	 * long as names.
	 */
	private String[] names;
	private String[] icons;

	/**
	 * Constructor de la clase que carga los nombres y los URLs de las imagenes.
	 * 
	 * @param _context
	 * @param _names
	 * @param _icons
	 */
	public RemoteImageLabelArrayAdapter(Activity _context, String[] _names, String[] _icons) {
		super(_context, R.layout.icon_label, R.id.lblName, _names);

		this.context = _context;
		this.names = _names;
		this.icons = _icons;
	}

	@Override
	public int getCount() {
		// Overriding the count makes names the only source of rows, independent of the list the
		// superclass was built with.
		return names.length;
	}

	@Override
	public String getItem(int _position) {
		return names[_position];
	}

	@Override
	public long getItemId(int _position) {
		return _position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row per call. convertView is never reused, so no stale image request targets a
		// recycled view.
		View item = inflater.inflate(R.layout.icon_label, null);

		TextView nameView = (TextView) item.findViewById(R.id.lblName);
		String name = names[position];
		nameView.setText(name);

		ImageView iconView = (ImageView) item.findViewById(R.id.icon);
		// Throws ArrayIndexOutOfBoundsException if icons is shorter than names.
		String thumb = icons[position];
		AQuery aq = new AQuery(context);
		// The two true flags ask AQuery to cache the downloaded image in memory and on file.
		aq.id(iconView).image(thumb, true, true);

		return item;
	}
}
