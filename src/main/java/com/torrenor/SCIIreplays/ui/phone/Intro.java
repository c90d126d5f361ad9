package com.torrenor.SCIIreplays.ui.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.bugsense.trace.BugSenseHandler;
import com.torrenor.SCIIreplays.R;
import com.torrenor.SCIIreplays.domain.Core;
import com.torrenor.SCIIreplays.domain.PlayList;
import com.torrenor.SCIIreplays.ui.adapter.ProvidersArrayAdapter;
import com.torrenor.SCIIreplays.ui.adapter.RemoteImageLabelArrayAdapter;
import com.torrenor.SCIIreplays.util.CommunicationTools;

/**
 * Actividad que interactua con el usuario para definir la lista de reproducción
 * deseada a cargar en caso de un eventual procesamiento. También es posible
 * elegir un proveedor y definir ciertas preferencias del usuario. 
 * 
 */
@SuppressLint("HandlerLeak")
public class Intro extends Activity {

	/**
	 * Palabras extras con las que se identifican parámetros optativos del
	 * Intent.
	 */
	public static final String RACE = "race";
	public static final String LIST = "list";

	/**
	 * Preference keys. Renaming them makes previously stored defaults unreadable.
	 */
	private static final String DEFAULT_LIST = "dfltList";
	private static final String DEFAULT_PROVIDER = "dfltProv";
	private static final String SOC_EN_PIPO = "SOCENPIPO";

	/**
	 * Dispositivo del introductor.
	 */
	private static final int LAYOUT = R.layout.activity_intro;
	private static final int LAYOUT_ROC = R.layout.activity_intro_roc;

	/**
	 * Clave de la aplicación en BugSense.
	 */
	public static final String APIKEY = "YOUR_BUGSENSE_API_KEY";

	/**
	 * Auxiliar para almacenar las preferencias del usuario.
	 */
	private SharedPreferences prefs;

	/**
	 * Auxiliar para almacenar las preferencias del usuario.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Lista de frases para animar la carga de una lista de reproducción.
	 */
	private String[] quotes;

	/**
	 * Proveedor por defecto a cargar.
	 */
	private int defaultProviderIdx;

	/**
	 * Lista de reproducción por defecto a cargar.
	 */
	private int defaultListIdx;

	/**
	 * Iconos para las razas disponibles (todas, terran, protoss, zerg).
	 */
	private ImageView selAll;
	private ImageView selTerran;
	private ImageView selProtoss;
	private ImageView selZerg;
	/**
	 * One of Core's race codes. It is reset to Core.ALL_RACES on every onResume.
	 */
	private int selectedRace;

	/**
	 * Núcleo lógico con las funcionalidades básicas de la aplicación.
	 */
	private Core core;

	private ProgressDialog myPd_bar;

	/**
	 * The play list load running in the background, cancelled when another one starts.
	 */
	private AsyncTask<String, Integer, Long> loader;

	private Handler handle;

	private boolean internetAccessible;

	private static final String WAIT_TITLE = "Who says...?";

	/**
	 * Static, so it is shared by all instances. It is reloaded from preferences on every onResume.
	 */
	private static boolean socEnPipo;

	/**
	 * Lista de reproducciones por mostrar en la aplicación. 
	 */
	private PlayList[] playLists;

	/**
	 * Vectores de reproducciones ordenadas de un proveedor, incluyendo sus títulos y miniaturas.
	 */
	private String[] playListsNames, playListsThumbs;

	/**
	 * Spinners del sistema con los componentes de selección para proveedores y lista de reproducción.
	 */
	private Spinner spnPlayLists, spnProviders;

	/**
	 * Da seguimiento al filtro establecido.
	 */
	private boolean filtered = false;

