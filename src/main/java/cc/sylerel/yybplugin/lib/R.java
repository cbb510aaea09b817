package cc.sylerel.yybplugin.lib;

public final class R {
    public static final class xml{
    	public static final int com_tencent_gameadsdk_fileprovider_path = 2131099648;
    }
    public static final class mipmap {
        public static final int sdk_alert_bottom_bg = 2130903040;
        public static final int sdk_alert_left_bg = 2130903041;
        public static final int sdk_alert_middle_bg = 2130903042;
        public static final int sdk_alert_right_bg = 2130903043;
        public static final int sdk_alert_top_bg = 2130903044;    
    }
    public static final class layout{
    	public static final int com_tencent_gaeasdk_module_popwindow_npc = 2130968577;
        public static final int com_tencent_gameadsdk_layout_browser = 2130968578;
        public static final int com_tencent_gameadsdk_layout_sdk_js_alert = 2130968579;
        public static final int com_tencent_gameadsdk_layout_sdk_js_confirm = 2130968580;
        public static final int com_tencent_gameadsdk_module_popwindow_splashscreen_layout = 2130968581;
        public static final int com_tencent_gameadsdk_module_popwindow_window_layout = 2130968582;
    }
    public static final class id{
        public static final int cancel_tv = 2131427340;
        public static final int com_tencent_gaeasdk_webview = 2131427337;
        public static final int com_tencent_gameadsdk_module_popwindow_browser = 2131427341;
        public static final int com_tencent_gameadsdk_module_popwindow_close_btn = 2131427342;
        public static final int confirm_tv = 2131427339;
        public static final int content_tv = 2131427338;
        public static final int iv_close = 2131427336;
        public static final int iv_npc_image = 2131427335;
    }
    public static final class drawable{
    	public static final int com_tencent_gaeasdk_module_popwindow_gift = 2130837516;
        public static final int com_tencent_gameadsdk_module_popwindow_close_drawable = 2130837517;
        public static final int com_tencent_gameadsdk_module_popwindow_logo_drawable = 2130837518;    
    }
}
