package com.prilalix.mpospayplugin;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f040004;
        public static final int blue=0x7f040003;
        public static final int full_alpha=0x7f040001;
        public static final int red=0x7f040002;
        public static final int white=0x7f040000;
    }
    public static final class drawable {
		public static final int ic_launcher = 0x7f020000;
        public static final int mpos_band_image = 0x7f020001;
        public static final int mpos_connection_fail = 0x7f020002;
        public static final int mpos_connection_ing = 0x7f020003;
        public static final int mpos_connection_suc = 0x7f020004;
        public static final int mpos_search_fail = 0x7f020005;
        public static final int mpos_search_ing = 0x7f020006;
        public static final int mpos_search_result = 0x7f020007;
        public static final int mpos_search_suc = 0x7f020008;
        public static final int selected = 0x7f020009;
        public static final int unselected = 0x7f02000a;
    }
    public static final class id {
        public static final int ItemImage=0x7f08001a;
        public static final int ItemText=0x7f08001c;
        public static final int ItemTitle=0x7f08001b;
        public static final int RelativeLayout01=0x7f080019;
        public static final int about_us_back=0x7f080006;
        public static final int about_us_title=0x7f080007;
        public static final int button1=0x7f080000;
        public static final int login_title=0x7f080001;
        public static final int menu_settings=0x7f08001d;
        public static final int mpos_btn=0x7f080018;
        public static final int mpos_dev_rel=0x7f080013;
        public static final int mpos_dialog_image=0x7f080005;
        public static final int mpos_image_view=0x7f080011;
        public static final int mpos_text=0x7f080012;
        public static final int mpos_title=0x7f080003;
        public static final int mpos_view_rel=0x7f080010;
        public static final int mpos_web_back=0x7f080002;
        public static final int mpos_webview=0x7f080004;
        public static final int mposfunctionlist_Connect_re=0x7f080008;
        public static final int mposfunctionlist_consumption_re=0x7f08000d;
        public static final int mposfunctionlist_query_re=0x7f08000a;
        public static final int mposfunctionlist_repaymentpayments_re=0x7f08000e;
        public static final int mposfunctionlist_sale_re=0x7f080009;
        public static final int mposfunctionlist_serchdev_re=0x7f08000b;
        public static final int mposfunctionlist_transferpayments_re=0x7f08000c;
        public static final int mposfunctionlist_updatadev_re=0x7f08000f;
        public static final int new_text=0x7f080016;
        public static final int newlistView=0x7f080017;
        public static final int paired_text=0x7f080014;
        public static final int pairedlistView=0x7f080015;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int mpos_credentials_web=0x7f030001;
        public static final int mpos_dialogs=0x7f030002;
        public static final int mposfunctionlist=0x7f030003;
        public static final int mposscanning=0x7f030004;
        public static final int mposscanning_gridview=0x7f030005;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050002;
        public static final int menu_settings=0x7f050001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int dialog=0x7f060002;
    }
}
