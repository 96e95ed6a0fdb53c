package com.garbenor.tlib;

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

		public static final int[] AbsHListView = { 16843003, 16843004,
				16843006, 16843009, 16843051, 16843313,
				2130903216, 2130903217};
		public static final int AbsHListView_android_cacheColorHint=3;
		public static final int AbsHListView_android_choiceMode=4;
		public static final int AbsHListView_android_drawSelectorOnTop=1;
		public static final int AbsHListView_android_listSelector=0;
		public static final int AbsHListView_android_scrollingCache=2;
		public static final int AbsHListView_android_smoothScrollbar=5;
		public static final int AbsHListView_hlv_stackFromRight=6;
		public static final int AbsHListView_hlv_transcriptMode=7;

		public static final int[] AutofitTextView = { 2130903255, 2130903285,
				2130903354};
		public static final int AutofitTextView_minTextSize=0;
		public static final int AutofitTextView_precision=1;
		public static final int AutofitTextView_sizeToFit=2;

		public static final int[] CalendarMonthWeekView = { 2130903164,
				2130903165, 2130903202, 2130903263, 2130903264, 2130903333,
				2130903334, 2130903415};
		public static final int CalendarMonthWeekView_dotBg=0;
		public static final int CalendarMonthWeekView_dotSelectBg=1;
		public static final int CalendarMonthWeekView_headTextColor=2;
		public static final int CalendarMonthWeekView_normalTextColor=3;
		public static final int CalendarMonthWeekView_notInMonthColor=4;
		public static final int CalendarMonthWeekView_selectBg=5;
		public static final int CalendarMonthWeekView_selectTextColor=6;
		public static final int CalendarMonthWeekView_todayBg=7;

		public static final int[] CalendarView = { 2130903139, 2130903140,
				2130903141, 2130903142, 2130903143, 2130903144, 2130903145,
				2130903146, 2130903147, 2130903148, 2130903149, 2130903150,
				2130903151, 2130903152};
		public static final int CalendarView_cv_dateTextAppearance=0;
		public static final int CalendarView_cv_dividerHorizontal=1;
		public static final int CalendarView_cv_firstDayOfWeek=2;
		public static final int CalendarView_cv_focusedMonthDateColor=3;
		public static final int CalendarView_cv_maxDate=4;
		public static final int CalendarView_cv_minDate=5;
		public static final int CalendarView_cv_selectedDateVerticalBar=6;
		public static final int CalendarView_cv_selectedWeekBackgroundColor=7;
		public static final int CalendarView_cv_showWeekNumber=8;
		public static final int CalendarView_cv_shownWeekCount=9;
		public static final int CalendarView_cv_unfocusedMonthDateColor=10;
		public static final int CalendarView_cv_weekDayTextAppearance=11;
		public static final int CalendarView_cv_weekNumberColor=12;
		public static final int CalendarView_cv_weekSeparatorLineColor=13;

		public static final int[] DatePicker = { 2130903172, 2130903173,
				2130903174, 2130903175, 2130903176, 2130903177, 2130903178};
		public static final int DatePicker_dp_calendarViewShown=0;
		public static final int DatePicker_dp_endYear=1;
		public static final int DatePicker_dp_internalLayout=2;
		public static final int DatePicker_dp_maxDate=3;
		public static final int DatePicker_dp_minDate=4;
		public static final int DatePicker_dp_spinnersShown=5;
		public static final int DatePicker_dp_startYear=6;

		public static final int[] HListView = { 16842930, 16843049, 2130903208,
				2130903209, 2130903210, 2130903213, 2130903214, 2130903215};
		public static final int HListView_android_divider=1;
		public static final int HListView_android_entries=0;
		public static final int HListView_hlv_dividerWidth=2;
		public static final int HListView_hlv_footerDividersEnabled=3;
		public static final int HListView_hlv_headerDividersEnabled=4;
		public static final int HListView_hlv_measureWithChild=5;
		public static final int HListView_hlv_overScrollFooter=6;
		public static final int HListView_hlv_overScrollHeader=7;

		public static final int[] NumberPicker = {2130903226, 2130903227, 2130903228, 2130903229, 2130903230, 2130903337, 2130903338, 2130903339,2130903356,2130903434};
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

		public static final int[] PullToRefresh = { 2130903289, 2130903290,
				2130903291, 2130903292, 2130903293, 2130903294, 2130903295,
				2130903296, 2130903297, 2130903298, 2130903299, 2130903300,
				2130903301, 2130903302, 2130903303, 2130903304, 2130903305,
				2130903306, 2130903307};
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

		public static final int[] RoundAngleImageView = { 2130903322,
				2130903323};
		public static final int RoundAngleImageView_roundHeight=0;
		public static final int RoundAngleImageView_roundWidth=1;

		public static final int[] ScrollViewEx = { 2130903252};
		public static final int ScrollViewEx_maxHeight=0;

		public static final int[] SlidingMenu = { 2130903094, 2130903095,
				2130903096, 2130903195, 2130903196, 2130903258, 2130903340,
				2130903341, 2130903342, 2130903343, 2130903419, 2130903420,
				2130903432, 2130903433};
		public static final int SlidingMenu_behindOffset=0;
		public static final int SlidingMenu_behindScrollScale=1;
		public static final int SlidingMenu_behindWidth=2;
		public static final int SlidingMenu_fadeDegree=3;
		public static final int SlidingMenu_fadeEnabled=4;
		public static final int SlidingMenu_mode=5;
		public static final int SlidingMenu_selectorDrawable=6;
		public static final int SlidingMenu_selectorEnabled=7;
		public static final int SlidingMenu_shadowDrawable=8;
		public static final int SlidingMenu_shadowWidth=9;
		public static final int SlidingMenu_touchModeAbove=10;
		public static final int SlidingMenu_touchModeBehind=11;
		public static final int SlidingMenu_viewAbove=12;
		public static final int SlidingMenu_viewBehind=13;

		public static final int[] SwipeLayout = { 2130903098, 2130903114, 2130903179,
				2130903236, 2130903321, 2130903349, 2130903418};
		public static final int SwipeLayout_bottomEdgeSwipeOffset=0;
		public static final int SwipeLayout_clickToClose=1;
		public static final int SwipeLayout_drag_edge=2;
		public static final int SwipeLayout_leftEdgeSwipeOffset=3;
		public static final int SwipeLayout_rightEdgeSwipeOffset=4;
		public static final int SwipeLayout_show_mode=5;
		public static final int SwipeLayout_topEdgeSwipeOffset=6;

		public static final int[] TextAppearanceCompatStyleable = { 16842901};
		  public static final int TextAppearanceCompatStyleable_android_textSize = 0;
		  
		  public static final int[] Title = { 2130903086, 2130903403,
				2130903412};
		public static final int Title_backBtnBg=0;
		public static final int Title_titleBg=1;
		public static final int Title_titleTextColors=2;

		public static final int[] TitleDropDown = { 2130903182, 2130903184};
		public static final int TitleDropDown_dropDownIcon=0;
		public static final int TitleDropDown_dropUpIcon=1;

		public static final int[] TitleTab = { 2130903376, 2130903377, 2130903378, 2130903379};
		public static final int TitleTab_tabBg=0;
		public static final int TitleTab_tabBottomLineBg=1;
		public static final int TitleTab_tabIndicatorBg=2;
		public static final int TitleTab_tabTextColor=3;
	}

	public static final class style {
		private style() {}

		public static final int AppBaseTheme = 2131623940;
		public static final int AppTheme = 2131623941;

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

		public static final int FullScreen = 2131624104;

		public static final int normal_title_tab = 2131624327;

		public static final int NPWidget = 2131624105;

		public static final int NPWidget_Holo_Light_NumberPicker = 2131624106;

		public static final int NPWidget_Holo_NumberPicker = 2131624107;

		public static final int NPWidget_NumberPicker = 2131624108;

		public static final int plan_activity = 2131624328;

		public static final int popup_animtion = 2131624329;
		public static final int popup_right_top_animtion = 2131624330;
		public static final int red = 2131624332;
		public static final int TextAppearance_Small_CalendarViewWeekDayView = 2131624197;
		public static final int TextAppearance_Holo_Light_CalendarViewWeekDayView = 2131624196;

		public static final int TextAppearance_Holo_CalendarViewWeekDayView = 2131624195;

		public static final int text_gray = 2131624337;

		public static final int text_white = 2131624339;

		public static final int unread_dot = 2131624340;

		public static final int update_dialog = 2131624341;

		public static final int DatePickerDialog = 2131624095;
		public static final int Theme_Dialog_Alert = 2131624227;

		public static final int Widget = 2131624236;

		public static final int Widget_CalendarView = 2131624311;

		public static final int Widget_DatePicker = 2131624312;

		public static final int Widget_Holo_CalendarView = 2131624313;

		public static final int Widget_Holo_DatePicker = 2131624314;

		public static final int Widget_Holo_Light_CalendarView = 2131624315;

		public static final int Widget_Holo_Light_DatePicker = 2131624316;

		public static final int UnreadMessageCount = 2131624235;
	}

	public static final class string {

		public static final int add_friend = 2131558453;

		public static final int add_friend_confirm = 2131558454;

		public static final int add_friend_from_org = 2131558455;

		
		public static final int account_content_authority = 2131558448;

		public static final int account_file_authority = 2131558449;

		public static final int app_name = 2131558480;

		public static final int account_type = 2131558450;

		public static final int add = 2131558451;

		public static final int add_contact = 2131558452;

		public static final int add_friend_success = 2131558456;

		public static final int add_friend_verify_dialog_message = 2131558457;

		public static final int add_friend_verify_dialog_title = 2131558458;

		public static final int add_photo = 2131558459;

		public static final int add_time = 2131558460;

		public static final int add_you_friend = 2131558461;

		public static final int all = 0x7f0d0047;

		public static final int all_save = 2131558472;

		public static final int all_staff = 2131558473;

		public static final int all_submit = 2131558474;
		
		public static final int approval_yes = 2131558529;

		public static final int approval_no = 2131558513;

		public static final int approval_wait_approval = 2131558527;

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

		public static final int approval_wait_leader_approval = 2131558528;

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

		public static final int camera_photo_saving = 0x7f0d00c7;

		public static final int camera_retry = 2131558600;

		public static final int camera_sure = 2131558601;

		public static final int cancel = 0x7f0d00ca;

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

		public static final int check_work_record = 2131558956;

		public static final int check_work_record_simple = 2131558957;

		public static final int choose = 2131558958;

		public static final int choose_all = 2131558959;

		public static final int choose_date = 2131558960;

		public static final int choose_from_albums = 0x7f0d0231;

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

		public static final int close = 0x7f0d024f;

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

		public static final int complete = 0x7f0d0261;

		public static final int completed = 2131559010;

		public static final int connecting = 2131559011;

		public static final int contact = 2131559012;

		public static final int copy = 0x7f0d0266;

		public static final int copy_success = 0x7f0d0267;

		public static final int copymessage = 2131559016;

		public static final int current_month = 2131559019;

		public static final int custom_date = 2131559020;

		public static final int customer = 2131559021;

		public static final int daily = 2131559022;

		public static final int daka_alarm_dialog_cancel = 2131559046;

		public static final int daka_alarm_dialog_go = 2131559047;

		public static final int daka_alarm_dialog_tip1 = 2131559048;

		public static final int daka_alarm_dialog_tip2 = 2131559049;

		public static final int daka_alarm_tip1 = 2131559050;

		public static final int daka_alarm_tip2 = 2131559051;

		public static final int daka_dialog_range_error_msg = 2131559053;

		public static final int daka_dialog_tip = 2131559054;

		public static final int daka_error = 2131559055;

		public static final int daka_error_explain = 2131559056;

		public static final int daka_fill_explain = 2131559057;

		public static final int daka_late = 2131559058;

		public static final int daka_leave_early = 2131559059;

		public static final int daka_loc_error = 2131559060;

		public static final int daka_location = 2131559061;

		public static final int daka_location_range_error = 2131559062;

		public static final int daka_month_summary = 2131559063;

		public static final int daka_month_summary_no_resutl = 2131559064;

		public static final int daka_no_checkinrecord = 2131559067;

		public static final int daka_no_explain = 2131559068;

		public static final int daka_no_location = 2131559069;

		public static final int daka_no_result_detail = 2131559070;

		public static final int daka_normal = 2131559071;

		public static final int daka_not_checkin = 2131559072;

		public static final int daka_not_need_checkin = 2131559073;

		public static final int daka_now_fill = 2131559075;

		public static final int daka_off_work = 2131559076;

		public static final int daka_off_work_4 = 2131559077;

		public static final int daka_ok = 2131559078;

		public static final int daka_person_time_num = 2131559079;

		public static final int daka_should_be = 2131559080;

		public static final int daka_sort_tip = 2131559081;

		public static final int daka_sort_tip2 = 2131559082;

		public static final int daka_sort_tip3 = 2131559083;

		public static final int daka_statistic_unit = 2131559084;

		public static final int daka_status_loc_error = 2131559086;

		public static final int daka_status_normal = 2131559087;

		public static final int daka_status_time_error = 2131559088;

		public static final int daka_suggest = 2131559089;

		public static final int addressbooks = 2131558467;

		public static final int addressbooks_search_friend = 2131558468;

		public static final int allfunc_market = 2131558476;

		public static final int amount = 2131558477;

		public static final int analysis = 2131558478;
		public static final int approval_add_detail = 2131558493;

		public static final int approval_agree = 2131558494;

		public static final int apply_add_you_friend = 2131558486;

		public static final int all_upload = 2131558475;
		public static final int delete=2131559136;
		public static final int dialogmessage_logout=2131559179;
		public static final int end_time=2131559229;
		public static final int experience_tip_ok=2131559286;
		public static final int location=2131559464;
		public static final int no=2131559756;
		public static final int ok=2131559822;
		public static final int photograph=2131559963; 
		public static final int picture=2131559964; 
		public static final int qc_code_close=2131560030;
		public static final int qr_code_auto_scan_notification=2131560033;		 
		public static final int qr_code_camera_not_found=2131560034;
		public static final int qr_code_camera_not_open=2131560035;
		public static final int qr_code_could_not_read_qr_code_from_picture=2131560037;
		public static final int qr_code_notification=2131560039;
		public static final int qr_code_positive_button_confirm=2131560041;
		public static final int save=2131560142;
		public static final int start_time=2131560205;
		public static final int submit=2131560277;
		public static final int tagging=2131560289;
		public static final int tlib_add=2131560430;
		public static final int tlib_add_content=2131560431;
		public static final int tlib_addr_detail=2131560432;
		public static final int tlib_brightness=2131560434;
		public static final int tlib_confirm=2131560436;
		public static final int tlib_data_not_save_is_quit=2131560437;
		public static final int tlib_delete_success=2131560438;
		public static final int tlib_detail=2131560439;
		public static final int tlib_edit=2131560440;
		public static final int tlib_has=2131560441;
		public static final int tlib_hint_please_input=2131560442;
		public static final int tlib_hint_please_input_verification_code=2131560443;
		public static final int tlib_location_fail=2131560444; 
		public static final int tlib_no=2131560446;
		public static final int tlib_no_data=2131560447;
		public static final int tlib_not=2131560448;
		public static final int tlib_pic_upload_fail=2131560449;
		public static final int tlib_press_to_record_voice=2131560450; 
		public static final int tlib_reset=2131560451;
		public static final int tlib_video_record=2131560454;
		public static final int tlib_voice_to_text=2131560456;
		public static final int tlib_volume=2131560458;
		public static final int tlib_yes=2131560459;
		public static final int toast_audio_record_permission_forbid=2131560466;
		public static final int toast_choose_pic_max_count=2131560475;
		public static final int toast_choose_video_max_count=2131560476;
		public static final int toast_no_browser=2131560489;
		public static final int toast_open_camera_fail=2131560492;
		public static final int toast_scan_fail=2131560498;
		public static final int video=2131560602;
		public static final int voice_init_fail=2131560643; 
		public static final int voice_network_error=2131560645;
		public static final int voice_network_press_tip=2131560646;
		public static final int voice_please_speek=2131560647;
		public static final int voice_recoging=2131560650;
		public static final int voice_start_fail=2131560656;
		public static final int web_goForward_disallowed=2131560662;
		public static final int web_goback_disallowed=2131560663;
		public static final int yes=2131561001;
	}

    public static final class raw {
		public static final int beep=2131492864;
		public static final int daka_alarm=2131492865;
		public static final int pixiedust=2131492872;
		public static final int sound=2131492873;
		public static final int track_map_arrow=2131492874;
		public static final int track_map_arrow1=2131492875;
		public static final int track_map_arrow_8=2131492876;
		public static final int track_map_arrow_8_s=2131492877;
		public static final int track_map_arrow_s=2131492878;
		public static final int track_map_arrow_s1=2131492879;
		public static final int track_map_circle=2131492880;
		public static final int track_map_circle_s=2131492881;
    }

    public static final class mipmap {
		public static final int qur_scan=2131427328;
    }

    public static final class layout {
		public static final int activity_base=2131361819;
		public static final int activity_choose_calendarweek=2131361823; 
		public static final int activity_common_tab=2131361824;
		public static final int activity_detail_list_with_comment=2131361826;
		public static final int activity_edit=2131361827;
		public static final int activity_function=2131361830;
		public static final int activity_leader=2131361831;
		public static final int activity_linearlistview=2131361832;
		public static final int activity_login=2131361834;
		public static final int activity_map=2131361841;
		public static final int activity_multilevel=2131361843;
		public static final int activity_perspectivetab=2131361844;
		public static final int activity_perspectivetab_viewpager=2131361845;
		public static final int activity_qr_code=2131361851;
		public static final int activity_setup_user_tip=2131361858;
		public static final int activity_simple_filter=2131361859;
		public static final int activity_simple_pulltorefresh=2131361860;
		public static final int activity_simple_pulltorefresh_tab_btn=2131361861;
		public static final int activity_start=2131361863;
		public static final int activity_subhomecommon=2131361864;
		public static final int activity_table=2131361865;
		public static final int activity_viewpager=2131361868;
		public static final int activity_viewpager_no_title=2131361869;
		public static final int activity_viewpager_titletab=2131361870;
		public static final int activity_viewpager_with_tab_btn=2131361871;
		public static final int activity_webview=2131361872;  
		public static final int adapter_baseuser=2131361877;
		public static final int adapter_comment=2131361882; 
		public static final int adapter_comment_more=2131361883;
		public static final int adapter_comment_msg_item=2131361884;
		public static final int adapter_edit=2131361887;
		public static final int adapter_finditem=2131361889;
		public static final int adapter_functioninfo=2131361890;
		public static final int adapter_functioninfo_group=2131361891;
		public static final int adapter_horizontal_choose_item=2131361893;
		public static final int adapter_info_item_selectable=2131361896;
		public static final int adapter_infoitem=2131361897;
		public static final int adapter_infoitem_2=2131361898;
		public static final int adapter_infoitemgroup=2131361899;
		public static final int adapter_list_photo=2131361900;
		public static final int adapter_more=2131361902;
		public static final int adapter_photo=2131361904;
		public static final int adapter_security_soft=2131361909;
		public static final int adapter_simple_addbtn=2131361910;
		public static final int adapter_simple_item=2131361911;
		public static final int adapter_submit_info=2131361912;
		public static final int adapter_tab_button=2131361913;
		public static final int adapter_table=2131361914;
		public static final int adapter_titlemenu=2131361915;
		public static final int adapter_user_detail_btn=2131361916;
		public static final int adapter_user_detail_head=2131361917;
		public static final int adapter_wifi_tips=2131361919;
		public static final int adb_activity=2131361920;
		public static final int adb_activity_internal_choose=2131361921;
		public static final int adb_activity_search=2131361922;
		public static final int adb_adapter_btn=2131361923;
		public static final int adb_adapter_client=2131361924;
		public static final int adb_adapter_internal_adb=2131361925;  
		public static final int adb_adapter_plugin=2131361926;
		public static final int adb_adapter_section=2131361927;
		public static final int approval_adapter_detail_status=2131361929;
		public static final int approval_adapter_info=2131361930;
		public static final int approval_adapter_suggestion=2131361931;
		public static final int approval_dialog_next_step=2131361932;
		public static final int approval_dialog_reimburse_submit=2131361933;
		public static final int calendar_choose_time_number_picker_with_selector_wheel=2131361946;
		public static final int calendar_day_view=2131361947;
		public static final int calendar_head=2131361948;
		public static final int calendar_month_view=2131361949;
		public static final int calendar_month_week_view=2131361950;
		public static final int calendar_view=2131361951;
		public static final int calendar_week_clickable=2131361952;
		public static final int calendar_week_view=2131361953;
		public static final int camera1=2131361954; 
		public static final int common_adapter_table_item=2131362015;
		public static final int common_dialog_menu=2131362016;
		public static final int common_dialog_menu_item=2131362017;
		public static final int common_dialog_message=2131362018;
		public static final int common_list_item_content=2131362019;
		public static final int common_list_item_control=2131362020;
		public static final int common_list_item_head_userinfo=2131362021;
		public static final int common_popup=2131362022;
		public static final int common_statistic_activity=2131362023;
		public static final int common_statistic_adapter_circle_item=2131362024;
		public static final int common_statistic_adapter_data_group=2131362025;
		public static final int common_statistic_tab_item=2131362026;
		public static final int common_switch_month=2131362027;
		public static final int common_switch_user_tip=2131362028;
		public static final int common_tab2_container=2131362029;
		public static final int common_tab2_textview=2131362030;
		public static final int common_tab_activity_simple=2131362032;
		public static final int common_tab_container=2131362033;
		public static final int common_tab_textview=2131362034;
		public static final int common_tab_viewpager=2131362035;
		public static final int common_viewpager_title_tab=2131362036;
		public static final int common_voice=2131362037;
		public static final int common_voice_and_text_edit=2131362038;
		public static final int common_watermark=2131362039;
		public static final int custom_fields_pic_text_uitype_detaillist1=2131362040;
		public static final int date_picker_dialog=2131362055;
		public static final int date_picker_dialog2=2131362056;
		public static final int date_picker_holo=2131362057; 
		public static final int dialog_adapter_map_item=2131362058;
		public static final int dialog_mapapp=2131362059;
		public static final int dialog_mapchoose=2131362060;
		public static final int dialog_progress=2131362062;
		public static final int dialog_submit_info=2131362064;
		public static final int experience_activity_register=2131362072;
		public static final int fields_activity_chooselocation=2131362076;
		public static final int fields_activity_fillcode=2131362077;
		public static final int fields_chooselocation_adapter_poi=2131362078;
		public static final int fields_chooselocation_adapter_poi_empty=2131362079;
		public static final int fields_detail_list_info_item=2131362080;
		public static final int fields_divider_detail_list=2131362081;
		public static final int fields_edit=2131362082;
		public static final int fields_edit_and_photo=2131362083;
		public static final int fields_edit_and_voice=2131362084;
		public static final int fields_empty_client_tip=2131362085;
		public static final int fields_gray_seperator_wrap=2131362086;
		public static final int fields_group_empty_add=2131362087;
		public static final int fields_simple_edit=2131362088;
		public static final int fields_version2=2131362089;
		public static final int fields_version2_divider=2131362090;
		public static final int fields_version2_edit_and_photo=2131362091;
		public static final int fields_version2_photo=2131362092;
		public static final int fields_voice_recog=2131362093;
		public static final int filter_dialog_input_range=2131362095;
		public static final int filter_input_num=2131362096;
		public static final int filter_input_text=2131362097;
		public static final int filteritem_input=2131362098;
		public static final int filteritem_input_range=2131362099;
		public static final int find_activity2=2131362100;
		public static final int find_group_activity=2131362101;
		public static final int find_item=2131362102;
		public static final int find_item_version2=2131362103;
		public static final int gd_map=2131362105;
		public static final int gen_horizontal_line=2131362106;
		public static final int gen_list_line=2131362107;
		public static final int gen_vertical_line=2131362108;
		public static final int group_top_title_adapter=2131362109;
		public static final int header_findsummary=2131362110;
		public static final int header_upload=2131362111;
		public static final int im_activity_creategrouptab=2131362113;
		public static final int im_activity_groupmember=2131362114;
		public static final int im_activity_recentchat=2131362115;
		public static final int im_activity_remark=2131362116;
		public static final int im_adapter_forward_recentchat=2131362117;
		public static final int im_adapter_imgroup_member=2131362118;
		public static final int layout_approval_fill=2131362129;
		public static final int layout_send_comments=2131362131;
		public static final int layout_zoom=2131362132;
		public static final int list_comment=2131362135;
		public static final int locus_activity=2131362136;
		public static final int locus_adapter_client=2131362137;
		public static final int locus_adapter_client_empty=2131362138;
		public static final int locus_adapter_history=2131362139;
		public static final int locus_adapter_listmode=2131362140;
		public static final int locus_adapter_report_time=2131362141;
		public static final int locus_ampview_multiavatarmarker=2131362142;
		public static final int locus_experience_tip=2131362143;
		public static final int locus_fence_warning_adapter=2131362144;
		public static final int locus_line_detail=2131362145;
		public static final int locus_map_business=2131362146;
		public static final int locus_map_business_adapter=2131362147;
		public static final int locus_map_business_dialog=2131362148;
		public static final int locus_marker_ta_location=2131362149;
		public static final int locus_offduty_detail_adapter=2131362150;
		public static final int locus_power_activity=2131362151;
		public static final int locus_realtimereview_activity=2131362152;
		public static final int locus_realtimereview_adapter_offwork=2131362153;
		public static final int locus_realtimereview_adapter_searchlocationsubordinate = 2131362154;
		public static final int locus_realtimereview_ampview_avatarmarker = 2131362155;
		public static final int locus_realtimereview_ampview_lookinfo = 2131362156;
		public static final int locus_realtimereview_ampview_userinfo = 2131362157;
		public static final int locus_realtimeview_inworkmarkerdetail = 2131362158;
		public static final int locus_stay_detail = 2131362159;
		public static final int locus_subordinatedistribute_offlineitem = 2131362160;
		public static final int locus_track_analysis_adapter = 2131362161;
		public static final int locus_user_track_tab_activity = 2131362162;
		public static final int manage_report_setup_adapter = 2131362167; 
		public static final int map_fragment = 2131362168;
		public static final int map_simple_popup=2131362169; 
		public static final int menu_adapter=2131362171;
		public static final int message_askleave=2131362173;
		public static final int message_askleave_approve=2131362174;
		public static final int message_common_left=2131362175;
		public static final int message_common_right=2131362176;
		public static final int message_content_file=2131362177;
		public static final int message_content_imgtext=2131362178;
		public static final int message_content_location=2131362179;
		public static final int message_content_photo=2131362180;
		public static final int message_content_text=2131362181;
		public static final int message_content_video=2131362182;
		public static final int message_content_voice_left=2131362183;
		public static final int message_content_voice_right=2131362184;
		public static final int message_friendverifynotice=2131362185;
		public static final int message_time=2131362186;
		public static final int multichoose_bar=2131362189;
		public static final int multilevel_content=2131362190; 
		public static final int notice_bulletin_adapter_detail=2131362192;
		public static final int noticebulletin_adapter=2131362194; 
		public static final int notification_download=2131362197;
		public static final int notification_locate_removeview=2131362198;
		public static final int number_picker_with_selector_wheel=2131362212;
		public static final int offline_activity=2131362213;
		public static final int offline_adapter_function=2131362214; 
		public static final int offline_download_data_item=2131362215;
		public static final int offline_download_dialog=2131362216;
		public static final int offline_download_dialog_item=2131362217;
		public static final int pull_to_refresh_header_horizontal=2131362241;
		public static final int pull_to_refresh_header_vertical=2131362242;
		public static final int pulltorefresh=2131362243; 
		public static final int recentchat_popup=2131362247; 
		public static final int search_bar=2131362251;
		public static final int search_bar_title=2131362252;
		public static final int search_bar_with_btn=2131362253;
		public static final int seperator_list_gray=2131362257;
		public static final int setting_activity_about=2131362258;
		public static final int setting_activity_change_pass=2131362259;
		public static final int setting_activity_tutorial_list=2131362260;
		public static final int setting_activity_viewpager_tutorial=2131362261;
		public static final int setting_adapter_avatar_info_item=2131362262;
		public static final int setting_adapter_login_out_bar=2131362263;
		public static final int setting_adapter_user_info=2131362264;
		public static final int setting_check_update_dialog=2131362265;
		public static final int setting_tutorial_mobile_item=2131362266;
		public static final int setting_tutorial_software_item=2131362267;
		public static final int slidingmenumain=2131362273;
		public static final int swip_delete=2131362290;
		public static final int tabbutton_listview=2131362299;
		public static final int textview_tab=2131362336;
		public static final int time_picker_dialog=2131362337;
		public static final int time_picker_dialog2=2131362338;
		public static final int time_picker_holo=2131362339; 
		public static final int tip_chat=2131362340; 
		public static final int tip_find=2131362341; 
		public static final int title_tab=2131362342; 
		public static final int tlib_activity_multi_level_list=2131362343; 
		public static final int tlib_dialog_confirm=2131362344; 
		public static final int tlib_dialog_simple=2131362345; 
		public static final int tlib_tree_list=2131362346; 
		public static final int view_statistic=2131362356;
		public static final int view_timechoose=2131362357;
		public static final int viewpager_title_tab=2131362358;
		public static final int xdialog=2131362373; 
		public static final int xlibrary_activity_addressbooks=2131362375;
		public static final int xlibrary_activity_camera=2131362376;
		public static final int xlibrary_activity_chat=2131362377;
		public static final int xlibrary_activity_choosepicture=2131362378; 
		public static final int xlibrary_activity_friendverifychat=2131362379;
		public static final int xlibrary_activity_groupmember=2131362380;
		public static final int xlibrary_activity_lookphotos=2131362381;
		public static final int xlibrary_activity_messagenotify=2131362382;
		public static final int xlibrary_activity_serverchatrecord=2131362383;
		public static final int xlibrary_adapter_adb=2131362384;
		public static final int xlibrary_adapter_adb_section=2131362385;
		public static final int xlibrary_adapter_blacklist=2131362386; 
		public static final int xlibrary_adapter_choosepicture=2131362387;
		public static final int xlibrary_adapter_forward_recentchat=2131362388;
		public static final int xlibrary_adapter_imgroup_member=2131362389;
		public static final int xlibrary_adapter_imlookphoto_item=2131362390;
		public static final int xlibrary_adapter_recentchat=2131362391;
		public static final int xlibrary_adapter_sendplugin=2131362392;
		public static final int xlibrary_chatedit=2131362393;
		public static final int xlibrary_chatlist_header=2131362394;
		public static final int xlibrary_chatroom_bar=2131362395;
		public static final int xlibrary_choose_region_activity=2131362396;
		public static final int xlibrary_choose_region_section_divider=2131362397;
		public static final int xlibrary_choose_region_textview_region=2131362398;
		public static final int xlibrary_editview_qqexpression=2131362399;
		public static final int xlibrary_footer_bottomload=2131362400;
		public static final int xlibrary_footer_pulltorefresh=2131362401;
		public static final int xlibrary_footer_serverchat=2131362402;
		public static final int xlibrary_menuitem=2131362403;
		public static final int xlibrary_menuitem_footer=2131362404;
		public static final int xlibrary_prompt_connection=2131362405;
		public static final int xlibrary_recordprompt=2131362406;
		public static final int xlibrary_refreshview=2131362407;
		public static final int xlibrary_refreshview_loadmoremessage=2131362408;
		public static final int xlibrary_textview_subtitle=2131362409;
		public static final int xlibrary_textview_title=2131362410;
		public static final int xlibrary_textview_titleright=2131362411;
		public static final int xlibrary_title=2131362412;
		public static final int xlibrary_update_dialog=2131362413;
		public static final int xlibrary_update_dialog_download=2131362414;
		public static final int xlibrary_view_fail=2131362415;
		public static final int xlibrary_view_no_search_result=2131362416;
		public static final int xlibrary_xprogress=2131362417;  
    }

    public static final class drawable {
		public static final int main_icon_8_tour = 0x7f0703be;
		public static final int main_icon_add = 0x7f0703bf;
		public static final int main_icon_change = 0x7f0703c3;
		public static final int main_icon_chat_camera = 0x7f0703c4;
		public static final int main_icon_chat_location = 0x7f0703c5;
		public static final int main_icon_chat_photo = 0x7f0703c6;
		public static final int main_icon_chat_viedo = 0x7f0703c7;
		public static final int main_icon_fence = 0x7f0703ca;
		public static final int main_icon_off_date = 0x7f0703cb;
		public static final int main_icon_off_function = 0x7f0703cc;
		public static final int main_icon_prom = 0x7f0703ce;
		public static final int main_icon_prom_check = 0x7f0703cf;
		public static final int main_icon_radar = 0x7f0703d0;
		public static final int main_icon_report_d = 0x7f0703d1;
		public static final int main_icon_report_m = 0x7f0703d2;
		public static final int main_icon_report_w = 0x7f0703d3;
		public static final int main_icon_solid_1 = 0x7f0703d4;
		public static final int main_icon_solid_12 = 0x7f0703d5;
		public static final int main_icon_solid_13 = 0x7f0703d6;
		public static final int main_icon_solid_14 = 0x7f0703d7;
		public static final int main_icon_solid_15 = 0x7f0703d8;
		public static final int main_icon_solid_16 = 0x7f0703d9;
		public static final int main_icon_solid_17 = 0x7f0703da;
		public static final int main_icon_solid_18 = 0x7f0703db;
		public static final int main_icon_solid_2 = 0x7f0703dc;
		public static final int main_icon_solid_21 = 0x7f0703dd;
		public static final int main_icon_solid_22 = 0x7f0703de;
		public static final int main_icon_solid_23 = 0x7f0703df;
		public static final int main_icon_solid_24 = 0x7f0703e0;
		public static final int main_icon_solid_25 = 0x7f0703e1;
		public static final int main_icon_solid_26 = 0x7f0703e2;
		public static final int main_icon_solid_27 = 0x7f0703e3;
		public static final int main_icon_solid_28 = 0x7f0703e4;
		public static final int main_icon_solid_3 = 0x7f0703e5;
		public static final int main_icon_solid_30 = 0x7f0703e6;
		public static final int main_icon_solid_32 = 0x7f0703e7;
		public static final int main_icon_solid_33 = 0x7f0703e8;
		public static final int main_icon_solid_35 = 0x7f0703e9;
		public static final int main_icon_solid_36 = 0x7f0703ea;
		public static final int main_icon_solid_37 = 0x7f0703eb;
		public static final int main_icon_solid_38 = 0x7f0703ec;
		public static final int main_icon_solid_39 = 0x7f0703ed;
		public static final int main_icon_solid_4 = 0x7f0703ee;
		public static final int main_icon_solid_5 = 0x7f0703ef;
		public static final int main_icon_solid_6 = 0x7f0703f0;
		public static final int main_icon_solid_7 = 0x7f0703f1;
		public static final int main_icon_solid_8 = 0x7f0703f2;
		public static final int main_icon_solid_9 = 0x7f0703f3;
		public static final int main_icon_stats_order = 0x7f0703f4;
		public static final int main_icon_task = 0x7f0703f5;
		public static final int main_more_paid = 0x7f0703f9;
		public static final int main_more_shop = 0x7f0703fa;
		public static final int main_report = 0x7f0703fb;
		public static final int main_sub_nav = 0x7f0703fc;
		public static final int main_sub_nav_s = 0x7f0703fd;
		public static final int manage_icon_lock = 0x7f0703ff;
		public static final int manage_icon_note = 0x7f070400;
		public static final int manage_icon_person = 0x7f070401;
		public static final int manage_nav_icon = 0x7f070402;
		public static final int manage_new_client = 0x7f070403;
		public static final int manage_tag_main = 0x7f070404;
		public static final int manage_tag_main_list = 0x7f070405;
		public static final int manage_thumbtack_btn = 0x7f070406;
		public static final int map_marker_more1 = 0x7f070408;
		public static final int map_marker_more2 = 0x7f070409;
		public static final int map_spot_white = 0x7f07040a;
		public static final int msg_bar_bg = 0x7f070411;
		public static final int msg_bar_emotion = 0x7f070412;
		public static final int msg_bar_input_android = 0x7f070413;
		public static final int msg_bar_input_left = 0x7f070414;
		public static final int msg_bar_input_sent_android = 0x7f070415;
		public static final int msg_bar_input_sent_right = 0x7f070416;
		public static final int msg_bar_more = 0x7f070417;
		public static final int msg_bar_send = 0x7f070418;
		public static final int msg_bar_talking = 0x7f070419;
		public static final int msg_bar_text = 0x7f07041a;
		public static final int msg_bar_voice = 0x7f07041b;
		public static final int msg_btn_gray = 0x7f07041c;
		public static final int msg_btn_green = 0x7f07041d;
		public static final int msg_more_bg = 0x7f07041e;
		public static final int msg_nav_add = 0x7f07041f;
		public static final int msg_nav_add_address = 0x7f070420;
		public static final int msg_nav_add_group = 0x7f070421;
		public static final int msg_nav_add_line = 0x7f070422;
		public static final int msg_nav_add_user = 0x7f070423;
		public static final int msg_video = 0x7f070424;
		public static final int msg_video_default = 0x7f070425;
		public static final int msg_voice_btn = 0x7f070426;
		public static final int msg_voice_btn_p = 0x7f070427;
		public static final int msg_voice_circle = 0x7f070428;
		public static final int msg_voice_circle_y = 0x7f070429;
		public static final int msg_voice_icon_mic = 0x7f07042a;
		public static final int msg_voice_icon_play = 0x7f07042c;
		public static final int msg_voice_icon_stop = 0x7f07042d;
		public static final int msg_voice_record = 0x7f07042e;
		public static final int msg_voice_record_p = 0x7f07042f;
		public static final int msg_voice_wave0 = 0x7f070430;
		public static final int msg_voice_wave1 = 0x7f070431;
		public static final int msg_voice_wave2 = 0x7f070432;
		public static final int msg_voice_wave3 = 0x7f070433;
		public static final int msg_voice_wave4 = 0x7f070434;
		public static final int msg_voice_wave5 = 0x7f070435;
		public static final int msg_voice_wave6 = 0x7f070436;
		public static final int msg_wrong = 0x7f070437;
		public static final int msgs_badge = 0x7f070438;
		public static final int msgs_badge_warm = 0x7f070439;
		public static final int msgs_icon_note = 0x7f07043a;
		public static final int msgs_icon_top = 0x7f07043b;
		public static final int msgs_note_bg = 0x7f07043c;
		public static final int mychat_add_dashed = 0x7f070449;
		public static final int nav2_btn_photo = 0x7f070813;
		public static final int nav2_btn_search_white = 0x7f070814;
		public static final int nav_bg = 0x7f07044c;
		public static final int nav_bg_blue = 0x7f07044d;
		public static final int nav_bg_gray = 0x7f07044f;
		public static final int nav_bg_red = 0x7f070450;
		public static final int nav_bg_stats_blue = 0x7f070451;
		public static final int nav_blue = 0x7f070452;
		public static final int nav_btn = 0x7f070459;
		public static final int nav_btn_60h = 0x7f07045a;
		public static final int nav_btn_60h_p = 0x7f07045b;
		public static final int nav_btn_addchat = 0x7f07045c;
		public static final int nav_btn_back = 0x7f07045d;
		public static final int nav_btn_back_sort = 0x7f07045e;
		public static final int nav_btn_back_w = 0x7f07045f;
		public static final int nav_btn_back_white = 0x7f070815;
		public static final int nav_btn_icon_scan = 0x7f070461;
		public static final int nav_btn_icon_scan_p = 0x7f070462;
		public static final int nav_btn_list = 0x7f070463;
		public static final int nav_btn_list_full = 0x7f070464;
		public static final int nav_btn_list_full_mark = 0x7f070465;
		public static final int nav_btn_list_mark = 0x7f070466;
		public static final int nav_btn_map = 0x7f070467;
		public static final int nav_btn_more = 0x7f070468;
		public static final int nav_btn_red_60h = 0x7f070469;
		public static final int nav_btn_search = 0x7f07046a;
		public static final int nav_btn_search_w = 0x7f07046b;
		public static final int nav_btn_setting = 0x7f07046c;
		public static final int nav_btn_sort_down = 0x7f07046e;
		public static final int nav_btn_sort_new = 0x7f07046f;
		public static final int nav_btn_sort_old = 0x7f070470;
		public static final int nav_btn_sort_up = 0x7f070471;
		public static final int nav_drop_bg = 0x7f070472;
		public static final int nav_drop_down = 0x7f070473;
		public static final int nav_drop_down_white = 0x7f070474;
		public static final int nav_drop_up = 0x7f070475;
		public static final int nav_drop_up_white = 0x7f070476;
		public static final int nav_green = 0x7f070477;
		public static final int nav_image_back = 0x7f070478;
		public static final int nav_red = 0x7f070479;
		public static final int nav_tab_blue = 0x7f07047b;
		public static final int nav_tab_icon_down = 0x7f07047c;
		public static final int nav_tab_icon_up = 0x7f07047d;
		public static final int nav_tab_white = 0x7f07047e;
		public static final int notify_solid_1 = 0x7f070492;
		public static final int notify_solid_12 = 0x7f070493;
		public static final int notify_solid_13 = 0x7f070494;
		public static final int notify_solid_14 = 0x7f070495;
		public static final int notify_solid_15 = 0x7f070496;
		public static final int notify_solid_16 = 0x7f070497;
		public static final int notify_solid_17 = 0x7f070498;
		public static final int notify_solid_18 = 0x7f070499;
		public static final int notify_solid_2 = 0x7f07049a;
		public static final int notify_solid_21 = 0x7f07049b;
		public static final int notify_solid_22 = 0x7f07049c;
		public static final int notify_solid_23 = 0x7f07049d;
		public static final int notify_solid_24 = 0x7f07049e;
		public static final int notify_solid_25 = 0x7f07049f;
		public static final int notify_solid_26 = 0x7f0704a0;
		public static final int notify_solid_27 = 0x7f0704a1;
		public static final int notify_solid_28 = 0x7f0704a2;
		public static final int notify_solid_3 = 0x7f0704a3;
		public static final int notify_solid_30 = 0x7f0704a4;
		public static final int notify_solid_32 = 0x7f0704a5;
		public static final int notify_solid_33 = 0x7f0704a6;
		public static final int notify_solid_35 = 0x7f0704a7;
		public static final int notify_solid_36 = 0x7f0704a8;
		public static final int notify_solid_37 = 0x7f0704a9;
		public static final int notify_solid_38 = 0x7f0704aa;
		public static final int notify_solid_39 = 0x7f0704ab;
		public static final int notify_solid_4 = 0x7f0704ac;
		public static final int notify_solid_5 = 0x7f0704ad;
		public static final int notify_solid_6 = 0x7f0704ae;
		public static final int notify_solid_7 = 0x7f0704af;
		public static final int notify_solid_8 = 0x7f0704b0;
		public static final int notify_solid_9 = 0x7f0704b1;
		public static final int notify_solid_more = 0x7f0704b3;
		public static final int np_numberpicker_selection_divider = 0x7f0704b4;
		public static final int off_tag_short = 0x7f0704b5;
		public static final int off_tag_upload = 0x7f0704b6;
		public static final int off_tag_uploaded = 0x7f0704b7;
		public static final int off_tag_uploading = 0x7f0704b8;
		public static final int off_tag_wrong = 0x7f0704b9;
		public static final int p1_h = 0x7f0704ba;
		public static final int p2_h = 0x7f0704bb;
		public static final int plan_calendar_dot_bg = 0x7f0704c6;
		public static final int plan_calendar_dot_select_bg = 0x7f0704c7;
		public static final int plan_calendar_select_bg = 0x7f0704c8;
		public static final int plan_calendar_today_bg = 0x7f0704c9;
		public static final int plan_tab_bottom_line = 0x7f0704ca;
		public static final int promotion_icon_edit = 0x7f0704d3;
		public static final int promotion_icon_edit_d = 0x7f0704d4;
		public static final int promotion_photo_frame = 0x7f0704d5;
		public static final int promotion_tag_end = 0x7f0704d6;
		public static final int promotion_tag_progress = 0x7f0704d7;
		public static final int promotion_tag_start = 0x7f0704d8;
		public static final int promotion_unread = 0x7f0704d9;
		public static final int qur_scan = 0x7f0704dc;
		public static final int radar_bg = 0x7f0704dd;
		public static final int radar_bg1 = 0x7f0704de;
		public static final int radar_btn = 0x7f0704df;
		public static final int radar_btn1 = 0x7f0704e0;
		public static final int radar_pointer = 0x7f0704e1;
		public static final int radar_pointer1 = 0x7f0704e2;
		public static final int radar_ripple = 0x7f0704e3;
		public static final int radar_ripple1 = 0x7f0704e4;
		public static final int report_data_line = 0x7f0704e9;
		public static final int report_icon_comment = 0x7f0704ea;
		public static final int report_icon_comment_d = 0x7f0704eb;
		public static final int report_icon_setting = 0x7f0704ec;
		public static final int report_index_preview = 0x7f0704ed;
		public static final int report_index_preview_m = 0x7f0704ee;
		public static final int report_index_preview_w = 0x7f0704ef;
		public static final int report_input_add = 0x7f0704f0;
		public static final int report_scan_line = 0x7f0704f1;
		public static final int report_stats_check = 0x7f0704f2;
		public static final int report_tips_hand = 0x7f0704f3;
		public static final int seach_bg = 0x7f070816;
		public static final int search_bg = 0x7f0704f6;
		public static final int search_clear = 0x7f0704f7;
		public static final int search_icon = 0x7f0704f8;
		public static final int search_input = 0x7f0704f9;
		public static final int selector_approval_choose_bg = 0x7f0704fb;
		public static final int selector_approval_choose_check = 0x7f0704fc;
		public static final int selector_bottomleft = 0x7f0704fd;
		public static final int selector_bottomleft_bottomright = 0x7f0704fe;
		public static final int selector_bottomright = 0x7f0704ff;
		public static final int selector_btn2_h60_blue = 0x7f070500;
		public static final int selector_btn_h60_gray = 0x7f070503;
		public static final int selector_btn_h60_red = 0x7f070504;
		public static final int selector_btn_icon_add = 0x7f070505;
		public static final int selector_btn_icon_add_store = 0x7f070506;
		public static final int selector_btn_icon_arrow = 0x7f070507;
		public static final int selector_btn_icon_chat = 0x7f070508;
		public static final int selector_btn_icon_classify = 0x7f070509;
		public static final int selector_btn_icon_create = 0x7f07050a;
		public static final int selector_btn_icon_nearby = 0x7f07050b;
		public static final int selector_btn_icon_search = 0x7f07050c;
		public static final int selector_btn_icon_updownarrow = 0x7f07050d;
		public static final int selector_btn_icon_wares = 0x7f07050e;
		public static final int selector_btn_icon_way = 0x7f07050f;
		public static final int selector_btn_left_80h = 0x7f070511;
		public static final int selector_btn_right_80h = 0x7f070512;
		public static final int selector_btn_round_80h = 0x7f070513;
		public static final int selector_btn_round_80h_p = 0x7f070514;
		public static final int selector_btn_round_h90 = 0x7f070515;
		public static final int selector_check_btn_4t_left = 0x7f070517;
		public static final int selector_check_btn_4t_middle = 0x7f070518;
		public static final int selector_check_btn_4t_right = 0x7f070519;
		public static final int selector_check_btn_left = 0x7f07051a;
		public static final int selector_check_btn_right = 0x7f07051b;
		public static final int selector_check_icon_4t_1 = 0x7f07051c;
		public static final int selector_check_icon_4t_2 = 0x7f07051d;
		public static final int selector_check_icon_4t_3 = 0x7f07051e;
		public static final int selector_check_icon_4t_4 = 0x7f07051f;
		public static final int selector_check_icon_moon = 0x7f070520;
		public static final int selector_check_icon_sun = 0x7f070521;
		public static final int selector_gen2_num_add = 0x7f070523;
		public static final int selector_gen2_num_minus = 0x7f070524;
		public static final int selector_gen_arrow_gray_white = 0x7f070525;
		public static final int selector_gen_btn_record = 0x7f070526;
		public static final int selector_gen_icon_check = 0x7f070527;
		public static final int selector_gen_list_red = 0x7f070528;
		public static final int selector_gen_switch = 0x7f070529;
		public static final int selector_gen_table_bottom = 0x7f07052a;
		public static final int selector_gen_table_dash = 0x7f07052b;
		public static final int selector_gen_table_middle = 0x7f07052c;
		public static final int selector_gen_table_single = 0x7f07052d;
		public static final int selector_gen_table_top = 0x7f07052e;
		public static final int selector_group_expand = 0x7f070531;
		public static final int selector_indicator_region = 0x7f070532;
		public static final int selector_info_item_top_left = 0x7f070533;
		public static final int selector_info_item_top_right = 0x7f070534;
		public static final int selector_list_item_bg = 0x7f070535;
		public static final int selector_list_item_no_separator = 0x7f070536;
		public static final int selector_list_new_add_item_bg = 0x7f070537;
		public static final int selector_longclick_comment = 0x7f070539;
		public static final int selector_main_folder = 0x7f07053b;
		public static final int selector_msg_voice_btn = 0x7f07053c;
		public static final int selector_msg_voice_record = 0x7f07053d;
		public static final int selector_nav_btn_60h = 0x7f07053e;
		public static final int selector_nav_btn_60h_red = 0x7f07053f;
		public static final int selector_nav_btn_scan = 0x7f070540;
		public static final int selector_order_add = 0x7f070541;
		public static final int selector_side_btn_60h = 0x7f070542;
		public static final int selector_stats_btn_refresh = 0x7f070543;
		public static final int selector_stats_item_bg = 0x7f070544;
		public static final int selector_tab_home = 0x7f070547;
		public static final int selector_tab_icon_admin = 0x7f070548;
		public static final int selector_tab_more = 0x7f07054a;
		public static final int selector_tab_msg = 0x7f07054b;
		public static final int selector_tab_select = 0x7f07054f;
		public static final int selector_tab_stats = 0x7f070551;
		public static final int selector_tab_supervision = 0x7f070552;
		public static final int selector_tab_work = 0x7f070553;
		public static final int selector_text_color_red = 0x7f070554;
		public static final int selector_tip_btn_60h = 0x7f070555;
		public static final int selector_tour_btn_out = 0x7f070556;
		public static final int selector_track_map2_blue = 0x7f070557;
		public static final int selector_track_map2_green = 0x7f070558;
		public static final int selector_track_map2_grey = 0x7f070559;
		public static final int selector_track_map2_lightblue = 0x7f07055a;
		public static final int selector_track_map2_red = 0x7f07055b;
		public static final int selector_visit_icon_star = 0x7f07055c;
		public static final int setting_about_img = 0x7f07055d;
		public static final int setting_about_logo = 0x7f07055e;
		public static final int setting_icon_contacts = 0x7f070563;
		public static final int setting_icon_feedback = 0x7f070564;
		public static final int setting_icon_market = 0x7f070565;
		public static final int setting_icon_set = 0x7f070566;
		public static final int setting_next = 0x7f070567;
		public static final int setting_previous = 0x7f070568;
		public static final int shadow_bottom = 0x7f070569;
		public static final int shadow_left = 0x7f07056a;
		public static final int shadow_right = 0x7f07056b;
		public static final int shadow_top = 0x7f07056c;
		public static final int shape_bg_blue = 0x7f07056d;
		public static final int shape_bg_gray = 0x7f07056e;
		public static final int shape_bg_green = 0x7f070570;
		public static final int shape_bg_orange = 0x7f070571;
		public static final int shape_dot_gray = 0x7f07057a;
		public static final int shape_frame_green = 0x7f07057b;
		public static final int shape_workreport = 0x7f070585;
		public static final int side_btn_60h = 0x7f07058b;
		public static final int side_btn_60h_p = 0x7f07058c;
		public static final int side_nav_bg = 0x7f07058d;
		public static final int side_table_bottom = 0x7f07058e;
		public static final int side_table_middle = 0x7f07058f;
		public static final int side_table_single = 0x7f070590;
		public static final int side_table_top = 0x7f070591;
		public static final int smiley_0 = 0x7f070592;
		public static final int smiley_1 = 0x7f070593;
		public static final int smiley_10 = 0x7f070594;
		public static final int smiley_11 = 0x7f070595;
		public static final int smiley_12 = 0x7f070596;
		public static final int smiley_13 = 0x7f070597;
		public static final int smiley_14 = 0x7f070598;
		public static final int smiley_15 = 0x7f070599;
		public static final int smiley_16 = 0x7f07059a;
		public static final int smiley_17 = 0x7f07059b;
		public static final int smiley_18 = 0x7f07059c;
		public static final int smiley_19 = 0x7f07059d;
		public static final int smiley_2 = 0x7f07059e;
		public static final int smiley_20 = 0x7f07059f;
		public static final int smiley_21 = 0x7f0705a0;
		public static final int smiley_22 = 0x7f0705a1;
		public static final int smiley_23 = 0x7f0705a2;
		public static final int smiley_24 = 0x7f0705a3;
		public static final int smiley_25 = 0x7f0705a4;
		public static final int smiley_26 = 0x7f0705a5;
		public static final int smiley_27 = 0x7f0705a6;
		public static final int smiley_28 = 0x7f0705a7;
		public static final int smiley_29 = 0x7f0705a8;
		public static final int smiley_3 = 0x7f0705a9;
		public static final int smiley_30 = 0x7f0705aa;
		public static final int smiley_31 = 0x7f0705ab;
		public static final int smiley_32 = 0x7f0705ac;
		public static final int smiley_33 = 0x7f0705ad;
		public static final int smiley_34 = 0x7f0705ae;
		public static final int smiley_35 = 0x7f0705af;
		public static final int smiley_36 = 0x7f0705b0;
		public static final int smiley_37 = 0x7f0705b1;
		public static final int smiley_38 = 0x7f0705b2;
		public static final int smiley_39 = 0x7f0705b3;
		public static final int smiley_4 = 0x7f0705b4;
		public static final int smiley_40 = 0x7f0705b5;
		public static final int smiley_41 = 0x7f0705b6;
		public static final int smiley_42 = 0x7f0705b7;
		public static final int smiley_43 = 0x7f0705b8;
		public static final int smiley_44 = 0x7f0705b9;
		public static final int smiley_45 = 0x7f0705ba;
		public static final int smiley_46 = 0x7f0705bb;
		public static final int smiley_47 = 0x7f0705bc;
		public static final int smiley_48 = 0x7f0705bd;
		public static final int smiley_49 = 0x7f0705be;
		public static final int smiley_5 = 0x7f0705bf;
		public static final int smiley_50 = 0x7f0705c0;
		public static final int smiley_51 = 0x7f0705c1;
		public static final int smiley_52 = 0x7f0705c2;
		public static final int smiley_53 = 0x7f0705c3;
		public static final int smiley_54 = 0x7f0705c4;
		public static final int smiley_55 = 0x7f0705c5;
		public static final int smiley_56 = 0x7f0705c6;
		public static final int smiley_57 = 0x7f0705c7;
		public static final int smiley_58 = 0x7f0705c8;
		public static final int smiley_59 = 0x7f0705c9;
		public static final int smiley_6 = 0x7f0705ca;
		public static final int smiley_60 = 0x7f0705cb;
		public static final int smiley_61 = 0x7f0705cc;
		public static final int smiley_62 = 0x7f0705cd;
		public static final int smiley_63 = 0x7f0705ce;
		public static final int smiley_64 = 0x7f0705cf;
		public static final int smiley_65 = 0x7f0705d0;
		public static final int smiley_66 = 0x7f0705d1;
		public static final int smiley_67 = 0x7f0705d2;
		public static final int smiley_68 = 0x7f0705d3;
		public static final int smiley_69 = 0x7f0705d4;
		public static final int smiley_7 = 0x7f0705d5;
		public static final int smiley_70 = 0x7f0705d6;
		public static final int smiley_71 = 0x7f0705d7;
		public static final int smiley_72 = 0x7f0705d8;
		public static final int smiley_73 = 0x7f0705d9;
		public static final int smiley_74 = 0x7f0705da;
		public static final int smiley_75 = 0x7f0705db;
		public static final int smiley_76 = 0x7f0705dc;
		public static final int smiley_77 = 0x7f0705dd;
		public static final int smiley_78 = 0x7f0705de;
		public static final int smiley_79 = 0x7f0705df;
		public static final int smiley_8 = 0x7f0705e0;
		public static final int smiley_80 = 0x7f0705e1;
		public static final int smiley_81 = 0x7f0705e2;
		public static final int smiley_82 = 0x7f0705e3;
		public static final int smiley_83 = 0x7f0705e4;
		public static final int smiley_84 = 0x7f0705e5;
		public static final int smiley_85 = 0x7f0705e6;
		public static final int smiley_86 = 0x7f0705e7;
		public static final int smiley_87 = 0x7f0705e8;
		public static final int smiley_88 = 0x7f0705e9;
		public static final int smiley_89 = 0x7f0705ea;
        public static final int bt_viewmore_n = 0x7f07081f;
        public static final int btn_icon_arrow = 0x7f0700f9;
        public static final int case_bt_site = 0x7f07014f;
        public static final int case_image_talkstart_1 = 0x7f070177;
        public static final int case_image_talkstart_2 = 0x7f070178;
        public static final int case_image_talkstart_3 = 0x7f070179;
        public static final int case_image_talkstart_4 = 0x7f07017a;
        public static final int case_image_talkstart_5 = 0x7f07017b;
        public static final int default2_avatar_user_80 = 0x7f070820;
        public static final int default2_btn_pic_130 = 0x7f070821;
        public static final int gen2_arrow_gray = 0x7f070822;
        public static final int gen2_icon_check = 0x7f07026e;
        public static final int gen2_icon_uncheck = 0x7f07026f;
        public static final int gen2_line_horizontal = 0x7f070823;
        public static final int gen_line_horizontal = 0x7f0702b4;
        public static final int gen_line_vertical = 0x7f0702b5;
        public static final int gen_list_withe_p = 0x7f0702bc;
        public static final int gen_organization_arrow = 0x7f0702c5;
        public static final int gen_shadow2 = 0x7f0702d6;
        public static final int gen_table_clear = 0x7f0702ed;
        public static final int ic_launcher = 0x7f07031d;
        public static final int icon_player_exit = 0x7f070824;
        public static final int icon_player_full_screen = 0x7f070825;
        public static final int icon_player_pause = 0x7f070826;
        public static final int icon_player_play = 0x7f070827;
        public static final int icon_search = 0x7f070828;
        public static final int tlib_btn_microphone = 0x7f070829;
        public static final int tlib_del_pic = 0x7f07082a;
        public static final int tlib_video_play = 0x7f07082b;
        public static final int video_progress_circle = 0x7f07082c;
        public static final int video_progress_circle_small = 0x7f07082d;
    }

    public static final class array {
        public static final int base_plugin=0x7f020000;
        public static final int calendar_month_week_head=0x7f020001;
        public static final int expression_coding=0x7f020006;
        public static final int fileEndingAudio=0x7f020007;
        public static final int fileEndingExcel=0x7f020008;
        public static final int fileEndingImage=0x7f020009;
        public static final int fileEndingPPT=0x7f02000a;
        public static final int fileEndingPackage=0x7f02000b;
        public static final int fileEndingPdf=0x7f02000c;
        public static final int fileEndingText=0x7f02000d;
        public static final int fileEndingVideo=0x7f02000e;
        public static final int fileEndingWebText=0x7f02000f;
        public static final int fileEndingWord=0x7f020010;
        public static final int guide_bg_color=0x7f020011;
        public static final int location_nearbys=0x7f020012;
        public static final int numbers=0x7f020014;
        public static final int plugin_mapimpl=0x7f02001c;
        public static final int set_avatar=0x7f020028;
        public static final int sexes=0x7f020029;
        public static final int weeks=0x7f02002a;
    }

    public static final class anim {
        public static final int popup_enter=0x7f01000a;
        public static final int popup_exit=0x7f01000b;
        public static final int popup_right_top_enter=0x7f01000c;
        public static final int popup_right_top_exit=0x7f01000d;
        public static final int rotate=0x7f01000e;
        public static final int slide_in_from_bottom=0x7f010011;
        public static final int slide_in_from_top=0x7f010012;
        public static final int slide_out_to_bottom=0x7f010013;
        public static final int slide_out_to_top=0x7f010014;
    }

    public static final class attr {
        public static final int mode = 0x7f0300da;
        public static final int precision=0x7f0300f5;
        public static final int virtualButtonPressedDrawable = 0x7f03018a;
        public static final int ptrRefreshableViewBackground = 0x7f030107;
        public static final int ptrHeaderBackground = 0x7f030100;
        public static final int ptrHeaderTextColor = 0x7f030103;
        public static final int ptrHeaderSubTextColor = 0x7f030101;
        public static final int ptrMode = 0x7f030105;
        public static final int ptrShowIndicator = 0x7f03010a;
        public static final int ptrDrawable = 0x7f0300fb;
        public static final int ptrDrawableStart = 0x7f0300fe;
        public static final int ptrDrawableEnd = 0x7f0300fd;
        public static final int ptrOverScroll = 0x7f030106;
        public static final int ptrHeaderTextAppearance = 0x7f030102;
        public static final int ptrSubHeaderTextAppearance = 0x7f03010b;
        public static final int ptrAnimationStyle = 0x7f0300fa;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f030109;
        public static final int ptrListViewExtrasEnabled = 0x7f030104;
        public static final int ptrRotateDrawableWhilePulling = 0x7f030108;
        public static final int ptrAdapterViewBackground = 0x7f0300f9;
        public static final int ptrDrawableTop = 0x7f0300ff;
        public static final int ptrDrawableBottom = 0x7f0300fc;
        public static final int internalLayout=0x7f0300ba;
        public static final int hlv_headerDividersEnabled = 0x7f0300aa;
        public static final int hlv_footerDividersEnabled = 0x7f0300a9;
        public static final int hlv_dividerWidth = 0x7f0300a8;
        public static final int hlv_measureWithChild = 0x7f0300ad;
        public static final int hlv_listViewStyle = 0x7f0300ac;
        public static final int hlv_listPreferredItemWidth = 0x7f0300ab;
        public static final int hlv_overScrollHeader = 0x7f0300af;
        public static final int hlv_overScrollFooter = 0x7f0300ae;
        public static final int hlv_absHListViewStyle = 0x7f0300a7;
        public static final int hlv_stackFromRight = 0x7f0300b0;
        public static final int hlv_transcriptMode = 0x7f0300b1;
        public static final int calendarViewStyle=0x7f030047;
        public static final int leftEdgeSwipeOffset=0x7f0300c4;
        public static final int rightEdgeSwipeOffset=0x7f030119;
        public static final int topEdgeSwipeOffset=0x7f03017a;
        public static final int bottomEdgeSwipeOffset=0x7f03003a;
        public static final int cv_dateTextAppearance=0x7f030063;
        public static final int cv_dividerHorizontal=0x7f030064;
        public static final int cv_weekDayTextAppearance=0x7f03006e;
        public static final int cv_firstDayOfWeek=0x7f030065;
        public static final int cv_maxDate=0x7f030067;
        public static final int cv_minDate=0x7f030068;
        public static final int cv_showWeekNumber=0x7f03006b;
        public static final int cv_shownWeekCount=0x7f03006c;
        public static final int cv_selectedWeekBackgroundColor=0x7f03006a;
        public static final int cv_focusedMonthDateColor=0x7f030066;
        public static final int cv_unfocusedMonthDateColor=0x7f03006d;
        public static final int cv_weekNumberColor=0x7f03006f;
        public static final int cv_weekSeparatorLineColor=0x7f030070;
        public static final int cv_selectedDateVerticalBar=0x7f030069;
        public static final int sizeToFit = 0x7f03013a;
        public static final int minTextSize=0x7f0300d7;
        public static final int dotSelectBg=0x7f03007d;
        public static final int dotBg=0x7f03007c;
        public static final int numberPickerStyle=0x7f0300e1;
        public static final int datePickerStyle=0x7f030071;
        public static final int timePickerStyle=0x7f030169;
        public static final int normalTextColor=0x7f0300df;
        public static final int notInMonthColor=0x7f0300e0;
        public static final int selectTextColor=0x7f030126;
        public static final int selectBg=0x7f030125;
        public static final int selectionDivider=0x7f030129;
        public static final int selectionDividerHeight=0x7f03012a;
        public static final int selectionDividersDistance=0x7f03012b;
        public static final int todayBg=0x7f030177;
        public static final int show_mode=0x7f030135;
        public static final int internalMaxWidth=0x7f0300bc;
        public static final int internalMaxHeight=0x7f0300bb;
        public static final int internalMinHeight=0x7f0300bd;
        public static final int internalMinWidth=0x7f0300be;
        public static final int dp_calendarViewShown=0x7f030084;
        public static final int dp_internalLayout=0x7f030086;
        public static final int dp_minDate=0x7f030088;
        public static final int dp_maxDate=0x7f030087;
        public static final int dp_spinnersShown=0x7f030089;
        public static final int dp_endYear=0x7f030085;
        public static final int dp_startYear=0x7f03008a;
        public static final int fadeDegree=0x7f03009b;
        public static final int fadeEnabled=0x7f03009c;
        public static final int selectorDrawable=0x7f03012c;
        public static final int selectorEnabled=0x7f03012d;
        public static final int touchModeAbove=0x7f03017b;
        public static final int touchModeBehind=0x7f03017c;
        public static final int shadowDrawable=0x7f03012e;
        public static final int shadowWidth=0x7f03012f;
        public static final int behindOffset=0x7f030036;
        public static final int behindWidth=0x7f030038;
        public static final int behindScrollScale=0x7f030037;
        public static final int viewAbove=0x7f030188;
        public static final int viewBehind=0x7f030189;
        public static final int titleBg=0x7f03016b;
        public static final int dropDownIcon=0x7f03008e;
        public static final int backBtnBg=0x7f03002e;
        public static final int dropUpIcon=0x7f030090;
        public static final int drag_edge=0x7f03008b;
        public static final int tabBg=0x7f030150;
        public static final int tabIndicatorBg=0x7f030152;
        public static final int tabBottomLineBg=0x7f030151;
        public static final int tabTextColor=0x7f030153;
        public static final int maxHeight=0x7f0300d4;
        public static final int roundWidth=0x7f03011b;
        public static final int roundHeight=0x7f03011a;
        public static final int solidColor=0x7f03013c;
        public static final int clickToClose=0x7f03004a;
        public static final int titleTextColors=0x7f030174;
        public static final int headTextColor=0x7f0300a2;
    }

    public static final class color {
        public static final int blue_2F4C7A=0x7f050028;
        public static final int gray_D9D9D9=0x7f050060;
        public static final int gray_535353=0x7f050058;
        public static final int translucent_black=0x7f0500c9;
        public static final int tab_btn_name=0x7f0500be;
        public static final int filter_info_item_info=0x7f050052;
        public static final int gray_333333=0x7f050057;
        public static final int selector_home_tab_text=0x7f0500a7;
        public static final int longclick_comment=0x7f050074;
        public static final int shadow_start=0x7f0500ae;
        public static final int black=0x7f050024;
        public static final int orange_red=0x7f050087;
        public static final int transparent=0x7f0500ca;
        public static final int tab_red=0x7f0500c0;
        public static final int gray_999999=0x7f05005c;
        public static final int shadow_end=0x7f0500ad;
        public static final int blue_black=0x7f05002a;
        public static final int daka_time_error=0x7f05004a;
        public static final int gray_AAAAAA=0x7f05005d;
        public static final int statistic_green=0x7f0500b0;
        public static final int blue_3787D7=0x7f050029;
        public static final int white=0x7f0500cc;
        public static final int blue_dark=0x7f05002b;
        public static final int red=0x7f050094;
        public static final int selector_btn_black_white=0x7f0500a1;
        public static final int gray_6E6E6E=0x7f050059;
        public static final int orange=0x7f050086;
        public static final int selector_btn_gray_white=0x7f0500a2;
        public static final int selector_btn_red_white=0x7f0500a3;
        public static final int red_D9362E=0x7f050096;
        public static final int title_color=0x7f0500c5;
        public static final int bg_setting_color=0x7f050023;
        public static final int blue_gray=0x7f05002c;
        public static final int selector_title_right=0x7f0500a9;
        public static final int locus_realtimeview_tab_red=0x7f050072;
        public static final int locus_title_info=0x7f050073;
        public static final int line_gray=0x7f05006e;
        public static final int normal_black=0x7f050082;
        public static final int gray_B3B3B3=0x7f05005e;
        public static final int deep_orange=0x7f05004b;
        public static final int tlib_filter_btn_select=0x7f0500c6;
        public static final int tlib_textcolor_checked=0x7f0500c7;
        public static final int tlib_textcolor_unchecked=0x7f0500c8;
        public static final int bg_color=0x7f050021;
        public static final int bg_gray=0x7f050022;
        public static final int blue=0x7f050027;
        public static final int common_add_btn=0x7f050040;
        public static final int common_tab2_text=0x7f050041;
        public static final int common_tab_selectcolor=0x7f050042;
        public static final int common_tab_text=0x7f050043;
        public static final int daka_askleave=0x7f050045;
        public static final int daka_late=0x7f050047;
        public static final int daka_not_checkin=0x7f050049;
        public static final int gray=0x7f050055;
        public static final int gray_313131=0x7f050056;
        public static final int gray_7D7D7D=0x7f05005a;
        public static final int gray_F0F0F0=0x7f050062;
        public static final int green=0x7f050063;
        public static final int info_item_cursor=0x7f050068;
        public static final int info_item_detail_list_uitype_name=0x7f050069;
        public static final int info_item_gray=0x7f05006a;
        public static final int light_gray_for_hint=0x7f05006b;
        public static final int light_red=0x7f05006c;
        public static final int line_color=0x7f05006d;
        public static final int locus_listmode_select=0x7f05006f;
        public static final int locus_realtimeview_tab_blue=0x7f050070;
        public static final int locus_realtimeview_tab_green=0x7f050071;
        public static final int must_fit_light=0x7f050081;
        public static final int plan_blue=0x7f050088;
        public static final int plan_title_tab_text_color=0x7f050089;
        public static final int plan_yellow=0x7f05008a;
        public static final int selector_black_blue=0x7f0500a0;
        public static final int selector_dialog_cancel_btn_text=0x7f0500a4;
        public static final int selector_dialog_ok_btn_text=0x7f0500a5;
        public static final int selector_dialog_ok_btn_text_light_red=0x7f0500a6;
        public static final int selector_title_tab=0x7f0500aa;
        public static final int selector_white_blue=0x7f0500ab;
        public static final int selector_white_red=0x7f0500ac;
        public static final int statistic_bg=0x7f0500af;
        public static final int status_blue=0x7f0500b1;
        public static final int status_green=0x7f0500b2;
        public static final int web_bg_color=0x7f0500cb;
        public static final int workreport_green=0x7f0500ce;
    }

    public static final class id {
        public static final int btnBack = 0x7f08004b;
        public static final int btnFailExitFullScreen = 0x7f080055;
        public static final int btnFailRefresh = 0x7f080056;
        public static final int btnForward = 0x7f080059;
        public static final int btnOpen = 0x7f08006b;
        public static final int btnReload = 0x7f080071;
        public static final int datePicker = 0x7f0800bf;
        public static final int fl_parent = 0x7f080516;
        public static final int gv = 0x7f080132;
        public static final int indicator = 0x7f08014a;
        public static final int iv = 0x7f08014f;
        public static final int iv1 = 0x7f080150;
        public static final int iv2 = 0x7f080151;
        public static final int ivChoose = 0x7f08015e;
        public static final int ivClear = 0x7f080162;
        public static final int ivPic = 0x7f08017b;
        public static final int ivPlay = 0x7f08017c;
        public static final int iv_arrow = 0x7f080193;
        public static final int ll_container = 0x7f0801db;
        public static final int lv_content = 0x7f080517;
        public static final int lv_parent = 0x7f080518;
        public static final int lv_right = 0x7f080519;
        public static final int tlib_base_view = 0x7f08051a;
        public static final int tlib_detail = 0x7f08051b;
        public static final int tlib_editview = 0x7f08051c;
        public static final int tlib_input = 0x7f08051d;
        public static final int tlib_iv_close = 0x7f08051e;
        public static final int tlib_iv_delete = 0x7f08051f;
        public static final int tlib_linearlayout = 0x7f080520;
        public static final int tlib_listview = 0x7f080521;
        public static final int tlib_loadingview = 0x7f080522;
        public static final int tlib_loadingview_count = 0x7f080523;
        public static final int tlib_progress_toast = 0x7f080524;
        public static final int tlib_textwatcher = 0x7f080525;
        public static final int tlib_tv_info = 0x7f080526;
        public static final int tlib_view_item_name = 0x7f080527;
        public static final int tlib_voice = 0x7f080528;
        public static final int tlib_voice_to_text = 0x7f080529;
        public static final int tv = 0x7f0802f9;
        public static final int tv1 = 0x7f0802fa;
        public static final int tv2 = 0x7f0802fb;
        public static final int tvAskedQuestions = 0x7f08052a;
        public static final int tvDelete = 0x7f080326;
        public static final int tvFail = 0x7f080332;
        public static final int tvFinish = 0x7f080334;
        public static final int tvStatus = 0x7f080382;
        public static final int tv_back_prev_level = 0x7f08052b;
        public static final int tv_confirm = 0x7f08052c;
        public static final int tv_left = 0x7f08052d;
        public static final int tv_name = 0x7f0803da;
        public static final int tv_right = 0x7f08052e;
        public static final int tv_title = 0x7f08041f;
        public static final int viewBottom = 0x7f08045a;
        public static final int viewFail = 0x7f08047c;
        public static final int viewFailContent = 0x7f08047d;
        public static final int viewVoice = 0x7f0804c3;
        public static final int voiceSurfaceView = 0x7f0804ca;
        public static final int wb = 0x7f0804d2;
        public static final int xscreen_view = 0x7f08052f;
        public static final int hlv = 0x7f080134;
        public static final int viewTab = 0x7f0804ba;
    }
}
