package com.torrenor.SCIIreplays.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.torrenor.SCIIreplays.R;
import com.torrenor.SCIIreplays.domain.Video;
import com.torrenor.SCIIreplays.ui.phone.VideoPlayerActivity;
import com.torrenor.SCIIreplays.ui.tool.OnClickListenerExtra;

import java.util.List;

/**
 * <code>VideosAdapter</code> es el encargado de conectar la diferentes vistas
 * "icon_label.xml" con los datos de cada video.
 * 
 */
public class VideosAdapter extends BaseAdapter implements ListAdapter {

	/**
	 * Contexto de la aplicación.
	 */
	private Context context;

	/**
	 * Videos que representan las entradas en el ListView.
	 */
	private List<Video> videos;

	/**
	 * Para asignar la vista "icon_label" a la correspondiente actividad.
	 */
	private LayoutInflater mInflater;

	/**
	 * Indica si cada elemento responde a un evento de <code>Click</code>
	 * abriendo el reproductor del video.
	 */
	private boolean response;

	/**
	 * Identificador de la representación de cada video (usado en el
	 * <code>ListView</code>.
	 */
	private static final int LAYOUT = R.layout.icon_label;

	/**
	 * Crea un nuevo <code>VideosAdapter</code>.
	 * 
	 * @param _context contexto de la aplicación.
	 * @param _videos lista de los videos a representar.
	 * @param _onClickResponse si cada elemento abre el reproductor al pulsarlo.
	 */
	public VideosAdapter(Context _context, List<Video> _videos, boolean _onClickResponse) {

		this.context = _context;
		// The list is stored by reference. Changes to it show up in the count and rows the next
		// time the view asks for them.
		this.videos = _videos;
		mInflater = LayoutInflater.from(this.context);
		this.response = _onClickResponse;
	}

	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int _position) {
		return videos.get(_position);
	}

	@Override
	public long getItemId(int _position) {
		// The id is just the position, so ids are not stable if the list is reordered.
		return _position;
	}

	@Override
	public View getView(int _position, View convertView, ViewGroup parent) {

		// Inflating a fresh row each time means a click listener set on an earlier row never stays
		// on a row drawn while response is false.
		View item = mInflater.inflate(LAYOUT, null);
		TextView nameView = (TextView) item.findViewById(R.id.lblName);
		Video video = videos.get(_position);

		String name = video.getTitle();
		nameView.setText(name);

		ImageView iconView = (ImageView) item.findViewById(R.id.icon);
		String thumb = video.getThumbUrl();
		// A new AQuery per row. The thumbnail loads asynchronously with memory and file caching,
		// so the title shows before the image.
		AQuery aq = new AQuery(context);
		aq.id(iconView).image(thumb, true, true);

		// Only when the adapter was built with response true does tapping a row open
		// VideoPlayerActivity. The video id is passed under Video.VIDEO_ID.
		if (response) {
			Bundle extra = new Bundle();
			extra.putString(Video.VIDEO_ID, video.getVideoId());
			item.setOnClickListener(new OnClickListenerExtra(context, VideoPlayerActivity.class, extra));
		}

		return item;
	}
}
