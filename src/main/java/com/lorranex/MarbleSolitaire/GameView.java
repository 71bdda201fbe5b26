/*
 * Draws a peg-solitaire board on a custom Android view and plays it by touch: a press picks a
 * marble that can jump, moving drags a floating copy, and release either completes a jump over a
 * neighbour into an empty hole or puts the marble back. Two square boolean grids indexed
 * [column][row] hold the playable holes and the marbles. The constructor fills them from a
 * built-in or preset layout, and every move, undo and restore edits the marble grid and the marble
 * count kept on the owning MarbleSolitaire activity. onDraw recomputes the cell size, board offset
 * and bar height, and the touch code maps coordinates with those stored values. Each jump is
 * pushed onto a history that drives undo, is written to SharedPreferences by saveState and is
 * replayed by restoreState onto a freshly built layout.
 */
package com.lorranex.MarbleSolitaire;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

public class GameView extends View implements View.OnTouchListener {

	/**
	 * Drawables are loaded in the constructor, and marble is replaced by changeMarbles. A single
	 * hole and a single marble instance are re-bounded and drawn for every cell.
	 */
	protected Drawable background, marble, hole, playAgain, undo,
			topBar, bottomBar;
	/**
	 * True where a cell is part of the board; the first index is the column, since onDraw places
	 * it along x.
	 */
	protected boolean[][] holeMatrice;
	/**
	 * True where a cell holds a marble, with the same indexing. During a drag the picked marble's
	 * cell is cleared here, and the marble is drawn at dragX/dragY instead.
	 */
	protected boolean[][] marblesMatrice;
	protected Point mySpritePos = new Point(0, 0);

	/**
	 * Cells per side, set by the layout generators.
	 */
	int numSectorH, numSectorW;
	/**
	 * Cell size in pixels, recomputed by every onDraw; touch mapping divides by these, so it
	 * relies on the values from the latest draw.
	 */
	int sectorH, sectorW;
	int paddingH, paddingW;
	/**
	 * Set once no marble has a legal jump; it swaps the undo button for play-again and turns the
	 * bottom bar into a restart area.
	 */
	boolean complete = false;
	/**
	 * Pixels from the top of the view to the first board row; added when drawing cells and
	 * subtracted when mapping a touch to a row.
	 */
	int startPadding = 0;
	/**
	 * Height of the top and bottom bars, recomputed in onDraw; the undo hit area is a barH-wide
	 * square at the bottom left.
	 */
	int barH = 50;

	// starting layouts for boards 1 to 11
	boolean[][] marblesMatrice1 = {
			{ false, false, false, false, false, false, false },
			{ false, false, false, true, false, false, false },
			{ false, false, true, true, true, false, false },
			{ false, true, true, true, true, true, false },
			{ true, true, false, true, false, true, true },
			{ false, false, false, true, false, false, false },
			{ false, false, false, true, false, false, false }, };

	/**
	 * As in marblesMatrice1, each inner array is one screen column because the first index is x,
	 * so these layouts appear transposed compared with how they read here.
	 */
	boolean[][] marblesMatrice2 = {
			{ false, false, false, true, false, false, false },
			{ false, false, true, false, true, false, false },
			{ false, true, false, true, false, true, false },
			{ true, true, false, false, false, true, true },
			{ false, false, false, true, false, false, false },
			{ false, false, true, true, true, false, false },
			{ false, false, true, true, true, false, false }, };

	boolean[][] marblesMatrice3 = {
			{ false, false, false, false, false, false, false },
			{ false, false, false, true, false, false, false },
			{ false, false, true, true, true, false, false },
			{ false, true, true, true, true, true, false },
			{ true, true, true, true, true, true, true },
			{ false, false, true, true, true, false, false },
			{ false, false, true, true, true, false, false }, };

	boolean[][] marblesMatrice4 = {
			{ false, false, false, false, false, false, false },
			{ false, false, true, true, true, false, false },
			{ false, true, true, true, true, true, false },
			{ false, true, true, false, true, true, false },
			{ false, true, true, true, true, true, false },
			{ false, false, true, true, true, false, false },
			{ false, false, false, false, false, false, false }, };

