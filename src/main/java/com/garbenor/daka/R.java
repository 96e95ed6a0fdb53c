package com.garbenor.daka;

public final class R {

    private R() {}

    public static final class xml {
        private xml() {}

        public static final int authenticator = 2131755008;
        public static final int file_paths = 2131755009;
        public static final int network_config = 2131755010;
        public static final int syncadapter = 2131755011;
    }
    public static final class styleable {
        private styleable() {}

          public static final int[] AbsHListView = {
               16843003, 16843004, 16843006, 16843009,
               16843051, 16843313, 2130903216, 2130903217
          };

             public static final int AbsHListView_android_cacheColorHint = 3;
             public static final int AbsHListView_android_choiceMode = 4;
             public static final int AbsHListView_android_drawSelectorOnTop = 1;
             public static final int AbsHListView_android_listSelector = 0;
             public static final int AbsHListView_android_scrollingCache = 2;
             public static final int AbsHListView_android_smoothScrollbar = 5;
             public static final int AbsHListView_hlv_stackFromRight = 6;
             public static final int AbsHListView_hlv_transcriptMode = 7;

              public static final int[] AutofitTextView = {
               2130903255, 2130903285, 2130903354
              };

             public static final int AutofitTextView_minTextSize = 0;
             public static final int AutofitTextView_precision = 1;
             public static final int AutofitTextView_sizeToFit = 2;

              public static final int[] CalendarMonthWeekView = {
               2130903164, 2130903165, 2130903202, 2130903263,
               2130903264, 2130903333, 2130903334, 2130903415
          };

             public static final int CalendarMonthWeekView_dotBg = 0;
             public static final int CalendarMonthWeekView_dotSelectBg = 1;
             public static final int CalendarMonthWeekView_headTextColor = 2;
             public static final int CalendarMonthWeekView_normalTextColor = 3;
             public static final int CalendarMonthWeekView_notInMonthColor = 4;
             public static final int CalendarMonthWeekView_selectBg = 5;
             public static final int CalendarMonthWeekView_selectTextColor = 6;
             public static final int CalendarMonthWeekView_todayBg = 7;

              public static final int[] CalendarView = {
               2130903139, 2130903140, 2130903141, 2130903142,
               2130903143, 2130903144, 2130903145, 2130903146,
               2130903147, 2130903148, 2130903149, 2130903150,
               2130903151, 2130903152
          };

             public static final int CalendarView_cv_dateTextAppearance = 0;
             public static final int CalendarView_cv_dividerHorizontal = 1;
             public static final int CalendarView_cv_firstDayOfWeek = 2;
             public static final int CalendarView_cv_focusedMonthDateColor = 3;
             public static final int CalendarView_cv_maxDate = 4;
             public static final int CalendarView_cv_minDate = 5;
             public static final int CalendarView_cv_selectedDateVerticalBar = 6;
             public static final int CalendarView_cv_selectedWeekBackgroundColor = 7;
             public static final int CalendarView_cv_showWeekNumber = 8;
             public static final int CalendarView_cv_shownWeekCount = 9;
             public static final int CalendarView_cv_unfocusedMonthDateColor = 10;
             public static final int CalendarView_cv_weekDayTextAppearance = 11;
             public static final int CalendarView_cv_weekNumberColor = 12;
             public static final int CalendarView_cv_weekSeparatorLineColor = 13;

              public static final int[] DatePicker = {
               2130903172, 2130903173, 2130903174, 2130903175,
               2130903176, 2130903177, 2130903178
          };

             public static final int DatePicker_dp_calendarViewShown = 0;
             public static final int DatePicker_dp_endYear = 1;
             public static final int DatePicker_dp_internalLayout = 2;
             public static final int DatePicker_dp_maxDate = 3;
             public static final int DatePicker_dp_minDate = 4;
             public static final int DatePicker_dp_spinnersShown = 5;
             public static final int DatePicker_dp_startYear = 6;

              public static final int[] HListView = {
               16842930, 16843049, 2130903208, 2130903209,
               2130903210, 2130903213, 2130903214, 2130903215
          };

             public static final int HListView_android_divider = 1;
             public static final int HListView_android_entries = 0;
             public static final int HListView_hlv_dividerWidth = 2;
             public static final int HListView_hlv_footerDividersEnabled = 3;
             public static final int HListView_hlv_headerDividersEnabled = 4;
             public static final int HListView_hlv_measureWithChild = 5;
             public static final int HListView_hlv_overScrollFooter = 6;
             public static final int HListView_hlv_overScrollHeader = 7;