	/**
	 * prefs, editor, quotes and core are set only here; onResume and the handlers rely on them
	 * being non-null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Para registrar los errores de la aplicación.
		BugSenseHandler.initAndStartSession(this, APIKEY);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		// Inicialización de las preferencias del usuario y las frases de espera
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		quotes = this.getResources().getStringArray(R.array.quotes);

		// Inicialización del núcleo antes de la modificación de la
		// vista y el entorno de ejecución en sí:
		core = Core.getInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// A null active network means no connection. The flag is refreshed only on the next
		// onResume, and goOn does nothing while it is false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null) {
			alertNeedInternet();
			internetAccessible = false;
		} else {
			internetAccessible = true;
		}

		// Cargo las preferencias del usuario:
		socEnPipo = prefs.getBoolean(SOC_EN_PIPO, false);
		// -1 means no saved play list. loadPlayLists selects it only when it fits the loaded list.
		defaultListIdx = prefs.getInt(DEFAULT_LIST, -1);
		defaultProviderIdx = prefs.getInt(DEFAULT_PROVIDER, 0);

		// Define la imagen de fondo de la actividad:
		if (!socEnPipo) {
			// setContentView runs on every resume and replaces all views. That is why setupRaces,
			// setupDialog and initializeSpinners must follow it: they look up views and listeners
			// in the new layout.
			setContentView(LAYOUT);
		} else {
			setContentView(LAYOUT_ROC);
		}

		// Define las razas de StarCraftII a implementar:
		setupRaces();

		// Para definir el mensaje de transición que la aplicación presenta
		setupDialog();

		// Para cargar los proveedores en pantalla:
		initializeSpinners();

		// Establece escuchas de eventos con respecto a algunos componentes
		// de la aplicación.
		ToggleButton toggleFilter = (ToggleButton) findViewById(R.id.tglProviders);
		toggleFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton _buttonView, boolean _isChecked) {
				if (_isChecked) {
					viewSpinners();
				} else {
					hideSpinners();
				}
			}
		});
		// setChecked fires the listener only if the state changes. When it does, viewSpinners
		// clears filtered before the check below. If the button was already checked, filtered
		// keeps its previous value and the spinners are hidden again.
		toggleFilter.setChecked(true);
		if (filtered) {
			hideSpinners();
		}
	}

	/**
	 * Esconde el panél con las selecciones.
	 */
	protected void hideSpinners() {
		// While filtered is true, goOn omits the LIST extra.
		spnPlayLists.setVisibility(View.GONE);
		spnProviders.setVisibility(View.GONE);
		filtered = true;
	}

	/**
	 * Muestra el panél con las selecciones de listas de proveedores y el panél de proveedores.
	 */
	protected void viewSpinners() {
		spnPlayLists.setVisibility(View.VISIBLE);
		spnProviders.setVisibility(View.VISIBLE);
		filtered = false;
	}

