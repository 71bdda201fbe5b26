/*
 * Shows a settings screen with two image galleries and a sound checkbox, and writes each choice
 * straight into the default shared preferences. The static getters let any code holding a Context
 * read those choices back. Each gallery stores its selected position, which is an index into
 * marbles_ids or boards_ids, so stored values keep their meaning only while those arrays keep
 * their order. When the int getters find an out-of-range value, or reading throws, they save a
 * default and return it. The activity keeps itself in a static field so its listeners can reach
 * the preferences.
 */
package com.lorranex.MarbleSolitaire;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Gallery;

public class SettingsAct extends Activity {

    /**
     * Board constants are positions in boards_ids. ENGLISH_BOARD through ENGLISH_BOARD_11 match
     * indices 0 to 11, and EUROPEAN_BOARD (12) matches the last entry, b_euro.
     */
    public static final int ENGLISH_BOARD = 0;

    public static final int ENGLISH_BOARD_1 = 1;

    public static final int ENGLISH_BOARD_2 = 2;

    public static final int ENGLISH_BOARD_3 = 3;

    public static final int ENGLISH_BOARD_4 = 4;

    public static final int ENGLISH_BOARD_5 = 5;

    public static final int ENGLISH_BOARD_6 = 6;

    public static final int ENGLISH_BOARD_7 = 7;

    public static final int ENGLISH_BOARD_8 = 8;

    public static final int ENGLISH_BOARD_9 = 9;

    public static final int ENGLISH_BOARD_10 = 10;

    public static final int ENGLISH_BOARD_11 = 11;

    /** European board */
    public static final int EUROPEAN_BOARD = 12;

    /**
     * The preference keys. The values saved under OPT_MARBLES and OPT_BOARD are gallery positions,
     * not drawable ids.
     */
    public static final String OPT_MARBLES = "marbles_new_color";

    public static final String OPT_BOARD = "new_board";

    public static final String OPT_SOUNDS = "new_sounds";

    /** default value for OPT_MARBLES */
    public static final int OPT_MARBLES_DEF = 11;

    /** default value for OPT_SOUNDS */
    public static final boolean OPT_SOUNDS_DEF = true;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set before the listeners are built, because their callbacks run later and get the
        // preferences through settingsAct.
        settingsAct = this;

        setContentView(R.layout.settings);

        Gallery g = (Gallery) findViewById(R.id.marbles_gallery);
        g.setAdapter(new ImageAdapter(this, marbles_ids, 100));
        // getMarbleNum has already reset any value past the end of marbles_ids, so this position
        // lies inside the adapter.
        g.setSelection(getMarbleNum(this));
        g.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView parent, View v,
                    int position, long id) {
                Editor ed = PreferenceManager.getDefaultSharedPreferences(
                        settingsAct).edit();
                // Saves the position, not the drawable id; getMarbles maps it back through
                // marbles_ids.
                ed.putInt(SettingsAct.OPT_MARBLES, position);
                // commit writes synchronously, so a getter called right after this sees the new
                // choice.
                ed.commit();
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });

        Gallery b = (Gallery) findViewById(R.id.boards_gallery);
        b.setAdapter(new ImageAdapter(this, boards_ids, 130));
        // getBoard returns ENGLISH_BOARD in place of a stored value that is too large, and saves
        // it.
        b.setSelection(getBoard(this));
        b.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView parent, View v,
                    int position, long id) {
                Editor ed = PreferenceManager.getDefaultSharedPreferences(
                        settingsAct).edit();
                ed.putInt(SettingsAct.OPT_BOARD, position);
                ed.commit();
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });

        CheckBox cb = (CheckBox) findViewById(R.id.sound_cb);
        // The checkbox starts from the saved flag, which is true when nothing has been saved yet.
        cb.setChecked(getSound(this));
        cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                Editor ed = PreferenceManager.getDefaultSharedPreferences(
                        settingsAct).edit();
                ed.putBoolean(SettingsAct.OPT_SOUNDS, isChecked);
                ed.commit();
            }
        });
    }

    /**
     * Reads the sound flag and returns true when the key is absent or the read throws. Unlike the
     * int getters, it never writes back.
     */
    public static boolean getSound(Context context) {
        boolean res;
        try {
            res = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(SettingsAct.OPT_SOUNDS, OPT_SOUNDS_DEF);
        } catch (Exception e) {
            res = true;
        }
        return res;
    }

    public static int getBoard(Context context) {
        int res;
        try {
            res = PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt(OPT_BOARD, ENGLISH_BOARD);
        } catch (Exception e) {
            // 1000 is larger than the 13 entries of boards_ids, so the check below saves and
            // returns ENGLISH_BOARD.
            res = 1000;
        }

        // For example, a stored 15 is at least 13, so 0 is written back and returned. An in-range
        // value is returned unchanged.
        if (res >= boards_ids.length) {
            Editor ed = PreferenceManager.getDefaultSharedPreferences(context)
                    .edit();
            ed.putInt(SettingsAct.OPT_BOARD, ENGLISH_BOARD);
            ed.commit();
            res = ENGLISH_BOARD;
        }
        return res;
    }

    public static int getMarbles(Context context) {
        // Uses the index checked by getMarbleNum; the default 11 gives marbles_ids[11], the
        // twelfth drawable.
        return marbles_ids[getMarbleNum(context)];
    }

    public static int getMarbleNum(Context context) {
        int res;
        try {
            res = PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt(OPT_MARBLES, OPT_MARBLES_DEF);
        } catch (Exception e) {
            // 1000 is past the 20 entries of marbles_ids, so it falls into the reset below.
            res = 1000;
        }

        // The reset stores and returns OPT_MARBLES_DEF (11).
        if (res >= marbles_ids.length) {
            Editor ed = PreferenceManager.getDefaultSharedPreferences(context)
                    .edit();
            ed.putInt(OPT_MARBLES, OPT_MARBLES_DEF);
            ed.commit();
            res = OPT_MARBLES_DEF;
        }
        return res;
    }

    /**
     * Twenty marble drawables, indexed by the saved OPT_MARBLES position. Inserting or reordering
     * entries changes which marble each saved position means.
     */
    private static Integer[] marbles_ids = { R.drawable.marble_b,
            R.drawable.marble_br, R.drawable.marble_br2, R.drawable.marble_r,
            R.drawable.marble1, R.drawable.marble2, R.drawable.marble3,
            R.drawable.marble4, R.drawable.marble5, R.drawable.marbles_l1,
            R.drawable.marbles_l2, R.drawable.marbles_l3, R.drawable.marbles_l4,
            R.drawable.marbles_l5, R.drawable.marbles_l6, R.drawable.marbles_l7,
            R.drawable.marbles_l8, R.drawable.marbles_l9,
            R.drawable.marbles_l10, R.drawable.marbles_l11, };

    /**
     * Thirteen board drawables, in the same order as the board constants above.
     */
    private static Integer[] boards_ids = { R.drawable.b_eng,
            R.drawable.b_eng_1, R.drawable.b_eng_2, R.drawable.b_eng_3,
            R.drawable.b_eng_4, R.drawable.b_eng_5, R.drawable.b_eng_6,
            R.drawable.b_eng_7, R.drawable.b_eng_8, R.drawable.b_eng_9,
            R.drawable.b_eng_10, R.drawable.b_eng_11, R.drawable.b_euro, };

    /**
     * Assigned in onCreate and null until then; only the listeners created there read it.
     */
    static SettingsAct settingsAct = null;
}
