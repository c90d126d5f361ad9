/*
 * Wraps the SQLite database with methods that store and read playlists and replays as PlayList and
 * Video objects. open must be called before any other method, since it sets the database handle
 * every query uses, and close releases that handle through the helper. Playlists reach their
 * replays through the link table: reading one playlist reads its link rows and then each replay by
 * id, while listing all playlists returns them without videos. Both insert methods first look the
 * row up and write nothing if it already exists.
 */
package com.torrenor.SCIIreplays.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.torrenor.SCIIreplays.domain.PlayList;
import com.torrenor.SCIIreplays.domain.Video;

import java.util.ArrayList;
import java.util.List;

public class SC2replaysDataSource
{

	// Database fields
		private SQLiteDatabase database;
		private SC2HOTSQLite dbHelper;
		/**
		 * The order of this array fixes the indexes cursorToPlaylist reads: 0 id, 1 title, 2
		 * author, 3 thumb.
		 */
		private String[] playListColumns = { SC2HOTSQLite.CL_PLAYLIST_ID,
				SC2HOTSQLite.CL_PLAYLIST_TITLE, SC2HOTSQLite.CL_PLAYLIST_AUTHOR,
				SC2HOTSQLite.CL_PLAYLIST_THUMB };
		/**
		 * cursorToReplay reads these columns by position, so reordering this array changes which
		 * field each value lands in.
		 */
		private String[] replayColumns = { SC2HOTSQLite.CL_REPLAYS_ID,
				SC2HOTSQLite.CL_REPLAYS_TITLE, SC2HOTSQLite.CL_REPLAYS_URL,
				SC2HOTSQLite.CL_REPLAYS_AUTHOR, SC2HOTSQLite.CL_REPLAYS_THUMB,
				SC2HOTSQLite.CL_REPLAYS_WATCHED, SC2HOTSQLite.CL_REPLAYS_FAVOURITE };
		private String[] linkColumns = { SC2HOTSQLite.CL_REPLAY,
				SC2HOTSQLite.CL_PLAYLIST };

		public SC2replaysDataSource(Context _context)
		{
			dbHelper = new SC2HOTSQLite(_context);
		}

		public void open() throws SQLException
		{
			// Until this runs, database stays null and every query method fails;
			// getWritableDatabase creates or upgrades the file on first use.
			database = dbHelper.getWritableDatabase();
		}

		public void close()
		{
			dbHelper.close();
		}

		/** CREATE A NEW PLAYlist ON THE DATABASE */
		public PlayList newPlayList(String _id, String _title, String _channel,
				String _urlThumb, List<Video> _videos)
		{
			// validate if exists
			PlayList playlist = getPlayList(_id);
			// If the id is already stored, the existing playlist is returned unchanged, and
			// neither its title nor its links are updated.
			if (playlist == null)
			{
				ContentValues values = new ContentValues();
				values.put(SC2HOTSQLite.CL_PLAYLIST_ID, _id);
				values.put(SC2HOTSQLite.CL_PLAYLIST_TITLE, _title);
				if (_channel != null)
					values.put(SC2HOTSQLite.CL_PLAYLIST_AUTHOR, _channel);
				if (_urlThumb != null)
					values.put(SC2HOTSQLite.CL_PLAYLIST_THUMB, _urlThumb);
				// Values inserted
				database.insert(SC2HOTSQLite.TBL_PLAYLISTS, null, values);
				// Inser links to replays
				for (Video v : _videos)
				{
					// The same ContentValues object is reused, so clearing it drops the playlist
					// columns and the previous link before each new link row.
					values.clear();
					values.put(SC2HOTSQLite.CL_PLAYLIST, _id);
					values.put(SC2HOTSQLite.CL_REPLAY, v.getVideoId());
					try
					{
						// Only the link row is written here; the video's own replay row must be
						// stored separately with newReplay, or getPlayList will add null in its
						// place.
						database.insert(SC2HOTSQLite.TBL_LINK_RPL_PL, null, values);
					}
					catch (SQLiteConstraintException e)
					{
						// do nothing;
					}
				}
				// Returns created entity
				playlist = getPlayList(_id);
			}
			return playlist;
		}

		public void newPlayList(PlayList _playList)
		{
			newPlayList(_playList.id, _playList.title, _playList.author,
					_playList.thumb, _playList.getVideos());
		}

