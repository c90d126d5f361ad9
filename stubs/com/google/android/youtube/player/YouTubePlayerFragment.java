// Stand-in for the YouTube Android Player API, which no registry serves and which needs the
// YouTube app on a device: a fragment whose screen is a ScreenPlayer's.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

	private TextView screen;

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
		screen = new TextView(getActivity());
		return screen;
	}

	@Override
	public void initialize(String _developerKey, YouTubePlayer.OnInitializedListener _listener) {
		ScreenPlayer.initialize(this, screen, _developerKey, _listener);
	}
}
