/*
 * Holds one replay video's metadata and viewer flags, and derives from its title the two player
 * names and the races taking part. parse runs checkPlayers around a " vs " or " v " separator,
 * then checkRaces, which scans for matchup tags and bracketed race tags. PlayList reads the
 * players to index videos by name. Gson writes the whole object, derived fields included, to JSON
 * and reads it back.
 */
package com.torrenor.SCIIreplays.domain;

import android.annotation.SuppressLint;

import com.google.gson.Gson;

public class Video {

    /**
     * Tags are padded with spaces so that only a standalone token matches, not part of a longer
     * word.
     */
    private static final String PVT_husky = " PvT ";
    private static final String PVP_husky = " PvP ";
    private static final String PVZ_husky = " PvZ ";
    
    private static final String TVZ_husky = " TvZ ";
    private static final String TVT_husky = " TvT ";
    private static final String TVP_husky = " TvP ";
    
    private static final String ZVZ_husky = " ZvZ ";
    private static final String ZVP_husky = " ZvP ";
    private static final String ZVT_husky = " ZvT ";
    
    private static final String RACE_force = " [";
    private static final String Z_force = " [Z] ";
    private static final String T_force = " [T] ";
    private static final String P_force = " [P] ";
    
    public static final String VIDEO_ID = "videoID";

    /**
     * Both entries stay null until checkPlayers finds a separator; names are stored lowercased.
     */
    private String[] players = new String[2];
    /**
     * Index 0 is set by T tags, index 1 by P tags and index 2 by Z tags, as checkRaces fills it.
     */
    private boolean[] races = new boolean[3];

    private String title;
    private String url;
    private String thumbUrl;
    private String id;
    private String author;
    private boolean watched;
    private boolean favourite;

    /**
     * Takes id, author, title, url, thumb in that order; the other constructor puts title before
     * author.
     */
    public Video(String _id, String _author, String _title, String _url, String _thumbUrl) {
        this.id = _id;
        this.author = _author;
        this.title = _title;
        this.url = _url;
        this.thumbUrl = _thumbUrl;
        this.watched = false;
        this.favourite = false;
    }

    public Video(String _id, String _title, String _url, String _author, String _thumb, boolean _watched, boolean _favourite){
        this.id = _id;
        this.author = _author;
        this.title = _title;
        this.url = _url;
        this.thumbUrl = _thumb;
        this.watched = _watched;
        this.favourite = _favourite;
    }

    public final boolean isWatched() {
        return watched;
    }

    public final void setWatched(boolean _watched) {
        this.watched = _watched;
    }

    public final boolean isFavourite() {
        return favourite;
    }

    public final void setFavourite(boolean _favourite) {
        this.favourite = _favourite;
    }

    public final String getAuthor() {
        return author;
    }

    public final String[] getPlayers() {
        return players;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoId() {
        return id;
    }

    public void parse(){
        // " vs " is tried before " v "; with neither, players keep their values and only races are
        // checked.
        int idxVS = title.indexOf(" vs ");
        if(idxVS==-1){ idxVS = title.indexOf(" v "); }
        if(idxVS!=-1){
           checkPlayers(idxVS);
        }
        checkRaces();
    }

    @SuppressLint("DefaultLocale")
    protected void checkPlayers(int idxVS) {
        // second name starts after " vs " or after the shorter " v "
        int idxName = title.startsWith(" vs ", idxVS) ? idxVS + 4 : idxVS + 3;
        // The second name runs to the next space, or to the end of the title.
        int idxAfter = title.indexOf(" ", idxName);
        if(idxAfter==-1){ idxAfter=title.length(); }
        int idxSpace = 0;
        int idxBefore = 0;
        // Walks space by space up to the separator's own space, leaving idxBefore at the last
        // space before it, or 0. So the first name is the single word before the separator.
        // Example: "Alpha vs Beta game" gives idxVS 5, idxName 9, idxAfter 13 and idxBefore 0, so
        // the players become "alpha" and "beta".
        while(idxSpace<idxVS){
            idxBefore = idxSpace;
            idxSpace = title.indexOf(" ", idxSpace+1);
        }
        String name = title.substring(idxBefore, idxVS).trim();
        if(name.indexOf(T_force)>0 || name.indexOf(P_force)>0 || name.indexOf(Z_force)>0){
            name = name.substring(0, name.indexOf(RACE_force)).trim();
        }
        players[0] = name.toLowerCase();
        name = title.substring(idxName, idxAfter).trim();
        if(name.indexOf(T_force)>0 || name.indexOf(P_force)>0 || name.indexOf(Z_force)>0){
            name = name.substring(0, name.indexOf(RACE_force)).trim();
        }
        players[1] = name.toLowerCase();
    }

    protected void checkRaces() {
        // A tag counts only at an index above 0, so a tag at the very start of the title counts as
        // absent.
        int PvZ = title.indexOf(PVZ_husky);
        int PvT = title.indexOf(PVT_husky);
        int PvP = title.indexOf(PVP_husky);
        int TvZ = title.indexOf(TVZ_husky);
        int TvT = title.indexOf(TVT_husky);
        int TvP = title.indexOf(TVP_husky);
        int ZvZ = title.indexOf(ZVZ_husky);
        int ZvT = title.indexOf(ZVT_husky);
        int ZvP = title.indexOf(ZVP_husky);

        int T = title.indexOf(T_force);
        int P = title.indexOf(P_force);
        int Z = title.indexOf(Z_force);

        // The matchup checks overwrite each other in this order, so the last matching tag wins. A
        // title with both " PvZ " and " TvT " ends with only index 0 set. The bracket tags that
        // follow only add races.
        if(PvZ>0){
            races[0] = false;
            races[1] = true;
            races[2] = true;
        }

        if(PvT>0){
            races[0] = true;
            races[1] = true;
            races[2] = false;
        }

        if(PvP>0){
            races[0] = false;
            races[1] = true;
            races[2] = false;
        }

        if(TvZ>0){
            races[0] = true;
            races[1] = false;
            races[2] = true;
        }

        if(TvT>0){
            races[0] = true;
            races[1] = false;
            races[2] = false;
        }

        if(TvP>0){
            races[0] = true;
            races[1] = true;
            races[2] = false;
        }

        if(ZvZ>0){
            races[0] = false;
            races[1] = false;
            races[2] = true;
        }

        if(ZvT>0){
            races[0] = true;
            races[1] = false;
            races[2] = true;
        }

        if(ZvP>0){
            races[0] = false;
            races[1] = true;
            races[2] = true;
        }

        if(T>0){
            races[0] = true;
        }
        if(P>0){
            races[1] = true;
        }
        if(Z>0){
            races[2] = true;
        }
    }

    /**
     * Gson writes the fields directly, so players, races and both flags are included; loadVideo
     * reads them back the same way.
     */
    public String getJson(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static Video loadVideo(String _json){
        Gson gson = new Gson();
        return gson.fromJson(_json, Video.class);
    }

    @Override
    public String toString(){
        return this.title;
    }
}