		public List<PlayList> getAllPlayLists()
		{
			List<PlayList> playLists = new ArrayList<PlayList>();
			Cursor cursor = database.query(SC2HOTSQLite.TBL_PLAYLISTS, playListColumns,
					null, null, null, null, null);
			// On an empty table moveToFirst fails and isAfterLast is true, so the loop is skipped
			// and an empty list is returned; unlike getPlayList, videos are not loaded here.
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				PlayList pl = cursorToPlaylist(cursor);
				playLists.add(pl);
				cursor.moveToNext();
			}
			cursor.close();
			return playLists;
		}

		public PlayList getPlayList(String _id)
		{
			// Retrive also videos for playlist.
			PlayList playList = null;
			// String.valueOf turns a null id into the text "null", which is then matched like any
			// other id.
			Cursor cursor = database.query(SC2HOTSQLite.TBL_PLAYLISTS, playListColumns,
					SC2HOTSQLite.CL_PLAYLIST_ID + " = ?", new String[]
			{ String.valueOf(_id) }, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast())
			{
				playList = cursorToPlaylist(cursor);
				cursor.close();
				// query videos from link
				cursor = database.query(SC2HOTSQLite.TBL_LINK_RPL_PL, linkColumns,
						SC2HOTSQLite.CL_PLAYLIST + " = ?", new String[]
				{ String.valueOf(_id) }, null, null, null);
				cursor.moveToFirst();
				// The link cursor is already on its first row, which getVideosFromLinksTable
				// requires; a playlist with no links gets an empty list.
				List<Video> videos = getVideosFromLinksTable(cursor);
				cursor.close();
				playList.setVideos(videos);
			}
			else
			{
				cursor.close();
			}
			return playList;
		}

		public boolean checkPlayList(String _id)
		{
			boolean found = true;
			Cursor cursor = database.rawQuery("select count(" + SC2HOTSQLite.CL_PLAYLIST_ID
					+ ") from " + SC2HOTSQLite.TBL_PLAYLISTS + " where " + SC2HOTSQLite.CL_PLAYLIST_ID
					+ " = ?", new String[]
			{ _id });
			cursor.moveToFirst();
			// Because id is the primary key, the count is either 0 or 1.
			if (cursor.getInt(0) >= 1)
			{
				cursor.close();
				found = true;
			}
			else
			{
				cursor.close();
				found = false;
			}
			return found;
		}

		private PlayList cursorToPlaylist(Cursor _cursor)
		{
			PlayList playlist = new PlayList(_cursor.getString(0));
			playlist.title = _cursor.getString(1);
			playlist.author = _cursor.getString(2);
			playlist.thumb = _cursor.getString(3);
			return playlist;
		}

		/** CREATE A NEW REPLAY ON THE DATABASE */
		public Video newReplay(String _videoId, String _title, String _author,
				String _thumbUrl, String _url)
		{
			// validate if exists
			Video replay = getReplay(_videoId);
			if (replay == null)
			{
				ContentValues values = new ContentValues();
				values.put(SC2HOTSQLite.CL_REPLAYS_ID, _videoId);
				values.put(SC2HOTSQLite.CL_REPLAYS_TITLE, _title);
				values.put(SC2HOTSQLite.CL_REPLAYS_URL, _url);
				if (_author != null)
					values.put(SC2HOTSQLite.CL_REPLAYS_AUTHOR, _author);
				if (_thumbUrl != null)
					values.put(SC2HOTSQLite.CL_REPLAYS_THUMB, _thumbUrl);
				values.put(SC2HOTSQLite.CL_REPLAYS_WATCHED,
						Boolean.toString(false));
				values.put(SC2HOTSQLite.CL_REPLAYS_FAVOURITE,
						Boolean.toString(false));
				// Values inserted
				database.insert(SC2HOTSQLite.TBL_REPLAYS, null, values);
			}
			return replay;
		}

		public void newReplay(Video _video)
		{
			newReplay(_video.getVideoId(), _video.getTitle(),
					_video.getAuthor(), _video.getThumbUrl(), _video.getUrl());
		}

		private Video cursorToReplay(Cursor _cursor)
		{
			int col = 0;
			String id = _cursor.getString(col++);
			String title = _cursor.getString(col++);
			String url = _cursor.getString(col++);
			String author = _cursor.getString(col++);
			String thumb = _cursor.getString(col++);
			// Boolean.parseBoolean gives true only for "true", ignoring case; null or any other
			// text reads as false.
			boolean watched = Boolean.parseBoolean(_cursor.getString(col++));
			boolean fav = Boolean.parseBoolean(_cursor.getString(col++));
			Video replay = new Video(id, title, url, author, thumb, watched, fav);
			return replay;
		}

		public List<Video> getAllVideos()
		{
			List<Video> replays = new ArrayList<Video>();
			Cursor cursor = database.query(SC2HOTSQLite.TBL_REPLAYS, replayColumns,
					null, null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				Video rpl = cursorToReplay(cursor);
				replays.add(rpl);
				cursor.moveToNext();
			}
			cursor.close();
			return replays;
		}
		
		/**
		 * Reads from the cursor's current row to the end, so callers must position it first, and
		 * it leaves the cursor open for the caller to close. Each link costs one getReplay lookup,
		 * and a link whose replay row is missing adds null to the list.
		 */
		public List<Video> getVideosFromLinksTable(Cursor _cursor)
		{
			List<Video> replays = new ArrayList<Video>();
			int videoIdIdx = _cursor.getColumnIndex(SC2HOTSQLite.CL_REPLAY);
			while (!_cursor.isAfterLast())
			{
				Video rpl = getReplay(_cursor.getString(videoIdIdx));
				replays.add(rpl);
				_cursor.moveToNext();
			}
			return replays;
		}

		public Video getReplay(String _id)
		{
			Video video = null;
			Cursor cursor = database.query(SC2HOTSQLite.TBL_REPLAYS, replayColumns,
					SC2HOTSQLite.CL_REPLAYS_ID + " = ?", new String[]
			{ String.valueOf(_id) }, null, null, null);
			// At most one row can match, since id is the primary key; when none matches, null is
			// returned.
			cursor.moveToFirst();
			if (!cursor.isAfterLast())
			{
				video = cursorToReplay(cursor);
			}
			cursor.close();
			return video;
		}

		public boolean checkVideo(String _id)
		{
			boolean found = true;
			Cursor cursor = database.rawQuery("select count(" + SC2HOTSQLite.CL_REPLAYS_ID
					+ ") from " + SC2HOTSQLite.TBL_REPLAYS + " where " + SC2HOTSQLite.CL_REPLAYS_ID
					+ " = ?", new String[]
			{ _id });
			cursor.moveToFirst();
			// This is the same counting check as checkPlayList, run against the replays table.
			if (cursor.getInt(0) >= 1)
			{
				cursor.close();
				found = true;
			}
			else
			{
				cursor.close();
				found = false;
			}
			return found;
		}

}
