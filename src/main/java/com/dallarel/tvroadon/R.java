package com.dallarel.tvroadon;

public final class R {
    public static final class anim {
        public static final int anim=0x7f040000;
        public static final int grow=0x7f040001;
        public static final int image_fade_in=0x7f040002;
        public static final int image_fade_out=0x7f040003;
        public static final int reverse=0x7f040004;
    }
    public static final class animator {
        public static final int complete_snail=0x7f050000;
        public static final int continue_view_tour=0x7f050001;
        public static final int hint=0x7f050002;
        public static final int loading_snail=0x7f050003;
    }
    public static final class attr {
        public static final int dialogPositiveButton=0x7f010000;
        public static final int gravity=0x7f010001;
        public static final int gridViewStyle=0x7f010002;
        public static final int unselectedAlpha=0x7f010003;
        public static final int unselectedSaturation=0x7f010004;
        public static final int unselectedScale=0x7f010005;
        public static final int maxRotation=0x7f010006;
        public static final int scaleDownGravity=0x7f010007;
        public static final int actionDistance=0x7f010008;
        public static final int scrollDirectionPortrait=0x7f010010;
        public static final int scrollDirectionLandscape=0x7f010011;
        public static final int listSelector=0x7f010009;
        public static final int drawSelectorOnTop=0x7f01000a;
        public static final int stackFromBottom=0x7f01000b;
        public static final int scrollingCache=0x7f01000c;
        public static final int transcriptMode=0x7f01000d;
        public static final int cacheColorHint=0x7f01000e;
        public static final int smoothScrollbar=0x7f01000f;
        public static final int columnWidth=0x7f010015;
        public static final int horizontalSpacing=0x7f010012;
        public static final int verticalSpacing=0x7f010013;
        public static final int stretchMode=0x7f010014;
        public static final int rowHeight=0x7f010016;
        public static final int numColumns=0x7f010017;
        public static final int numRows=0x7f010018;
    }
    public static final class color {
        public static final int bg_main=0x7f060000;
        public static final int black=0x7f060001;
        public static final int black_20=0x7f060002;
        public static final int black_40=0x7f060003;
        public static final int black_50=0x7f060004;
        public static final int black_60=0x7f060005;
        public static final int black_75=0x7f060006;
        public static final int blue_theme=0x7f060007;
        public static final int dialog_list_item_text_color=0x7f060008;
        public static final int gray_image_loading_dark=0x7f060009;
        public static final int gray_image_loading_light=0x7f06000a;
        public static final int gray_main=0x7f06000b;
        public static final int ics=0x7f06000c;
        public static final int white_10=0x7f06000d;
        public static final int white_bg=0x7f06000e;
        public static final int white_tv=0x7f06000f;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int bg_about=0x7f020000;
        public static final int bg_card=0x7f020001;
        public static final int bg_demo=0x7f020002;
        public static final int bg_login=0x7f020003;
        public static final int bg_pic=0x7f020004;
        public static final int bg_pic_dark=0x7f020005;
        public static final int bg_splash=0x7f020006;
        public static final int bg_tabs=0x7f020007;
        public static final int bg_tabs_focused=0x7f020008;
        public static final int bg_tabs_normal=0x7f020009;
        public static final int bg_tabs_pressed=0x7f02000a;
        public static final int bg_test=0x7f02000b;
        public static final int bg_test_focused=0x7f02000c;
        public static final int bg_test_normal=0x7f02000d;
        public static final int bg_test_pressed=0x7f02000e;
        public static final int bg_trip_end=0x7f02000f;
        public static final int c1=0x7f020010;
        public static final int c2=0x7f020011;
        public static final int c2_1=0x7f020012;
        public static final int c3=0x7f020013;
        public static final int c3a=0x7f020014;
        public static final int dialog_full_holo_light=0x7f020015;
        public static final int edit_login=0x7f020016;
        public static final int guide_source_720p=0x7f020017;
        public static final int guide_trip=0x7f020018;
        public static final int ic_launcher=0x7f020019;
        public static final int icon=0x7f02001a;
        public static final int icon_arrows_down=0x7f02001b;
        public static final int icon_arrows_down_small=0x7f02001c;
        public static final int icon_arrows_right=0x7f02001d;
        public static final int icon_arrows_right_small=0x7f02001e;
        public static final int icon_info=0x7f02001f;
        public static final int icon_info_40=0x7f020020;
        public static final int icon_info_48=0x7f020021;
        public static final int icon_info_56=0x7f020022;
        public static final int icon_info_white=0x7f020023;
        public static final int icon_nav_snail=0x7f020024;
        public static final int icon_nav_snail_off=0x7f020025;
        public static final int icon_nav_snail_on=0x7f020026;
        public static final int icon_qr=0x7f020027;
        public static final int icon_snail_180=0x7f020028;
        public static final int icon_snail_empty=0x7f020029;
        public static final int icon_snail_end=0x7f02002a;
        public static final int icon_snail_fail=0x7f02002b;
        public static final int icon_snail_fail_180=0x7f02002c;
        public static final int icon_snail_loading=0x7f02002d;
        public static final int list_focused_holo=0x7f02002e;
        public static final int list_longpressed_holo=0x7f02002f;
        public static final int list_pressed_holo_light=0x7f020030;
        public static final int list_selector_background_transition_holo_light=0x7f020031;
        public static final int list_selector_disabled_holo_light=0x7f020032;
        public static final int list_selector_holo_light=0x7f020033;
        public static final int logo_launcher=0x7f020034;
        public static final int logo_zls_white=0x7f020035;
        public static final int mask=0x7f020036;
        public static final int mask_black_light=0x7f020037;
        public static final int mi_watermark_dark=0x7f020038;
        public static final int mi_watermark_light=0x7f020039;
        public static final int selected_item_overlook=0x7f02003a;
        public static final int selector_overlook=0x7f02003b;
        public static final int shadow=0x7f02003c;
        public static final int spinner_black_76=0x7f02003d;
        public static final int text_login=0x7f02003e;
        public static final int umeng_common_gradient_green=0x7f02003f;
        public static final int umeng_common_gradient_orange=0x7f020040;
        public static final int umeng_common_gradient_red=0x7f020041;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020042;
        public static final int umeng_update_btn_check_off_holo_light=0x7f020043;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f020044;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f020045;
        public static final int umeng_update_btn_check_on_holo_light=0x7f020046;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020047;
        public static final int umeng_update_button_cancel_bg_focused=0x7f020048;
        public static final int umeng_update_button_cancel_bg_normal=0x7f020049;
        public static final int umeng_update_button_cancel_bg_selector=0x7f02004a;
        public static final int umeng_update_button_cancel_bg_tap=0x7f02004b;
        public static final int umeng_update_button_check_selector=0x7f02004c;
        public static final int umeng_update_button_close_bg_selector=0x7f02004d;
        public static final int umeng_update_button_ok_bg_focused=0x7f02004e;
        public static final int umeng_update_button_ok_bg_normal=0x7f02004f;
        public static final int umeng_update_button_ok_bg_selector=0x7f020050;
        public static final int umeng_update_button_ok_bg_tap=0x7f020051;
        public static final int umeng_update_close_bg_normal=0x7f020052;
        public static final int umeng_update_close_bg_tap=0x7f020053;
        public static final int umeng_update_dialog_bg=0x7f020054;
        public static final int umeng_update_title_bg=0x7f020055;
        public static final int umeng_update_wifi_disable=0x7f020056;
    }
    public static final class id {
        public static final int action_settings=0x7f0b0070;
        public static final int alwaysScroll=0x7f0b000d;
        public static final int author=0x7f0b0051;
        public static final int auto=0x7f0b000c;
        public static final int auto_fit=0x7f0b0016;
        public static final int avatar=0x7f0b002d;
        public static final int backView_text=0x7f0b004f;
        public static final int backView_text_color=0x7f0b004e;
        public static final int bottom=0x7f0b0000;
        public static final int btn_about=0x7f0b0059;
        public static final int btn_about_container=0x7f0b0056;
        public static final int btn_fav=0x7f0b0057;
        public static final int btn_mytour=0x7f0b0058;
        public static final int btn_plaza=0x7f0b0055;
        public static final int button_auto_display=0x7f0b0024;
        public static final int button_back=0x7f0b0021;
        public static final int button_fav=0x7f0b0025;
        public static final int button_help=0x7f0b0026;
        public static final int button_login=0x7f0b0039;
        public static final int button_logout=0x7f0b0022;
        public static final int button_main_page=0x7f0b0027;
        public static final int button_overlook=0x7f0b0023;
        public static final int button_stop_auto_play=0x7f0b0028;
        public static final int cancel=0x7f0b006d;
        public static final int cell_plaza_iv=0x7f0b004a;
        public static final int cell_plaza_tv=0x7f0b004b;
        public static final int center=0x7f0b0001;
        public static final int center_horizontal=0x7f0b0002;
        public static final int center_vertical=0x7f0b0003;
        public static final int clear_cache=0x7f0b006e;
        public static final int clip_horizontal=0x7f0b0004;
        public static final int clip_vertical=0x7f0b0005;
        public static final int columnWidth=0x7f0b0012;
        public static final int container_image=0x7f0b0049;
        public static final int content=0x7f0b0017;
        public static final int coverPic=0x7f0b002b;
        public static final int date_overlook_tag=0x7f0b0046;
        public static final int day_overlook_tag=0x7f0b0045;
        public static final int disabled=0x7f0b000e;
        public static final int fill=0x7f0b0006;
        public static final int fill_horizontal=0x7f0b0007;
        public static final int fill_vertical=0x7f0b0008;
        public static final int focus_line=0x7f0b005a;
        public static final int foreword=0x7f0b0031;
        public static final int gridView=0x7f0b003b;
        public static final int gridview=0x7f0b0053;
        public static final int guide=0x7f0b0034;
        public static final int horizontal=0x7f0b0010;
        public static final int imageView_overlook_photo=0x7f0b0044;
        public static final int imageView_record=0x7f0b003c;
        public static final int imageView_splash=0x7f0b005c;
        public static final int info=0x7f0b0042;
        public static final int iv1=0x7f0b001e;
        public static final int iv2=0x7f0b001f;
        public static final int iv3=0x7f0b0020;
        public static final int layout_image=0x7f0b004d;
        public static final int layout_overlook=0x7f0b001d;
        public static final int left=0x7f0b0009;
        public static final int list=0x7f0b005b;
        public static final int listview_main=0x7f0b0029;
        public static final int loading=0x7f0b001c;
        public static final int loadingView=0x7f0b002a;
        public static final int login=0x7f0b0038;
        public static final int login_form=0x7f0b0035;
        public static final int logout=0x7f0b006f;
        public static final int mask=0x7f0b0050;
        public static final int none=0x7f0b0013;
        public static final int normal=0x7f0b000f;
        public static final int owner=0x7f0b002f;
        public static final int page_indicator=0x7f0b0032;
        public static final int pager=0x7f0b001b;
        public static final int password=0x7f0b0037;
        public static final int place_overlook_tag=0x7f0b0047;
        public static final int popup=0x7f0b001a;
        public static final int right=0x7f0b000a;
        public static final int right_hint=0x7f0b0033;
        public static final int rl_buttons=0x7f0b0054;
        public static final int shadow_container=0x7f0b004c;
        public static final int snail=0x7f0b0043;
        public static final int spacingWidth=0x7f0b0014;
        public static final int spacingWidthUniform=0x7f0b0015;
        public static final int splash=0x7f0b0019;
        public static final int stamp_word=0x7f0b003d;
        public static final int startDate=0x7f0b0030;
        public static final int tab=0x7f0b0018;
        public static final int tab_text=0x7f0b005d;
        public static final int textContainer_record=0x7f0b0040;
        public static final int textContainer_record_half=0x7f0b003e;
        public static final int textView_overlook_text=0x7f0b0048;
        public static final int textView_record=0x7f0b0041;
        public static final int textView_record_half=0x7f0b003f;
        public static final int text_container=0x7f0b002c;
        public static final int text_loading=0x7f0b0052;
        public static final int text_register_2=0x7f0b003a;
        public static final int title=0x7f0b002e;
        public static final int top=0x7f0b000b;
        public static final int umeng_common_icon_view=0x7f0b005e;
        public static final int umeng_common_notification=0x7f0b0062;
        public static final int umeng_common_notification_controller=0x7f0b005f;
        public static final int umeng_common_progress_bar=0x7f0b0065;
        public static final int umeng_common_progress_text=0x7f0b0064;
        public static final int umeng_common_rich_notification_cancel=0x7f0b0061;
        public static final int umeng_common_rich_notification_continue=0x7f0b0060;
        public static final int umeng_common_title=0x7f0b0063;
        public static final int umeng_update_content=0x7f0b0068;
        public static final int umeng_update_id_cancel=0x7f0b006b;
        public static final int umeng_update_id_check=0x7f0b0069;
        public static final int umeng_update_id_close=0x7f0b0067;
        public static final int umeng_update_id_ignore=0x7f0b006c;
        public static final int umeng_update_id_ok=0x7f0b006a;
        public static final int umeng_update_wifi_indicator=0x7f0b0066;
        public static final int username=0x7f0b0036;
        public static final int vertical=0x7f0b0011;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_main_fat=0x7f030001;
        public static final int activity_tour=0x7f030002;
        public static final int animation_view=0x7f030003;
        public static final int dialog_menu_logout=0x7f030004;
        public static final int dialog_tour_menu=0x7f030005;
        public static final int dialog_tour_menu_auto_play=0x7f030006;
        public static final int fragment_about=0x7f030007;
        public static final int fragment_cover_flow=0x7f030008;
        public static final int fragment_head=0x7f030009;
        public static final int fragment_help=0x7f03000a;
        public static final int fragment_login=0x7f03000b;
        public static final int fragment_overlook=0x7f03000c;
        public static final int fragment_record=0x7f03000d;
        public static final int fragment_tail=0x7f03000e;
        public static final int item_loading_more=0x7f03000f;
        public static final int item_loading_more_fat=0x7f030010;
        public static final int item_overlook_empty=0x7f030011;
        public static final int item_overlook_photo=0x7f030012;
        public static final int item_overlook_tag=0x7f030013;
        public static final int item_overlook_text=0x7f030014;
        public static final int item_plaza=0x7f030015;
        public static final int item_plaza_fat=0x7f030016;
        public static final int loadingview_snail=0x7f030017;
        public static final int main=0x7f030018;
        public static final int nav_layout=0x7f030019;
        public static final int page_tour_head=0x7f03001a;
        public static final int page_tour_record=0x7f03001b;
        public static final int popup=0x7f03001c;
        public static final int splash=0x7f03001d;
        public static final int tabs_text=0x7f03001e;
        public static final int umeng_common_download_notification=0x7f03001f;
        public static final int umeng_update_dialog=0x7f030020;
    }
    public static final class menu {
        public static final int popup_login=0x7f0a0000;
        public static final int popup_unlogin=0x7f0a0001;
        public static final int tour=0x7f0a0002;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f080000;
        public static final int UMBreak_Network=0x7f080001;
        public static final int UMDialog_InstallAPK=0x7f080002;
        public static final int UMGprsCondition=0x7f080003;
        public static final int UMIgnore=0x7f080004;
        public static final int UMNewVersion=0x7f080005;
        public static final int UMNotNow=0x7f080006;
        public static final int UMTargetSize=0x7f080007;
        public static final int UMToast_IsUpdating=0x7f080008;
        public static final int UMUpdateCheck=0x7f080009;
        public static final int UMUpdateContent=0x7f08000a;
        public static final int UMUpdateNow=0x7f08000b;
        public static final int UMUpdateSize=0x7f08000c;
        public static final int UMUpdateTitle=0x7f08000d;
        public static final int action_label_login=0x7f08000e;
        public static final int action_settings=0x7f08000f;
        public static final int app_name=0x7f080010;
        public static final int button_auto_display=0x7f080011;
        public static final int button_back=0x7f080012;
        public static final int button_cancel_fav=0x7f080013;
        public static final int button_fav=0x7f080014;
        public static final int button_help=0x7f080015;
        public static final int button_login=0x7f080016;
        public static final int button_logout=0x7f080017;
        public static final int button_main_page=0x7f080018;
        public static final int button_preview=0x7f080019;
        public static final int button_stop_auto_play=0x7f08001a;
        public static final int clear_cache=0x7f08001b;
        public static final int demo_text=0x7f08001c;
        public static final int demo_text_middle=0x7f08001d;
        public static final int demo_text_short=0x7f08001e;
        public static final int error_field_password_empty=0x7f08001f;
        public static final int error_field_password_format=0x7f080020;
        public static final int error_field_password_length=0x7f080021;
        public static final int error_field_username_empty=0x7f080022;
        public static final int error_login_failed=0x7f080023;
        public static final int hint_paged_to_last_saved=0x7f080024;
        public static final int hint_password=0x7f080025;
        public static final int hint_username=0x7f080026;
        public static final int loading=0x7f080027;
        public static final int loading_empty=0x7f080028;
        public static final int loading_empty_fav=0x7f080029;
        public static final int loading_empty_mine=0x7f08002a;
        public static final int loading_error=0x7f08002b;
        public static final int text_overlook_day=0x7f08002c;
        public static final int text_register=0x7f08002d;
        public static final int text_register_2=0x7f08002e;
        public static final int title_activity_tour=0x7f08002f;
        public static final int toast_cancel_fav_tour=0x7f080030;
        public static final int toast_fav_tour=0x7f080031;
        public static final int toast_start_auto_play=0x7f080032;
        public static final int toast_stop_auto_play=0x7f080033;
        public static final int umeng_common_action_cancel=0x7f080034;
        public static final int umeng_common_action_continue=0x7f080035;
        public static final int umeng_common_action_info_exist=0x7f080036;
        public static final int umeng_common_action_pause=0x7f080037;
        public static final int umeng_common_download_failed=0x7f080038;
        public static final int umeng_common_download_finish=0x7f080039;
        public static final int umeng_common_download_notification_prefix=0x7f08003a;
        public static final int umeng_common_icon=0x7f08003b;
        public static final int umeng_common_info_interrupt=0x7f08003c;
        public static final int umeng_common_network_break_alert=0x7f08003d;
        public static final int umeng_common_patch_finish=0x7f08003e;
        public static final int umeng_common_pause_notification_prefix=0x7f08003f;
        public static final int umeng_common_silent_download_finish=0x7f080040;
        public static final int umeng_common_start_download_notification=0x7f080041;
        public static final int umeng_common_start_patch_notification=0x7f080042;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int DialogBottomNegativeButton=0x7f090002;
        public static final int DialogBottomNeutralButton=0x7f090003;
        public static final int DialogBottomPositiveButton=0x7f090004;
        public static final int DialogButtonDivider=0x7f090005;
        public static final int DialogButtonDividers=0x7f090006;
        public static final int DialogTitleDivider=0x7f090007;
        public static final int DialogTitleText=0x7f090008;
        public static final int NoTitle=0x7f090009;
        public static final int Overlook=0x7f09000a;
        public static final int ScrollableText=0x7f09000b;
        public static final int dialog=0x7f09000c;
    }
    public static final class styleable {
        public static final int[] TwoWayGridView = {
            0x7f010001, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018
        };
        public static final int TwoWayGridView_columnWidth = 4;
        public static final int TwoWayGridView_gravity = 0;
        public static final int TwoWayGridView_horizontalSpacing = 1;
        public static final int TwoWayGridView_verticalSpacing = 2;
        public static final int TwoWayGridView_stretchMode = 3;
        public static final int TwoWayGridView_rowHeight = 5;
        public static final int TwoWayGridView_numColumns = 6;
        public static final int TwoWayGridView_numRows = 7;
        public static final int[] TwoWayAbsListView = {
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011
        };
        public static final int TwoWayAbsListView_listSelector = 0;
        public static final int TwoWayAbsListView_drawSelectorOnTop = 1;
        public static final int TwoWayAbsListView_stackFromBottom = 2;
        public static final int TwoWayAbsListView_scrollingCache = 3;
        public static final int TwoWayAbsListView_transcriptMode = 4;
        public static final int TwoWayAbsListView_cacheColorHint = 5;
        public static final int TwoWayAbsListView_smoothScrollbar = 6;
        public static final int TwoWayAbsListView_scrollDirectionPortrait = 7;
        public static final int TwoWayAbsListView_scrollDirectionLandscape = 8;

        public static final int[] FancyCoverFlow = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008
        };
        public static final int FancyCoverFlow_unselectedAlpha = 0;

        public static final int FancyCoverFlow_unselectedSaturation = 1;

        public static final int FancyCoverFlow_unselectedScale = 2;

        public static final int FancyCoverFlow_maxRotation = 3;

        public static final int FancyCoverFlow_scaleDownGravity = 4;

        public static final int FancyCoverFlow_actionDistance = 5;
    }
}
