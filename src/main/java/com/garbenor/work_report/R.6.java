package com.garbenor.work_report;

/**
 * This file is an excerpt of the generated resource-constant class. It holds the
 * nested resource classes for drawables, dimensions, colors, attributes, arrays
 * and animations, with their resource IDs.
 */
public final class R {
    public static final class array {
        public static final int base_plugin=2130837504;
        public static final int calendar_month_week_head = 2130837505;
        public static final int expression_coding=2130837510;
        public static final int fileEndingAudio=2130837511;
        public static final int fileEndingExcel=2130837512;
        public static final int fileEndingImage=2130837513;
        public static final int fileEndingPPT=2130837514;
        public static final int fileEndingPackage=2130837515;
        public static final int fileEndingPdf=2130837516;
        public static final int fileEndingText=2130837517;
        public static final int fileEndingVideo=2130837518;
        public static final int fileEndingWebText=2130837519;
        public static final int fileEndingWord=2130837520;
        public static final int guide_bg_color=2130837521;
        public static final int location_nearbys=2130837522;
        public static final int numbers = 2130837524;
        public static final int plugin_mapimpl=2130837532;
        public static final int plugin_workreport=2130837541;
        public static final int set_avatar=2130837544;
        public static final int sexes=2130837545;
        public static final int weeks = 2130837546;

        private array() {}
    }

    public static final class anim {
        public static final int popup_enter = 2130771978;
        public static final int popup_exit = 2130771979;
        public static final int popup_right_top_enter = 2130771980;
        public static final int popup_right_top_exit = 2130771981;
        public static final int rotate=2130771982;
        public static final int slide_in_from_bottom = 2130771985;
        public static final int slide_in_from_top = 2130771986;
        public static final int slide_out_to_bottom = 2130771987;
        public static final int slide_out_to_top = 2130771988;

        private anim() {}
    }

    public static final class attr {
        public static final int backBtnBg = 2130903086;
        public static final int behindOffset = 2130903094;
        public static final int behindScrollScale = 2130903095;
        public static final int behindWidth = 2130903096;
        public static final int bottomEdgeSwipeOffset = 2130903098;
        public static final int calendarViewStyle = 2130903111;
        public static final int clickToClose = 2130903114;
        public static final int cv_dateTextAppearance = 2130903139;
        public static final int cv_dividerHorizontal = 2130903140;
        public static final int cv_firstDayOfWeek = 2130903141;
        public static final int cv_focusedMonthDateColor = 2130903142;
        public static final int cv_maxDate = 2130903143;
        public static final int cv_minDate = 2130903144;
        public static final int cv_selectedDateVerticalBar = 2130903145;
        public static final int cv_selectedWeekBackgroundColor = 2130903146;
        public static final int cv_showWeekNumber = 2130903147;
        public static final int cv_shownWeekCount = 2130903148;
        public static final int cv_unfocusedMonthDateColor = 2130903149;
        public static final int cv_weekDayTextAppearance = 2130903150;
        public static final int cv_weekNumberColor = 2130903151;
        public static final int cv_weekSeparatorLineColor = 2130903152;
        public static final int datePickerStyle = 2130903153;
        public static final int dotBg = 2130903164;
        public static final int dotSelectBg = 2130903165;
        public static final int dp_calendarViewShown = 2130903172;
        public static final int dp_endYear = 2130903173;
        public static final int dp_internalLayout = 2130903174;
        public static final int dp_maxDate = 2130903175;


        public static final int dp_minDate=2130903176;
        public static final int dp_spinnersShown=2130903177;
        public static final int dp_startYear=2130903178;
        public static final int drag_edge=2130903179;
        public static final int dropDownIcon=2130903182;
        public static final int dropUpIcon=2130903184;
        public static final int fadeDegree = 2130903195;
        public static final int fadeEnabled = 2130903196;
        public static final int headTextColor = 2130903202;
        public static final int hlv_absHListViewStyle=2130903207;
        public static final int hlv_dividerWidth=2130903208;
        public static final int hlv_footerDividersEnabled=2130903209;
        public static final int hlv_headerDividersEnabled=2130903210;
        public static final int hlv_listPreferredItemWidth=2130903211;
        public static final int hlv_listViewStyle=2130903212;
        public static final int hlv_measureWithChild=2130903213;
        public static final int hlv_overScrollFooter=2130903214;
        public static final int hlv_overScrollHeader=2130903215;
        public static final int hlv_stackFromRight=2130903216;
        public static final int hlv_transcriptMode=2130903217;
        public static final int internalLayout=2130903226;
        public static final int internalMaxHeight=2130903227;
        public static final int internalMaxWidth=2130903228;
        public static final int internalMinHeight=2130903229;
        public static final int internalMinWidth=2130903230;