              public static final int[] NumberPicker = {
               2130903226, 2130903227, 2130903228, 2130903229,
               2130903230, 2130903337, 2130903338, 2130903339,
               2130903356, 2130903434
          };

             public static final int NumberPicker_internalLayout = 0;
             public static final int NumberPicker_internalMaxHeight = 1;
             public static final int NumberPicker_internalMaxWidth = 2;
             public static final int NumberPicker_internalMinHeight = 3;
             public static final int NumberPicker_internalMinWidth = 4;
             public static final int NumberPicker_selectionDivider = 5;
             public static final int NumberPicker_selectionDividerHeight = 6;
             public static final int NumberPicker_selectionDividersDistance = 7;
             public static final int NumberPicker_solidColor = 8;
             public static final int NumberPicker_virtualButtonPressedDrawable = 9;

              public static final int[] PullToRefresh = {
               2130903289, 2130903290, 2130903291, 2130903292,
               2130903293, 2130903294, 2130903295, 2130903296,
               2130903297, 2130903298, 2130903299, 2130903300,
               2130903301, 2130903302, 2130903303, 2130903304,
               2130903305, 2130903306, 2130903307
          };

             public static final int PullToRefresh_ptrAdapterViewBackground = 0;
             public static final int PullToRefresh_ptrAnimationStyle = 1;
             public static final int PullToRefresh_ptrDrawable = 2;
             public static final int PullToRefresh_ptrDrawableBottom = 3;
             public static final int PullToRefresh_ptrDrawableEnd = 4;
             public static final int PullToRefresh_ptrDrawableStart = 5;
             public static final int PullToRefresh_ptrDrawableTop = 6;
             public static final int PullToRefresh_ptrHeaderBackground = 7;
             public static final int PullToRefresh_ptrHeaderSubTextColor = 8;
             public static final int PullToRefresh_ptrHeaderTextAppearance = 9;
             public static final int PullToRefresh_ptrHeaderTextColor = 10;
             public static final int PullToRefresh_ptrListViewExtrasEnabled = 11;
             public static final int PullToRefresh_ptrMode = 12;
             public static final int PullToRefresh_ptrOverScroll = 13;
             public static final int PullToRefresh_ptrRefreshableViewBackground = 14;
             public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
             public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 16;
             public static final int PullToRefresh_ptrShowIndicator = 17;
             public static final int PullToRefresh_ptrSubHeaderTextAppearance = 18;

              public static final int[] RoundAngleImageView = {
               2130903322, 2130903323
          };

             public static final int RoundAngleImageView_roundHeight = 0;
             public static final int RoundAngleImageView_roundWidth = 1;

              public static final int[] SlidingMenu = {
               2130903094, 2130903095, 2130903096, 2130903195,
               2130903196, 2130903258, 2130903340, 2130903341,
               2130903342, 2130903343, 2130903419, 2130903420,
               2130903432, 2130903433
          };

             public static final int SlidingMenu_behindOffset = 0;
             public static final int SlidingMenu_behindScrollScale = 1;
             public static final int SlidingMenu_behindWidth = 2;
             public static final int SlidingMenu_fadeDegree = 3;
             public static final int SlidingMenu_fadeEnabled = 4;
             public static final int SlidingMenu_mode = 5;
             public static final int SlidingMenu_selectorDrawable = 6;
             public static final int SlidingMenu_selectorEnabled = 7;
             public static final int SlidingMenu_shadowDrawable = 8;
             public static final int SlidingMenu_shadowWidth = 9;
             public static final int SlidingMenu_touchModeAbove = 10;
             public static final int SlidingMenu_touchModeBehind = 11;
             public static final int SlidingMenu_viewAbove = 12;
             public static final int SlidingMenu_viewBehind = 13;

              public static final int[] SwipeLayout = {
               2130903098, 2130903114, 2130903179, 2130903236,
               2130903321, 2130903349, 2130903418
          };

             public static final int SwipeLayout_bottomEdgeSwipeOffset = 0;
             public static final int SwipeLayout_clickToClose = 1;
             public static final int SwipeLayout_drag_edge = 2;
             public static final int SwipeLayout_leftEdgeSwipeOffset = 3;
             public static final int SwipeLayout_rightEdgeSwipeOffset = 4;
             public static final int SwipeLayout_show_mode = 5;
             public static final int SwipeLayout_topEdgeSwipeOffset = 6;

              public static final int[] TextAppearanceCompatStyleable = {
               16842901
          };

             public static final int TextAppearanceCompatStyleable_android_textSize = 0;

              public static final int[] Title = {
               2130903086, 2130903403, 2130903412
          };

             public static final int Title_backBtnBg = 0;
             public static final int Title_titleBg = 1;
             public static final int Title_titleTextColors = 2;

