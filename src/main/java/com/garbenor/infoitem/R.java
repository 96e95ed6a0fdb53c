package com.garbenor.infoitem;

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

		public static final int[] AbsHListView = { 16843003, 16843004, 16843006, 16843009, 16843051, 16843313,
				2130903216, 2130903217 };
		public static final int AbsHListView_android_cacheColorHint = 3;
		public static final int AbsHListView_android_choiceMode = 4;
		public static final int AbsHListView_android_drawSelectorOnTop = 1;
		public static final int AbsHListView_android_listSelector = 0;
		public static final int AbsHListView_android_scrollingCache = 2;
		public static final int AbsHListView_android_smoothScrollbar = 5;
		public static final int AbsHListView_hlv_stackFromRight = 6;
		public static final int AbsHListView_hlv_transcriptMode = 7;
		public static final int[] AutofitTextView = { 2130903255, 2130903285, 2130903354 };
		public static final int AutofitTextView_minTextSize = 0;
		public static final int AutofitTextView_precision = 1;
		public static final int AutofitTextView_sizeToFit = 2;
		public static final int[] CalendarMonthWeekView = { 2130903164, 2130903165, 2130903202,
				2130903263, 2130903264, 2130903333, 2130903334, 2130903415 };
		public static final int CalendarMonthWeekView_dotBg = 0;
		public static final int CalendarMonthWeekView_dotSelectBg = 1;
		public static final int CalendarMonthWeekView_headTextColor = 2;
		public static final int CalendarMonthWeekView_normalTextColor = 3;
		public static final int CalendarMonthWeekView_notInMonthColor = 4;
		public static final int CalendarMonthWeekView_selectBg = 5;
		public static final int CalendarMonthWeekView_selectTextColor = 6;
		public static final int CalendarMonthWeekView_todayBg = 7;
		public static final int[] CalendarView = { 2130903139, 2130903140,
				2130903141, 2130903142, 2130903143, 2130903144,
				2130903145, 2130903146, 2130903147,
				2130903148, 2130903149, 2130903150,
				2130903151, 2130903152 };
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
		public static final int[] DatePicker = { 2130903172, 2130903173,
				2130903174, 2130903175, 2130903176, 2130903177,
				2130903178 };
		public static final int DatePicker_dp_calendarViewShown = 0;
		public static final int DatePicker_dp_endYear = 1;
		public static final int DatePicker_dp_internalLayout = 2;
		public static final int DatePicker_dp_maxDate = 3;
		public static final int DatePicker_dp_minDate = 4;
		public static final int DatePicker_dp_spinnersShown = 5;
		public static final int DatePicker_dp_startYear = 6;
		public static final int[] FlowLayout = { 2130903220, 2130903431 };
		public static final int FlowLayout_horizontal_spacing = 0;
		public static final int FlowLayout_vertical_spacing = 1;
		public static final int[] HListView = { 16842930, 16843049, 2130903208,
				2130903209, 2130903210, 2130903213,
				2130903214, 2130903215 };
		public static final int HListView_android_divider = 1;
		public static final int HListView_android_entries = 0;
		public static final int HListView_hlv_dividerWidth = 2;
		public static final int HListView_hlv_footerDividersEnabled = 3;
		public static final int HListView_hlv_headerDividersEnabled = 4;
		public static final int HListView_hlv_measureWithChild = 5;
		public static final int HListView_hlv_overScrollFooter = 6;
		public static final int HListView_hlv_overScrollHeader = 7;
		public static final int[] NumberPicker = { 2130903226, 2130903227,
				2130903228, 2130903229, 2130903230, 2130903337,
				2130903338, 2130903339, 2130903356,
				2130903434 };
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
				2130903291, 2130903292, 2130903293, 2130903294,
				2130903295, 2130903296, 2130903297,
				2130903298, 2130903299, 2130903300,
				2130903301, 2130903302, 2130903303,
				2130903304, 2130903305, 2130903306,
				2130903307 };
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
		public static final int[] RoundAngleImageView = { 2130903322, 2130903323 };
		public static final int RoundAngleImageView_roundHeight = 0;
		public static final int RoundAngleImageView_roundWidth = 1;
		public static final int[] SlidingMenu = { 2130903094, 2130903095, 2130903096,
				2130903195, 2130903196, 2130903258, 2130903340, 2130903341,
				2130903342, 2130903343, 2130903419, 2130903420,
				2130903432, 2130903433 };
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
		public static final int[] SwipeLayout = { 2130903098, 2130903114, 2130903179,
				2130903236, 2130903321, 2130903349, 2130903418 };
		public static final int SwipeLayout_bottomEdgeSwipeOffset = 0;
		public static final int SwipeLayout_clickToClose = 1;
		public static final int SwipeLayout_drag_edge = 2;
		public static final int SwipeLayout_leftEdgeSwipeOffset = 3;
		public static final int SwipeLayout_rightEdgeSwipeOffset = 4;
		public static final int SwipeLayout_show_mode = 5;
		public static final int SwipeLayout_topEdgeSwipeOffset = 6;
		public static final int[] TextAppearanceCompatStyleable = { 16842901 };
		public static final int TextAppearanceCompatStyleable_android_textSize = 0;
		public static final int[] Title = { 2130903086, 2130903403, 2130903412 };
		public static final int Title_backBtnBg = 0;
		public static final int Title_titleBg = 1;
		public static final int Title_titleTextColors = 2;
		public static final int[] TitleDropDown = { 2130903182, 2130903184 };
		public static final int TitleDropDown_dropDownIcon = 0;
		public static final int TitleDropDown_dropUpIcon = 1;
		public static final int[] TitleTab = { 2130903376, 2130903377, 2130903378,
				2130903379 };
		public static final int TitleTab_tabBg = 0;
		public static final int TitleTab_tabBottomLineBg = 1;
		public static final int TitleTab_tabIndicatorBg = 2;
		public static final int TitleTab_tabTextColor = 3;
	}

	public static final class style {
		private style() {}

		public static final int AppBaseTheme = 2131623940;
		public static final int AppTheme = 2131623941;
		public static final int AppTheme_Transparent = 2131623942;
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
		public static final int add;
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
		public static final int app_name = 2131558480;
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
		public static final int camera_photo_saving;
		public static final int camera_retry = 2131558600;
		public static final int camera_sure = 2131558601;
		public static final int cancel = 2131558602;
		public static final int cancel_all = 2131558603;
		public static final int cancel_importance = 2131558604;
		public static final int cancel_top = 2131558605;
		public static final int case_abstract_from = 2131558607;
		public static final int case_abstract_law = 2131558608;
		public static final int case_address = 2131558616;
		public static final int case_address_home = 2131558617;
		public static final int case_age = 2131558618;
		public static final int case_answer = 2131558619;
		public static final int case_as_file = 2131558636;
		public static final int case_base_work_tip_1 = 2131558650;
		public static final int case_base_work_tip_2 = 2131558651;
		public static final int case_boss = 2131558657;
		public static final int case_breaklawtimes = 2131558658;
		public static final int case_cancel = 2131558673;
		public static final int case_card_code = 2131558674;
		public static final int case_card_type = 2131558675;
		public static final int case_centre = 2131558676;
		public static final int case_chinese_date_format = 2131558678;
		public static final int case_choose_file = 2131558679;
		public static final int case_choose_law_user = 2131558680;
		public static final int case_choose_person = 2131558681;
		public static final int case_choose_person_max = 2131558682;
		public static final int case_choose_process_list = 2131558684;
		public static final int case_choose_process_list_no = 2131558685;
		public static final int case_close_case = 2131558686;
		public static final int case_close_tip = 2131558688;
		public static final int case_code = 2131558690;
		public static final int case_company = 2131558691;
		public static final int case_company_address = 2131558692;
		public static final int case_company_boss_address = 2131558693;
		public static final int case_company_boss_age = 2131558694;
		public static final int case_company_boss_duty = 2131558695;
		public static final int case_company_boss_name = 2131558696;
		public static final int case_company_boss_phone = 2131558697;
		public static final int case_company_boss_sex = 2131558698;
		public static final int case_company_code = 2131558699;
		public static final int case_company_duty = 2131558700;
		public static final int case_company_name = 2131558701;
		public static final int case_company_phone = 2131558702;
		public static final int case_company_work = 2131558703;
		public static final int case_confirm = 2131558704;
		public static final int case_delete_toast = 2131558719;
		public static final int case_detail = 2131558720;
		public static final int case_dialog_tip = 2131558721;
		public static final int case_doc_list = 2131558722;
		public static final int case_doc_list_choose = 2131558723;
		public static final int case_doc_list_no = 2131558724;
		public static final int case_draft_tip = 2131558725;
		public static final int case_edit_number = 2131558726;
		public static final int case_evidence = 2131558727;
		public static final int case_evidence_add = 2131558728;
		public static final int case_evidence_file_tip = 2131558729;
		public static final int case_evidence_name = 2131558730;
		public static final int case_evidence_name_hint = 2131558731;
		public static final int case_evidence_name_tip = 2131558732;
		public static final int case_handler = 2131558747;
		public static final int case_illegal_num = 2131558750;
		public static final int case_into_next_process = 2131558754;
		public static final int case_last_illegal_time = 2131558760;
		public static final int case_like = 2131558761;
		public static final int case_like_no_data = 2131558762;
		public static final int case_litigant = 2131558763;
		public static final int case_litigant_choose_tip = 2131558764;
		public static final int case_litigant_detail = 2131558765;
		public static final int case_litigant_detail_1 = 2131558766;
		public static final int case_litigant_detail_2 = 2131558767;
		public static final int case_nation = 2131558770;
		public static final int case_next_process = 2131558771;
		public static final int case_next_tip = 2131558772;
		public static final int case_no_data;
		public static final int case_parameter = 2131558777;
		public static final int case_parameter__simple = 2131558778;
		public static final int case_parameter_normal = 2131558779;
		public static final int case_person = 2131558788;
		public static final int case_person_add = 2131558789;
		public static final int case_person_name = 2131558790;
		public static final int case_phone = 2131558791;
		public static final int case_question = 2131558794;
		public static final int case_reason = 2131558801;
		public static final int case_reason_1 = 2131558802;
		public static final int case_reason_deal = 2131558803;
		public static final int case_reason_type = 2131558804;
		public static final int case_reason_yiju = 2131558805;
		public static final int case_recover_case = 2131558806;
		public static final int case_recovery = 2131558807;
		public static final int case_reset = 2131558815;
		public static final int case_search_hint = 2131558816;
		public static final int case_sex = 2131558820;
		public static final int case_sex_1;
		public static final int case_sex_2;
		public static final int case_sign = 2131558823;
		public static final int case_sign_1 = 2131558824;
		public static final int case_sign_1_choose = 2131558825;
		public static final int case_sign_choose = 2131558826;
		public static final int case_sign_choose_tip = 2131558827;
		public static final int case_sign_key = 2131558828;
		public static final int case_sign_new = 2131558829;
		public static final int case_stage = 2131558833;
		public static final int case_status_1 = 2131558834;
		public static final int case_status_2 = 2131558835;
		public static final int case_status_3 = 2131558836;
		public static final int case_status_4 = 2131558837;
		public static final int case_status_5 = 2131558838;
		public static final int case_status_6 = 2131558839;
		public static final int case_stop = 2131558840;
		public static final int case_suspend = 2131558844;
		public static final int case_time = 2131558890;
		public static final int case_toast_choose_in;
		public static final int case_user_code = 2131558902;
		public static final int case_user_name = 2131558903;
		public static final int case_verify = 2131558904;
		public static final int case_verify_des = 2131558905;
		public static final int case_verify_des_hint = 2131558906;
		public static final int case_verify_no = 2131558907;
		public static final int case_verify_result = 2131558908;
		public static final int case_verify_status = 2131558911;
		public static final int case_verify_status_1 = 2131558912;
		public static final int case_verify_status_2 = 2131558913;
		public static final int case_verify_status_3 = 2131558914;
		public static final int case_verify_yes = 2131558916;
		public static final int case_writ_load = 2131558925;
		public static final int case_writ_load_success = 2131558926;
		public static final int cases_person_address = 2131558927;
		public static final int change_pass_limit = 2131558928;
		public static final int change_pass_new = 2131558929;
		public static final int change_pass_new_hint = 2131558930;
		public static final int change_pass_old = 2131558931;
	}

}
