/*
 * Holds shared drawing and sound resources as public statics: single int values, int pairs stored
 * as two-element arrays, a table of 330 Bitmap slots plus one avatar Bitmap, and one touch-sound
 * MediaPlayer. playTouchSound plays that player only when the matching flag in GPInfoStorage or
 * GPSettingStorage allows it. onFree recycles every loaded Bitmap and clears its reference, so the
 * table has to be filled again before anything draws from it. None of the fields is final, so any
 * caller that assigns a field or writes into an array element changes it for every reader.
 */
package net.galrinia.gp.androidsdk.storage;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

public class GPResStorage
{
	/**
	 * Each pair is one shared, mutable int[2]; a caller that needs an adjusted pair should copy
	 * the array instead of writing into it, or every other reader sees the change.
	 */
	public static int[] adp_img = { 0x27e, 0x11 };

	public static int[] adp_effect_img = { 0x195, 0xa };

	public static int[] adp_rarity_img = { 0x286, 0x18 };

	/**
	 * The avatar values form runs of five with no gaps: n 0x10d-0x111, r 0x112-0x116, sr
	 * 0x117-0x11b, ur 0x11c-0x120, gr 0x121-0x125. Within a run, entry k equals entry 1 plus k-1,
	 * e.g. avatar_ur3 = 0x11c + 2 = 0x11e.
	 */
	public static int avatar_ur1 = 0x11c;

	public static int avatar_ur2 = 0x11d;

	public static int avatar_ur3 = 0x11e;

	public static int avatar_ur4 = 0x11f;

	public static int avatar_ur5 = 0x120;

	public static int avatar_gr1 = 0x121;

	public static int avatar_gr2 = 0x122;

	public static int avatar_gr3 = 0x123;

	public static int avatar_gr4 = 0x124;

	public static int avatar_gr5 = 0x125;

	public static int avatar_sr1 = 0x117;

	public static int avatar_sr2 = 0x118;

	public static int avatar_sr3 = 0x119;

	public static int avatar_sr4 = 0x11a;

	public static int avatar_sr5 = 0x11b;

	public static int avatar_r1 = 0x112;

	public static int avatar_r2 = 0x113;

	public static int avatar_r3 = 0x114;

	public static int avatar_r4 = 0x115;

	public static int avatar_r5 = 0x116;

	public static int avatar_n1 = 0x10d;

	public static int avatar_n2 = 0x10e;

	public static int avatar_n3 = 0x10f;

	public static int avatar_n4 = 0x110;

	public static int avatar_n5 = 0x111;

	/**
	 * The off value is one above the on value (0x10c against 0x10b), the reverse of the order the
	 * two are declared in.
	 */
	public static int avatar_effect_off = 0x10c;

	public static int avatar_effect_on = 0x10b;

	public static int avatar_effect_animation = 0x12b;

	public static int dpp_switch[] = { 0xe6, 0x4c };

	public static int dpp_daiNum[] = { 0x1e, 0x10 };

	public static int dpp_soRot[] = { 0x8e, 0x4a };

	public static int dpp_rot[] = { 0x1e, 0x4a };

	public static int dpp_big[] = { 0x12a, 0x4a };

	public static int dpp_reg[] = { 0x19c, 0x4a };

	public static int dpp_ex[] = { 0x20e, 0x4a };

	public static int dpp_medal[] = { 0x7a, 0x72 };

	public static int dpp_soRot_graph[] = { 0x122, 0x40 };

	public static int dpp_rot_graph[] = { 0x60, 0x40 };

	public static int dpp_big_graph[] = { 0x44, 0x70 };

	public static int dpp_reg_graph[] = { 0xd4, 0x70 };

	public static int dpp_big_graph_p[] = { 0x60, 0x70 };

	public static int dpp_reg_graph_p[] = { 0x10c, 0x70 };

	public static int dpp_ex_graph[] = { 0x164, 0x70 };

	public static int dpp_hisConGauge[] = { 0x1d2, 0x6c };

	public static int dpp_hisConType[] = { 0x1a4, 0x5c };

	public static int ctlpnlp_body[] = { 0, 0xaa };

	public static int ctlpnlp_body2[] = { 0, 0xeb };

	/**
	 * auto, menu, shop, item, gacha and end all have 0xde as the second element. From menu onward
	 * the first element steps by 0x72: 0xa4, 0x116, 0x188, 0x1fa, 0x26c.
	 */
	public static int ctlpnlp_auto[] = { 0x14, 0xde };

	public static int ctlpnlp_menu[] = { 0xa4, 0xde };

