package com.garbenor.work_report;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}
        public static final int authenticator = 0x7f100000;
        public static final int file_paths = 0x7f100001;
        public static final int network_config = 0x7f100002;
        public static final int syncadapter = 0x7f100003;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] AbsHListView = {
            0x010100fb, 0x010100fc, 0x010100fe, 0x01010101,
            0x0101012b, 0x01010231, 0x7f0300b0, 0x7f0300b1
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
            0x7f0300d7, 0x7f0300f5, 0x7f03013a
        };
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;
        public static final int[] CalendarMonthWeekView = {
            0x7f03007c, 0x7f03007d, 0x7f0300a2, 0x7f0300df,
            0x7f0300e0, 0x7f030125, 0x7f030126, 0x7f030177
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
            0x7f030063, 0x7f030064, 0x7f030065, 0x7f030066,
            0x7f030067, 0x7f030068, 0x7f030069, 0x7f03006a,
            0x7f03006b, 0x7f03006c, 0x7f03006d, 0x7f03006e,
            0x7f03006f, 0x7f030070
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
            0x7f030084, 0x7f030085, 0x7f030086, 0x7f030087,
            0x7f030088, 0x7f030089, 0x7f03008a
        };
        public static final int DatePicker_dp_calendarViewShown = 0;
        public static final int DatePicker_dp_endYear = 1;
        public static final int DatePicker_dp_internalLayout = 2;
        public static final int DatePicker_dp_maxDate = 3;
        public static final int DatePicker_dp_minDate = 4;
        public static final int DatePicker_dp_spinnersShown = 5;
        public static final int DatePicker_dp_startYear = 6;
        public static final int[] HListView = {
            0x010100b2, 0x01010129, 0x7f0300a8, 0x7f0300a9,
            0x7f0300aa, 0x7f0300ad, 0x7f0300ae, 0x7f0300af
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
            0x7f0300ba, 0x7f0300bb, 0x7f0300bc, 0x7f0300bd,
            0x7f0300be, 0x7f030129, 0x7f03012a, 0x7f03012b,
            0x7f03013c, 0x7f03018a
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
            0x7f0300f9, 0x7f0300fa, 0x7f0300fb, 0x7f0300fc,
            0x7f0300fd, 0x7f0300fe, 0x7f0300ff, 0x7f030100,
            0x7f030101, 0x7f030102, 0x7f030103, 0x7f030104,
            0x7f030105, 0x7f030106, 0x7f030107, 0x7f030108,
            0x7f030109, 0x7f03010a, 0x7f03010b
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
            0x7f03011a, 0x7f03011b
        };
        public static final int RoundAngleImageView_roundHeight = 0;
        public static final int RoundAngleImageView_roundWidth = 1;
        public static final int[] SlidingMenu = {
            0x7f030036, 0x7f030037, 0x7f030038, 0x7f03009b,
            0x7f03009c, 0x7f0300da, 0x7f03012c, 0x7f03012d,
            0x7f03012e, 0x7f03012f, 0x7f03017b, 0x7f03017c,
            0x7f030188, 0x7f030189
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
            0x7f03003a, 0x7f03004a, 0x7f03008b, 0x7f0300c4,
            0x7f030119, 0x7f030135, 0x7f03017a
        };
        public static final int SwipeLayout_bottomEdgeSwipeOffset = 0;
        public static final int SwipeLayout_clickToClose = 1;
        public static final int SwipeLayout_drag_edge = 2;
        public static final int SwipeLayout_leftEdgeSwipeOffset = 3;
        public static final int SwipeLayout_rightEdgeSwipeOffset = 4;
        public static final int SwipeLayout_show_mode = 5;
        public static final int SwipeLayout_topEdgeSwipeOffset = 6;
        public static final int[] TextAppearanceCompatStyleable = {
            0x01010095
        };
        public static final int TextAppearanceCompatStyleable_android_textSize = 0;
        public static final int[] Title = {
            0x7f03002e, 0x7f03016b, 0x7f030174
        };
        public static final int Title_backBtnBg = 0;
        public static final int Title_titleBg = 1;
        public static final int Title_titleTextColors = 2;
        public static final int[] TitleDropDown = {
            0x7f03008e, 0x7f030090
        };
        public static final int TitleDropDown_dropDownIcon = 0;
        public static final int TitleDropDown_dropUpIcon = 1;
        public static final int[] TitleTab = {
            0x7f030150, 0x7f030151, 0x7f030152, 0x7f030153
        };
        public static final int TitleTab_tabBg = 0;
        public static final int TitleTab_tabBottomLineBg = 1;
        public static final int TitleTab_tabIndicatorBg = 2;
        public static final int TitleTab_tabTextColor = 3;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 0x7f0e0004;
        public static final int AppTheme = 0x7f0e0005;
        public static final int DatePickerDialog = 0x7f0e009f;
        public static final int FullScreen = 0x7f0e00a8;
        public static final int NPWidget = 0x7f0e00a9;
        public static final int NPWidget_Holo_Light_NumberPicker = 0x7f0e00aa;
        public static final int NPWidget_Holo_NumberPicker = 0x7f0e00ab;
        public static final int NPWidget_NumberPicker = 0x7f0e00ac;
        public static final int TextAppearance_Holo_CalendarViewWeekDayView = 0x7f0e0103;
        public static final int TextAppearance_Holo_Light_CalendarViewWeekDayView = 0x7f0e0104;
        public static final int TextAppearance_Small_CalendarViewWeekDayView = 0x7f0e0105;
        public static final int Theme_Dialog_Alert = 0x7f0e0123;
        public static final int UnreadMessageCount = 0x7f0e012b;
        public static final int Widget = 0x7f0e012c;
        public static final int Widget_CalendarView = 0x7f0e0177;
        public static final int Widget_DatePicker = 0x7f0e0178;
        public static final int Widget_Holo_CalendarView = 0x7f0e0179;
        public static final int Widget_Holo_DatePicker = 0x7f0e017a;
        public static final int Widget_Holo_Light_CalendarView = 0x7f0e017b;
        public static final int Widget_Holo_Light_DatePicker = 0x7f0e017c;
        public static final int blue_title = 0x7f0e017d;
        public static final int btn_red_text_white_bg = 0x7f0e017e;
        public static final int calendar_choose_time = 0x7f0e017f;
        public static final int calendar_week_head = 0x7f0e0180;
        public static final int calendar_week_text = 0x7f0e0181;
        public static final int dialog = 0x7f0e0182;
        public static final int dialog_bg = 0x7f0e0183;
        public static final int dialog_bottom_anim = 0x7f0e0184;
        public static final int dialog_menu_cancel = 0x7f0e0185;
        public static final int dialog_menu_default = 0x7f0e0186;
        public static final int normal_title_tab = 0x7f0e0187;
        public static final int plan_activity = 0x7f0e0188;
        public static final int popup_animtion = 0x7f0e0189;
        public static final int popup_right_top_animtion = 0x7f0e018a;
        public static final int unread_dot = 0x7f0e0194;
        public static final int update_dialog = 0x7f0e0195;
    }

    public static final class string {
        public static final int account_content_authority = 0x7f0d0030;
        public static final int account_file_authority = 0x7f0d0031;
        public static final int account_type = 0x7f0d0032;
        public static final int add = 0x7f0d0033;
        public static final int add_contact = 0x7f0d0034;
        public static final int add_friend = 0x7f0d0035;
        public static final int add_friend_confirm = 0x7f0d0036;
        public static final int add_friend_from_org = 0x7f0d0037;
        public static final int add_friend_success = 0x7f0d0038;
        public static final int add_friend_verify_dialog_message = 0x7f0d0039;
        public static final int add_friend_verify_dialog_title = 0x7f0d003a;
        public static final int add_photo = 0x7f0d003b;
        public static final int add_time = 0x7f0d003c;
        public static final int add_you_friend = 0x7f0d003d;
        public static final int addressbooks = 0x7f0d0043;
        public static final int addressbooks_search_friend = 0x7f0d0044;
        public static final int all = 0x7f0d0047;
        public static final int all_save = 0x7f0d0048;
        public static final int all_staff = 0x7f0d0049;
        public static final int all_submit = 0x7f0d004a;
        public static final int all_upload = 0x7f0d004b;
        public static final int allfunc_market = 0x7f0d004c;
        public static final int amount = 0x7f0d004d;
        public static final int analysis = 0x7f0d004e;
        public static final int app_name = 0x7f0d0050;
        public static final int apply_add_you_friend = 0x7f0d0056;
        public static final int approval_add_detail = 0x7f0d005d;
        public static final int approval_agree = 0x7f0d005e;
        public static final int approval_agreed = 0x7f0d005f;
        public static final int approval_approver = 0x7f0d0060;
        public static final int approval_chat = 0x7f0d0061;
        public static final int approval_choose_next_people = 0x7f0d0062;
        public static final int approval_choose_next_step = 0x7f0d0063;
        public static final int approval_continue = 0x7f0d0064;
        public static final int approval_dialog_agree = 0x7f0d0065;
        public static final int approval_dialog_delete_detail_msg = 0x7f0d0066;
        public static final int approval_dialog_disagree = 0x7f0d0067;
        public static final int approval_disagree = 0x7f0d0068;
        public static final int approval_disagreed = 0x7f0d0069;
        public static final int approval_end = 0x7f0d006a;
        public static final int approval_end_dialog_msg = 0x7f0d006b;
        public static final int approval_fill_input_hint = 0x7f0d006c;
        public static final int approval_leader_not_approval = 0x7f0d006d;
        public static final int approval_look_process = 0x7f0d006e;
        public static final int approval_my_apply = 0x7f0d006f;
        public static final int approval_my_approval = 0x7f0d0070;
        public static final int approval_no = 0x7f0d0071;
        public static final int approval_number_approver = 0x7f0d0072;
        public static final int approval_offline_dialog_can_not_choose_approver = 0x7f0d0073;
        public static final int approval_passed = 0x7f0d0074;
        public static final int approval_process_end = 0x7f0d0075;
        public static final int approval_qing = 0x7f0d0076;
        public static final int approval_refuse = 0x7f0d0077;
        public static final int approval_remove_detail = 0x7f0d0078;
        public static final int approval_status = 0x7f0d0079;
        public static final int approval_submit = 0x7f0d007a;
        public static final int approval_suggestion = 0x7f0d007b;
        public static final int approval_suggestion_hint = 0x7f0d007c;
        public static final int approval_toast_choose_report = 0x7f0d007d;
        public static final int approval_total_cost = 0x7f0d007e;
        public static final int approval_wait_approval = 0x7f0d007f;
        public static final int approval_wait_leader_approval = 0x7f0d0080;
        public static final int approval_yes = 0x7f0d0081;
        public static final int avatar = 0x7f0d0090;
        public static final int back = 0x7f0d0091;
        public static final int back_prev_level = 0x7f0d0092;
        public static final int baifang_jilu = 0x7f0d0093;
        public static final int basic_info = 0x7f0d00a7;
        public static final int blacklist_title = 0x7f0d00ab;
        public static final int bottom_load_fail = 0x7f0d00bb;
        public static final int bottom_load_loading = 0x7f0d00bc;
        public static final int bottom_load_loadmore = 0x7f0d00bd;
        public static final int bottom_load_nomore = 0x7f0d00be;
        public static final int btn_ensure = 0x7f0d00bf;
        public static final int business_analysis = 0x7f0d00c2;
        public static final int by = 0x7f0d00c3;
        public static final int by_people = 0x7f0d00c4;
        public static final int by_time = 0x7f0d00c5;
        public static final int camera_photo_fail_by_out_of_memory = 0x7f0d00c6;
        public static final int camera_photo_saving = 0x7f0d00c7;
        public static final int camera_retry = 0x7f0d00c8;
        public static final int camera_sure = 0x7f0d00c9;
        public static final int cancel;
        public static final int cancel_all = 0x7f0d00cb;
        public static final int cancel_importance = 0x7f0d00cc;
        public static final int cancel_top = 0x7f0d00cd;
        public static final int change_pass_limit = 0x7f0d0210;
        public static final int change_pass_new = 0x7f0d0211;
        public static final int change_pass_new_hint = 0x7f0d0212;
        public static final int change_pass_old = 0x7f0d0213;
        public static final int change_pass_old_hint = 0x7f0d0214;
        public static final int change_pass_re_hint = 0x7f0d0215;
        public static final int change_pass_re_new = 0x7f0d0216;
        public static final int change_pass_twice_conflict = 0x7f0d0217;
        public static final int chat_tip = 0x7f0d0218;
        public static final int chatinfo = 0x7f0d0219;
        public static final int chatinfo_add_member = 0x7f0d021a;
        public static final int chatinfo_add_member_from_adb = 0x7f0d021b;
        public static final int chatinfo_add_member_from_org = 0x7f0d021c;
        public static final int chatinfo_clear_record = 0x7f0d021d;
        public static final int chatinfo_create_group = 0x7f0d021e;
        public static final int chatinfo_delete_group = 0x7f0d021f;
        public static final int chatinfo_dialog_delete_group_msg = 0x7f0d0220;
        public static final int chatinfo_dialog_msg_clear_record = 0x7f0d0221;
        public static final int chatinfo_dialog_msg_sync_chat = 0x7f0d0222;
        public static final int chatinfo_dialog_quit_group_msg = 0x7f0d0223;
        public static final int chatinfo_group_name = 0x7f0d0224;
        public static final int chatinfo_look_member = 0x7f0d0225;
        public static final int chatinfo_new_msg_notify = 0x7f0d0226;
        public static final int chatinfo_quit_group = 0x7f0d0227;
        public static final int chatinfo_sycn_success = 0x7f0d0228;
        public static final int chatinfo_sync_chatrecord = 0x7f0d0229;
        public static final int check_date = 0x7f0d022a;
        public static final int check_detail = 0x7f0d022b;
        public static final int check_work_record = 0x7f0d022c;
        public static final int check_work_record_simple = 0x7f0d022d;
        public static final int choose = 0x7f0d022e;
        public static final int choose_all = 0x7f0d022f;
        public static final int choose_date = 0x7f0d0230;
        public static final int choose_from_albums = 0x7f0d0231;
        public static final int choose_month = 0x7f0d0232;
        public static final int choose_people = 0x7f0d0233;
        public static final int choose_staff = 0x7f0d0234;
        public static final int choose_time = 0x7f0d0235;
        public static final int choose_week = 0x7f0d0236;
        public static final int ci = 0x7f0d0244;
        public static final int clear_condition = 0x7f0d0249;
        public static final int clear_history_record = 0x7f0d024a;
        public static final int clear_list = 0x7f0d024b;
        public static final int clear_list_dialog_msg = 0x7f0d024c;
        public static final int click_enter = 0x7f0d024d;
        public static final int click_look = 0x7f0d024e;
        public static final int close = 0x7f0d024f;
        public static final int collapse = 0x7f0d0251;
        public static final int comment = 0x7f0d0252;
        public static final int comment_find_more = 0x7f0d0253;
        public static final int comment_input_hint = 0x7f0d0254;
        public static final int comment_message = 0x7f0d0255;
        public static final int comment_newest_comment = 0x7f0d0256;
        public static final int comment_newest_reply = 0x7f0d0257;
        public static final int comment_no_result;
        public static final int comment_no_result_task = 0x7f0d0259;
        public static final int comment_no_result_visit = 0x7f0d025a;
        public static final int common = 0x7f0d025b;
        public static final int common_phone_cellphone = 0x7f0d025c;
        public static final int common_sendmessage_cellphone = 0x7f0d025d;
        public static final int common_submit_dialog_no_location = 0x7f0d025e;
        public static final int company = 0x7f0d025f;
        public static final int company_org = 0x7f0d0260;
        public static final int complete = 0x7f0d0261;
        public static final int completed = 0x7f0d0262;
        public static final int connecting = 0x7f0d0263;
        public static final int contact = 0x7f0d0264;
        public static final int copy = 0x7f0d0266;
        public static final int copy_success = 0x7f0d0267;
        public static final int copymessage = 0x7f0d0268;
        public static final int current_month = 0x7f0d026b;
        public static final int custom_date;
        public static final int customer = 0x7f0d026d;
        public static final int daily;
        public static final int daily_change_plan_date = 0x7f0d026f;
        public static final int daily_choose_people = 0x7f0d0270;
        public static final int daily_detail = 0x7f0d0271;
        public static final int daily_dialog_has_tomorrow_plan;
        public static final int daily_dialog_submit;
        public static final int daily_dialog_time_error;
        public static final int daily_dialog_time_error_e;
        public static final int daily_fill_prompt;
        public static final int daily_find_by_people = 0x7f0d0277;
        public static final int daily_find_by_time = 0x7f0d0278;
        public static final int daily_if_not_tomorrow = 0x7f0d0279;
        public static final int daily_information = 0x7f0d027a;
        public static final int daily_modify;
        public static final int daily_nextplan;
        public static final int daily_no_finish;
        public static final int daily_seecurperformance;
        public static final int daily_submit_time = 0x7f0d027f;
        public static final int daily_today_plan;
        public static final int daily_today_plan_when_empty = 0x7f0d0281;
        public static final int daily_today_summary;
        public static final int daily_tomorrow_date = 0x7f0d0283;
        public static final int daily_tomorrow_plan = 0x7f0d0284;
        public static final int daka_alarm_dialog_cancel = 0x7f0d0286;
        public static final int daka_alarm_dialog_go = 0x7f0d0287;
        public static final int daka_alarm_dialog_tip1 = 0x7f0d0288;
        public static final int daka_alarm_dialog_tip2 = 0x7f0d0289;
        public static final int daka_alarm_tip1 = 0x7f0d028a;
        public static final int daka_alarm_tip2 = 0x7f0d028b;
        public static final int daka_dialog_range_error_msg = 0x7f0d028d;
        public static final int daka_dialog_tip = 0x7f0d028e;
        public static final int daka_error = 0x7f0d028f;
        public static final int daka_error_explain = 0x7f0d0290;
        public static final int daka_fill_explain = 0x7f0d0291;
        public static final int daka_late = 0x7f0d0292;
        public static final int daka_leave_early = 0x7f0d0293;
        public static final int daka_loc_error = 0x7f0d0294;
        public static final int daka_location = 0x7f0d0295;
        public static final int daka_location_range_error = 0x7f0d0296;
        public static final int daka_month_summary = 0x7f0d0297;
        public static final int daka_month_summary_no_resutl = 0x7f0d0298;
        public static final int daka_no_checkinrecord = 0x7f0d029b;
        public static final int daka_no_explain = 0x7f0d029c;
        public static final int daka_no_location = 0x7f0d029d;
        public static final int daka_no_result_detail = 0x7f0d029e;
        public static final int daka_normal = 0x7f0d029f;
        public static final int daka_not_checkin = 0x7f0d02a0;
        public static final int daka_not_need_checkin = 0x7f0d02a1;
        public static final int daka_now_fill = 0x7f0d02a3;
        public static final int daka_off_work = 0x7f0d02a4;
        public static final int daka_off_work_4 = 0x7f0d02a5;
        public static final int daka_ok = 0x7f0d02a6;
        public static final int daka_person_time_num = 0x7f0d02a7;
        public static final int daka_should_be = 0x7f0d02a8;
        public static final int daka_sort_tip = 0x7f0d02a9;
        public static final int daka_sort_tip2 = 0x7f0d02aa;
        public static final int daka_sort_tip3 = 0x7f0d02ab;
        public static final int daka_statistic_unit = 0x7f0d02ac;
        public static final int daka_status_loc_error = 0x7f0d02ae;
        public static final int daka_status_normal = 0x7f0d02af;
        public static final int daka_status_time_error = 0x7f0d02b0;
        public static final int daka_suggest = 0x7f0d02b1;
        public static final int daka_time = 0x7f0d02b2;
        public static final int daka_time_afternoon = 0x7f0d02b3;
        public static final int daka_time_error = 0x7f0d02b4;
        public static final int daka_time_loc_error = 0x7f0d02b5;
        public static final int daka_time_morning = 0x7f0d02b6;
        public static final int daka_time_range = 0x7f0d02b7;
        public static final int daka_tips = 0x7f0d02b9;
        public static final int daka_toast_not_need = 0x7f0d02ba;
        public static final int daka_today_detail = 0x7f0d02bc;
        public static final int daka_today_detail_no_result = 0x7f0d02bd;
        public static final int daka_today_summary = 0x7f0d02be;
        public static final int daka_true_be = 0x7f0d02c0;
        public static final int daka_user_month_detail_title = 0x7f0d02c1;
    }
}
