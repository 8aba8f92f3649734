package com.valletro.building.mylibrary;

public final class R {
    public static final class array {
        public static final int date=0x7f080000;
    }
    public static final class color {
        public static final int back_seletor_bg=0x7f090000;
        public static final int black=0x7f090001;
        public static final int blue=0x7f090002;
        public static final int contents_text=0x7f090003;
        public static final int edittext_gray=0x7f090004;
        public static final int encode_view=0x7f090005;
        public static final int gray=0x7f090006;
        public static final int help_button_view=0x7f090007;
        public static final int help_view=0x7f090008;
        public static final int input_font=0x7f090009;
        public static final int input_line=0x7f09000a;
        public static final int input_line2=0x7f09000b;
        public static final int input_line3=0x7f09000c;
        public static final int input_login_font=0x7f09000d;
        public static final int input_orange=0x7f09000e;
        public static final int login_orange=0x7f09000f;
        public static final int main_bg=0x7f090010;
        public static final int main_blue=0x7f090011;
        public static final int main_gray=0x7f090012;
        public static final int main_tab_bg=0x7f090013;
        public static final int main_tab_bg_seletor=0x7f090014;
        public static final int open_blue_bg=0x7f090015;
        public static final int piazza_gray=0x7f090016;
        public static final int piazza_orange=0x7f090017;
        public static final int possible_result_points=0x7f090018;
        public static final int preset_red=0x7f090019;
        public static final int red=0x7f09001a;
        public static final int result_image_border=0x7f09001b;
        public static final int result_minor_text=0x7f09001c;
        public static final int result_points=0x7f09001d;
        public static final int result_text=0x7f09001e;
        public static final int result_view=0x7f09001f;
        public static final int sbc_header_text=0x7f090020;
        public static final int sbc_header_view=0x7f090021;
        public static final int sbc_layout_view=0x7f090022;
        public static final int sbc_list_item=0x7f090023;
        public static final int sbc_page_number_text=0x7f090024;
        public static final int sbc_snippet_text=0x7f090025;
        public static final int share_text=0x7f090026;
        public static final int share_view=0x7f090027;
        public static final int status_text=0x7f090028;
        public static final int status_view=0x7f090029;
        public static final int title_bg_seletor=0x7f09002a;
        public static final int transparent=0x7f09002b;
        public static final int transparent_white=0x7f09002c;
        public static final int validate_button_bg=0x7f09002d;
        public static final int validate_gray_bg=0x7f09002e;
        public static final int validate_orange_bg=0x7f09002f;
        public static final int viewfinder_frame=0x7f090030;
        public static final int viewfinder_laser=0x7f090031;
        public static final int viewfinder_mask=0x7f090032;
        public static final int white=0x7f090033;
        public static final int white_transparent=0x7f090034;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int back=0x7f020050;
        public static final int class_bg_selector=0x7f020116;
        public static final int emotionstore_progresscancelbtn=0x7f020137;
        public static final int ic_launcher=0x7f0201c9;
        public static final int ic_pulltorefresh_arrow=0x7f0201ca;
        public static final int ic_pulltorefresh_arrow_up=0x7f0201cb;
        public static final int message=0x7f0201e7;
        public static final int phone=0x7f02021f;
        public static final int red=0x7f020238;
        public static final int search=0x7f02024d;
        public static final int search_bar_edit_normal=0x7f02024f;
        public static final int search_bar_edit_pressed=0x7f020250;
        public static final int search_bar_edit_selector=0x7f020251;
        public static final int search_bar_icon_normal=0x7f020252;
        public static final int shape=0x7f020277;
        public static final int show_head_toast_bg=0x7f020279;
        public static final int sidebar_background=0x7f02027a;
        public static final int titletop_bg_selector=0x7f0202b2;
        public static final int user=0x7f0202b6;
        public static final int validate_pay_detail_bg=0x7f0202b8;
        public static final int white=0x7f0202d5;
    }
    public static final class id {
        public static final int balancevalue=0x7f0c0131;
        public static final int btnreginreload=0x7f0c0328;
        public static final int catalog=0x7f0c00b1;
        public static final int country_lvcountry=0x7f0c0019;
        public static final int dialog=0x7f0c001d;
        public static final int discntvalue=0x7f0c0132;
        public static final int filter_edit=0x7f0c0018;
        public static final int gml_pulltorefreshview=0x7f0c00fa;
        public static final int img_title_back=0x7f0c032a;
        public static final int img_title_right=0x7f0c032c;
        public static final int iv_loading=0x7f0c0325;
        public static final int lay_failly=0x7f0c0326;
        public static final int lay_title=0x7f0c00f9;
        public static final int lay_title_left=0x7f0c0329;
        public static final int lay_title_right=0x7f0c032b;
        public static final int layempty=0x7f0c0324;
        public static final int lv_consult=0x7f0c00fb;
        public static final int menu_settings=0x7f0c03ae;
        public static final int messagein=0x7f0c00b6;
        public static final int phone=0x7f0c00b4;
        public static final int phonein=0x7f0c00b5;
        public static final int pull_to_load_image=0x7f0c0379;
        public static final int pull_to_load_progress=0x7f0c0378;
        public static final int pull_to_load_text=0x7f0c037a;
        public static final int pull_to_refresh_header=0x7f0c0377;
        public static final int pull_to_refresh_image=0x7f0c037c;
        public static final int pull_to_refresh_progress=0x7f0c037b;
        public static final int pull_to_refresh_text=0x7f0c037d;
        public static final int pull_to_refresh_updated_at=0x7f0c037e;
        public static final int sendcontent=0x7f0c0162;
        public static final int showphone=0x7f0c00b3;
        public static final int sidrbar=0x7f0c001e;
        public static final int submitdata=0x7f0c0163;
        public static final int title=0x7f0c001f;
        public static final int title_layout=0x7f0c001b;
        public static final int title_layout_catalog=0x7f0c001c;
        public static final int title_layout_no_friends=0x7f0c001a;
        public static final int txt_empty=0x7f0c0327;
        public static final int txt_item_notice_senddate=0x7f0c032e;
        public static final int txt_item_notice_title=0x7f0c032d;
        public static final int txt_item_problem_content=0x7f0c0331;
        public static final int txt_item_problem_senddate=0x7f0c0332;
        public static final int txt_title=0x7f0c014f;
        public static final int username=0x7f0c00b2;
    }
    public static final class layout {
        public static final int activity_add_friends=0x7f030002;
        public static final int activity_group_member_item=0x7f03001e;
        public static final int activity_main=0x7f030025;
        public static final int activity_notice_show=0x7f03002b;
        public static final int activity_qry_balance=0x7f030038;
        public static final int activity_send_notice=0x7f030043;
        public static final int include_data_empty=0x7f0300b0;
        public static final int include_titile=0x7f0300b1;
        public static final int item_notice_show=0x7f0300b3;
        public static final int item_problem_show=0x7f0300b6;
        public static final int refresh_footer=0x7f0300d2;
        public static final int refresh_header=0x7f0300d3;
    }
    public static final class menu {
        public static final int activity_main=0x7f0b0000;
    }
    public static final class string {
        public static final int app_name=0x7f0a0000;
        public static final int balancevalue=0x7f0a0001;
        public static final int discntvalue=0x7f0a0002;
        public static final int hello_world=0x7f0a0003;
        public static final int menu_settings=0x7f0a0004;
        public static final int pull_to_refresh_footer_pull_label=0x7f0a0005;
        public static final int pull_to_refresh_footer_refreshing_label=0x7f0a0006;
        public static final int pull_to_refresh_footer_release_label=0x7f0a0007;
        public static final int pull_to_refresh_pull_label=0x7f0a0008;
        public static final int pull_to_refresh_refreshing_label=0x7f0a0009;
        public static final int pull_to_refresh_release_label=0x7f0a000a;
        public static final int text_loading=0x7f0a000b;
        public static final int title_activity_=0x7f0a000c;
        public static final int title_activity_notice_show=0x7f0a000d;
        public static final int title_activity_qry_balance=0x7f0a000e;
        public static final int title_activity_send_notice=0x7f0a000f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