        public static final int leftEdgeSwipeOffset=2130903236;
        public static final int minTextSize = 2130903255;

        public static final int mode = 2130903258;
        public static final int normalTextColor = 2130903263;
        public static final int notInMonthColor = 2130903264;
        public static final int numberPickerStyle = 2130903265;
        public static final int precision = 2130903285;
        public static final int ptrAdapterViewBackground = 2130903289;
        public static final int ptrAnimationStyle = 2130903290;
        public static final int ptrDrawable = 2130903291;
        public static final int ptrDrawableBottom = 2130903292;
        public static final int ptrDrawableEnd = 2130903293;
        public static final int ptrDrawableStart = 2130903294;
        public static final int ptrDrawableTop = 2130903295;
        public static final int ptrHeaderBackground = 2130903296;
        public static final int ptrHeaderSubTextColor = 2130903297;
        public static final int ptrHeaderTextAppearance = 2130903298;
        public static final int ptrHeaderTextColor = 2130903299;
        public static final int ptrListViewExtrasEnabled = 2130903300;
        public static final int ptrMode = 2130903301;
        public static final int ptrOverScroll = 2130903302;
        public static final int ptrRefreshableViewBackground = 2130903303;
        public static final int ptrRotateDrawableWhilePulling = 2130903304;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130903305;
        public static final int ptrShowIndicator = 2130903306;
        public static final int ptrSubHeaderTextAppearance = 2130903307;
        public static final int rightEdgeSwipeOffset=2130903321;
        public static final int roundHeight = 2130903322;
        public static final int roundWidth = 2130903323;
        public static final int selectBg = 2130903333;
        public static final int selectTextColor = 2130903334;
        public static final int selectionDivider = 2130903337;
        public static final int selectionDividerHeight = 2130903338;
        public static final int selectionDividersDistance = 2130903339;
        public static final int selectorDrawable = 2130903340;
        public static final int selectorEnabled = 2130903341;
        public static final int shadowDrawable = 2130903342;
        public static final int shadowWidth = 2130903343;
        public static final int show_mode = 2130903349;
        public static final int sizeToFit = 2130903354;
        public static final int solidColor = 2130903356;
        public static final int tabBg = 2130903376;
        public static final int tabBottomLineBg = 2130903377;
        public static final int tabIndicatorBg = 2130903378;
        public static final int tabTextColor = 2130903379;
        public static final int timePickerStyle = 2130903401;
        public static final int titleBg = 2130903403;
        public static final int titleTextColors = 2130903412;
        public static final int todayBg = 2130903415;
        public static final int topEdgeSwipeOffset=2130903418;
        public static final int touchModeAbove = 2130903419;
        public static final int touchModeBehind = 2130903420;
        public static final int viewAbove=2130903432;
        public static final int viewBehind=2130903433;
        public static final int virtualButtonPressedDrawable=2130903434;

        private attr() {}
    }

    public static final class color {
        public static final int bg_color = 2131034145;
        public static final int bg_gray = 2131034146;
        public static final int bg_setting_color=2131034147;
        public static final int blue = 2131034151;
        public static final int blue_black = 2131034154;
        public static final int blue_dark = 2131034155;
        public static final int blue_gray = 2131034156;
        public static final int common_add_btn = 2131034176;
        public static final int common_tab2_text = 2131034177;
        public static final int common_tab_selectcolor = 2131034178;
        public static final int common_tab_text = 2131034179;

        public static final int daka_askleave=2131034181;
        public static final int daka_late=2131034183;



        public static final int daka_not_checkin=2131034185;
        public static final int daka_time_error=2131034186;



        public static final int deep_orange=2131034187;
        public static final int filter_info_item_info = 2131034194;
        public static final int gray = 2131034197;
        public static final int green = 2131034211;

        public static final int info_item_cursor = 2131034216;
        public static final int info_item_detail_list_uitype_name = 2131034217;
        public static final int info_item_gray = 2131034218;
        public static final int light_gray_for_hint = 2131034219;
        public static final int light_red=2131034220;
        public static final int line_color = 2131034221;
        public static final int line_gray = 2131034222;
        public static final int locus_listmode_select=2131034223;
        public static final int locus_realtimeview_tab_blue=2131034224;
        public static final int locus_realtimeview_tab_green=2131034225;
        public static final int locus_realtimeview_tab_red=2131034226;
        public static final int locus_title_info=2131034227;
        public static final int longclick_comment=2131034228;
        public static final int must_fit_light=2131034241;
        public static final int normal_black = 2131034242;
        public static final int orange=2131034246;
        public static final int orange_red = 2131034247;

