/*
 * Robolectric tests that drive the MarbleSolitaire activity the way a player would, through
 * touches on its GameView, options menu items, dialog buttons and settings galleries. They then
 * check the board matrices, the remaining-marble count, the sounds played, the stored records and
 * the preferences. Preferences are written before launch() so the activity reads them at startup.
 * Every touch helper needs ready() to have run first, because drag reads the view's sector sizes
 * and padding after the first draw. Each test builds its own controller, so no game carries over
 * from one test to the next.
 */
package com.lorranex.MarbleSolitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MarbleSolitaireTest {

	ActivityController<MarbleSolitaire> controller;
	MarbleSolitaire activity;
	/**
	 * Re-read by ready() after every relaunch or return, so it always points at the activity's
	 * current gameView.
	 */
	GameView view;

	private void launch() {
		controller = Robolectric.buildActivity(MarbleSolitaire.class).setup();
		activity = controller.get();
		ready();
	}

	/**
	 * Only Boolean and Integer values are handled; any other type fails on the Integer cast.
	 * commit() writes synchronously, so the next launch or resume sees the value.
	 */
	private void setPreference(String key, Object value) {
		SharedPreferences.Editor ed = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if (value instanceof Boolean)
			ed.putBoolean(key, (Boolean) value);
		else
			ed.putInt(key, (Integer) value);
		ed.commit();
	}

	/** Lays out the current board and draws it once, as the screen does before a touch. */
	private void ready() {
		// Idling the main looper runs the pending layout, so getWidth and getHeight are non-zero
		// when the bitmap is created.
		shadowOf(Looper.getMainLooper()).idle();
		view = activity.gameView;
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888)));
	}

	/** Sends the app to the background and brings it back. */
	private void comeBack() {
		controller.pause().stop().restart().start().resume();
		ready();
	}

	private void touch(int action, int x, int y) {
		// Both the down time and the event time are 0, and the meta state is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void drag(int fromX, int fromY, int toX, int toY) {
		// Converts a cell (column, row) to its pixel centre: x = col*w + w/2, y = top + row*h +
		// h/2. For example, with w = h = 60 and top = 100, cell (3,1) maps to (210, 190).
		int w = view.sectorW, h = view.sectorH, top = view.startPadding;
		touch(MotionEvent.ACTION_DOWN, fromX * w + w / 2, top + fromY * h + h / 2);
		touch(MotionEvent.ACTION_MOVE, toX * w + w / 2, top + toY * h + h / 2);
		touch(MotionEvent.ACTION_UP, toX * w + w / 2, top + toY * h + h / 2);
		// Runs work posted by the drop, such as sounds or dialogs, before the test makes its
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touchBottomBar(int x) {
		// Two pixels above the bottom edge lands inside the bottom bar. The tests use x = 2 as
		// undo and half the width as play again.
		touch(MotionEvent.ACTION_DOWN, x, view.getHeight() - 2);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean played(int sound) {
		// The shadow remembers every resource played during the test, so once this returns true it
		// stays true.
		return shadowOf(activity.mSoundPool).wasResourcePlayed(sound);
	}

	private void menu(int id) {
		shadowOf(activity).getOptionsMenu().performIdentifierAction(id, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListAdapter recordsList() {
		menu(R.id.records_menu);
		// The records dialog is an AlertDialog whose list adapter returns Cursor rows with name
		// and marbles columns.
		return ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
	}

	/** Board 11 ends after three jumps with 7 marbles left, none of them next to another. */
	private Dialog finishBoard11() {
		setPreference(SettingsAct.OPT_BOARD, 11);
		launch();
		// Three jumps remove three marbles, so 10 becomes 7, which matches the count the end
		// dialog and the saved record show.
		assertEquals(10, activity.remainingMarbles);
		// Each jump moves the same marble two columns left along row 3, from column 6 to 4, then
		// to 2, then to 0.
		drag(6, 3, 4, 3);
		drag(4, 3, 2, 3);
		assertFalse(view.complete);
		drag(2, 3, 0, 3);
		assertTrue(view.complete);
		return ShadowDialog.getLatestDialog();
	}

	private SettingsAct openSettings() {
		menu(R.id.settings);
		// Pops the intent that the settings menu item started, and that intent is then used to
		// build SettingsAct.
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The game is paused and stopped here, so callers can later resume it with
		// restart().start().resume() as if returning from settings.
		controller.pause().stop();
		SettingsAct settings = Robolectric.buildActivity(SettingsAct.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	@Test
	public void launchShowsEnglishBoardUnderSplash() throws InterruptedException {
		launch();
		assertTrue(activity.frame.getChildAt(0) instanceof GameView);
		assertTrue(activity.frame.getChildAt(1) instanceof OpenSplash);
		assertEquals(32, activity.remainingMarbles);
		// The first index is the column and the second the row, matching drag's (x, y). The centre
		// cell (3,3) starts empty.
		assertFalse(view.marblesMatrice[3][3]);
		// Polls for up to 100 × 50 ms, or 5 seconds of real time, and stops as soon as the splash
		// has left the frame.
		for (int i = 0; i < 100 && activity.frame.getChildCount() > 1; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, activity.frame.getChildCount());
	}

	@Test
	public void jumpRemovesMarbleAndPlaysSound() {
		launch();
		// Nothing changes, so no marble_down sound plays either.
		drag(3, 1, 5, 1); // the landing cell is off the board's cross
		assertTrue(view.marblesMatrice[3][1]);
		assertEquals(32, activity.remainingMarbles);
		assertFalse(played(R.raw.marble_down));

		// Jumps over (3,2) into the empty centre (3,3), removing one marble.
		drag(3, 1, 3, 3);
		assertFalse(view.marblesMatrice[3][1]);
		assertFalse(view.marblesMatrice[3][2]);
		assertTrue(view.marblesMatrice[3][3]);
		assertEquals(31, activity.remainingMarbles);
		assertTrue(played(R.raw.marble_down));
	}

	@Test
	public void blockedJumpJumpOffTheGridAndCancelledDragPutTheMarbleBack() {
		launch();
		drag(5, 3, 7, 3); // beyond the last column
		assertTrue(view.marblesMatrice[5][3]);
		touch(MotionEvent.ACTION_DOWN, 3 * view.sectorW + view.sectorW / 2,
				view.startPadding + view.sectorH + view.sectorH / 2);
		touch(MotionEvent.ACTION_MOVE, 3 * view.sectorW, view.startPadding + 3 * view.sectorH);
		touch(MotionEvent.ACTION_CANCEL, 3 * view.sectorW, view.startPadding + 3 * view.sectorH);
		assertTrue(view.marblesMatrice[3][1]);
		drag(3, 1, 3, 3);
		drag(3, 4, 3, 6); // onto an occupied hole
		// After the first jump (3,6) is still full, so the second drag leaves both (3,4) and (3,5)
		// in place and the count stays at 31.
		assertTrue(view.marblesMatrice[3][4]);
		assertTrue(view.marblesMatrice[3][5]);
		assertEquals(31, activity.remainingMarbles);
	}

	@Test
	public void undoTakesBackTheLastMove() {
		launch();
		// Undo with no history changes nothing and plays no sound.
		touchBottomBar(2);
		assertEquals(32, activity.remainingMarbles);
		assertFalse(played(R.raw.undo));

		drag(3, 1, 3, 3);
		touchBottomBar(2);
		assertTrue(view.marblesMatrice[3][1]);
		assertTrue(view.marblesMatrice[3][2]);
		assertFalse(view.marblesMatrice[3][3]);
		assertEquals(32, activity.remainingMarbles);
		assertTrue(played(R.raw.undo));
	}

	@Test
	public void endOfGameSavesRecordThenPlaysAgain() {
		Dialog dialog = finishBoard11();
		assertTrue(dialog.isShowing());
		// The end-of-game text is expected to show the 7 remaining marbles.
		assertTrue(((TextView) dialog.findViewById(R.id.time_text)).getText().toString()
				.contains("7"));
		((EditText) dialog.findViewById(R.id.playername_text)).setText("Ann");
		dialog.findViewById(R.id.save).performClick();
		assertFalse(dialog.isShowing());
		AlertDialog records = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(records.isShowing());
		Cursor row = (Cursor) records.getListView().getAdapter().getItem(0);
		assertEquals("Ann", row.getString(row.getColumnIndex("name")));
		assertEquals(7, row.getInt(row.getColumnIndex("marbles")));

		// Play again restarts the same board, with 10 marbles and complete cleared.
		touchBottomBar(view.getWidth() / 2);
		assertEquals(10, activity.remainingMarbles);
		assertFalse(activity.gameView.complete);
	}

	@Test
	public void barsUndoAndPlayAgainInLandscape() {
		// Adds the landscape qualifier before launch, so the whole game is laid out in landscape.
		RuntimeEnvironment.setQualifiers("+land");
		finishBoard11().dismiss();
		touchBottomBar(view.getWidth() / 2);
		assertEquals(10, activity.remainingMarbles);
		assertFalse(activity.gameView.complete);
		// Re-reads activity.gameView and redraws it, so the following drag uses the sizes of the
		// view now on screen.
		ready();
		drag(6, 3, 4, 3);
		assertEquals(9, activity.remainingMarbles);
		touchBottomBar(2);
		assertEquals(10, activity.remainingMarbles);
	}

	@Test
	public void endOfGameCancelAndSolution() {
		Dialog dialog = finishBoard11();
		// The button id is cancell as declared in the layout.
		dialog.findViewById(R.id.cancell).performClick();
		assertFalse(dialog.isShowing());

		// The dialog is shown again so that the solution button can be tested on it too.
		dialog.show();
		dialog.findViewById(R.id.solution).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void recordsListFewestMarblesFirst() {
		launch();
		// Records are inserted out of order (5, 2, 9) so the list proves it sorts by marbles,
		// ascending: Ann 2, Bob 5, Cid 9.
		RecordStore store = new RecordStore(activity);
		store.insertNewRecord("Bob", 5);
		store.insertNewRecord("Ann", 2);
		store.insertNewRecord("Cid", 9);
		ListAdapter list = recordsList();
		assertEquals(3, list.getCount());
		String[] names = { "Ann", "Bob", "Cid" };
		for (int i = 0; i < 3; i++) {
			Cursor row = (Cursor) list.getItem(i);
			assertEquals(names[i], row.getString(row.getColumnIndex("name")));
		}
	}

	@Test
	public void eraseRecordsEmptiesList() {
		launch();
		new RecordStore(activity).insertNewRecord("Ann", 2);
		menu(R.id.records_eraze_menu);
		// The list is reopened after the erase to confirm the stored records are gone.
		assertEquals(0, recordsList().getCount());
	}

	@Test
	public void newGameMenuStartsChosenBoard() {
		launch();
		drag(3, 1, 3, 3);
		// The board preference changes mid-game, and the new game picks it up, starting with 36
		// marbles and an empty history.
		setPreference(SettingsAct.OPT_BOARD, SettingsAct.EUROPEAN_BOARD);
		menu(R.id.newgame_menu);
		assertEquals(36, activity.remainingMarbles);
		assertEquals(0, activity.gameView.historyStep.size());
	}

	@Test
	public void soundOffPlaysNothing() {
		setPreference(SettingsAct.OPT_SOUNDS, false);
		launch();
		drag(3, 1, 3, 3);
		assertEquals(31, activity.remainingMarbles);
		assertFalse(played(R.raw.marble_down));
	}

	@Test
	public void gameInProgressSurvivesBackgroundOnEachBoard() {
		launch();
		drag(3, 1, 3, 3);
		comeBack();
		assertEquals(31, activity.remainingMarbles);
		assertTrue(view.marblesMatrice[3][3]);
		assertFalse(view.marblesMatrice[3][2]);
		assertEquals(1, view.historyStep.size());

		controller.pause().stop();
		// Switching the board while the game is stopped makes the resumed game start fresh instead
		// of replaying the saved English move.
		setPreference(SettingsAct.OPT_BOARD, SettingsAct.EUROPEAN_BOARD);
		controller.restart().start().resume();
		ready();
		assertEquals(36, activity.remainingMarbles); // the English move is not replayed
		assertEquals(0, view.historyStep.size());

		// On the European board this jumps over (3,1) into (3,2). After coming back, the history
		// still holds this move, so undo returns the count to 36.
		drag(3, 0, 3, 2);
		comeBack();
		assertEquals(35, activity.remainingMarbles);
		assertEquals(1, view.historyStep.size());
		touchBottomBar(2);
		assertEquals(36, activity.remainingMarbles);
	}

	@Test
	public void settingsShowStoredChoices() {
		launch();
		SettingsAct settings = openSettings();
		Gallery marbles = settings.findViewById(R.id.marbles_gallery);
		Gallery boards = settings.findViewById(R.id.boards_gallery);
		// With no stored preferences these are the defaults: 20 marble images, 13 boards, marble
		// position 11, the English board and sound on.
		assertEquals(20, marbles.getCount());
		assertEquals(13, boards.getCount());
		assertEquals(11, marbles.getSelectedItemPosition());
		assertEquals(SettingsAct.ENGLISH_BOARD, boards.getSelectedItemPosition());
		assertTrue(((CheckBox) settings.findViewById(R.id.sound_cb)).isChecked());
	}

	@Test
	public void chosenMarbleIsDrawnBackInGame() {
		launch();
		Gallery marbles = openSettings().findViewById(R.id.marbles_gallery);
		// Position 3 in the marble gallery is expected to map to the marble_r drawable once the
		// game resumes.
		marbles.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		controller.restart().start().resume();
		assertEquals(R.drawable.marble_r,
				shadowOf(activity.gameView.marble).getCreatedFromResId());
	}

	@Test
	public void chosenBoardStartsNewGame() {
		launch();
		Gallery boards = openSettings().findViewById(R.id.boards_gallery);
		boards.setSelection(SettingsAct.EUROPEAN_BOARD);
		shadowOf(Looper.getMainLooper()).idle();
		controller.restart().start().resume();
		assertEquals(36, activity.remainingMarbles);
		// (1,1) is a hole on the European board but lies off the English cross.
		assertTrue(activity.gameView.holeMatrice[1][1]);
	}

	@Test
	public void eachBoardCountsItsStartingMarbles() {
		launch();
		int[] counts = { 32, 16, 17, 22, 20, 28, 24, 20, 25, 26, 26, 10, 36 };
		for (int board = 0; board < counts.length; board++) {
			// Constructing a GameView for a board index sets activity.remainingMarbles as a side
			// effect. counts holds one entry per board, in gallery order.
			new GameView(activity, board);
			assertEquals(counts[board], activity.remainingMarbles);
		}
	}

	@Test
	public void soundCheckBoxIsStored() {
		launch();
		CheckBox sound = openSettings().findViewById(R.id.sound_cb);
		// The box starts checked, so one click turns sound off, and getSound then reads false from
		// the stored value.
		sound.performClick();
		assertFalse(SettingsAct.getSound(activity));
	}
}
