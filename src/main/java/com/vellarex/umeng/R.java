package com.vellarex.umeng;

/**
 * 自定义UMeng 资源路径
 *
 */
public final class R {
    public static final class anim {
        public static final int umeng_socialize_fade_in = 0x7f050031;
        public static final int umeng_socialize_fade_out = 0x7f050032;
        public static final int umeng_socialize_shareboard_animation_in = 0x7f050033;
        public static final int umeng_socialize_shareboard_animation_out = 0x7f050034;
        public static final int umeng_socialize_slide_in_from_bottom = 0x7f050035;
        public static final int umeng_socialize_slide_out_from_bottom = 0x7f050036;
    }

    public static final class color {
        public static final int umeng_socialize_color_group = 0x7f0d00da;
        public static final int umeng_socialize_comments_bg = 0x7f0d00db;
        public static final int umeng_socialize_divider = 0x7f0d00dc;
        public static final int umeng_socialize_edit_bg = 0x7f0d00dd;
        public static final int umeng_socialize_grid_divider_line = 0x7f0d00de;
        public static final int umeng_socialize_list_item_bgcolor = 0x7f0d00df;
        public static final int umeng_socialize_list_item_textcolor = 0x7f0d00e0;
        public static final int umeng_socialize_shareactivity = 0x7f0d00e1;
        public static final int umeng_socialize_shareactivitydefault = 0x7f0d00e2;
        public static final int umeng_socialize_text_friends_list = 0x7f0d00e3;
        public static final int umeng_socialize_text_share_content = 0x7f0d00e4;
        public static final int umeng_socialize_text_time = 0x7f0d00e5;
        public static final int umeng_socialize_text_title = 0x7f0d00e6;
        public static final int umeng_socialize_text_ucenter = 0x7f0d00e7;
        public static final int umeng_socialize_ucenter_bg = 0x7f0d00e8;
        public static final int umeng_socialize_web_bg = 0x7f0d00e9;
    }

    public static final class dimen {
        public static final int alphabet_size = 0x7f080058;
        public static final int umeng_socialize_pad_window_height = 0x7f0800df;
        public static final int umeng_socialize_pad_window_width = 0x7f0800e0;
    }

    public static final class drawable {
        public static final int ic_logo = 0x7f0200b3;
        public static final int umeng_socialize_back_icon = 0x7f0201df;
        public static final int umeng_socialize_btn_bg = 0x7f0201e0;
        public static final int umeng_socialize_copy = 0x7f0201e1;
        public static final int umeng_socialize_copyurl = 0x7f0201e2;
        public static final int umeng_socialize_delete = 0x7f0201e3;
        public static final int umeng_socialize_edit_bg = 0x7f0201e4;
        public static final int umeng_socialize_fav = 0x7f0201e5;
        public static final int umeng_socialize_light_bar_bg_pad = 0x7f0201e6;
        public static final int umeng_socialize_menu_default = 0x7f0201e7;
        public static final int umeng_socialize_more = 0x7f0201e8;
        public static final int umeng_socialize_nav_bar_bg_pad = 0x7f0201e9;
        public static final int umeng_socialize_oauth_check_off = 0x7f0201ea;
        public static final int umeng_socialize_oauth_check_on = 0x7f0201eb;
        public static final int umeng_socialize_share_music = 0x7f0201ec;
        public static final int umeng_socialize_share_video = 0x7f0201ed;
        public static final int umeng_socialize_share_web = 0x7f0201ee;
        public static final int umeng_socialize_sina = 0x7f0201ef;
        public static final int umeng_socialize_wechat = 0x7f0201f0;
        public static final int umeng_socialize_wxcircle = 0x7f0201f1;
    }

    public static final class id {
        public static final int  progress_bar_parent = 0x7f0e0374;
        public static final int  root = 0x7f0e0375;
        public static final int  socialize_image_view = 0x7f0e033f;
        public static final int  socialize_text_view = 0x7f0e0340;
        public static final int  umeng_back = 0x7f0e0370;
        public static final int  umeng_share_btn = 0x7f0e0371;
        public static final int  umeng_socialize_follow = 0x7f0e0372;
        public static final int  umeng_socialize_follow_check = 0x7f0e0373;
        public static final int  umeng_socialize_share_bottom_area = 0x7f0e0379;
        public static final int  umeng_socialize_share_edittext = 0x7f0e0377;
        public static final int  umeng_socialize_share_titlebar = 0x7f0e0376;
        public static final int  umeng_socialize_share_word_num = 0x7f0e0378;
        public static final int  umeng_socialize_titlebar = 0x7f0e036e;
        public static final int  umeng_title = 0x7f0e036f;
        public static final int  umeng_web_title = 0x7f0e037c;
        public static final int  umeng_image_edge = 0x7f0e037a;
        public static final int  umeng_del = 0x7f0e037d;
        public static final int  umeng_share_icon = 0x7f0e037b;
        public static final int  webView = 0x7f0e016c;
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 0x7f040113;
        public static final int umeng_socialize_oauth_dialog = 0x7f04011d;
        public static final int umeng_socialize_share = 0x7f04011e;
    }

