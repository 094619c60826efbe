package net.galrinia.gp.ol066001;

public final class R {
    private R() {}

    public static final class drawable {
        public static int autoplay = 2131165306;
        public static int background = 2131165316;
        public static int foreground = 2131165344;
        public static int gameend = 2131165345;
        public static int image = 2131165919;
        public static int licensed = 2131165959;
        public static int menu = 2131165978;
        public static int menu_hayai = 2131165979;
        public static int menu_hayai_ = 2131165980;
        public static int menu_off1 = 2131165981;
        public static int menu_off_ = 2131165982;
        public static int menu_on1 = 2131165983;
        public static int menu_on_ = 2131165984;
        public static int menu_osoi = 2131165985;
        public static int menu_osoi_ = 2131165986;
        public static int pushselect = 2131166082;
        public static int shima_bet_on = 2131166088;
        public static int shima_big_on2 = 2131166089;
        public static int shima_dai = 2131166090;
        public static int shima_fish_on1 = 2131166091;
        public static int shima_fish_on2 = 2131166092;
        public static int shima_fish_on3 = 2131166093;
        public static int shima_fish_on4 = 2131166094;
        public static int shima_fish_on5 = 2131166095;
        public static int shima_fish_on6 = 2131166096;
        public static int shima_led1_on = 2131166097;
        public static int shima_led2_on = 2131166098;
        public static int shima_led3_on = 2131166099;
        public static int shima_lever = 2131166100;
        public static int shima_lump00_0 = 2131166101;
        public static int shima_lump00_1 = 2131166102;
        public static int shima_lump00_2 = 2131166103;
        public static int shima_lump01_0 = 2131166104;
        public static int shima_lump01_1 = 2131166105;
        public static int shima_lump01_2 = 2131166106;
        public static int shima_maxbet_on = 2131166107;
        public static int shima_num0_001 = 2131166108;
        public static int shima_num0_002 = 2131166109;
        public static int shima_num0_003 = 2131166110;
        public static int shima_num0_004 = 2131166111;
        public static int shima_num0_005 = 2131166112;
        public static int shima_num0_006 = 2131166113;
        public static int shima_num0_007 = 2131166114;
        public static int shima_num0_008 = 2131166115;
        public static int shima_num0_009 = 2131166116;
        public static int shima_num0_010 = 2131166117;
        public static int shima_num0_011 = 2131166118;
        public static int shima_num1_001 = 2131166119;
        public static int shima_num1_002 = 2131166120;
        public static int shima_num1_003 = 2131166121;
        public static int shima_num1_004 = 2131166122;
        public static int shima_num1_005 = 2131166123;
        public static int shima_num1_006 = 2131166124;
        public static int shima_num1_007 = 2131166125;
        public static int shima_num1_008 = 2131166126;
        public static int shima_num1_009 = 2131166127;
        public static int shima_num1_010 = 2131166128;
        public static int shima_num1_011 = 2131166129;
        public static int shima_panel = 2131166130;
        public static int shima_pato00 = 2131166131;
        public static int shima_pato01 = 2131166132;
        public static int shima_pato02 = 2131166133;
        public static int shima_pato03 = 2131166134;
        public static int shima_pato04 = 2131166135;
        public static int shima_reel00_off = 2131166136;
        public static int shima_reel01_off = 2131166137;
        public static int shima_reel02_off = 2131166138;
        public static int shima_reel0_0 = 2131166139;
        public static int shima_reel0_2 = 2131166140;
        public static int shima_reel1_0 = 2131166141;
        public static int shima_reel1_2 = 2131166142;
        public static int shima_reel2_0 = 2131166143;
        public static int shima_reel2_2 = 2131166144;
        public static int shima_reel3_0 = 2131166145;
        public static int shima_reel3_2 = 2131166146;
        public static int shima_reel4_0 = 2131166147;
        public static int shima_reel4_2 = 2131166148;
        public static int shima_reel5_0 = 2131166149;
        public static int shima_reel5_2 = 2131166150;
        public static int shima_reel6_0 = 2131166151;
        public static int shima_reel6_2 = 2131166152;
        public static int shima_reel_off = 2131166153;
        public static int shima_stop_on = 2131166154;
        public static int touch = 2131166179;
        public static int win_00 = 2131166185;
        public static int win_01 = 2131166186;
        public static int win_02 = 2131166187;
        public static int win_03 = 2131166188;
        public static int win_04 = 2131166189;
        public static int win_05 = 2131166190;
        public static int win_num_00 = 2131166191;
        public static int win_num_01 = 2131166192;
        public static int win_num_02 = 2131166193;
        public static int win_num_03 = 2131166194;
        public static int win_num_04 = 2131166195;
        public static int win_num_05 = 2131166196;
        public static int win_num_06 = 2131166197;
        public static int win_num_07 = 2131166198;
        public static int win_num_08 = 2131166199;
        public static int win_num_09 = 2131166200;

        private drawable() {}
    }

    public static final class layout {
        public static int main = 2131427401;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_background = 2131492865;
        public static int ic_launcher_foreground = 2131492866;
        public static int ic_launcher_round = 2131492867;

        private mipmap() {}
    }

    public static final class raw {
        public static int bb_haisa = 2131623936;
        public static int bb_hana = 2131623937;
        public static int bb_jinto = 2131623938;
        public static int bb_tinsg = 2131623939;
        public static int bet1 = 2131623940;
        public static int bet2 = 2131623941;
        public static int bet3 = 2131623942;
        public static int binary = 2131623943;
        public static int bobobo = 2131623944;
        public static int br_third = 2131623945;
        public static int center_second_table = 2131623946;
        public static int center_third_table = 2131623947;
        public static int end1 = 2131623948;
        public static int end2 = 2131623949;
        public static int ff1 = 2131623950;
        public static int ff2 = 2131623951;
        public static int jac_asado = 2131623953;
        public static int jac_hana = 2131623954;
        public static int jac_jnjn = 2131623955;
        public static int kyuin = 2131623956;
        public static int kyuin_3 = 2131623957;
        public static int left_first_table = 2131623958;
        public static int pay_15 = 2131623959;
        public static int pay_2 = 2131623960;
        public static int pay_4 = 2131623961;
        public static int pay_6 = 2131623962;
        public static int pay_8 = 2131623963;
        public static int rb_jnjn = 2131623964;
        public static int replay = 2131623965;
        public static int reverse_table = 2131623966;
        public static int right_second_table = 2131623967;
        public static int right_third_table = 2131623968;
        public static int start = 2131623969;
        public static int stop = 2131623970;
        public static int su_bet1 = 2131623971;
        public static int su_bet2 = 2131623972;
        public static int su_bet3 = 2131623973;
        public static int su_pay15 = 2131623974;
        public static int su_pay2 = 2131623975;
        public static int su_pay4 = 2131623976;
        public static int su_pay6 = 2131623977;
        public static int su_pay8 = 2131623978;
        public static int su_rplay = 2131623979;
        public static int su_start = 2131623980;
        public static int su_start_voc = 2131623981;
        public static int su_stop = 2131623982;
        public static int su_tmpai = 2131623983;
        public static int tenpai = 2131623984;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 2131689499;
        public static int hello = 2131689522;

        private string() {}
    }
}