        public static final int plan_blue=2131034248;
        public static final int plan_title_tab_text_color=2131034249;
        public static final int plan_yellow=2131034250;
        public static final int red = 2131034260;
        public static final int selector_black_blue = 2131034272;
        public static final int selector_btn_black_white = 2131034273;
        public static final int selector_btn_gray_white=2131034274;
        public static final int selector_btn_red_white = 2131034275;
        public static final int selector_dialog_cancel_btn_text=2131034276;

        public static final int selector_dialog_ok_btn_text=2131034277;

        public static final int selector_dialog_ok_btn_text_light_red=2131034278;
        public static final int selector_home_tab_text = 2131034279;
        public static final int selector_title_right = 2131034281;
        public static final int selector_title_tab=2131034282;
        public static final int selector_white_blue = 2131034283;
	public static final int selector_white_red = 2131034284;
        public static final int shadow_end=2131034285;

        public static final int shadow_start=2131034286;
        public static final int statistic_bg=2131034287;


        public static final int statistic_green=2131034288;

        public static final int status_blue=2131034289;
        public static final int status_green=2131034290;

        public static final int tab_btn_name=2131034302;
        public static final int tab_red=2131034304;
        public static final int title_color = 2131034309;
        public static final int transparent = 2131034314;
        public static final int web_bg_color = 2131034315;
        public static final int white=2131034316;

        public static final int workreport_green=2131034318;

        private color() {}
    }

    public static final class dimen {
        public static final int chat_avatar_size=2131099725;
        public static final int chat_contentview_marginleft=2131099726;
        public static final int chat_contentview_margintop=2131099727;
        public static final int chat_item_height=2131099728;
        public static final int chat_message_divider=2131099729;
        public static final int chat_nickname_marginleft=2131099730;
        public static final int chat_nickname_textsize=2131099731;

        public static final int header_footer_left_right_padding = 2131099736;
        public static final int header_footer_top_bottom_padding = 2131099737;

        public static final int indicator_corner_radius=2131099745;
        public static final int indicator_internal_padding=2131099746;
        public static final int indicator_right_padding=2131099747;

        public static final int info_item_detail_list_uitype_name_size=2131099748;
        public static final int info_item_fields_version2_padding_horizontal=2131099749;
        public static final int info_item_fields_version2_padding_vertical=2131099750;
        public static final int info_item_padding=2131099751;

        public static final int locate_remote_view_image_size=2131099752;
        public static final int multichoose_bar_height=2131099753;
        public static final int multiline_spacingmultiplier=2131099754;
        public static final int normal_text_size=2131099755;

        public static final int shadow_size=2131099772;
        public static final int tab_btn_bg_height=2131099773;
        public static final int title_height = 2131099774;
        public static final int title_tab_height=2131099775;
        public static final int title_text_min_margin=2131099776;

        private dimen() {}
    }

    public static final class drawable {
        public static final int avatar_user=2131165302;
        public static final int gen_table_single=2131165948;
        public static final int main_floder_5=2131166111;
        public static final int main_icon_report_d=2131166161;
        public static final int main_icon_report_m=2131166162;
        public static final int main_icon_report_w=2131166163;
        public static final int report_data_line=2131166441;
        public static final int report_index_preview_m=2131166446;
        public static final int report_index_preview_w=2131166447;
        public static final int report_stats_check=2131166450;
        public static final int tab_btn_chat=2131166775;
        public static final int tab_btn_plus=2131166796;
        public static final int tab_btn_visit=2131166808;
        public static final int tour_btn_out_d=2131166878;
        public static final int tour_detail_bg=2131166879;
        public static final int tour_icon_address=2131166880;
        public static final int tour_icon_finish=2131166881;
        public static final int tour_icon_gray=2131166882;
        public static final int tour_icon_in_d=2131166883;