	public static int ctlpnlp_shop[] = { 0x116, 0xde };

	public static int ctlpnlp_item[] = { 0x188, 0xde };

	public static int ctlpnlp_gacha[] = { 0x1fa, 0xde };

	public static int ctlpnlp_end[] = { 0x26c, 0xde };

	public static int ctlpnlp_itemIcon[] = { 0xae, 0xb2 };

	public static int dpp_dol[] = { 0x1a2, 0x72 };

	/**
	 * hdp_level_bg, hdp_p_reber_mini and ctlpnlp_body hold the same pair but are three separate
	 * arrays, so writing into one leaves the other two unchanged.
	 */
	public static int hdp_level_bg[] = { 0, 0xaa };

	public static int hdp_p_reber_mini[] = { 0, 0xaa };

	public static int hdp_p_reber[] = { 0x268, 0xaa };

	public static int bnscutpnlp_bg[] = { 0, 0 };

	public static int camerabtnp[] = { 0x294, 0xaa };

	public static int pinpbtnp[] = { 0x23a, 0xaa };

	public static int dpi_signal = 0x5c;

	public static int dpi_switch0 = 0x5a;

	public static int dpi_switch1 = 91;

	/**
	 * Has no initializer, so it is 0 by Java's default; it is the only int field in this class
	 * left that way.
	 */
	public static int dpi_bg;

	public static int dpi_seg_TotalRotNon = 1;

	/**
	 * The *0 values 0xb, 0x15, 0x1f, 0x29, 0x33 and 0x3d sit 10 apart. A start plus 0 to 9
	 * therefore stays below the next start, e.g. dpi_seg_Rot0 + 9 = 0x1e, one short of
	 * dpi_seg_BIG0. The *Non values take 1 to 8 below all of them.
	 */
	public static int dpi_seg_TotalRot0 = 0xb;

	public static int dpi_seg_RotNon = 2;

	public static int dpi_seg_Rot0 = 0x15;

	public static int dpi_seg_BIGNon = 3;

	public static int dpi_seg_BIG0 = 0x1f;

	public static int dpi_seg_REGNon = 4;

	public static int dpi_seg_REG0 = 0x29;

	public static int dpi_seg_EXNon = 5;

	public static int dpi_seg_EX0 = 0x33;

	public static int dpi_seg_BIGNon2 = 6;

	public static int dpi_seg_REGNon2 = 7;

	public static int dpi_seg_EXNon2 = 8;

	public static int dpi_set_NomarlK0 = 9;

	public static int dpi_set_NomarlK1 = 10;

	public static int dpi_seg_Normal0 = 0x3d;

	/**
	 * hisConBig, hisConReg, hisConEx and hisGauge sit 5 apart: 0x47, 0x4c, 0x51, 0x56.
	 */
	public static int dpi_hisConBig = 0x47;

	public static int dpi_hisConReg = 0x4c;

	public static int dpi_hisConEx = 0x51;

	public static int dpi_hisGauge = 0x56;

	public static int ctlpnli_icon_awakening = 0x10a;

	public static int ctlpnli_icon_setei_3 = 0x73;

	public static int ctlpnli_icon_setei_2 = 0x72;

	public static int ctlpnli_icon_setei_1 = 0x71;

	public static int ctlpnli_icon_kou_random = 0x70;

	public static int ctlpnli_icon_dead_or_alive = 0x6e;

	public static int ctlpnli_icon_random = 0x6f;

	public static int ctlpnli_icon_ticket = 0x6d;

	public static int ctlpnli_icon_minimaxticket = 0x6c;

	public static int ctlpnli_icon_maxticket = 0x6b;

	public static int ctlpnli_icon_bcut = 0x75;

	public static int ctlpnli_icon_lcut = 0x78;

	public static int ctlpnli_icon_nonstop = 0x76;

	public static int ctlpnli_icon_tatujin = 0x77;

	public static int ctlpnli_icon_break = 0x79;

	public static int ctlpnli_icon_setei_4 = 0x74;

	public static int ctlpnli_icon_ture = 0x6a;

	public static int ctlpnli_icon_bg_blue = 0x64;

	public static int ctlpnli_icon_bg_yellow = 0x65;

	public static int ctlpnli_icon_bg_green = 0x66;

	public static int ctlpnli_icon_bg_purple = 0x67;

	public static int ctlpnli_icon_bg_white = 0x63;

	public static int ctlpnli_icon_bg_orange = 0x68;

	public static int ctlpnli_icon_bg_rainbow = 0x69;

