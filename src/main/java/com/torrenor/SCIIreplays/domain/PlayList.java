/*
 * Represents one remote playlist and its videos, loaded either directly through load or in the
 * background as an AsyncTask whose doInBackground calls load. load fetches the playlist feed as
 * JSON, fills title, author and thumbnail, and builds a list of Video objects. parse then splits
 * each video title into player names, stores every video and the playlist through Core, and builds
 * the player-name index that getVideos reads. The needed order is load, then parse, then filtering
 * by player name.
 */
package com.torrenor.SCIIreplays.domain;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torrenor.SCIIreplays.util.Log;
import com.torrenor.SCIIreplays.util.StreamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters and progress are not used; the Integer result is load's item count.
 */
public class PlayList extends AsyncTask<String, Void, Integer> {
	
	/**
	 * The request URL is prefix, then the playlist id, then sufix.
	 */
	public static String prefix = "https://gdata.youtube.com/feeds/api/playlists/";
	public static String sufix = "?v=2&alt=jsonc";
	
	public String id;
	public String title;
	public String thumb;
	public String author;
	private List<Video> videos;
	
	/**
	 * Maps a player name, as lowercased by Video, to the videos that name plays in; it stays null
	 * until parse runs.
	 */
	private HashMap<String, List<Video>> playerReplays;
	/**
	 * Set by load, setVideos or the list constructor; Core polls it while waiting on the
	 * background task.
	 */
	public boolean loaded;
	public boolean parsed;

	public PlayList(String _id) {
		this.id = _id;
		this.loaded = false;
		this.parsed = false;
	}

	/**
	 * Builds an already-loaded list around the given videos with fixed id, author and title, so
	 * parse can index it without a fetch.
	 */
	public PlayList(List<Video> _replays) {
		this.id = "olakease";
		this.videos = _replays;
		this.loaded = true;
		this.parsed = false;
		this.author = "replayfan";
		this.title = "all replays list";
		this.thumb = "";
	}

	public void setVideos(List<Video> _videos) {
		this.videos = _videos;
		loaded = true;
	}

	/**
	 * Returns the number of items walked, counting items dropped for lacking a player URL: three
	 * items with one unplayable give 3, while videos holds 2. A network or JSON error is logged
	 * and keeps whatever was filled so far. loaded is set only inside the item loop.
	 */
	public int load() {
	    int videosCount=0;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpUriRequest request = new HttpGet(prefix + this.id + sufix);
			HttpResponse response = client.execute(request);

			String jsonString = StreamUtils.convertToString(response.getEntity().getContent());
			// The client is made for this load only, so its connections are released here.
			client.getConnectionManager().shutdown();
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject data = jsonObject.getJSONObject("data");
			this.author = data.getString("author");
			this.title = data.getString("title");
			this.thumb = data.getJSONObject("thumbnail").getString("sqDefault");
			
			JSONArray jsonArray = data.getJSONArray("items");
			videos = new ArrayList<Video>();
			for(; videosCount < jsonArray.length(); videosCount++){
				JSONObject jsonVideo = jsonArray.getJSONObject(videosCount).getJSONObject("video");
				String title = jsonVideo.getString("title");
				String id = jsonVideo.getString("id");
				// Each video takes the playlist's author rather than one of its own.
				String author = data.getString("author");
				
				String url = null;
				// The mobile player URL is preferred and the default one is the fallback; with
				// neither, the item is dropped.
				try {
					url = jsonVideo.getJSONObject("player").getString("mobile");
				} catch (JSONException e1) {
					try {
						url = jsonVideo.getJSONObject("player").getString("default");
					} catch (Exception e) {
						//no means of playing this video then skip it
					}
				}
				
				if(url!=null){
					String thumbUrl = jsonVideo.getJSONObject("thumbnail").getString("sqDefault");
					
					videos.add(new Video(id, author, title, url, thumbUrl));
				}
				loaded = true;
			}
		} catch (ClientProtocolException e) {
			Log.e("Feck", e);
		} catch (IOException e) {
			Log.e("Feck", e);
		} catch (JSONException e) {
			Log.e("failed playlist "+this.id,e);
		}
		return videosCount;
	}

	public boolean isLoaded() {
		return loaded;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// The execute arguments are ignored; the id given to the constructor is used.
		return load();
	}

	/**
	 * Does nothing and returns false before the list is loaded. After the first parse, later calls
	 * only return true, so videos are stored and indexed once. Core.getInstance(null) depends on
	 * Core having been created earlier with a real Context.
	 */
	public boolean parse() {
		if (loaded) {
			if (!parsed) {
				Core core = Core.getInstance(null);
                playerReplays = new HashMap<String, List<Video>>();
                for(Video video : videos){
                    video.parse();
                    //write it to the database
                    core.addVideo(video);
                    //create second index
                    String[] players = video.getPlayers();
                    // A title without a vs separator leaves both names null, so its video is filed
                    // under the null key, which HashMap accepts. If both names are equal, the
                    // video is added to that name's list twice.
                    for(String name : players){
                        List<Video> vids = playerReplays.get(name);
                        if(vids==null){ vids = new ArrayList<Video>(); }
                        vids.add(video);
                        playerReplays.put(name, vids);
                    }
                }
				parsed = true;
				//write it to the database
				core.notifyLoadedPlayList(this);
			}
			return true;
		}
		return false;
	}
	
	public String getJson(){
	    // Leaves out the fields inherited from AsyncTask, which are no data of the list.
	    Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
	        public boolean shouldSkipField(FieldAttributes _field) { return _field.getDeclaringClass() == AsyncTask.class; }
	        public boolean shouldSkipClass(Class<?> _class) { return false; }
	    }).create();
	    return gson.toJson(this);
	}
	
	@SuppressLint("DefaultLocale")
    public List<Video> getVideos(String... _players) {
	    List<Video> replays;
        if( _players.length ==0 ){
            replays = videos;
        }else {
            replays = new ArrayList<Video>();
            for(String name : _players){
                name = name.trim().toLowerCase();
                List<Video> videosPlayer = playerReplays.get(name);
                if(videosPlayer!=null){
                    replays.addAll(videosPlayer);
                }
            }
        }
		return replays;
	}
	
	@Override
	public String toString(){
		return this.title;
	}

}