	boolean[][] marblesMatrice5 = {
			{ false, false, true, false, true, false, false },
			{ false, false, true, true, true, false, false },
			{ true, true, true, true, true, true, true },
			{ false, true, true, false, true, true, false },
			{ true, true, true, true, true, true, true },
			{ false, false, true, true, true, false, false },
			{ false, false, true, false, true, false, false }, };

	boolean[][] marblesMatrice6 = {
			{ false, false, false, true, false, false, false },
			{ false, false, true, true, true, false, false },
			{ false, true, true, true, true, true, false },
			{ true, true, true, false, true, true, true },
			{ false, true, true, true, true, true, false },
			{ false, false, true, true, true, false, false },
			{ false, false, false, true, false, false, false }, };

	boolean[][] marblesMatrice7 = {
			{ false, false, false, true, false, false, false },
			{ false, false, true, true, true, false, false },
			{ false, true, true, false, true, true, false },
			{ true, true, false, false, false, true, true },
			{ false, true, true, false, true, true, false },
			{ false, false, true, true, true, false, false },
			{ false, false, false, true, false, false, false }, };

	boolean[][] marblesMatrice8 = {
			{ false, false, true, false, true, false, false },
			{ false, false, true, true, true, false, false },
			{ true, true, false, true, false, true, true },
			{ false, true, true, true, true, true, false },
			{ true, true, false, true, false, true, true },
			{ false, false, true, true, true, false, false },
			{ false, false, true, false, true, false, false }, };

	boolean[][] marblesMatrice9 = {
			{ false, false, true, true, true, false, false },
			{ false, false, true, true, true, false, false },
			{ false, true, true, true, true, true, false },
			{ false, true, true, false, true, true, false },
			{ false, true, true, true, true, true, false },
			{ false, false, true, true, true, false, false },
			{ false, false, true, true, true, false, false }, };

	boolean[][] marblesMatrice10 = {
			{ false, false, false, true, false, false, false },
			{ false, false, true, true, true, false, false },
			{ true, true, false, false, false, true, true },
			{ true, true, true, true, true, true, true },
			{ false, true, true, true, true, true, false },
			{ false, false, true, true, true, false, false },
			{ false, false, true, true, true, false, false }, };

	boolean[][] marblesMatrice11 = {
			{ false, false, false, false, false, false, false },
			{ false, false, false, true, false, false, false },
			{ false, false, true, false, true, false, false },
			{ false, true, false, true, false, true, false },
			{ false, false, true, false, true, false, false },
			{ false, false, false, true, false, false, false },
			{ false, false, false, true, false, false, false }, };

	/**
	 * Grid cell of the marble being dragged, or -1 in both when none is picked; onTouch tests only
	 * the X value.
	 */
	int selectedMarbleX, selectedMarbleY;
	/**
	 * Top-left pixel of the floating marble, taken from the raw touch point, so onDraw adds no
	 * startPadding to it.
	 */
	int dragX = 0, dragY = 0;
	/**
	 * Moves made so far, oldest first; undo pops the last element and saveState stores them by
	 * index.
	 */
	Vector<HistoryStep> historyStep;
	/**
	 * Board number given to the constructor, saved by saveState under HISTORY_BOARD.
	 */
	int boardType;

	/**
	 * The context cast to the activity, so this view must be created with a MarbleSolitaire
	 * context; the remaining-marble count, sounds and handler live there.
	 */
	MarbleSolitaire parent;

