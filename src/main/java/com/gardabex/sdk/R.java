package com.gardabex.sdk;

public final class R {
    private R() {}

    public static final class color {
        public static final int veltarel_colour = 0x7f010000;
        public static final int veltarel_zise = 0x7f010001;
        public static final int xysdkfont_black = 0x7f010002;
        public static final int xysdkfont_orange = 0x7f010003;
        public static final int xysdkfont_white = 0x7f010004;
        public static final int xysdkfontgrey_black = 0x7f010005;
        public static final int xysdkother = 0x7f010006;
        public static final int xysdktransparent = 0x7f010007;
        public static final int xysdktransparent_background = 0x7f010008;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f020000;
        public static final int activity_vertical_margin = 0x7f020001;

        private dimen() {}
    }

    public static final class drawable {
        public static final int app_icon = 0x7f030000;
        public static final int ic_launcher = 0x7f030001;
        public static final int veltarel_back = 0x7f030002;
        public static final int veltarel_close = 0x7f030003;
        public static final int veltarel_delete = 0x7f030004;
        public static final int veltarel_fillet_white = 0x7f030005;
        public static final int veltarel_fudian = 0x7f030006;
        public static final int veltarel_kefur = 0x7f030007;
        public static final int veltarel_kefut = 0x7f030008;
        public static final int veltarel_libaor = 0x7f030009;
        public static final int veltarel_libaot = 0x7f03000a;
        public static final int veltarel_login_up = 0x7f03000b;
        public static final int veltarel_loginimg = 0x7f03000c;
        public static final int veltarel_noticer = 0x7f03000d;
        public static final int veltarel_noticet = 0x7f03000e;
        public static final int veltarel_pwd = 0x7f03000f;
        public static final int veltarel_shape_round_toast = 0x7f030010;
        public static final int veltarel_sharer = 0x7f030011;
        public static final int veltarel_sharet = 0x7f030012;
        public static final int veltarel_top_greenrect = 0x7f030013;
        public static final int veltarel_tuijian = 0x7f030014;
        public static final int veltarel_user = 0x7f030015;
        public static final int veltarel_userr = 0x7f030016;
        public static final int veltarel_usertip = 0x7f030017;
        public static final int xysdkblues_btn_style = 0x7f030018;
        public static final int xysdkdialog = 0x7f030019;
        public static final int xysdkeditframe = 0x7f03001a;
        public static final int xysdkfloat_bg = 0x7f03001b;
        public static final int xysdkgraynessrect_gray = 0x7f03001c;
        public static final int xysdkgreenrect_codegray = 0x7f03001d;
        public static final int xysdkgreenrect_gray = 0x7f03001e;
        public static final int xysdkgreenrect_zise = 0x7f03001f;
        public static final int xysdkloginb = 0x7f030020;
        public static final int xysdkorange_btn_style = 0x7f030021;
        public static final int xysdkorangerect_gray = 0x7f030022;
        public static final int xysdkrecharge_result_style = 0x7f030023;
        public static final int xysdkwhite_bg_buttom_more_count = 0x7f030024;

        private drawable() {}
    }