	public static int ctlpnli_item = 0x61;

	public static int ctlpnli_auto = 0x5f;

	public static int ctlpnli_menu = 0x5d;

	/**
	 * Holds 0x5c, the same value as dpi_signal, so a lookup by either field gives the same result.
	 */
	public static int ctlpnli_body2 = 0x5c;

	public static int info_graphics_slash = 0x97;

	public static int info_HistoryNumNon = 0x99;

	public static int info_HistoryNum0 = 0x9a;

	public static int infoi_bg = 0x80;

	public static int infoi_Ttl_bg0 = 0x81;

	public static int infoi_TableNum0 = 0x8d;

	public static int[] infop_bg1 = { 0, 0 };

	/**
	 * Holds two pairs, read as infop_table[i][j] with i and j each 0 or 1; both rows have 0x13e as
	 * the second element.
	 */
	public static int[][] infop_table = { { 5, 0x13e }, { 0x13b, 0x13e } };

	public static int[] infop_History = { 0xc0, 0x2a9 };

	public static int info_haihun = 0x98;

	public static int slamp_NumUp = 0xa4;

	public static int slamp_NumDown = 0xa5;

	public static int slamp_Num0 = 0xa6;

	public static int dialog_seg_green_non = 0xb0;

	public static int dialog_seg_green = 0xb1;

	public static int hdi_level_bg = 0x7a;

	public static int hdi_level_merter = 0x7b;

	public static int hdi_level_merter_icon = 0x7c;

	public static int hdi_p_reber1 = 0x7d;

	public static int hdi_p_reber2 = 0x7e;

	public static int hdi_p_reber_mini = 0x7f;

	public static int sample_test = 0xbb;

	public static int mode_total_new = 0xbf;

	public static int mode_personal_new = 0xc0;

	public static int mode_graph_new = 0xc1;

	public static int mode_noview_new = 0xc2;

	public static int info_bg_new = 0xd2;

	public static int waku1_new = 0xc3;

	public static int waku2_new = 0xc4;

	public static int bnscutpanel_bg = 0xc5;

	/**
	 * The on, off, super and high values step by 3 from one above bnscutpanel_bg: 0xc6, 0xc9,
	 * 0xcc, 0xcf.
	 */
	public static int bnscutpanel_on = 0xc6;

	public static int bnscutpanel_off = 0xc9;

	public static int bnscutpanel_super = 0xcc;

	public static int bnscutpanel_high = 0xcf;

	public static int background_new = 0xbd;

	public static int dainum_new = 0xbe;

	public static int camera_btn = 0xd3;

	public static int pinp_btn = 0x126;

	public static int ctrlpnl_background_new = 0xd4;

	/**
	 * The ctrlpnl *_new values step by 2 from 0xd5 to 0xe1, with the slot autoplay value below the
	 * pachi one.
	 */
	public static int ctrlpnl_autoplay_pachi_new = 0xd7;

	public static int ctrlpnl_autoplay_slot_new = 0xd5;

	public static int ctrlpnl_menu_new = 0xd9;

	public static int ctrlpnl_shop_new = 0xdb;

	public static int ctrlpnl_item_new = 0xdd;

	public static int ctrlpnl_gacha_new = 0xdf;

	public static int ctrlpnl_end_new = 0xe1;

	/**
	 * Sorted by first element, these pairs run setting 6, bonuscut 0x70, normalcut 0xda, auto
	 * 0x144, break 0x1ae, emperor 0x218, bring 0x282. That is a step of 0x6a each time, and all
	 * seven have 0xb4 as the second element.
	 */
	public static int[] ctrlpnlp_itemIcon_auto = { 0x144, 0xb4 };

	public static int[] ctrlpnlp_itemIcon_break = { 0x1ae, 0xb4 };

	public static int[] ctrlpnlp_itemIcon_bring = { 0x282, 0xb4 };

	public static int[] ctrlpnlp_itemIcon_emperor = { 0x218, 0xb4 };

	public static int[] ctrlpnlp_itemIcon_normalcut = { 0xda, 0xb4 };

	public static int[] ctrlpnlp_itemIcon_bonuscut = { 0x70, 0xb4 };

	public static int[] ctrlpnlp_itemIcon_setting = { 6, 0xb4 };

	public static int ctlpnli_icon_emperor = 0xbc;

	public static int ctlpnli_icon_ncut = 0x127;

	/**
	 * The ctrlpnl_icon_*_new values run from 0xeb (235) to 265 without gaps or repeats, in
	 * declaration order.
	 */
	public static int ctrlpnl_icon_ture_blank_new = 0xeb;