	/**
	 * Loads the sprites, then builds the grids for the board number: 0 is the standard cross, 1 to
	 * 11 take the matching preset marble layout on the cross, and any other value gives the cross
	 * with four extra cells. The generators write parent.remainingMarbles, so parent must be set
	 * before the switch.
	 */
	public GameView(Context context, int board) {
		super(context);
		selectedMarbleX = -1;
		selectedMarbleY = -1;
		historyStep = new Vector<HistoryStep>();
		boardType = board;
		parent = (MarbleSolitaire) context;

		background = getResources().getDrawable(R.drawable.wood);
		// The marble image id comes from the saved settings for the parent activity.
		marble = getResources().getDrawable(SettingsAct.getMarbles(parent));
		hole = getResources().getDrawable(R.drawable.hole);
		playAgain = getResources().getDrawable(R.drawable.play_again);
		undo = getResources().getDrawable(R.drawable.undo2);
		topBar = getResources().getDrawable(R.drawable.top_bar);
		bottomBar = getResources().getDrawable(R.drawable.bottom_bar);

		switch (board) {
		case 0:
			generateEngMatrice();
			break;
		case 1:
			generateEngMatrice(marblesMatrice1);
			break;
		case 2:
			generateEngMatrice(marblesMatrice2);
			break;
		case 3:
			generateEngMatrice(marblesMatrice3);
			break;
		case 4:
			generateEngMatrice(marblesMatrice4);
			break;
		case 5:
			generateEngMatrice(marblesMatrice5);
			break;
		case 6:
			generateEngMatrice(marblesMatrice6);
			break;
		case 7:
			generateEngMatrice(marblesMatrice7);
			break;
		case 8:
			generateEngMatrice(marblesMatrice8);
			break;
		case 9:
			generateEngMatrice(marblesMatrice9);
			break;
		case 10:
			generateEngMatrice(marblesMatrice10);
			break;
		case 11:
			generateEngMatrice(marblesMatrice11);
			break;

		default:
			generateEurMatrice();
			break;
		}
		// The view is its own touch listener, so all input goes through onTouch.
		this.setOnTouchListener(this);
	}

	/**
	 * Reloads the marble sprite from the current settings; it does not invalidate, so the new look
	 * appears on the next redraw.
	 */
	public void changeMarbles() {
		marble = getResources().getDrawable(SettingsAct.getMarbles(parent));
	}

	/**
	 * Standard cross: a band of rows 2 to 4 and a band of columns 2 to 4 overlap in nine cells,
	 * giving 21 + 21 - 9 = 33 holes. Emptying the centre leaves the 32 marbles set above.
	 */
	private void generateEngMatrice() {
		parent.remainingMarbles = 32;
		numSectorH = 7;
		numSectorW = 7;
		holeMatrice = new boolean[7][7];
		marblesMatrice = new boolean[7][7];
		for (int i = 0; i < numSectorW; i++) {
			for (int j = 0; j < numSectorH; j++) {
				holeMatrice[i][j] = false;
				marblesMatrice[i][j] = false;
			}
		}
		for (int i = 0; i < numSectorW; i++) {
			for (int j = 2; j < 5; j++) {
				holeMatrice[i][j] = true;
				marblesMatrice[i][j] = true;
			}
		}
		for (int i = 2; i < 5; i++) {
			for (int j = 0; j < numSectorH; j++) {
				holeMatrice[i][j] = true;
				marblesMatrice[i][j] = true;
			}
		}

		marblesMatrice[3][3] = false;
	}

