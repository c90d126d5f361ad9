/*
 * Keeps one shared registry of replay playlist sources and an in-memory cache of playlists, backed
 * by the local database. Each provider object maps a race code to playlist ids. Lookups by
 * provider position and race gather those ids, and getPlayList turns each id into a PlayList: from
 * the database when stored there, otherwise loaded from the network, and then cached by id. Once a
 * PlayList is parsed, it calls addVideo and notifyLoadedPlayList to store its videos and itself.
 * The providers array, providerNames and providerIcons are read by the same position, so their
 * order must stay aligned.
 */
package com.torrenor.SCIIreplays.domain;

import android.content.Context;

import com.torrenor.SCIIreplays.R;
import com.torrenor.SCIIreplays.database.SC2replaysDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Core {
	
	/**
	 * Display names by provider position; entry i names providers[i] and pairs with
	 * providerIcons[i], so all three must keep the same order and length.
	 */
	public static final String[] providerNames = {"Epics", "WhiteRa", "ESLtv", "Husky" , "HD"};
	public static final int[] providerIcons =  {R.drawable.ic_launcher, 
	                                 R.drawable.whitera, 
		                             R.drawable.esltv,
		                             R.drawable.husky, 
		                             R.drawable.hd};

	
	/**
	 * Created on the first getInstance call; later calls return it and ignore the Context they
	 * pass.
	 */
	private static Core instance;
	/**
	 * Zero-length, so it has no elements to change and one instance can be handed to every caller.
	 */
	private static final String[] EMPTY = new String[0];
	/**
	 * Opened just before each use and closed right after, never held open between calls.
	 */
	private SC2replaysDataSource dao;
	/**
	 * Playlists by id, filled by getPlayList. An entry is kept even when its load failed, so a
	 * later lookup returns that same unloaded object instead of fetching again.
	 */
	private HashMap<String, PlayList> playLists;

	
	private RacesSelector[] providers;
	
	public static Core getInstance(Context _home){
		if(instance==null){
		    instance = new Core(_home);
		}
		return instance;
		
	}
	
	private Core(Context _home) {
	    // Sized from providerNames (5 entries) and filled slot by slot below; slot 0 is the
	    // provider shown with the launcher icon.
	    providers = new RacesSelector[Core.providerNames.length];
		providers[0] = new Mine();
		providers[1] = new WhiteRa();
		providers[2] = new ESLtv();
		providers[3] = new Husky();
		providers[4] = new HD();
		playLists = new HashMap<String, PlayList>();
		dao = new SC2replaysDataSource(_home);
	}
	
	/**
	 * Gathers every provider's ids for the race in provider order, and puts each one in the cache
	 * through getPlayList with true. That call loads an unknown id on this thread before the next
	 * id is looked at, so this method takes as long as all those network loads together.
	 */
	public List<String> getAllPlayLists(int _race) {
		List<String> all = new ArrayList<String>();
		for(int i=0;i<providers.length;i++){
		    String[] thisProvider = getAllPlayListsFrom(i, _race);
		    for(int k=0;k<thisProvider.length;k++){
		        String id = thisProvider[k];
		        all.add(id);
                getPlayList(id, true);
		    }
		}
        return all;
	}
	
	/**
	 * False for an id never requested through getPlayList; otherwise it is the cached list's
	 * loaded flag.
	 */
	public boolean checkPlaylist(String _id){
	    return (!playLists.containsKey(_id))? false : playLists.get(_id).loaded; 
	}
	
	/**
	 * Stops at the first id that is not ready; an empty array returns true, since ready starts
	 * true.
	 */
	public boolean checkPlaylist(String[] _playListsId){
	    boolean ready = true;
	    for(String playListId : _playListsId){
	        ready = checkPlaylist(playListId);
	        if(!ready){
	            break;
	        }
	    }
	    return ready;
    }
	
	/**
	 * Returns the cached list, or builds one. A list found in the database is used as is.
	 * Otherwise a new one is fetched: _asynTasked true calls load directly on the calling thread,
	 * while false starts the AsyncTask and polls until isLoaded turns true.
	 */
	public PlayList getPlayList(String _id, boolean _asynTasked) {
		if(!playLists.containsKey(_id)){
			PlayList newList = null;
			dao.open();
			if(dao.checkPlayList(_id)){
			    newList = dao.getPlayList(_id);
			}else{
			    newList = new PlayList(_id);
			    if(_asynTasked){
			        newList.load();
			    }else {
	                newList.execute();
	                // Blocks the calling thread in 100 ms steps; an interrupt is rethrown as an
	                // unchecked exception.
	                while(!newList.isLoaded()){
	                    try {
	                      Thread.sleep(100);
	                    } catch (InterruptedException e) {
	                      throw new RuntimeException(e);
	                    }
	                  }
			    }
			}
            dao.close();
			playLists.put(_id, newList);
		}
		return playLists.get(_id);
	}
	
	/**
	 * Positions run 0 to 4 in the order of providerNames; any other value throws
	 * ArrayIndexOutOfBoundsException here and in the lookups below.
	 */
	public String getProviderName(int _pos){
	   return providerNames[_pos];
	}
	
	public String getProviderDefault(int _pos){
       return providers[_pos].getDefaultList();
    }
	
	public String[] getAllPlayListsFrom(int _pos) {
        return providers[_pos].getAllLists();
    }
    
	/**
	 * Position -1 merges the race's ids from every provider in provider order. For PROTOSS the
	 * five providers give 0 + 1 + 0 + 3 + 1 = 5 ids.
	 */
	public String[] getAllPlayListsFrom(int _pos, int _race){
	    if(_pos==-1){
           ArrayList<String> playslists = new ArrayList<String>();
            for(RacesSelector provider : providers){
                playslists.addAll(Arrays.asList(getPlaylistsForRace(_race, provider)));
            }
           return playslists.toArray(new String[playslists.size()]);
	    }else{
	       RacesSelector provider = providers[_pos];
	       return getPlaylistsForRace(_race, provider);
	    }
	}

    /**
     * Maps a race code to the matching getter. Any code other than PROTOSS, TERRAN or ZERG,
     * including ALL_RACES, falls to the default and returns all of the provider's lists.
     */
    protected String[] getPlaylistsForRace(int _race, RacesSelector provider) {
        String[] playslists;
        switch(_race){
        case PROTOSS:
            playslists = provider.getProtossLists();break;
        case TERRAN:
            playslists = provider.getTerranLists();break;
        case ZERG:
            playslists = provider.getZergLists();break;
        default:
            playslists = provider.getAllLists();
        }
        return playslists;
    } 
	
	/**
	 * A catalogue of playlist ids for one provider: one array per race, one with all ids, and the
	 * id shown first. An array may be empty, and one id may be returned for more than one race.
	 */
	public interface RacesSelector {
		public String[] getTerranLists();
		public String[] getProtossLists();
		public String[] getZergLists();
		public String[] getAllLists();
		public String getDefaultList();
	}
	
	/**
	 * Race codes compared only in getPlaylistsForRace, where only their being distinct matters.
	 */
	public static final int ALL_RACES = 45;
	public static final int PROTOSS = 42;
	public static final int TERRAN = 43;
	public static final int ZERG = 44;
	
	/**
	 * Called by PlayList.parse after that list's videos have each gone through addVideo.
	 */
	public void notifyLoadedPlayList(PlayList _playList) {
	    //write to the device for future use
	    dao.open();
        dao.newPlayList(_playList);
        dao.close();
	}
	
	/**
	 * Called by PlayList.parse once for each video, before the playlist itself is stored.
	 */
	public void addVideo(Video _video) {
        dao.open();
        dao.newReplay(_video);
        dao.close();
    }
	
	/**
	 * Provider at position 0. Its single list is returned for all lists and as default, but never
	 * for a single race, so it appears only when no specific race is asked for.
	 */
	public class Mine implements RacesSelector{
		public static final String myPlayList = "PLZGKlf2ZwY7ua0C2oeUaXQKeLKNGy3mkh";
		@Override
		public String[] getTerranLists() { return new String[0];}
		@Override
		public String[] getProtossLists() { return new String[0];}
		@Override
		public String[] getZergLists() { return new String[0];}
		@Override
		public String[] getAllLists() { return new String[] {myPlayList};}
		@Override
		public String getDefaultList() {return myPlayList;}
	}
	
	public class Force implements RacesSelector{
		public static final String forceSC2replays = "PLA94604543ABA6897";
		public static final String forceSC2TerranStrategy = "PL55B18C1A341FDE9D";
		public static final String forceSC2ProtossStrategy = "PLD481E0C4D4184836";
		public static final String forceSC2ZergStrategy = "PLF16C3DBFD1700962";
		@Override
		public String[] getTerranLists() { 
			return new String[] {forceSC2TerranStrategy}; 
		}
		@Override
		public String[] getProtossLists() { 
			return new String[] {forceSC2ProtossStrategy}; 
		}
		@Override
		public String[] getZergLists() { 
			return  new String[] {forceSC2ZergStrategy}; 
		}
		@Override
		public String[] getAllLists() { 
			return new String[] {forceSC2replays, forceSC2ProtossStrategy, forceSC2TerranStrategy, forceSC2ZergStrategy};
		}
		@Override
		public String getDefaultList() {return forceSC2replays;}
	}
	
	/**
	 * Provider at position 4. Each race gets its tutorial list, and the zerg query adds two more
	 * lists. The default list appears only in the full list.
	 */
	public class HD implements RacesSelector{
        public static final String HD_HOTS_ladder_games = "PLsQvfsglEBtgATFo3lRo9B-04I8ONnQGh";
        public static final String HD_from_paris_with_creep = "PLBF4B2FEE516C24A2";
        public static final String HD_game_of_drones = "PL21C6B6D6F192D58D";
        public static final String HD_assembly_winter_2012_ASUS_ROG_tournament = "PLB57ABA6D88DCDAC1";
        public static final String HD_protoss_tutorials = "PL7668B099ED4595AA";
        public static final String HD_terran_tutorials = "PLC4C7530679745694";
        public static final String HD_zerg_tutorials = "PL43E06040B506D2B2";
        @Override
        public String[] getTerranLists() { 
            return new String[] {HD_terran_tutorials};
        }
        @Override
        public String[] getProtossLists() { 
            return new String[] {HD_protoss_tutorials};
        }
        @Override
        public String[] getZergLists() { 
            return new String[] {HD_zerg_tutorials, HD_game_of_drones, HD_from_paris_with_creep};
        }
        @Override
        public String[] getAllLists() { 
            return new String[] {HD_HOTS_ladder_games, HD_from_paris_with_creep, HD_game_of_drones, HD_assembly_winter_2012_ASUS_ROG_tournament, HD_protoss_tutorials, HD_terran_tutorials, HD_zerg_tutorials};
        }
        @Override
        public String getDefaultList() {return HD_HOTS_ladder_games;}
    }
	
	/**
	 * Provider at position 1. Its one list answers protoss, all-lists and default queries; terran
	 * and zerg get the shared empty array.
	 */
	public class WhiteRa implements RacesSelector{
		public static final String whiteRaChannel = "PLF67531AE06532400";
		@Override
		public String[] getTerranLists() { return EMPTY;}
		@Override
		public String[] getProtossLists() { return new String[] {whiteRaChannel};}
		@Override
		public String[] getZergLists() { return EMPTY;}
		@Override
		public String[] getAllLists() {return new String[] {whiteRaChannel};}
		@Override
		public String getDefaultList() {return whiteRaChannel;}
	}
	
	/**
	 * Provider at position 2. It has no race lists, so its seven lists appear only under the
	 * default race branch. Its default is the third id in getAllLists order.
	 */
	public class ESLtv implements RacesSelector{
		public static final String ESWC2012 = "PLhCH_nPE4JTptnVoSc0AmlbdMXsVeMxti";
		public static final String IEM2012singapoore = "PLhCH_nPE4JToxF2guQdjnRk0HO2d_WPsW";
		public static final String IEM2013katovice = "PLhCH_nPE4JTqNBQ0tAeXe1nvsQk0ULigC";
		public static final String IEM2013ceBIT = "PLhCH_nPE4JTo9mKCyJ2XvRytMO-hRlSym";
		public static final String WCSEuropeSeasonI = "PLhCH_nPE4JTp4OYEpUP0lMuaj2g4_sP5g";
		public static final String WCSEuropeSeasonII = "PLhCH_nPE4JTqS8A7LH1DW26LMOq30JtEy";
		public static final String IEM2013brasil = "PLhCH_nPE4JTp5XTfKGVHnG4NBNQrZS_Ci";
		@Override
		public String[] getTerranLists() { return EMPTY;}
		@Override
		public String[] getProtossLists() { return EMPTY;}
		@Override
		public String[] getZergLists() { return EMPTY;}
		@Override
		public String[] getAllLists() { return new String[] {ESWC2012, WCSEuropeSeasonI, WCSEuropeSeasonII, IEM2012singapoore, IEM2013ceBIT, IEM2013katovice, IEM2013brasil};}
		@Override
		public String getDefaultList() {return WCSEuropeSeasonII;}
	}
	
	/**
	 * Provider at position 3. Each matchup list is returned for both races in it, so the same id
	 * answers, for example, both terran and protoss queries.
	 */
	public class Husky implements RacesSelector{
		public static final String husky_HotsBeta = "PLooJOgo-8bTrZlr69BjTAVpUjV_59XhLa";
		public static final String husky_pros = "PLooJOgo-8bTqH8llbxn2fgAF5n92JnL9V";
		public static final String husky_2v2 = "PLC0D446490C1E1AA0";
		public static final String husky_3v3 = "PL2386D16D6C050259";
		public static final String husky_4v4 = "PLA49657C7BDF90141";
		public static final String husky_LadderAnxiety = "PLooJOgo-8bTqAl25k0tfIPPAw86P91Se-";
		public static final String husky_BronzeLeague = "PLooJOgo-8bToEW-PRePfc0q2P8RqbTpev";
		public static final String husky_PvT = "PL549060A138AE8A8E";
		public static final String husky_PvZ = "PL7F50ECD195A31221";
		public static final String husky_PvP = "PLA75A9F1B380A4C79";
		public static final String husky_TvT = "PL39ECF303877971F8";
		public static final String husky_TvZ = "PL9C3F7EE6EEA70447";
		public static final String husky_ZvZ = "PL8F4985BA738039D4";
		@Override
		public String[] getTerranLists() { return new String[] {husky_PvT, husky_TvT, husky_TvZ};}
		@Override
		public String[] getProtossLists() { return new String[] {husky_PvT, husky_PvP, husky_PvZ};}
		@Override
		public String[] getZergLists() { return new String[] {husky_PvZ, husky_ZvZ, husky_TvZ};}
		@Override
		public String[] getAllLists() { return new String[] {husky_BronzeLeague, husky_LadderAnxiety, husky_PvT, husky_TvT, husky_TvZ, husky_PvZ, husky_ZvZ, husky_PvP, husky_2v2, husky_3v3, husky_HotsBeta, husky_pros};}
		@Override
		public String getDefaultList() {return husky_pros;}
	}
	
}