        public static final int tour_icon_map=2131166884;
        public static final int tour_icon_miss=2131166885;
        public static final int tour_icon_out_d=2131166886;
        public static final int tour_icon_shopping_cart=2131166887;
        public static final int tour_icon_time=2131166888;
        public static final int tour_icon_un=2131166889;
        public static final int tour_map_finish=2131166890;
        public static final int tour_map_finish_s=2131166891;
        public static final int tour_map_miss=2131166892;
        public static final int tour_map_miss_s=2131166893;
        public static final int tour_map_un=2131166894;
        public static final int tour_map_un_s=2131166895;
        public static final int tour_note_down=2131166896;
        public static final int tour_note_up=2131166897;
        public static final int tour_return=2131166898;
        public static final int tour_solid_camera=2131166899;
        public static final int tour_solid_check=2131166900;
        public static final int tour_solid_competitor=2131166901;
        public static final int tour_solid_date=2131166902;
        public static final int tour_solid_inventory=2131166903;
        public static final int tour_solid_order=2131166904;
        public static final int tour_solid_return=2131166905;
        public static final int tour_solid_sales=2131166906;
        public static final int tour_solid_stock=2131166907;
        public static final int tour_solid_summarize=2131166908;
        public static final int tour_tag_approval=2131166909;
        public static final int tour_tag_bg=2131166910;
        public static final int tour_tag_deliver=2131166911;
        public static final int tour_tag_unapproved=2131166912;
        public static final int tour_tome=2131166913;
        public static final int tour_unplanned=2131166914;
        public static final int track_btn_arrow_down=2131166915;
        public static final int track_btn_arrow_up=2131166916;
        public static final int track_btn_close=2131166917;
        public static final int track_btn_full=2131166918;
        public static final int track_btn_full_exit=2131166919;
        public static final int track_btn_left=2131166920;
        public static final int track_btn_locating_bg=2131166921;
        public static final int track_btn_location=2131166922;
        public static final int track_btn_popout=2131166923;
        public static final int track_btn_popout_bg=2131166924;
        public static final int track_btn_popout_line=2131166925;
        public static final int track_btn_refresh=2131166926;
        public static final int track_btn_right=2131166927;
        public static final int track_btn_zoomin=2131166928;
        public static final int track_btn_zoomout=2131166929;
        public static final int track_client_blue=2131166930;
        public static final int track_client_btn_profile=2131166931;
        public static final int track_client_red=2131166932;
        public static final int track_client_selected=2131166933;
        public static final int track_ico_phone=2131166934;
        public static final int track_ico_track=2131166935;
        public static final int track_info_bg=2131166936;
        public static final int track_info_icon_gps=2131166937;
        public static final int track_info_icon_pin=2131166938;
        public static final int track_info_icon_timer=2131166939;
        public static final int track_list_error=2131166940;
        public static final int track_list_false=2131166941;
        public static final int track_list_icon_date=2131166942;
        public static final int track_list_pin=2131166943;
        public static final int track_list_times=2131166944;
        public static final int track_map2_blue=2131166945;
        public static final int track_map2_blue_s=2131166946;
        public static final int track_map2_end=2131166947;
        public static final int track_map2_end_red=2131166948;
        public static final int track_map2_end_s=2131166949;
        public static final int track_map2_green=2131166950;
        public static final int track_map2_green_s=2131166951;
        public static final int track_map2_grey=2131166952;
        public static final int track_map2_grey_s=2131166953;
        public static final int track_map2_info=2131166954;
        public static final int track_map2_info_arrow=2131166955;
        public static final int track_map2_info_bg=2131166956;
        public static final int track_map2_info_bg_green=2131166957;
        public static final int track_map2_info_close=2131166958;
        public static final int track_map2_lightblue=2131166959;
        public static final int track_map2_lightblue_s=2131166960;
        public static final int track_map2_point=2131166961;
        public static final int track_map2_point_s=2131166962;
        public static final int track_map2_red=2131166963;
        public static final int track_map2_red_s=2131166964;
        public static final int track_map2_start=2131166965;


        public static final int track_map2_start_red=2131166966;
        public static final int track_map2_start_s=2131166967;
        public static final int track_map2_stay=2131166968;
        public static final int track_map2_stay_s=2131166969;
        public static final int track_map2_stop=2131166970;
        public static final int track_map2_stop_red=2131166971;
        public static final int track_map2_user=2131166972;
        public static final int track_map2_user_ab=2131166973;
        public static final int track_map2_user_ab_min=2131166974;
        public static final int track_map_blue=2131166975;
        public static final int track_map_client=2131166976;
        public static final int track_map_client_p=2131166977;