	/**
	 * Same cross of holes as the standard board, but the marbles come from mat and the count is
	 * taken from them. For example, marblesMatrice1 has 0 + 1 + 3 + 5 + 5 + 1 + 1 = 16 marbles.
	 */
	private void generateEngMatrice(boolean[][] mat) {
		numSectorH = 7;
		numSectorW = 7;
		holeMatrice = new boolean[7][7];
		for (int i = 0; i < numSectorW; i++) {
			for (int j = 0; j < numSectorH; j++) {
				holeMatrice[i][j] = false;
			}
		}
		for (int i = 0; i < numSectorW; i++) {
			for (int j = 2; j < 5; j++) {
				holeMatrice[i][j] = true;
			}
		}
		for (int i = 2; i < 5; i++) {
			for (int j = 0; j < numSectorH; j++) {
				holeMatrice[i][j] = true;
			}
		}
		marblesMatrice = mat.clone();
		parent.remainingMarbles = 0;
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 7; j++) {
				if (marblesMatrice[i][j])
					parent.remainingMarbles++;
			}
		}

	}

	private void generateDiamondMatrice() {
		parent.remainingMarbles = 24;
		numSectorH = 7;
		numSectorW = 7;
		holeMatrice = new boolean[7][7];
		marblesMatrice = new boolean[7][7];
		for (int i = 0; i < numSectorW; i++) {
			for (int j = 0; j < numSectorH; j++) {
				holeMatrice[i][j] = false;
				marblesMatrice[i][j] = false;
			}
		}
		int t = 3;
		for (int i = 0; i < 4; i++) {
			for (int j = t - i; j < t + i + 1; j++) {
				holeMatrice[i][j] = true;
				marblesMatrice[i][j] = true;
			}
			for (int j = t - i; j < t + i + 1; j++) {
				holeMatrice[6 - i][j] = true;
				marblesMatrice[6 - i][j] = true;
			}
		}
		marblesMatrice[3][3] = false;
	}

	private void generateFullMatrice() {
		parent.remainingMarbles = 48;
		numSectorH = 7;
		numSectorW = 7;
		holeMatrice = new boolean[7][7];
		marblesMatrice = new boolean[7][7];
		for (int i = 0; i < numSectorW; i++) {
			for (int j = 0; j < numSectorH; j++) {
				holeMatrice[i][j] = true;
				marblesMatrice[i][j] = true;
			}
		}
		marblesMatrice[3][3] = false;
	}

	/**
	 * The cross plus the cells (1,1), (1,5), (5,1) and (5,5) gives 37 holes. The start gap at
	 * column 3, row 2 is one cell above the centre, leaving 36 marbles.
	 */
	private void generateEurMatrice() {
		parent.remainingMarbles = 36;
		numSectorH = 7;
		numSectorW = 7;
		holeMatrice = new boolean[7][7];
		marblesMatrice = new boolean[7][7];
		for (int i = 0; i < numSectorW; i++) {
			for (int j = 0; j < numSectorH; j++) {
				holeMatrice[i][j] = false;
				marblesMatrice[i][j] = false;
			}
		}
		for (int i = 0; i < numSectorW; i++) {
			for (int j = 2; j < 5; j++) {
				holeMatrice[i][j] = true;
				marblesMatrice[i][j] = true;
			}
		}
		for (int i = 2; i < 5; i++) {
			for (int j = 0; j < numSectorH; j++) {
				holeMatrice[i][j] = true;
				marblesMatrice[i][j] = true;
			}
		}

		marblesMatrice[3][2] = false;
		marblesMatrice[1][1] = true;
		marblesMatrice[1][5] = true;
		marblesMatrice[5][5] = true;
		marblesMatrice[5][1] = true;

		holeMatrice[1][1] = true;
		holeMatrice[1][5] = true;
		holeMatrice[5][5] = true;
		holeMatrice[5][1] = true;
	}

	private void generatePlusMatrice() {
		parent.remainingMarbles = 44;
		numSectorH = 9;
		numSectorW = 9;
		holeMatrice = new boolean[9][9];
		marblesMatrice = new boolean[9][9];
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				holeMatrice[i][j] = false;
				marblesMatrice[i][j] = false;
			}
		}
		for (int i = 0; i < 9; i++) {
			for (int j = 3; j < 6; j++) {
				holeMatrice[i][j] = true;
				marblesMatrice[i][j] = true;
			}
		}
		for (int i = 3; i < 6; i++) {
			for (int j = 0; j < 9; j++) {
				holeMatrice[i][j] = true;
				marblesMatrice[i][j] = true;
			}
		}

		marblesMatrice[4][4] = false;
	}

	/**
	 * Draws back to front: background, bars, holes with marbles on top, the floating dragged
	 * marble, then the bottom button. It also stores the cell size, padding, offset and bar height
	 * that onTouch relies on.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The board stays square and is centred vertically. Its side is the width in portrait;
		// wider than tall, the portrait layout is scaled to the height, so the bars keep their room.
		// Example: 720x1280 with 7 sectors gives 102-pixel cells and startPadding = 280; 1280x720
		// gives a 405-pixel board, 57-pixel cells and startPadding = 157.
		int boardSide = this.getWidth() <= this.getHeight() ? this.getWidth()
				: this.getHeight() * this.getHeight() / this.getWidth();
		// This branch covers portrait. A square view falls to the else branch, where boardSide
		// equals the width and startPadding comes out as 0.
		if (this.getWidth() < this.getHeight()) {
			sectorH = this.getWidth() / numSectorH;
			sectorW = this.getWidth() / numSectorW;
			startPadding = (this.getHeight() - this.getWidth()) / 2;
			if (startPadding < 0)
				startPadding = 0;
		} else {
			sectorH = boardSide / numSectorH;
			sectorW = boardSide / numSectorW;
			startPadding = (this.getHeight() - boardSide) / 2;
		}

		// Example: 720x1280 gives barH = (1280 - 720) * 0.45 = 252, and 1280x720 gives
		// (720 - 405) * 0.45 = 141.
		barH = (int) ((this.getHeight() - boardSide) * 0.45);

		// Each sprite is inset by a tenth of a cell per side, e.g. 10 pixels for a 102-pixel cell.
		paddingH = sectorH / 10;
		paddingW = sectorW / 10;
		background.setBounds(0, 0, this.getWidth(), this.getHeight());
		background.draw(canvas);

		topBar.setBounds(0, 0, this.getWidth(), barH);
		bottomBar.setBounds(0, this.getHeight() - barH, this.getWidth(),
				this.getHeight());

		topBar.draw(canvas);
		bottomBar.draw(canvas);

		// The first index is placed along x and the second along y, shifted down by startPadding.
		// Holes are drawn before marbles, so a marble covers its hole.
		for (int i = 0; i < numSectorH; i++) {
			for (int j = 0; j < numSectorW; j++) {
				if (holeMatrice[i][j]) {
					hole.setBounds(i * sectorW + paddingW, j * sectorH + paddingH
							+ startPadding, i * sectorW + sectorW - paddingW, j
							* sectorH + sectorH - paddingH + startPadding);
					hole.draw(canvas);
				}
				if (marblesMatrice[i][j]) {
					marble.setBounds(i * sectorW + paddingW, j * sectorH + paddingH
							+ startPadding, i * sectorW + sectorW - paddingW, j
							* sectorH + sectorH - paddingH + startPadding);
					marble.draw(canvas);
				}
			}
		}
		// draw moving marble
		if (selectedMarbleX > -1) {
			// Drawn after the grid, so it stays above every cell.
			marble.setBounds(dragX + paddingW, dragY + paddingH, dragX + sectorW
					- paddingW, dragY + sectorH - paddingH);
			marble.draw(canvas);
		}

		// draw bottom bar buttons
		if (complete) {
			// The play-again button spans the bottom bar, leaving barH free on each side, with its
			// top inset by four paddings.
			playAgain.setBounds(barH + paddingH, this.getHeight() - barH
					+ paddingH * 4, this.getWidth() - barH - paddingH,
					this.getHeight() - paddingH);
			playAgain.draw(canvas);
		} else if (historyStep.size() > 0) {
			// Undo shows only while there is a move to take back, in a barH-wide square at the
			// bottom left that matches the touch area in onTouch.
			undo.setBounds(paddingH, this.getHeight() - barH + paddingH * 4,
					barH - paddingH, this.getHeight() - paddingH);
			undo.draw(canvas);
		}
	}

	/**
	 * A press picks a marble or hits a button, moves drag it, release tries the jump, and cancel
	 * puts it back. Returning true consumes the press, so the rest of the gesture keeps coming to
	 * this view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventaction = event.getAction();
		int X = (int) event.getX();
		int Y = (int) event.getY();

		switch (eventaction) {

		case MotionEvent.ACTION_DOWN:
			// After the game ends, a press on the bottom bar plays the start sound and posts
			// message -1 to the parent's handler; other presses are ignored.
			if (complete) {
				if (Y > this.getHeight() - barH) {
					parent.playSound(MarbleSolitaire.START_SOUND);
					parent.handler.sendEmptyMessage(-1);
				}
			} else if (X > 0 && Y > this.getHeight() - barH && X < barH
					&& Y < this.getHeight()) {
				// The undo area is the left barH pixels of the bottom bar; undo itself does
				// nothing when there is no history.
				undo();
			} else {
				// Anywhere else, including the top bar, the press is mapped to a board cell.
				selectMarble(X, Y);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Moves are ignored unless a marble was picked on the press.
			if (selectedMarbleX != -1) {
				drag(X, Y);
				this.invalidate();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture puts the dragged marble back on its cell.
			if (selectedMarbleX != -1) {
				marblesMatrice[selectedMarbleX][selectedMarbleY] = true;
				selectedMarbleX = -1;
				selectedMarbleY = -1;
				this.invalidate();
			}
			break;

		case MotionEvent.ACTION_UP:
			// setPosition must run before checkComplete. During a drag the picked cell is empty in
			// the grid, and the check would miss that marble's jumps.
			if (selectedMarbleX != -1) {
				setPosition(X, Y);
				if (checkComplete()) {
					// A finished game posts message -1 to the parent's handler and switches the
					// view to its completed state.
					parent.handler.sendEmptyMessage(-1);
					complete = true;
				}
				this.invalidate();
			}
			break;

		}
		return true;
	}

	/**
	 * Picks the marble under the touch if it has a legal jump. Otherwise it probes points half a
	 * cell left or right and up or down and takes the first movable cell, so a press near a border
	 * reaches the neighbour across it. Example with 102-pixel cells and X = 150: the direct column
	 * is 1, and the probes give (150 - 51) / 102 = 0 and (150 + 51) / 102 = 1. With nothing
	 * movable the selection is cleared to -1.
	 */
	private void selectMarble(int X, int Y) {
		selectedMarbleX = X / sectorW;
		selectedMarbleY = (Y - startPadding) / sectorH;
		if (!movableMarble(selectedMarbleX, selectedMarbleY)) {
			// i and j take only -0.5 and 0.5, so four points are probed: up-left, down-left,
			// up-right, then down-right.
			for (float i = -0.5f; i < 1; i++) {
				for (float j = -0.5f; j < 1; j++) {
					selectedMarbleX = (int) ((X + sectorW * i) / sectorW);
					selectedMarbleY = (int) ((Y - startPadding + sectorH * j) / sectorH);
					if (movableMarble(selectedMarbleX, selectedMarbleY)) {
						return;
					}
				}
			}
			selectedMarbleX = -1;
			selectedMarbleY = -1;
			return;

		}
	}

	/**
	 * True when the cell is on the grid and holds a marble that has a marble beside it and an
	 * empty hole beyond, checked right, left, down, then up. checkComplete tests the same rule, so
	 * the two must stay in step.
	 */
	private boolean movableMarble(int X, int Y) {

		if (X < numSectorW && X > -1 && Y < numSectorH && Y > -1) {
			if (marblesMatrice[X][Y]) {
				if (X + 2 < numSectorW && marblesMatrice[X + 1][Y]
						&& !marblesMatrice[X + 2][Y] && holeMatrice[X + 2][Y]) {
					return true;
				} else if (X - 2 > -1 && marblesMatrice[X - 1][Y]
						&& !marblesMatrice[X - 2][Y] && holeMatrice[X - 2][Y]) {
					return true;
				} else if (Y + 2 < numSectorH && marblesMatrice[X][Y + 1]
						&& !marblesMatrice[X][Y + 2] && holeMatrice[X][Y + 2]) {
					return true;
				} else if (Y - 2 > -1 && marblesMatrice[X][Y - 1]
						&& !marblesMatrice[X][Y - 2] && holeMatrice[X][Y - 2]) {
					return true;
				} else
					return false;
			} else
				return false;
		} else
			return false;

	}

	/**
	 * Returns true when no marble has a legal jump, which covers both a win and a stuck position;
	 * it returns false at the first jump found.
	 */
	private boolean checkComplete() {
		for (int i = 0; i < numSectorW; i++) {
			for (int j = 0; j < numSectorH; j++) {
				if (marblesMatrice[i][j]) {

					if (i + 2 < numSectorW && marblesMatrice[i + 1][j]
							&& holeMatrice[i + 2][j] && !marblesMatrice[i + 2][j]) {
						return false;
					} else if (i - 2 > -1 && marblesMatrice[i - 1][j]
							&& holeMatrice[i - 2][j] && !marblesMatrice[i - 2][j]) {
						return false;
					} else if (j + 2 < numSectorW && marblesMatrice[i][j + 1]
							&& holeMatrice[i][j + 2] && !marblesMatrice[i][j + 2]) {
						return false;
					} else if (j - 2 > -1 && marblesMatrice[i][j - 1]
							&& holeMatrice[i][j - 2] && !marblesMatrice[i][j - 2]) {
						return false;
					}

				}
			}
		}

		return true;
	}

	/**
	 * Turns the release point into a jump along the axis with the larger offset from the centre of
	 * the picked cell. The offset must exceed one full cell. With 102-pixel cells and the picked
	 * cell at column 2 (centre 255), a release at X = 360 gives dx = 105 and aims at column 4 over
	 * column 3. X = 350 gives 95 and no move.
	 */
	private void setPosition(int X, int Y) {
		int nextholeX = selectedMarbleX;
		int nextholeY = selectedMarbleY;
		int jumpingOverX = selectedMarbleX;
		int jumpingOverY = selectedMarbleY;
		int dx = X - (selectedMarbleX * sectorW + sectorW / 2);
		int dy = Y
				- (selectedMarbleY * sectorH + sectorH / 2 + startPadding);
		if (Math.abs(dx) > Math.abs(dy)) {
			if (dx > sectorW) {
				nextholeX = selectedMarbleX + 2;
				jumpingOverX = selectedMarbleX + 1;
			} else if (sectorW + dx < 0) {
				nextholeX = selectedMarbleX - 2;
				jumpingOverX = selectedMarbleX - 1;
			}
		} else {
			if (dy > sectorH) {
				nextholeY = selectedMarbleY + 2;
				jumpingOverY = selectedMarbleY + 1;
			} else if (sectorH + dy < 0) {
				nextholeY = selectedMarbleY - 2;
				jumpingOverY = selectedMarbleY - 1;
			}
		}
		// If the release stayed within one sector, the target and the jumped cell are both the
		// source cell. The source is either still marked or already cleared by drag, so this
		// check always fails and the marble is put back.
		if (nextholeX < numSectorW && nextholeX > -1 && nextholeY < numSectorH
				&& nextholeY > -1 && holeMatrice[nextholeX][nextholeY]
				&& !marblesMatrice[nextholeX][nextholeY]
				&& marblesMatrice[jumpingOverX][jumpingOverY]) {
			// The origin is cleared here as well, because a release with no move events never
			// passed through drag.
			marblesMatrice[nextholeX][nextholeY] = true;
			marblesMatrice[jumpingOverX][jumpingOverY] = false;
			marblesMatrice[selectedMarbleX][selectedMarbleY] = false;
			parent.remainingMarbles--;
			// The order is jumped-over cell, origin, landing cell. undo and restoreState depend on
			// this order.
			historyStep.add(new HistoryStep(jumpingOverX, jumpingOverY,
					selectedMarbleX, selectedMarbleY, nextholeX, nextholeY));
			parent.playSound(MarbleSolitaire.DOWN_SOUND);
		} else
			marblesMatrice[selectedMarbleX][selectedMarbleY] = true;

		// Every release ends the selection, whether or not the jump happened.
		selectedMarbleX = -1;
		selectedMarbleY = -1;
	}

	/**
	 * Clears the picked cell so the marble is not drawn twice, and stores a top-left that centres
	 * the floating sprite under the finger; clearing again on later moves changes nothing.
	 */
	private void drag(int x, int y) {
		marblesMatrice[selectedMarbleX][selectedMarbleY] = false;
		dragX = x - sectorW / 2;
		dragY = y - sectorH / 2;
	}

	/**
	 * Takes back the last jump: the jumped and origin cells get their marbles back, the landing
	 * cell is emptied, and the count rises by one.
	 */
	private void undo() {

		if (historyStep.size() > 0) {
			parent.playSound(MarbleSolitaire.UNDO_SOUND);
			HistoryStep last = historyStep.lastElement();
			marblesMatrice[last.deleteMarble1X][last.deleteMarble1Y] = true;
			marblesMatrice[last.deleteMarble2X][last.deleteMarble2Y] = true;
			marblesMatrice[last.addMarbleX][last.addMarbleY] = false;
			historyStep.remove(historyStep.size() - 1);
			invalidate();
			parent.remainingMarbles++;
		}
	}

	/**
	 * Writes each move as six ints under the keys a to f, each followed by the move's index, then
	 * writes -1 under the next a key as an end marker. restoreState stops there, even if a longer
	 * earlier save left higher entries behind. Example: two moves write a0 to f0, a1 to f1 and a2
	 * = -1. It only fills the editor; committing it is left to the caller.
	 */
	public void saveState(SharedPreferences.Editor ed) {
		for (int i = 0; i < historyStep.size(); i++) {
			ed.putInt("a" + Integer.toString(i),
					historyStep.elementAt(i).deleteMarble1X);
			ed.putInt("b" + Integer.toString(i),
					historyStep.elementAt(i).deleteMarble1Y);
			ed.putInt("c" + Integer.toString(i),
					historyStep.elementAt(i).deleteMarble2X);
			ed.putInt("d" + Integer.toString(i),
					historyStep.elementAt(i).deleteMarble2Y);
			ed.putInt("e" + Integer.toString(i),
					historyStep.elementAt(i).addMarbleX);
			ed.putInt("f" + Integer.toString(i),
					historyStep.elementAt(i).addMarbleY);
		}
		ed.putInt("a" + Integer.toString(historyStep.size()), -1);
		ed.putInt("HISTORY_BOARD", boardType);
	}

	/**
	 * Rebuilds the history from the saved keys and replays it forward on the current grid. It
	 * therefore expects a view freshly built for the saved board, with its start layout untouched.
	 * Reading stops at the first a key that is missing or -1; other missing keys read as 4.
	 */
	public void restoreState(SharedPreferences ref) {
		historyStep.clear();
		for (int i = 0; ref.getInt("a" + Integer.toString(i), -1) != -1; i++) {
			historyStep.add(new HistoryStep(ref.getInt(
					"a" + Integer.toString(i), 4), ref.getInt(
							"b" + Integer.toString(i), 4), ref.getInt(
									"c" + Integer.toString(i), 4), ref.getInt(
											"d" + Integer.toString(i), 4), ref.getInt(
													"e" + Integer.toString(i), 4), ref.getInt(
															"f" + Integer.toString(i), 4)));
			// Any saved coordinate past the grid's size drops the whole history and keeps the
			// start layout, because replay only begins after every step has been read.
			if (ref.getInt("a" + Integer.toString(i), 4) >= this.numSectorW
					|| ref.getInt("b" + Integer.toString(i), 4) >= this.numSectorH
					|| ref.getInt("c" + Integer.toString(i), 4) >= this.numSectorW
					|| ref.getInt("d" + Integer.toString(i), 4) >= this.numSectorH
					|| ref.getInt("e" + Integer.toString(i), 4) >= this.numSectorW
					|| ref.getInt("f" + Integer.toString(i), 4) >= this.numSectorH) {
				historyStep.clear();
				invalidate();
				return;
			}
		}
		// Replay is the reverse of undo: the jumped and origin cells are emptied and the landing
		// cell is filled, with one marble fewer per step.
		for (int j = 0; j < historyStep.size(); j++) {
			HistoryStep move = historyStep.elementAt(j);
			marblesMatrice[move.deleteMarble1X][move.deleteMarble1Y] = false;
			marblesMatrice[move.deleteMarble2X][move.deleteMarble2Y] = false;
			marblesMatrice[move.addMarbleX][move.addMarbleY] = true;
			parent.remainingMarbles--;
		}
		// A restored game with no jumps left opens in its completed state, showing play-again
		// instead of undo.
		if (checkComplete()) {

			complete = true;
		}
		invalidate();
	}

	/**
	 * One jump: the two delete cells are emptied by the move (the jumped cell, then the origin),
	 * and the add cell is the landing hole.
	 */
	class HistoryStep {
		int deleteMarble1X, deleteMarble1Y, deleteMarble2X, deleteMarble2Y,
		addMarbleX, addMarbleY;

		HistoryStep(int deleteMarble1X, int deleteMarble1Y, int deleteMarble2X,
				int deleteMarble2Y, int addMarbleX, int addMarbleY) {
			this.deleteMarble1X = deleteMarble1X;
			this.deleteMarble1Y = deleteMarble1Y;
			this.deleteMarble2X = deleteMarble2X;
			this.deleteMarble2Y = deleteMarble2Y;
			this.addMarbleX = addMarbleX;
			this.addMarbleY = addMarbleY;
		}

	}
}