	public static int ctrlpnl_icon_ture_new = 0xec;

	public static int ctrlpnl_icon_maxticket_blank_new = 0xed;

	public static int ctrlpnl_icon_maxticket_new = 0xee;

	public static int ctrlpnl_icon_minimaxticket_new = 0xef;

	public static int ctrlpnl_icon_ticket_new = 240;

	public static int ctrlpnl_icon_dead_or_alive_new = 241;

	public static int ctrlpnl_icon_random_new = 242;

	public static int ctrlpnl_icon_kou_random_new = 243;

	public static int ctrlpnl_icon_setei_1_new = 244;

	public static int ctrlpnl_icon_setei_2_new = 245;

	public static int ctrlpnl_icon_setei_3_new = 246;

	public static int ctrlpnl_icon_setei_4_new = 247;

	public static int ctrlpnl_icon_bcut_blank_new = 248;

	public static int ctrlpnl_icon_bcut_new = 249;

	public static int ctrlpnl_icon_nonstop_blank_new = 250;

	public static int ctrlpnl_icon_nonstop_new = 251;

	public static int ctrlpnl_icon_tatujin_new = 252;

	public static int ctrlpnl_icon_break_blank_new = 253;

	public static int ctrlpnl_icon_break_new = 254;

	public static int ctrlpnl_icon_emperor_blank_new = 255;

	public static int ctrlpnl_icon_emperor_new = 256;

	public static int ctrlpnl_icon_bg_white_new = 257;

	public static int ctrlpnl_icon_bg_blue_new = 258;

	public static int ctrlpnl_icon_bg_yellow_new = 259;

	public static int ctrlpnl_icon_bg_green_new = 260;

	public static int ctrlpnl_icon_bg_red_new = 261;

	public static int ctrlpnl_icon_bg_purple_new = 262;

	public static int ctrlpnl_icon_bg_gold_new = 263;

	public static int ctrlpnl_icon_bg_rainbow_new = 264;

	public static int ctrlpnl_icon_bg_tora_new = 265;

	public static int normalcutpanel_bg = 298;

	public static int ctrlpnl_icon_ncut_blank = 0x128;

	public static int ctrlpnl_icon_ncut = 0x129;

	public static int hdi_level_merter_new = 228;

	public static int hdi_level_merter1_new = 229;

	public static int hdi_level_merter2_new = 230;

	public static int hdi_level_merter3_new = 231;

	public static int hdi_level_merter4_new = 232;

	public static int hdi_p_reber1_new = 233;

	public static int hdi_p_reber2_new = 234;

	public static int hdi_level_bg_new = 227;

	/**
	 * Equals the length of bitmaps, but bitmaps is sized by its own literal 330, so changing one
	 * means changing the other. Every single int value in this class other than img_max lies
	 * between 0 and 299, below this limit.
	 */
	public static int img_max = 330;

	/**
	 * Slots start null. onFree recycles each non-null slot and sets it back to null.
	 */
	public static Bitmap[] bitmaps = new Bitmap[330];

	public static Bitmap AvatarBmp = null;

	/**
	 * Stays null until something assigns it; playTouchSound does nothing while it is null.
	 */
	public static MediaPlayer touchSound = null;

	/**
	 * GPInfoStorage.useSe decides which flag gates the sound. When useSe is true only
	 * GPSettingStorage.se counts; when it is false only GPSettingStorage.sound counts. For
	 * example, useSe=true, se=false, sound=true plays nothing.
	 */
	public static void playTouchSound()
	{
		if (touchSound != null)
		{
			if (GPInfoStorage.useSe)
			{
				if (GPSettingStorage.se)
					touchSound.start();
			}
			else if (GPSettingStorage.sound)
				touchSound.start();
		}
	}

	/**
	 * Recycles each non-null Bitmap in bitmaps, then AvatarBmp. Any other reference to one of
	 * these Bitmaps now points at a recycled bitmap, and Android throws if that bitmap is drawn.
	 * touchSound is left untouched.
	 */
	public static void onFree()
	{
		for (int i = 0; i < bitmaps.length; i++)
		{
			if (bitmaps[i] != null)
			{
				bitmaps[i].recycle();
				// Clearing the slot makes a second onFree skip it instead of recycling it again,
				// and lets the non-null checks elsewhere treat the slot as empty.
				bitmaps[i] = null;
			}
		}

		if (AvatarBmp != null)
		{
			AvatarBmp.recycle();
			AvatarBmp = null;
		}
	}
}