        public static final int track_map_client_s=2131166978;
        public static final int track_map_dot=2131166979;
        public static final int track_map_dot_false=2131166980;
        public static final int track_map_end_pin=2131166981;
        public static final int track_map_end_pin_s=2131166982;
        public static final int track_map_end_time=2131166983;
        public static final int track_map_end_time_s=2131166984;
        public static final int track_map_green=2131166985;
        public static final int track_map_his=2131166986;
        public static final int track_map_his_false=2131166987;
        public static final int track_map_pin=2131166988;
        public static final int track_map_pin_s=2131166989;
        public static final int track_map_start_pin=2131166990;
        public static final int track_map_start_pin_s=2131166991;
        public static final int track_map_start_time=2131166992;
        public static final int track_map_start_time_s=2131166993;
        public static final int track_map_sum=2131166994;
        public static final int track_map_times=2131166995;
        public static final int track_map_times_s=2131166996;
        public static final int track_map_tips_arrow=2131166997;
        public static final int track_map_tips_green=2131166998;
        public static final int track_map_tips_red=2131166999;
        public static final int track_nav_mark=2131167000;
        public static final int track_reason_1=2131167001;



        public static final int track_reason_2=2131167002;
        public static final int track_reason_3=2131167003;
        public static final int track_reason_4=2131167004;
        public static final int track_reason_5=2131167005;
        public static final int track_reason_6=2131167006;
        public static final int track_reason_7=2131167007;
        public static final int track_tag_lack=2131167008;
        public static final int track_tag_none=2131167009;
        public static final int track_tag_normal=2131167010;
        public static final int track_tag_off=2131167011;
        public static final int track_tag_on=2131167012;
        public static final int track_tag_other=2131167013;
        public static final int track_tag_saturday=2131167014;
        public static final int track_tag_sunday=2131167015;
        public static final int track_timeline_battery_btn=2131167016;
        public static final int track_timeline_end=2131167017;
        public static final int track_timeline_false=2131167018;
        public static final int track_timeline_green=2131167019;
        public static final int track_timeline_line=2131167020;
        public static final int track_timeline_more=2131167021;
        public static final int track_timeline_phone=2131167022;
        public static final int track_timeline_photo=2131167023;
        public static final int track_timeline_prom=2131167024;
        public static final int track_timeline_punch=2131167025;
        public static final int track_timeline_red=2131167026;
        public static final int track_timeline_shop=2131167027;
        public static final int track_timeline_start=2131167028;
        public static final int track_timeline_stay=2131167029;
        public static final int track_timeline_stay_bg=2131167030;
        public static final int track_timeline_stayred_bg=2131167031;
        public static final int track_timeline_visit=2131167032;
        public static final int track_tip_arrow=2131167033;
        public static final int track_tip_bg=2131167034;
        public static final int track_tips_white=2131167035;
        public static final int translate_window_in=2131167036;
        public static final int translate_window_out=2131167037;
        public static final int video_recorder_recording_btn=2131167069;
        public static final int video_recorder_start_btn_nor=2131167070;
        public static final int video_recorder_start_btn_press=2131167071;
        public static final int visit_comment_del=2131167085;
        public static final int visit_comment_detail=2131167086;
        public static final int visit_comment_reply=2131167087;
        public static final int visit_icon_alarm=2131167088;

        public static final int visit_icon_del=2131167089;
        public static final int visit_icon_done=2131167090;
        public static final int visit_icon_lately=2131167091;
        public static final int visit_icon_new_green=2131167092;
        public static final int visit_icon_new_grey=2131167093;
        public static final int visit_icon_place=2131167094;
        public static final int visit_icon_remove=2131167095;
        public static final int visit_icon_sreach=2131167096;
        public static final int visit_icon_star=2131167097;

        public static final int visit_icon_star_grey=2131167098;
        public static final int visit_icon_star_s=2131167099;
        public static final int visit_icon_star_yellow=2131167100;
        public static final int visit_index_preview=2131167101;
        public static final int visit_list_icon_client=2131167102;
        public static final int visit_list_icon_map=2131167103;
        public static final int visit_new_record=2131167104;
        public static final int visit_tag_assign=2131167105;
        public static final int visit_tag_assign2=2131167106;
        public static final int visit_tag_nearby=2131167107;
        public static final int visit_title_blue=2131167108;
        public static final int visit_title_gray=2131167109;
        public static final int visit_title_green=2131167110;
        public static final int voice_played=2131167111;
        public static final int voice_playing_1=2131167112;
        public static final int voice_playing_2=2131167113;
        public static final int voice_playing_3=2131167114;
        public static final int voice_playing_unplay=2131167115;
        public static final int voice_recog_selector_btn2_h60_gray=2131167116;

        private drawable() {}
    }
}
