/*
 * Defines and creates the local SQLite schema of playlists, replays and the many-to-many link
 * between them, using Android's SQLiteOpenHelper. The framework calls onCreate the first time the
 * database file is opened, and calls onUpgrade when DATABASE_VERSION is higher than the version
 * stored in the file. The public table and column names are shared with the data source class,
 * which builds its queries from them.
 */
package com.torrenor.SCIIreplays.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SC2HOTSQLite extends SQLiteOpenHelper
{
	/**
	 * Raising this number makes the helper run onUpgrade on existing installs, which wipes every
	 * stored row.
	 */
	private static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "SC2HOTS_replays.db";

	public static final String TBL_PLAYLISTS = "playlist";
	public static final String CL_PLAYLIST_ID = "id";
	public static final String CL_PLAYLIST_TITLE = "title";
	public static final String CL_PLAYLIST_AUTHOR = "author";
	public static final String CL_PLAYLIST_THUMB = "thumb";

	public static final String TBL_REPLAYS = "replays";
	public static final String CL_REPLAYS_ID = "id";
	public static final String CL_REPLAYS_TITLE = "title";
	public static final String CL_REPLAYS_AUTHOR = "author";
	public static final String CL_REPLAYS_THUMB = "thumb";
	public static final String CL_REPLAYS_URL = "url";
	/**
	 * The watched and favourite flags are stored as the text 'true' or 'false', defaulting to
	 * 'false', not as integers.
	 */
	public static final String CL_REPLAYS_WATCHED = "watched";
	public static final String CL_REPLAYS_FAVOURITE = "favourite";

	/**
	 * Link rows hold only the two ids, and neither column is declared as a foreign key, so a link
	 * can name a replay or playlist that has no row of its own.
	 */
	public static final String TBL_LINK_RPL_PL = "replays_playlits";
	public static final String CL_REPLAY = "replay";
	public static final String CL_PLAYLIST = "playlist";

	// Database creation statements
	private static final String CREATE_PLAYLISTS = "create table "
			+ TBL_PLAYLISTS + " (" + CL_PLAYLIST_ID + " text primary key, "
			+ CL_PLAYLIST_TITLE + " text not null, "
			+ CL_PLAYLIST_AUTHOR + " text, "
			+ CL_PLAYLIST_THUMB + " text "
			+ ");";

	/**
	 * Title and url are both not null, so inserting a replay without either one fails.
	 */
	private static final String CREATE_REPLAYS = "create table " + TBL_REPLAYS
			+ " (" + CL_REPLAYS_ID + " text primary key, "
			+ CL_REPLAYS_TITLE + " text not null, "
			+ CL_REPLAYS_URL + " text not null, "
			+ CL_REPLAYS_AUTHOR + " text, "
			+ CL_REPLAYS_THUMB + " text, "
			+ CL_REPLAYS_WATCHED + " text DEFAULT 'false', "
			+ CL_REPLAYS_FAVOURITE + " text DEFAULT 'false' "
			+ ");";

	/* Relación N-M entre replays y playlists. UNIQUE ON(replay, playlist) */
	private static final String CREATE_LINKS = "create table "
			+ TBL_LINK_RPL_PL + " (" + CL_REPLAY + " text, "
			+ CL_PLAYLIST + " text, PRIMARY KEY ("
			+ CL_REPLAY + ", " + CL_PLAYLIST + ")"
			+ ");";

	public SC2HOTSQLite(Context _context)
	{
		super(_context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase _db)
	{
		Log.w(SC2HOTSQLite.class.getName(),
				"Creating table " + TBL_PLAYLISTS + " on database "
						+ _db.getPath() + "...");
		_db.execSQL(CREATE_PLAYLISTS);
		Log.w(SC2HOTSQLite.class.getName(),
				"Creating table " + TBL_REPLAYS + " on database "
						+ _db.getPath() + "...");
		_db.execSQL(CREATE_REPLAYS);
		Log.w(SC2HOTSQLite.class.getName(),
				"Creating table " + TBL_LINK_RPL_PL +" on database "
						+ _db.getPath() + "...");
		_db.execSQL(CREATE_LINKS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion)
	{
		Log.w(SC2HOTSQLite.class.getName(),
				"Upgrading database from version " + _oldVersion + " to "
						+ _newVersion + ", which will destroy all old data");
		// Dropping and recreating loses all playlists, replays and links; the link table is
		// dropped before replays, and onCreate then rebuilds all three tables from the current
		// statements.
		_db.execSQL("DROP TABLE IF EXISTS " + TBL_PLAYLISTS);
		_db.execSQL("DROP TABLE IF EXISTS " + TBL_LINK_RPL_PL);
		_db.execSQL("DROP TABLE IF EXISTS " + TBL_REPLAYS);
		onCreate(_db);
	}

}
