/*
 * Runs the marble solitaire screen: it puts a GameView for the board chosen in SettingsAct into a
 * frame layout, and builds a new one whenever a new game starts or the board setting changes. On
 * pause, the game state is written to the "MARBLES" preferences and the sound pool is released. On
 * start, the sounds are reloaded and a saved game for the same board is read back. A Handler on
 * the UI thread takes messages. REMOVE_OPEN_SPLASH removes the opening splash; any other message
 * either shows the completion dialog or, if the game is already complete, starts a new game.
 * Scores are saved and listed through RecordStore.
 */
package com.lorranex.MarbleSolitaire;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.admob.android.ads.AdView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MarbleSolitaire extends Activity {

	/**
	 * Lets the anonymous listeners below pass the activity as a Context, where a plain this would
	 * be the listener.
	 */
	final MarbleSolitaire parent = this;
	/**
	 * Set true when the completion dialog opens, so that the next completion message starts a new
	 * game instead of opening the dialog again; saved and restored with the game.
	 */
	boolean complete = false;
	GameView gameView;
	FrameLayout frame;
	Dialog dialog;
	Dialog sponsersDialog;
	EditText nameET;
	/**
	 * Shown in the completion dialog and stored as the score when the player saves.
	 */
	public int remainingMarbles;
	/**
	 * Holds -1 until onCreate reads the board setting; compared with the setting in onResume and
	 * with the saved board in onStart.
	 */
	int board = -1;
	public static final int REMOVE_OPEN_SPLASH = 504;
	View openSplash;
	/**
	 * Cleared by the first call to openSplash, so the splash appears once per activity instance.
	 */
	boolean openSplashFlag = true;
	TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout);

		((AdView) findViewById(R.id.ad)).setVisibility(View.VISIBLE);

		frame = (FrameLayout) findViewById(R.id.FrameLayout);
		board = SettingsAct.getBoard(this);
		gameView = new GameView(this, board);
		frame.addView(gameView);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inf = getMenuInflater();
		inf.inflate(R.menu.menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.newgame_menu:
			newGame();
			break;
		case R.id.settings:
			Intent i = new Intent(this, SettingsAct.class);
			startActivity(i);
			break;
		case R.id.records_menu:
			displayRecordsDialog();
			break;
		case R.id.records_eraze_menu:
			RecordStore rs = new RecordStore(parent);
			rs.deleteRecords();
			break;
		// Returning false for items not handled here lets the framework process them.
		default:
			ret = false;
		}
		return ret;
	}
	
	private void setBoardType(String  board){
		SharedPreferences ref = getSharedPreferences("MARBLES", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = ref.edit();
		// clear removes every key in the "MARBLES" file, including the STORED and COMPLETE flags,
		// before BOARD_TYPE is written.
		ed.clear();
		ed.putString("BOARD_TYPE", board);
		ed.commit();
		newGame();
		
	}

	private void newGame() {
		complete = false;
		// Removing all views also drops the opening splash if it is still showing.
		frame.removeAllViews();
		board = SettingsAct.getBoard(this);
		gameView = new GameView(this, board);
		frame.addView(gameView);
	}
	
	private void openCompleteGameDialog() {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.score_dialog);
		dialog.setTitle(R.string.complete_game);
		TextView text = (TextView) dialog.findViewById(R.id.time_text);
		// Appends to the layout's text, e.g. " 3 " plus the remaining-marbles string when three
		// marbles are left.
		text.append(" " + Integer.toString(remainingMarbles)+" "+getResources().getString(R.string.remaining_marbles));
		nameET = (EditText) dialog.findViewById(R.id.playername_text);
		Button bt = (Button) dialog.findViewById(R.id.save);
		bt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				RecordStore rs = new RecordStore(parent);
				// The score is inserted before the list opens, so the new entry already appears in
				// it.
				rs.insertNewRecord(nameET.getText().toString(),remainingMarbles);
				dialog.dismiss();
				displayRecordsDialog();
			}
		});
		Button bt2 = (Button) dialog.findViewById(R.id.cancell);
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button bt3 = (Button) dialog.findViewById(R.id.solution);
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=com.lorranex.MarblesSolitaireSolution")));
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	
	private void displayRecordsDialog() {
		RecordStore rs = new RecordStore(parent);
		// The cursor's name and marbles columns map by position onto the two text views; rows come
		// sorted by marble count.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				R.layout.list_row_layout, rs.getRecords(), rs.getFrom(),
				new int[] { R.id.ListTextView01, R.id.ListTextView02 });
		// A null click listener makes the rows display-only.
		AlertDialog al = new AlertDialog.Builder(this)
				.setTitle(R.string.records_list).setAdapter(adapter, null)
				.create();
		ListView alv = al.getListView();
		alv.setBackgroundColor(Color.DKGRAY);
		alv.setChoiceMode(ListView.CHOICE_MODE_NONE);
		al.show();

	}

	@Override
	public void onPause() {
		super.onPause();
		SharedPreferences ref = getSharedPreferences("MARBLES", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = ref.edit();
		// STORED tells onStart that a saved game exists.
		ed.putBoolean("STORED", true);
		ed.putBoolean("COMPLETE", complete);
		// GameView adds its own keys to the same editor, so the flags and the board state are
		// committed together.
		gameView.saveState(ed);
		ed.commit();
		// The pool is released here and built again by initSounds in onStart.
		parent.mSoundPool.release();
		mSoundPoolMap.clear();
		
	}

	/**
	 * A saved game is restored only if its "HISTORY_BOARD" matches the board of the new game, the
	 * one chosen in Settings; otherwise a fresh game is kept.
	 */
	@Override
	public void onStart() {
		super.onStart();
		SharedPreferences ref = getSharedPreferences("MARBLES", Context.MODE_PRIVATE);
		boolean stored = ref.getBoolean("STORED", false);
		if (stored) {
			// newGame first reloads board from the settings, so the comparison below uses the
			// current setting.
			newGame();
			int savedBoard = ref.getInt("HISTORY_BOARD", -1);
			if (board == savedBoard) {
				complete = ref.getBoolean("COMPLETE", false);
				gameView.restoreState(ref);
			}
		}
		
		initSounds();
		
	}

	/**
	 * Starts a new game when the board setting differs from the board of the current game.
	 */
	@Override
	public void onResume() {
		super.onResume();
		gameView.changeMarbles();
		if (board != SettingsAct.getBoard(this))
			newGame();
		openSplash();

	}//END OF ONRESUME


	//HANDLERS
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case REMOVE_OPEN_SPLASH: 
				frame.removeView(openSplash);
				// Redraws the game once the splash is removed from above it.
				gameView.invalidate();
				break;
			default:
			// Every message other than REMOVE_OPEN_SPLASH is treated as a game-completion signal.
			if (complete)
				newGame();
			else{
				complete = true;
				openCompleteGameDialog();}
		}

		}
	};
	
	/************************************************************************************************************/
	/*******************************************SOUNDS***********************************************************/
	/************************************************************************************************************/
	
	// AudioManager
	public AudioManager mAudioManager;
	// SoundPool
	public SoundPool mSoundPool;
	// maps each sound constant to its loaded SoundPool id
	public HashMap<Integer, Integer> mSoundPoolMap;

	// Sounds for this app
	public static final Integer UNDO_SOUND = 1;
	public static final Integer DOWN_SOUND = 2;
	public static final Integer START_SOUND = 3;
	public static final Integer UP_SOUND = 4;
	
	
	public void initSounds() {

		// At most four streams at once, on the music stream that onCreate ties to the volume keys.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Keys are the sound constants and values are the ids returned by load, which play needs;
		// START_SOUND reuses the undo clip.
		mSoundPoolMap.put(UNDO_SOUND, mSoundPool.load(this, R.raw.undo, 1));
		mSoundPoolMap.put(DOWN_SOUND, mSoundPool.load(this, R.raw.marble_down, 1));
		mSoundPoolMap.put(START_SOUND, mSoundPool.load(this, R.raw.undo, 1));
		mSoundPoolMap.put(UP_SOUND, mSoundPool.load(this, R.raw.tap, 1));
		

	}

	/*******************************************
	 * Play sound functionality
	 ********************************************/

	// call this method to get the sound going
	public void playSound(int sound) {
		// Returns without sound when the sound setting is off.
		if(!SettingsAct.getSound(this))
			return;
		
		// Rebuilds the pool when any part is missing or the requested constant has no loaded id.
		if (mSoundPool == null || mAudioManager == null
				|| mSoundPoolMap == null || mSoundPoolMap.get(sound) == null) {
			parent.mSoundPool.release();
			mSoundPoolMap.clear();
			initSounds();
		}
		if (mSoundPool != null && mAudioManager != null && mSoundPoolMap != null) {
			float streamVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Scales the current volume to 0..1, e.g. 7 of a maximum of 15 gives about 0.47 for
			// both channels.
			streamVolume = streamVolume
					/ mAudioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Priority 1, loop 0 (play once), normal rate 1f.
			mSoundPool.play(mSoundPoolMap.get(sound), streamVolume,
					streamVolume, 1, 0, 1f);
			
		}
	}
	
	public void openSplash() {
		if (openSplashFlag) {
			openSplash = new OpenSplash(this);
			frame.addView(openSplash);
			// The TimerTask runs off the UI thread, so it posts a message for the handler to
			// remove the view, then cancels the timer after its single run 3.5 seconds later.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					handler.sendEmptyMessage(REMOVE_OPEN_SPLASH);
					timer.cancel();
				}
			}, 3500);
		}
		openSplashFlag = false;
	}

}