	/**
	 * Avisa al usuario de que necesita estar conectado a Internet.
	 */
	private void alertNeedInternet() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.internet_needed_message).setTitle(R.string.internet_needed_title);

		// 2. Setup the positive button for the alert:
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		builder.setCancelable(false);

		// 3. Get the AlertDialog from create():
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onPause() {
		// Settings are saved before pausing. The dialog is closed, and clearing myPd_bar makes a
		// progress message that arrives afterwards call onResume instead of updating a dialog.
		this.saveSettings();
		myPd_bar.dismiss();
		myPd_bar = null;
		super.onPause();
	}

	protected void saveSettings() {

		// Configuración por defecto de la aplicación.
		this.editor.putBoolean(SOC_EN_PIPO, socEnPipo);
		this.editor.putInt(DEFAULT_PROVIDER, defaultProviderIdx);
		this.editor.putInt(DEFAULT_LIST, defaultListIdx);

		// Guarda los cambios:
		this.editor.commit();
	}

	/**
	 * Configura el manejador de eventos del proceso de carga de una lista de reproducción. 
	 */
	protected void setupDialog() {
		// A negative what means loading finished: the adapter is built and the dialog dismissed.
		// Zero or more is a progress step.
		handle = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what < 0) {
					loadPlayLists(playListsNames, playListsThumbs);
					// After onPause the dialog is already closed and cleared.
					if (myPd_bar != null) {
						myPd_bar.dismiss();
					}
				} else {

					int progress = msg.what;
					if (myPd_bar != null) {
						myPd_bar.setProgress(progress);
					} else {
						// No tenía ProgressDialog asignado, cargo y regreso.
						onResume();
					}

				}
			}
		};

		// A dialog still showing, as when the background changes during a load, is closed first.
		if (myPd_bar != null) {
			myPd_bar.dismiss();
		}
		myPd_bar = new ProgressDialog(this);
		// Math.random() is in [0, 1), so with 5 quotes, 0.99 gives index 4. The quotes array must
		// not be empty.
		int index = (int) (Math.random() * quotes.length);
		String message = quotes[index];
		myPd_bar.setMessage(message);
		myPd_bar.setTitle(WAIT_TITLE);
		myPd_bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		myPd_bar.setProgress(0);
	}

	/**
	 * Inicializa los panéles selectores de proveedores de listas de reproducción y son despliega en la
	 * aplicación. 
	 */
	protected void initializeSpinners() {

		// Cargar proveedores:
		spnPlayLists = (Spinner) findViewById(R.id.spnLists);
		spnProviders = (Spinner) findViewById(R.id.spnProvider);

		spnProviders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> _spinner, View _parent, int _pos, long _id) {

				// Besides user taps, this fires after the setSelection below and on the spinner's
				// first layout. Each of those reloads play lists.
				if (_spinner == spnProviders) {
					loadPlaylists(_pos);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> _arg0) {
			}
		});

		// Configurando adaptadores de proveedores.
		ProvidersArrayAdapter providersAdapter = new ProvidersArrayAdapter(this);
		spnProviders.setAdapter(providersAdapter);

		// Asigna proveedor por defecto.
		spnProviders.setSelection(defaultProviderIdx);

	}	
	
	/**
	 * Carga las listas de reproducción de un proveedor determinado.
	 * @param _pos posición en la lista de proveedores disponible.
	 */
	protected void loadPlaylists(final int _pos) {
		defaultProviderIdx = _pos;
		// Ids depend on both the provider position and the selected race code.
		String[] playListsId = core.getAllPlayListsFrom(_pos, selectedRace);

		final int items = playListsId.length;
		playLists = new PlayList[items];
		playListsNames = new String[items];
		playListsThumbs = new String[items];
		// A load still running for an earlier choice is cancelled.
		if (loader != null) {
			loader.cancel(false);
		}
		
		// When checkPlaylist accepts the ids, lists are read here on the UI thread. Otherwise they
		// are fetched in an AsyncTask while the progress dialog is shown with max equal to the
		// list count.
		if (core.checkPlaylist(playListsId)) {
			int i = 0;
			for (String id : playListsId) {
				PlayList playList = core.getPlayList(id, false);
				
				// Index i follows the order of playListsId, so spinner positions map directly to
				// playLists entries, which goOn relies on.
				this.playLists[i] = playList;
				this.playListsNames[i] = playList.title;
				this.playListsThumbs[i] = playList.thumb;
				
				i++;
			}
			loadPlayLists(this.playListsNames, playListsThumbs);
		} else {
			myPd_bar.setMax(items);
			myPd_bar.show();
			// The task writes into these arrays only, not into ones that a later choice allocates.
			final PlayList[] lists = playLists;
			final String[] names = playListsNames, thumbs = playListsThumbs;
			
			loader = new AsyncTask<String, Integer, Long>() {
				
				@Override
				protected Long doInBackground(String... _playListsId) {
					int i = 0;
					for (String id : _playListsId) {
						PlayList playList = core.getPlayList(id, true);
						
						lists[i] = playList;
						names[i] = playList.title;
						thumbs[i] = playList.thumb;
						
						// The count is published after each list, so with 4 lists the values are
						// 1, 2, 3 and 4.
						publishProgress(++i);
					}
					return null;
				}
				
				@Override
				protected void onProgressUpdate(Integer... _progress) {
					handle.sendEmptyMessage(_progress[0]);
				}
				
				@Override
				protected void onPostExecute(Long _result) {
					//Finalización usual, se muestra el diálogo actualizado con los datos.
					handle.sendEmptyMessage(-1);
				}
			}.execute(playListsId);
		}
	}

	/**
	 * The list spinner is shown only when no filter is active. The saved index is restored only if
	 * in range: a saved 5 with 3 lists keeps the spinner's default selection.
	 */
	private synchronized void loadPlayLists(String[] _playListNames, String[] _playListsThumbs) {
		RemoteImageLabelArrayAdapter playListsAdapter = new RemoteImageLabelArrayAdapter(this, _playListNames,
				_playListsThumbs);
		spnPlayLists.setAdapter(playListsAdapter);
		
		if (!filtered) {
			//Ningún filtro instalado:
			spnPlayLists.setVisibility(View.VISIBLE);
		}

		if (defaultListIdx >= 0 && defaultListIdx < _playListNames.length) {
			spnPlayLists.setSelection(defaultListIdx);
		}
	}

	/**
	 * The choice is saved at once. The layout changes only when onResume runs again.
	 */
	public void setPipoBackground() {
		socEnPipo = true;
		this.saveSettings();
	}

	public void setStandardBackground() {
		socEnPipo = false;
		this.saveSettings();
	}

	/**
	 * Acción a definir al apretar el botón de siguiente.
	 * 
	 * @param _view
	 */
	public void goOn(View _view) {
		if (internetAccessible) {
			Intent intent;

			// Guarda las preferencias por defecto del usuario (proveedor y lista de
			// reproducción):
			int selectedProviderIdx = spnProviders.getSelectedItemPosition();
			this.defaultProviderIdx = selectedProviderIdx;
			String plId; 
			// Cleared first, so choosing no list also forgets the stored default.
			this.defaultListIdx = -1;
			// -1 is the spinner's value for no selection, for example when the provider has no
			// play lists.
			if (spnPlayLists.getSelectedItemPosition() == -1) {
				// Si no selecciona una lista, toma la lista por defecto del proveedor.
				plId = this.core.getProviderDefault(selectedProviderIdx);
			} else {
				//Selección explícita de usuario.
				this.defaultListIdx = spnPlayLists.getSelectedItemPosition();
				// Valid only because the play list adapter was built from playListsNames in the
				// same order as playLists.
				plId = this.playLists[this.defaultListIdx].id;
			}

			// Devices on API 13 or later get MainActivity; older ones get MainActivityV8.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				// API 13 o superior:
				intent = new Intent(this, MainActivity.class);
			} else {
				// Versiones anteriores:
				intent = new Intent(this, MainActivityV8.class);
			}

			// Construye los mensajes de reconstrucción para el núcleo de la
			// aplicación:
			if (!this.filtered) {
				//Pasa la información sobre la lista de reproducción sólo si no existe filtro activo.
				intent.putExtra(LIST, plId);				
			}
			// The race is always passed, even when the list is omitted because a filter is active.
			intent.putExtra(RACE, selectedRace);

			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.intro, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean flag = false;
		Resources res = getResources();
		switch (item.getItemId()) {

		case R.id.menu42:
			flag = true;
			verifyPipo();
			break;

		case R.id.rateApp:
			flag = true;
			CommunicationTools.rateApp(this, getPackageManager());
			break;

		case R.id.emailMe:
			flag = true;
			String[] myEmail = { res.getString(R.string.my_email) };
			String[] notCCs = new String[0];
			String subject = res.getString(R.string.email_subject);
			String body = res.getString(R.string.email_body);
			CommunicationTools.sendEmail(this, myEmail, notCCs, subject, body);
			break;

		}

		// Only items handled above return true. Any other item goes to the default handling.
		if (!flag) {
			return super.onOptionsItemSelected(item);
		} else {
			return flag;
		}
	}

	/**
	 * Codifica y prepara los elementos del selector de razas de Starcraft II.
	 * Identificadores de raza: 42 protoss, 43 terran, 44 zerg, 45 todas.
	 */
	private void setupRaces() {

		selProtoss = (ImageView) findViewById(R.id.iconProtoss);
		selTerran = (ImageView) findViewById(R.id.iconTerran);
		selZerg = (ImageView) findViewById(R.id.iconZerg);
		selAll = (ImageView) findViewById(R.id.iconAll);

		selProtoss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View _v) {
				modifySelectedRace(Core.PROTOSS);
			}
		});

		selTerran.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View _v) {
				modifySelectedRace(Core.TERRAN);
			}
		});

		selZerg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View _v) {
				modifySelectedRace(Core.ZERG);
			}
		});

		selAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View _v) {
				modifySelectedRace(Core.ALL_RACES);
			}
		});

		selectedRace = Core.ALL_RACES;
	}

	/**
	 * Muestra gráficamente la raza de StarCraft II seleccionada.
	 * 
	 * @param _race raza de StarCraft II seleccionada.
	 */
	private void modifySelectedRace(int _race) {
		// An unknown code leaves the icons and selectedRace unchanged, but play lists are still
		// reloaded below.
		switch (_race) {

		case Core.PROTOSS:
			selProtoss.setImageResource(R.drawable.protoss);
			selTerran.setImageResource(R.drawable.terran_unsel);
			selZerg.setImageResource(R.drawable.zerg_unsel);
			selAll.setImageResource(R.drawable.races_unsel);
			this.selectedRace = Core.PROTOSS;
			break;

		case Core.TERRAN:
			selProtoss.setImageResource(R.drawable.protoss_unsel);
			selTerran.setImageResource(R.drawable.terran);
			selZerg.setImageResource(R.drawable.zerg_unsel);
			selAll.setImageResource(R.drawable.races_unsel);
			this.selectedRace = Core.TERRAN;
			break;

		case Core.ZERG:
			selProtoss.setImageResource(R.drawable.protoss_unsel);
			selTerran.setImageResource(R.drawable.terran_unsel);
			selZerg.setImageResource(R.drawable.zerg);
			selAll.setImageResource(R.drawable.races_unsel);
			this.selectedRace = Core.ZERG;
			break;

		case Core.ALL_RACES:
			selProtoss.setImageResource(R.drawable.protoss_unsel);
			selTerran.setImageResource(R.drawable.terran_unsel);
			selZerg.setImageResource(R.drawable.zerg_unsel);
			selAll.setImageResource(R.drawable.races);
			this.selectedRace = Core.ALL_RACES;
			break;
		}

		// Recarga de los proveedores por acción del usuario.
		loadPlaylists(spnProviders.getSelectedItemPosition());
	}

	protected void verifyPipo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.question_pipo).setTitle(R.string.pipo_title);

		// 2. Setup the positive button for the alert:
		builder.setPositiveButton(R.string._42, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				setPipoBackground();
				// onResume is called directly to switch the layout to the chosen background. It
				// also rebuilds every view and listener.
				onResume();
			}
		});

		// The negative button is labelled with a random number from 0 to 99.
		builder.setNegativeButton(String.valueOf((int) (Math.random() * 100)),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						setStandardBackground();
						onResume();
					}
				});

		builder.setCancelable(false);

		// 3. Get the AlertDialog from create():
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public SharedPreferences getPreferences() {
		return this.prefs;
	}

	public SharedPreferences.Editor getEditor() {
		return this.editor;
	}
}
