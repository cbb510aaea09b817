package cc.sylerel.psdk;

public final class R {
	public static final class layout{
		public static final int dkm_cp_id_card_dialog = 0x7f04000a;
		public static final int dkm_showagreementdialog = 0x7f040020;
		public static final int dkmnew_permission_ask = 0x7f040036;
	}
    public static final class id {
        public static final int btn_dialog_negative = 2131427354;
        public static final int btn_dialog_positive = 2131427355;
        public static final int btn_sure_ask = 2131427556;
        public static final int dialog_content = 2131427349;
        public static final int dialog_title = 2131427348;
        public static final int et_user_real_code = 2131427353;
        public static final int et_user_real_name = 2131427351;
        public static final int ll_user_real_code = 2131427352;
        public static final int ll_user_real_name = 2131427350;
        public static final int tv_agree = 2131427454;
        public static final int tv_loading = 2131427452;
        public static final int tv_refuse = 2131427453;
        public static final int webView = 2131427451;
    }
    
    public static final class drawable {
        public static final int dkm_bg_gray_image = 0x7f020028;
        public static final int dkm_bg_green_image = 0x7f020029;
        public static final int dkm_bg_orange_image = 0x7f02002b;
        public static final int dkm_bg_red_image = 0x7f02002d;
        public static final int dkm_bg_white_image = 0x7f02002f;
        public static final int dkm_edittext_cp_idcard_line_bg = 0x7f020052;
        public static final int dkm_permission_ask_btn_bg = 0x7f0200b5;
        public static final int icon = 0x7f020171;
    }
    
    public static final class dimen {
        public static final int dialog_marginLeft = 2131230727;
        public static final int dialog_marginRight = 2131230728;    	
    }
    
    public static final class color {
        public static final int dkm_permission_ask_background_FFFCF9 = 2131165234;
    }
}