    public static final class string {
        public static final int app_name = 0x7f070038;
        public static final int umeng_example_home_btn_plus = 0x7f0700de;
        public static final int umeng_socialize_cancel_btn_str = 0x7f0700df;
        public static final int umeng_socialize_content_hint = 0x7f0700e0;
        public static final int umeng_socialize_female = 0x7f0700e1;
        public static final int umeng_socialize_mail = 0x7f0700e2;
        public static final int umeng_socialize_male = 0x7f0700e3;
        public static final int umeng_socialize_send_btn_str = 0x7f0700e4;
        public static final int umeng_socialize_share = 0x7f0700e5;
        public static final int umeng_socialize_sharetodouban = 0x7f0700e6;
        public static final int umeng_socialize_sharetolinkin = 0x7f0700e7;
        public static final int umeng_socialize_sharetorenren = 0x7f0700e8;
        public static final int umeng_socialize_sharetosina = 0x7f0700e9;
        public static final int umeng_socialize_sharetotencent = 0x7f0700ea;
        public static final int umeng_socialize_sharetotwitter = 0x7f0700eb;
        public static final int umeng_socialize_sina = 0x7f0700ec;
        public static final int umeng_socialize_sms = 0x7f0700ed;
        public static final int umeng_socialize_text_add_custom_platform = 0x7f0700ee;
        public static final int umeng_socialize_text_alipay_key = 0x7f0700ef;
        public static final int umeng_socialize_text_dingding_key = 0x7f0700f0;
        public static final int umeng_socialize_text_douban_key = 0x7f0700f1;
        public static final int umeng_socialize_text_dropbox_key = 0x7f0700f2;
        public static final int umeng_socialize_text_evernote_key = 0x7f0700f3;
        public static final int umeng_socialize_text_facebook_key = 0x7f0700f4;
        public static final int umeng_socialize_text_facebookmessager_key = 0x7f0700f5;
        public static final int umeng_socialize_text_flickr_key = 0x7f0700f6;
        public static final int umeng_socialize_text_foursquare_key = 0x7f0700f7;
        public static final int umeng_socialize_text_googleplus_key = 0x7f0700f8;
        public static final int umeng_socialize_text_instagram_key = 0x7f0700f9;
        public static final int umeng_socialize_text_kakao_key = 0x7f0700fa;
        public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f0700fb;
        public static final int umeng_socialize_text_line_key = 0x7f0700fc;
        public static final int umeng_socialize_text_linkedin_key = 0x7f0700fd;
        public static final int umeng_socialize_text_more_key = 0x7f0700fe;
        public static final int umeng_socialize_text_pinterest_key = 0x7f0700ff;
        public static final int umeng_socialize_text_pocket_key = 0x7f070100;
        public static final int umeng_socialize_text_qq_key = 0x7f070101;
        public static final int umeng_socialize_text_qq_zone_key = 0x7f070102;
        public static final int umeng_socialize_text_renren_key = 0x7f070103;
        public static final int umeng_socialize_text_sina_key = 0x7f070104;
        public static final int umeng_socialize_text_tencent_key = 0x7f070105;
        public static final int umeng_socialize_text_tumblr_key = 0x7f070106;
        public static final int umeng_socialize_text_twitter_key = 0x7f070107;
        public static final int umeng_socialize_text_vkontakte_key = 0x7f070108;
        public static final int umeng_socialize_text_waitting_share = 0x7f070109;
        public static final int umeng_socialize_text_weixin_circle_key = 0x7f07010a;
        public static final int umeng_socialize_text_weixin_fav_key = 0x7f07010b;
        public static final int umeng_socialize_text_weixin_key = 0x7f07010c;
        public static final int umeng_socialize_text_wenxin_fav = 0x7f07010d;
        public static final int umeng_socialize_text_whatsapp_key = 0x7f07010e;
        public static final int umeng_socialize_text_ydnote_key = 0x7f07010f;
        public static final int umeng_socialize_text_yixin_key = 0x7f070110;
        public static final int umeng_socialize_text_yixincircle_key = 0x7f070111;
    }

    public static final class style {
        public static final int ACPLDialog = 0x7f09008f;
        public static final int Theme_UMDefault = 0x7f090141;
        public static final int Theme_UMDialog = 0x7f090142;
        public static final int umeng_socialize_action_bar_item_im = 0x7f0901b9;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f0901ba;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f0901bb;
        public static final int umeng_socialize_divider = 0x7f0901bc;
        public static final int umeng_socialize_edit_padding = 0x7f0901bd;
        public static final int umeng_socialize_list_item = 0x7f0901be;
        public static final int umeng_socialize_popup_dialog = 0x7f0901bf;
    }
}