              public static final int[] TitleDropDown = {
               2130903182, 2130903184
          };

             public static final int TitleDropDown_dropDownIcon = 0;
             public static final int TitleDropDown_dropUpIcon = 1;

              public static final int[] TitleTab = {
               2130903376, 2130903377, 2130903378, 2130903379
          };

             public static final int TitleTab_tabBg = 0;
             public static final int TitleTab_tabBottomLineBg = 1;
             public static final int TitleTab_tabIndicatorBg = 2;
             public static final int TitleTab_tabTextColor = 3;

      }
    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 2131623940;
        public static final int AppTheme = 2131623941;
        public static final int DatePickerDialog = 2131624095;
        public static final int FullScreen = 2131624104;
        public static final int NPWidget = 2131624105;
        public static final int NPWidget_Holo_Light_NumberPicker = 2131624106;
        public static final int NPWidget_Holo_NumberPicker = 2131624107;
        public static final int NPWidget_NumberPicker = 2131624108;
        public static final int TextAppearance_Holo_CalendarViewWeekDayView = 2131624195;
        public static final int TextAppearance_Holo_Light_CalendarViewWeekDayView = 2131624196;
        public static final int TextAppearance_Small_CalendarViewWeekDayView = 2131624197;
        public static final int Theme_Dialog_Alert = 2131624227;
        public static final int UnreadMessageCount = 2131624235;
        public static final int Widget = 2131624236;
        public static final int Widget_CalendarView = 2131624311;
        public static final int Widget_DatePicker = 2131624312;
        public static final int Widget_Holo_CalendarView = 2131624313;
        public static final int Widget_Holo_DatePicker = 2131624314;
        public static final int Widget_Holo_Light_CalendarView = 2131624315;
        public static final int Widget_Holo_Light_DatePicker = 2131624316;
        public static final int blue_title = 2131624317;
        public static final int btn_red_text_white_bg = 2131624318;
        public static final int calendar_choose_time = 2131624319;
        public static final int calendar_week_head = 2131624320;
        public static final int calendar_week_text = 2131624321;
        public static final int dialog = 2131624322;
        public static final int dialog_bg = 2131624323;
        public static final int dialog_bottom_anim = 2131624324;
        public static final int dialog_menu_cancel = 2131624325;
        public static final int dialog_menu_default = 2131624326;
        public static final int normal_title_tab = 2131624327;
        public static final int plan_activity = 2131624328;
        public static final int popup_animtion = 2131624329;
        public static final int popup_right_top_animtion = 2131624330;
        public static final int unread_dot = 2131624340;
        public static final int update_dialog = 2131624341;
    }
    public static final class string {
        public static final int account_content_authority = 2131558448;
        public static final int account_file_authority = 2131558449;
        public static final int account_type = 2131558450;

        public static final int add = 2131558451;
        public static final int add_contact = 2131558452;
        public static final int add_friend = 2131558453;
        public static final int add_friend_confirm = 2131558454;
        public static final int add_friend_from_org = 2131558455;
        public static final int add_friend_success = 2131558456;
        public static final int add_friend_verify_dialog_message = 2131558457;
        public static final int add_friend_verify_dialog_title = 2131558458;
        public static final int add_photo = 2131558459;
        public static final int add_time = 2131558460;
        public static final int add_you_friend = 2131558461;
        public static final int addressbooks = 2131558467;
        public static final int addressbooks_search_friend = 2131558468;
        public static final int all = 2131558471;
        public static final int all_save = 2131558472;
        public static final int all_staff = 2131558473;
        public static final int all_submit = 2131558474;
        public static final int all_upload = 2131558475;
        public static final int allfunc_market = 2131558476;
        public static final int amount = 2131558477;
        public static final int analysis = 2131558478;
        public static final int app_name;
        public static final int apply_add_you_friend = 2131558486;
        public static final int approval_add_detail = 2131558493;
        public static final int approval_agree = 2131558494;
        public static final int approval_agreed = 2131558495;
        public static final int approval_approver = 2131558496;
        public static final int approval_chat = 2131558497;
        public static final int approval_choose_next_people = 2131558498;
        public static final int approval_choose_next_step = 2131558499;
        public static final int approval_continue = 2131558500;
        public static final int approval_dialog_agree = 2131558501;
        public static final int approval_dialog_delete_detail_msg = 2131558502;
        public static final int approval_dialog_disagree = 2131558503;
        public static final int approval_disagree = 2131558504;
        public static final int approval_disagreed = 2131558505;
        public static final int approval_end = 2131558506;
        public static final int approval_end_dialog_msg = 2131558507;
        public static final int approval_fill_input_hint = 2131558508;
        public static final int approval_leader_not_approval = 2131558509;
        public static final int approval_look_process = 2131558510;
        public static final int approval_my_apply = 2131558511;
        public static final int approval_my_approval = 2131558512;
        public static final int approval_no = 2131558513;
        public static final int approval_number_approver = 2131558514;
        public static final int approval_offline_dialog_can_not_choose_approver = 2131558515;
        public static final int approval_passed = 2131558516;
        public static final int approval_process_end = 2131558517;
        public static final int approval_qing = 2131558518;
        public static final int approval_refuse = 2131558519;
        public static final int approval_remove_detail = 2131558520;
        public static final int approval_status = 2131558521;
        public static final int approval_submit = 2131558522;
        public static final int approval_suggestion = 2131558523;
        public static final int approval_suggestion_hint = 2131558524;
        public static final int approval_toast_choose_report = 2131558525;
        public static final int approval_total_cost = 2131558526;
        public static final int approval_wait_approval = 2131558527;
        public static final int approval_wait_leader_approval = 2131558528;
        public static final int approval_yes = 2131558529;
        public static final int ask_leave_start_time = 2131558540;
        public static final int avatar = 2131558544;
        public static final int back = 2131558545;
        public static final int back_prev_level = 2131558546;
        public static final int baifang_jilu = 2131558547;
        public static final int basic_info = 2131558567;
        public static final int blacklist_title = 2131558571;
        public static final int bottom_load_fail = 2131558587;
        public static final int bottom_load_loading = 2131558588;
        public static final int bottom_load_loadmore = 2131558589;
        public static final int bottom_load_nomore = 2131558590;
        public static final int btn_ensure = 2131558591;
        public static final int business_analysis = 2131558594;
        public static final int by = 2131558595;
        public static final int by_people = 2131558596;
        public static final int by_time = 2131558597;
        public static final int camera_photo_fail_by_out_of_memory = 2131558598;
        public static final int camera_photo_saving = 2131558599;
        public static final int camera_retry = 2131558600;
        public static final int camera_sure = 2131558601;
        public static final int cancel = 2131558602;
        public static final int cancel_all = 2131558603;
        public static final int cancel_importance = 2131558604;
        public static final int cancel_top = 2131558605;
        public static final int change_pass_limit = 2131558928;
        public static final int change_pass_new = 2131558929;
        public static final int change_pass_new_hint = 2131558930;
        public static final int change_pass_old = 2131558931;
        public static final int change_pass_old_hint = 2131558932;
        public static final int change_pass_re_hint = 2131558933;
        public static final int change_pass_re_new = 2131558934;
        public static final int change_pass_twice_conflict = 2131558935;
        public static final int chat_tip = 2131558936;
        public static final int chatinfo = 2131558937;
        public static final int chatinfo_add_member = 2131558938;
        public static final int chatinfo_add_member_from_adb = 2131558939;
        public static final int chatinfo_add_member_from_org = 2131558940;
        public static final int chatinfo_clear_record = 2131558941;
        public static final int chatinfo_create_group = 2131558942;
        public static final int chatinfo_delete_group = 2131558943;
        public static final int chatinfo_dialog_delete_group_msg = 2131558944;
        public static final int chatinfo_dialog_msg_clear_record = 2131558945;
        public static final int chatinfo_dialog_msg_sync_chat = 2131558946;
        public static final int chatinfo_dialog_quit_group_msg = 2131558947;
        public static final int chatinfo_group_name = 2131558948;
        public static final int chatinfo_look_member = 2131558949;
        public static final int chatinfo_new_msg_notify = 2131558950;
        public static final int chatinfo_quit_group = 2131558951;
        public static final int chatinfo_sycn_success = 2131558952;
        public static final int chatinfo_sync_chatrecord = 2131558953;
        public static final int check_date = 2131558954;
        public static final int check_detail = 2131558955;
        public static final int check_work_record;
        public static final int check_work_record_simple;
        public static final int choose = 2131558958;
        public static final int choose_all = 2131558959;
        public static final int choose_date = 2131558960;
        public static final int choose_from_albums = 2131558961;
        public static final int choose_month = 2131558962;
        public static final int choose_people = 2131558963;
        public static final int choose_staff = 2131558964;
        public static final int choose_time = 2131558965;
        public static final int choose_week = 2131558966;
        public static final int ci = 2131558980;
        public static final int clear_condition = 2131558985;
        public static final int clear_history_record = 2131558986;
        public static final int clear_list = 2131558987;
        public static final int clear_list_dialog_msg = 2131558988;
        public static final int click_enter = 2131558989;
        public static final int click_look = 2131558990;
        public static final int close = 2131558991;
        public static final int collapse = 2131558993;
        public static final int comment = 2131558994;
        public static final int comment_find_more = 2131558995;
        public static final int comment_input_hint = 2131558996;
        public static final int comment_message = 2131558997;
        public static final int comment_newest_comment = 2131558998;
        public static final int comment_newest_reply = 2131558999;
        public static final int comment_no_result = 2131559000;
        public static final int comment_no_result_task = 2131559001;
        public static final int comment_no_result_visit = 2131559002;
        public static final int common = 2131559003;
        public static final int common_phone_cellphone = 2131559004;
        public static final int common_sendmessage_cellphone = 2131559005;
        public static final int common_submit_dialog_no_location = 2131559006;
        public static final int company = 2131559007;
        public static final int company_org = 2131559008;
        public static final int complete = 2131559009;
        public static final int completed = 2131559010;
        public static final int connecting = 2131559011;
        public static final int contact = 2131559012;
        public static final int copy = 2131559014;
        public static final int copy_success = 2131559015;
        public static final int copymessage = 2131559016;
        public static final int current_month = 2131559019;
        public static final int custom_date = 2131559020;
        public static final int customer = 2131559021;
        public static final int daily = 2131559022;
        public static final int daka_alarm_dialog_cancel;
        public static final int daka_alarm_dialog_go;
        public static final int daka_alarm_dialog_tip1;
        public static final int daka_alarm_dialog_tip2;
        public static final int daka_alarm_tip1;
        public static final int daka_alarm_tip2;
        public static final int daka_classess;
        public static final int daka_dialog_range_error_msg;
        public static final int daka_dialog_tip = 2131559054;
        public static final int daka_error;
        public static final int daka_error_explain = 2131559056;
        public static final int daka_fill_explain = 2131559057;
        public static final int daka_late;
        public static final int daka_leave_early;
        public static final int daka_loc_error;
        public static final int daka_location;
        public static final int daka_location_range_error;
        public static final int daka_month_summary;
        public static final int daka_month_summary_no_resutl;
        public static final int daka_neverdaka;
        public static final int daka_neverdaka_work = 2131559066;
        public static final int daka_no_checkinrecord = 2131559067;
        public static final int daka_no_explain = 2131559068;
        public static final int daka_no_location;
        public static final int daka_no_result_detail = 2131559070;
        public static final int daka_normal;
        public static final int daka_not_checkin;
        public static final int daka_not_need_checkin = 2131559073;
        public static final int daka_notask;
        public static final int daka_now_fill;
        public static final int daka_off_work;
        public static final int daka_off_work_4;
        public static final int daka_ok = 2131559078;
        public static final int daka_person_time_num = 2131559079;
        public static final int daka_should_be;
        public static final int daka_sort_tip;
        public static final int daka_sort_tip2;
        public static final int daka_sort_tip3;
        public static final int daka_statistic_unit;
        public static final int daka_statistics;
        public static final int daka_status_loc_error;
        public static final int daka_status_normal;
        public static final int daka_status_time_error;
        public static final int daka_suggest;
        public static final int daka_time = 2131559090;
        public static final int daka_time_afternoon = 2131559091;
        public static final int daka_time_error;
        public static final int daka_time_loc_error = 2131559093;
        public static final int daka_time_morning = 2131559094;
        public static final int daka_time_range = 2131559095;
        public static final int daka_timeloc_error;
        public static final int daka_tips = 2131559097;
        public static final int daka_toast_not_need = 2131559098;
        public static final int daka_today_classdetail_no_result;
        public static final int daka_today_detail;
        public static final int daka_today_detail_no_result;
        public static final int daka_today_summary = 2131559102;
        public static final int daka_total;
        public static final int daka_true_be;
        public static final int daka_user_month_detail_title;
        public static final int daka_user_month_record_title;
        public static final int daka_work;
        public static final int daka_work_4;
        public static final int daka_xiujia;
        public static final int daka_xiujia_dakaerror = 2131559110;
        public static final int daka_xiujia_today;
        public static final int daka_xiujia_todaytime;
        public static final int daka_xiujia_yesterday;
        public static final int daka_xiujia_yesterdaytime;
        public static final int daka_xiujiaday;
        public static final int daka_xiujiaing;
        public static final int data_not_in_area;
        public static final int date;
        public static final int date_picker_decrement_day_button = 2131559119;
        public static final int date_picker_decrement_month_button = 2131559120;
        public static final int date_picker_decrement_year_button = 2131559121;
    }
}
