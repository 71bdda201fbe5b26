package com.lorranex.MarbleSolitaire;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int primaryTextColor=0x7f010001;
        public static final int secondaryTextColor=0x7f010002;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
        public static final int testing=0x7f010005;
    }
    public static final class color {
        public static final int background=0x7f050000;
        public static final int puzzle_background=0x7f050001;
        public static final int puzzle_hilite=0x7f050002;
        public static final int puzzle_light=0x7f050003;
        public static final int puzzle_dark=0x7f050004;
        public static final int puzzle_foreground=0x7f050005;
        public static final int puzzle_hint_0=0x7f050006;
        public static final int puzzle_hint_1=0x7f050007;
        public static final int puzzle_hint_2=0x7f050008;
        public static final int puzzle_selected=0x7f050009;
    }
    public static final class drawable {
        public static final int b_eng=0x7f020000;
        public static final int b_eng_1=0x7f020001;
        public static final int b_eng_10=0x7f020002;
        public static final int b_eng_11=0x7f020003;
        public static final int b_eng_2=0x7f020004;
        public static final int b_eng_3=0x7f020005;
        public static final int b_eng_4=0x7f020006;
        public static final int b_eng_5=0x7f020007;
        public static final int b_eng_6=0x7f020008;
        public static final int b_eng_7=0x7f020009;
        public static final int b_eng_8=0x7f02000a;
        public static final int b_eng_9=0x7f02000b;
        public static final int b_euro=0x7f02000c;
        public static final int bottom_bar=0x7f02000d;
        public static final int for_all=0x7f02000e;
        public static final int hole=0x7f02000f;
        public static final int icon=0x7f020010;
        public static final int icon1=0x7f020011;
        public static final int marble1=0x7f020012;
        public static final int marble2=0x7f020013;
        public static final int marble3=0x7f020014;
        public static final int marble4=0x7f020015;
        public static final int marble5=0x7f020016;
        public static final int marble_b=0x7f020017;
        public static final int marble_b1=0x7f020018;
        public static final int marble_br=0x7f020019;
        public static final int marble_br2=0x7f02001a;
        public static final int marble_r=0x7f02001b;
        public static final int marbles_l1=0x7f02001c;
        public static final int marbles_l10=0x7f02001d;
        public static final int marbles_l11=0x7f02001e;
        public static final int marbles_l2=0x7f02001f;
        public static final int marbles_l3=0x7f020020;
        public static final int marbles_l4=0x7f020021;
        public static final int marbles_l5=0x7f020022;
        public static final int marbles_l6=0x7f020023;
        public static final int marbles_l7=0x7f020024;
        public static final int marbles_l8=0x7f020025;
        public static final int marbles_l9=0x7f020026;
        public static final int play_again=0x7f020027;
        public static final int top_bar=0x7f020028;
        public static final int undo2=0x7f020029;
        public static final int wood=0x7f02002a;
    }
    public static final class id {
        public static final int layout_root=0x7f080006;
        public static final int time_text=0x7f080007;
        public static final int text2=0x7f080008;
        public static final int playername_text=0x7f080009;
        public static final int cancell=0x7f08000a;
        public static final int save=0x7f08000b;
        public static final int text3=0x7f08000c;
        public static final int solution=0x7f08000d;
        public static final int sound_cb=0x7f08000e;
        public static final int marbles_gallery=0x7f08000f;
        public static final int boards_gallery=0x7f080010;
        public static final int ad1=0x7f080011;
        public static final int ad2=0x7f080012;
        public static final int ad3=0x7f080013;
        public static final int ad4=0x7f080014;
        public static final int RelativeLayout01=0x7f080000;
        public static final int ad=0x7f080001;
        public static final int FrameLayout=0x7f080002;
        public static final int ListImageView01=0x7f080003;
        public static final int ListTextView01=0x7f080004;
        public static final int ListTextView02=0x7f080005;
        public static final int group01=0x7f080015;
        public static final int newgame_menu=0x7f080016;
        public static final int settings=0x7f080017;
        public static final int records_menu=0x7f080018;
        public static final int records_eraze_menu=0x7f080019;
    }
    public static final class layout {
        public static final int layout=0x7f030000;
        public static final int list_row=0x7f030001;
        public static final int list_row_layout=0x7f030002;
        public static final int score_dialog=0x7f030003;
        public static final int settings=0x7f030004;
        public static final int sponsers_dialog=0x7f030005;
    }
    public static final class menu {
        public static final int menu=0x7f070000;
    }
    public static final class raw {
        public static final int marble_down=0x7f040000;
        public static final int tap=0x7f040001;
        public static final int undo=0x7f040002;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int complete_game=0x7f060001;
        public static final int records_list=0x7f060002;
        public static final int boardenglish=0x7f060003;
        public static final int boardeuropean=0x7f060004;
        public static final int boardenglishlarge=0x7f060005;
        public static final int boarddiamond=0x7f060006;
        public static final int boardfull=0x7f060007;
        public static final int board_type_title=0x7f060008;
        public static final int new_game=0x7f060009;
        public static final int game_records=0x7f06000a;
        public static final int sponsers=0x7f06000b;
        public static final int eraze_records=0x7f06000c;
        public static final int remaining_marbles=0x7f06000d;
        public static final int please_visit_my_sponsors=0x7f06000e;
        public static final int name=0x7f06000f;
        public static final int cancel=0x7f060010;
        public static final int save_score=0x7f060011;
        public static final int settings=0x7f060012;
        public static final int enable_sound=0x7f060013;
        public static final int marbles_color=0x7f060014;
        public static final int blue=0x7f060015;
        public static final int blue_stripes=0x7f060016;
        public static final int red=0x7f060017;
        public static final int red_and_black=0x7f060018;
        public static final int marbles_solution=0x7f060019;
        public static final int get_solution=0x7f06001a;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_admob_android_ads_AdView. */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        public static final int com_admob_android_ads_AdView_testing = 5;
        public static final int[] Gallery1 = {
            0x0101004c
        };
        public static final int Gallery1_android_galleryItemBackground = 0;
    };
}