    public static final class id {
        public static final int account = 0x7f040000;
        public static final int action_settings = 0x7f040001;
        public static final int bt_determine = 0x7f040002;
        public static final int bt_phonelogin = 0x7f040003;
        public static final int button_cancel = 0x7f040004;
        public static final int button_updata = 0x7f040005;
        public static final int cesibt = 0x7f040006;
        public static final int dialog_cancel = 0x7f040007;
        public static final int dialog_exit = 0x7f040008;
        public static final int edit_phone = 0x7f040009;
        public static final int edit_phonecode = 0x7f04000a;
        public static final int exitbt = 0x7f04000b;
        public static final int float_view = 0x7f04000c;
        public static final int float_view_icon_imageView = 0x7f04000d;
        public static final int info = 0x7f04000e;
        public static final int initbt = 0x7f04000f;
        public static final int iphoneback = 0x7f040010;
        public static final int iv_delete = 0x7f040011;
        public static final int ivclose = 0x7f040012;
        public static final int linear = 0x7f040013;
        public static final int linearl = 0x7f040014;
        public static final int ll_blank = 0x7f040015;
        public static final int ll_forgetpassword = 0x7f040016;
        public static final int ll_loginview = 0x7f040017;
        public static final int ll_menu = 0x7f040018;
        public static final int ll_phonelogin = 0x7f040019;
        public static final int ll_tab_phonelogin = 0x7f04001a;
        public static final int ll_tab_userlogin = 0x7f04001b;
        public static final int ll_userlogin = 0x7f04001c;
        public static final int login_text = 0x7f04001d;
        public static final int loginbt = 0x7f04001e;
        public static final int next_button_updata = 0x7f04001f;
        public static final int paybt = 0x7f040020;
        public static final int payyuan = 0x7f040021;
        public static final int poplist = 0x7f040022;
        public static final int result = 0x7f040023;
        public static final int result_updata = 0x7f040024;
        public static final int resultbutton = 0x7f040025;
        public static final int rl_contentview_1 = 0x7f040026;
        public static final int rl_contentview_2 = 0x7f040027;
        public static final int rl_noticepiceview = 0x7f040028;
        public static final int rl_shareview = 0x7f040029;
        public static final int rl_username = 0x7f04002a;
        public static final int rl_webview = 0x7f04002b;
        public static final int share_webview = 0x7f04002c;
        public static final int sy_edit_pwd = 0x7f04002d;
        public static final int sy_edit_user = 0x7f04002e;
        public static final int sy_login = 0x7f04002f;
        public static final int sy_pwddisplay = 0x7f040030;
        public static final int sy_userlist = 0x7f040031;
        public static final int sycontent = 0x7f040032;
        public static final int tv_account = 0x7f040033;
        public static final int tv_activity = 0x7f040034;
        public static final int tv_fudian = 0x7f040035;
        public static final int tv_getphonecode = 0x7f040036;
        public static final int tv_kefu = 0x7f040037;
        public static final int tv_libao = 0x7f040038;
        public static final int tv_phone = 0x7f040039;
        public static final int tv_phonecode = 0x7f04003a;
        public static final int tv_phonelogin = 0x7f04003b;
        public static final int tv_pwd = 0x7f04003c;
        public static final int tv_share = 0x7f04003d;
        public static final int tv_text = 0x7f04003e;
        public static final int tv_tip = 0x7f04003f;
        public static final int tv_title = 0x7f040040;
        public static final int tv_tuijian = 0x7f040041;
        public static final int tv_user = 0x7f040042;
        public static final int tv_userlogin = 0x7f040043;
        public static final int tv_username = 0x7f040044;
        public static final int tv_userprotocol = 0x7f040045;
        public static final int v_phonelogin = 0x7f040046;
        public static final int v_userlogin = 0x7f040047;
        public static final int webview = 0x7f040048;
        public static final int webview_authtip = 0x7f040049;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 0x7f050000;
        public static final int veltarel_customerservice = 0x7f050001;
        public static final int veltarel_float_view = 0x7f050002;
        public static final int veltarel_questionnaire = 0x7f050003;
        public static final int xysdkcentertopaynewwebview = 0x7f050004;
        public static final int xysdkcentertopaynewwebview_portrait = 0x7f050005;
        public static final int xysdkexitdialog = 0x7f050006;
        public static final int xysdkitemcountlist = 0x7f050007;
        public static final int xysdklogin_main = 0x7f050008;
        public static final int xysdkloginbase = 0x7f050009;
        public static final int xysdklogindialog = 0x7f05000a;
        public static final int xysdknoticepic = 0x7f05000b;
        public static final int xysdkpopwindow = 0x7f05000c;
        public static final int xysdkrecharge_result = 0x7f05000d;
        public static final int xysdktimelimit = 0x7f05000e;
        public static final int xysdkupdatedialog = 0x7f05000f;
        public static final int xysdkuserinfo = 0x7f050010;
        public static final int xysdkuserinfo_portrait = 0x7f050011;

        private layout() {}
    }

    public static final class menu {
        public static final int main = 0x7f060000;

        private menu() {}
    }

    public static final class string {
        public static final int action_settings = 0x7f070000;
        public static final int app_name = 0x7f070001;
        public static final int hello_world = 0x7f070002;

        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
        public static final int veltarel_MyDialog = 0x7f080002;
        public static final int veltarel_Transparent = 0x7f080003;
        public static final int veltarel_popwindow_anim_style = 0x7f080004;

        private style() {}
    }

}
