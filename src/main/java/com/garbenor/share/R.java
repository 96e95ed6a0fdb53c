package com.garbenor.share;

public final class R {
	private R() {}
	
	public static final class xml {
		public static final int file_paths = 2131755009;
		public static final int network_config = 2131755010;
		
		private xml() {}
	}
	
   public static final class styleable {
      public static final int CalendarView_cv_focusedMonthDateColor = 3;
      public static final int CalendarView_cv_maxDate = 4;
      public static final int CalendarView_cv_unfocusedMonthDateColor = 10;
      public static final int[] TextAppearanceCompatStyleable = new int[]{16842901};
      public static final int CalendarView_cv_firstDayOfWeek = 2;
      public static final int CalendarView_cv_dateTextAppearance = 0;
      public static final int CalendarView_cv_minDate = 5;
      public static final int PullToRefresh_ptrHeaderBackground = 7;
      public static final int TextAppearanceCompatStyleable_android_textSize = 0;
      public static final int CalendarView_cv_weekSeparatorLineColor = 13;
      public static final int PullToRefresh_ptrListViewExtrasEnabled = 11;
      public static final int CalendarView_cv_weekNumberColor = 12;
      public static final int CalendarView_cv_shownWeekCount = 9;
      public static final int PullToRefresh_ptrHeaderSubTextColor = 8;
      public static final int DatePicker_dp_calendarViewShown = 0;
      public static final int CalendarView_cv_weekDayTextAppearance = 11;
      public static final int DatePicker_dp_minDate = 4;
      public static final int RoundAngleImageView_roundWidth = 1;
      public static final int CalendarView_cv_dividerHorizontal = 1;
      public static final int PullToRefresh_ptrRefreshableViewBackground = 14;
      public static final int DatePicker_dp_internalLayout = 2;
      public static final int PullToRefresh_ptrDrawableStart = 5;
      public static final int PullToRefresh_ptrHeaderTextColor = 10;
      public static final int[] NumberPicker = new int[]{2130903226, 2130903227, 2130903228, 2130903229, 2130903230, 2130903337, 2130903338, 2130903339, 2130903356, 2130903434};
      public static final int PullToRefresh_ptrDrawableBottom = 3;
      public static final int[] RoundAngleImageView = new int[]{2130903322, 2130903323};
      public static final int PullToRefresh_ptrAdapterViewBackground = 0;
      public static final int PullToRefresh_ptrMode = 12;
      public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
      public static final int[] DatePicker = new int[]{2130903172, 2130903173, 2130903174, 2130903175, 2130903176, 2130903177, 2130903178};
      public static final int RoundAngleImageView_roundHeight = 0;
      public static final int NumberPicker_internalLayout = 0;
      public static final int PullToRefresh_ptrDrawableEnd = 4;
      public static final int NumberPicker_selectionDividersDistance = 7;
      public static final int PullToRefresh_ptrSubHeaderTextAppearance = 18;
      public static final int DatePicker_dp_endYear = 1;
      public static final int DatePicker_dp_spinnersShown = 5;
      public static final int CalendarView_cv_selectedWeekBackgroundColor = 7;
      public static final int[] PullToRefresh = new int[]{2130903289, 2130903290, 2130903291, 2130903292, 2130903293, 2130903294, 2130903295, 2130903296, 2130903297, 2130903298, 2130903299, 2130903300, 2130903301, 2130903302, 2130903303, 2130903304, 2130903305, 2130903306, 2130903307};
      public static final int PullToRefresh_ptrDrawableTop = 6;
      public static final int NumberPicker_internalMinWidth = 4;
      public static final int PullToRefresh_ptrOverScroll = 13;
      public static final int PullToRefresh_ptrHeaderTextAppearance = 9;
      public static final int CalendarView_cv_selectedDateVerticalBar = 6;
      public static final int PullToRefresh_ptrDrawable = 2;
      public static final int CalendarView_cv_showWeekNumber = 8;
      public static final int NumberPicker_selectionDividerHeight = 6;
      public static final int PullToRefresh_ptrShowIndicator = 17;
      public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 16;
      public static final int PullToRefresh_ptrAnimationStyle = 1;
      public static final int NumberPicker_solidColor = 8;
      public static final int NumberPicker_internalMinHeight = 3;
      public static final int DatePicker_dp_startYear = 6;
      public static final int NumberPicker_virtualButtonPressedDrawable = 9;
      public static final int NumberPicker_internalMaxHeight = 1;
      public static final int NumberPicker_internalMaxWidth = 2;
      public static final int NumberPicker_selectionDivider = 5;
      public static final int DatePicker_dp_maxDate = 3;
      public static final int[] CalendarView = new int[]{2130903139, 2130903140, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152};

      private styleable() {}
   }

   public static final class style {
      public static final int share_popup_animtion;
      public static final int Widget_Holo_Light_DatePicker = 2131624316;
      public static final int TextAppearance_Holo_CalendarViewWeekDayView = 2131624195;
      public static final int TextAppearance_Small_CalendarViewWeekDayView = 2131624197;
      public static final int Widget_Holo_Light_CalendarView = 2131624315;
      public static final int Widget_Holo_DatePicker = 2131624314;
      public static final int UnreadMessageCount = 2131624235;
      public static final int DatePickerDialog = 2131624095;
      public static final int NPWidget_Holo_NumberPicker = 2131624107;
      public static final int Widget = 2131624236;
      public static final int Widget_DatePicker = 2131624312;
      public static final int Theme_Dialog_Alert = 2131624227;
      public static final int Widget_Holo_CalendarView = 2131624313;
      public static final int dialog;
      public static final int AppBaseTheme = 2131623940;
      public static final int NPWidget_Holo_Light_NumberPicker = 2131624106;
      public static final int Widget_CalendarView = 2131624311;
      public static final int TextAppearance_Holo_Light_CalendarViewWeekDayView = 2131624196;
      public static final int NPWidget_NumberPicker = 2131624108;
      public static final int NPWidget = 2131624105;
      public static final int update_dialog = 2131624341;
      public static final int AppTheme = 2131623941;

      static {
         dialog = 2131624322;
         share_popup_animtion = 2131624335;
      }

      private style() {}
   }

   public static final class string {
      public static final int dateformat_md = 2131559126;
      public static final int location = 2131559464;
      public static final int bottom_load_fail = 2131558587;
      public static final int date_picker_dialog_title = 2131559122;
      public static final int refresh = 2131560089;
      public static final int invite = 2131559435;
      public static final int pull_to_refresh_pull_label = 2131560027;
      public static final int location_district = 2131559467;
      public static final int time_picker_decrement_set_am_button = 2131560419;
      public static final int bottom_load_loadmore = 2131558589;
      public static final int pull_to_refresh_refreshing_label = 2131560028;
      public static final int pull_to_refresh_release_label = 2131560029;
      public static final int pull_to_refresh_from_bottom_pull_label = 2131560024;
      public static final int quit_group = 2131560044;
      public static final int load_fail = 2131559459;
      public static final int pull_to_refresh_from_bottom_release_label = 2131560026;
      public static final int bottom_load_nomore = 2131558590;
      public static final int account_file_authority = 2131558449;
      public static final int add_friend_confirm = 2131558454;
      public static final int add_friend_success = 2131558456;
      public static final int add_friend_verify_dialog_message = 2131558457;
      public static final int add_friend_verify_dialog_title = 2131558458;
      public static final int add_you_friend = 2131558461;
      public static final int addressbooks_search_friend = 2131558468;
      public static final int apply_add_you_friend = 2131558486;
      public static final int avatar = 2131558544;
      public static final int back = 2131558545;
      public static final int blacklist_title = 2131558571;
      public static final int bottom_load_loading = 2131558588;
      public static final int cancel = 2131558602;
      public static final int choose_from_albums = 2131558961;
      public static final int click_look = 2131558990;
      public static final int complete = 2131559009;
      public static final int connecting = 2131559011;
      public static final int copymessage = 2131559016;
      public static final int date_picker_decrement_day_button = 2131559119;
      public static final int date_picker_decrement_month_button = 2131559120;
      public static final int date_picker_decrement_year_button = 2131559121;
      public static final int date_picker_increment_day_button = 2131559123;
      public static final int date_picker_increment_month_button = 2131559124;
      public static final int date_picker_increment_year_button = 2131559125;
      public static final int dateformat_mdhm = 2131559128;
      public static final int dateformat_ymd = 2131559130;
      public static final int delete = 2131559136;
      public static final int delete_friend = 2131559137;
      public static final int delete_group = 2131559138;
      public static final int delete_record = 2131559139;
      public static final int deletemessage = 2131559141;
      public static final int dialog_msg_forward = 2131559176;
      public static final int dialog_msg_resend = 2131559177;
      public static final int dialogmessage_login_failure = 2131559178;
      public static final int dialogmessage_logout = 2131559179;
      public static final int dialogmessage_pwd_error = 2131559180;
      public static final int disconnect = 2131559186;
      public static final int edit = 2131559223;
      public static final int file = 2131559299;
      public static final int file_size = 2131559300;
      public static final int foceground_notification = 2131559308;
      public static final int forwardmessage = 2131559314;
      public static final int friend_verify_msg = 2131559316;
      public static final int friend_verify_notice = 2131559317;
      public static final int friendask_added = 2131559318;
      public static final int friendask_apply_add_friend = 2131559319;
      public static final int friendask_nothandled = 2131559320;
      public static final int friends = 2131559321;
      public static final int group_member = 2131559368;
      public static final int group_prompt_added_group = 2131559369;
      public static final int group_prompt_changed_group_name = 2131559370;
      public static final int group_prompt_had = 2131559371;
      public static final int group_prompt_invite_you = 2131559372;
      public static final int group_prompt_quited_group = 2131559373;
      public static final int group_prompt_removed_group = 2131559374;
      public static final int group_prompt_removed_member = 2131559375;
      public static final int group_prompt_you_been_removed = 2131559376;
      public static final int group_prompt_you_changed_group_name = 2131559377;
      public static final int group_prompt_you_had = 2131559378;
      public static final int group_prompt_you_invite = 2131559379;
      public static final int groups = 2131559380;
      public static final int has_push_message = 2131559382;
      public static final int location_city = 2131559465;
      public static final int location_mock_dialog_msg = 2131559469;
      public static final int location_mock_dialog_reboot_msg = 2131559470;
      public static final int location_mock_dialog_title = 2131559471;
      public static final int location_mock_dialog_uninstall_msg = 2131559472;
      public static final int location_mock_go_setup = 2131559473;
      public static final int location_province = 2131559475;
      public static final int logining = 2131559631;
      public static final int map_fragment_name = 2131559677;
      public static final int message_nonrecognition = 2131559698;
      public static final int message_notify_new_message_notify = 2131559702;
      public static final int message_notify_new_message_shake_notify = 2131559703;
      public static final int message_notify_new_message_voice_notify = 2131559704;
      public static final int message_notify_title = 2131559705;
      public static final int message_video_big_tip = 2131559708;
      public static final int more = 2131559732;
      public static final int msg_receive_fail = 2131559735;
      public static final int nearby = 2131559742;
      public static final int no = 2131559756;
      public static final int no_result_addressbooks = 2131559767;
      public static final int no_result_recentchat = 2131559772;
      public static final int notice_dynamic_detail = 2131559782;
      public static final int notice_dynamic_no_result = 2131559783;
      public static final int notify_dynamic_push = 2131559785;
      public static final int notify_dynamic_share = 2131559786;
      public static final int notify_dynamic_share_to_qq = 2131559787;
      public static final int notify_dynamic_share_to_qzone = 2131559788;
      public static final int notify_dynamic_share_to_wechat = 2131559789;
      public static final int notify_dynamic_share_to_wechatmoments = 2131559790;
      public static final int ok = 2131559822;
      public static final int people = 2131559931;
      public static final int permission_denied = 2131559939;
      public static final int photo = 2131559958;
      public static final int photograph = 2131559963;
      public static final int picture = 2131559964;
      public static final int popup_connect_connecting = 2131559999;
      public static final int popup_connect_disconnect = 2131560000;
      public static final int popup_connect_will_connect = 2131560001;
      public static final int prompt_record_fail = 2131560011;
      public static final int prompt_sdcard_full = 2131560012;
      public static final int prompt_sdcard_unavailable = 2131560013;
      public static final int pull_refresh = 2131560019;
      public static final int pull_refresh_last_update = 2131560020;
      public static final int pull_refresh_refreshing = 2131560021;
      public static final int pull_refresh_release_refresh = 2131560022;
      public static final int pull_to_refresh_fail = 2131560023;
      public static final int pull_to_refresh_from_bottom_refreshing_label = 2131560025;
      public static final int receive = 2131560051;
      public static final int receiving = 2131560052;
      public static final int region = 2131560091;
      public static final int region_info = 2131560092;
      public static final int retry = 2131560126;
      public static final int save = 2131560142;
      public static final int save_fail = 2131560145;
      public static final int save_success = 2131560146;
      public static final int screen = 2131560150;
      public static final int search = 2131560151;
      public static final int send = 2131560163;
      public static final int send_message = 2131560164;
      public static final int sending = 2131560166;
      public static final int setup = 2131560185;
      public static final int share_app_conteng = 2131560191;
      public static final int share_app_url = 2131560192;
      public static final int share_url = 2131560195;
      public static final int shoot_video = 2131560198;
      public static final int statusbar_multi_contact_notify = 2131560209;
      public static final int statusbar_multidiscussionnotify = 2131560210;
      public static final int statusbar_multigroupnotify = 2131560211;
      public static final int statusbar_single_contact_multimsg_notify = 2131560212;
      public static final int statusbar_single_contact_text_notify = 2131560213;
      public static final int statusbar_single_contact_voice_notify = 2131560214;
      public static final int success = 2131560280;
      public static final int sure = 2131560288;
      public static final int time_picker_decrement_hour_button = 2131560417;
      public static final int time_picker_decrement_minute_button = 2131560418;
      public static final int time_picker_dialog_title = 2131560420;
      public static final int time_picker_increment_hour_button = 2131560421;
      public static final int time_picker_increment_minute_button = 2131560422;
      public static final int time_picker_increment_set_pm_button = 2131560423;
      public static final int time_picker_separator = 2131560424;
      public static final int toast_add_group_chat_member_fail = 2131560463;
      public static final int toast_audio_record_permission_forbid = 2131560466;
      public static final int toast_camera_photo_error = 2131560467;
      public static final int toast_cannot_add_friend = 2131560468;
      public static final int toast_cannot_create_file_on_sdcard = 2131560470;
      public static final int toast_cannot_create_file_on_sdcard_reboot = 2131560471;
      public static final int toast_cannot_open_file = 2131560472;
      public static final int toast_cannot_send_emoji = 2131560473;
      public static final int toast_cannot_send_photo = 2131560474;
      public static final int toast_choose_pic_max_count = 2131560475;
      public static final int toast_create_group_chat_fail = 2131560478;
      public static final int toast_delete_friend_fail = 2131560480;
      public static final int toast_delete_group_fail_by_permission = 2131560481;
      public static final int toast_disconnect = 2131560483;
      public static final int toast_joinroom_fail_by_max = 2131560486;
      public static final int toast_no_browser = 2131560489;
      public static final int toast_no_camera = 2131560490;
      public static final int toast_open_camera_fail = 2131560492;
      public static final int toast_out_of_memory = 2131560493;
      public static final int toast_pass_verify_fail = 2131560494;
      public static final int toast_pic_is_downloading = 2131560495;
      public static final int toast_please_fill_full = 2131560496;
      public static final int toast_pull_to_refresh_fail = 2131560497;
      public static final int toast_send_verify_fail = 2131560499;
      public static final int toast_server_error = 2131560500;
      public static final int today = 2131560504;
      public static final int update_background = 2131560542;
      public static final int update_content = 2131560543;
      public static final int update_download = 2131560545;
      public static final int update_install_ready_title = 2131560546;
      public static final int update_last_version = 2131560547;
      public static final int update_next_time = 2131560548;
      public static final int update_not_need = 2131560549;
      public static final int update_now_install = 2131560550;
      public static final int update_progress = 2131560551;
      public static final int update_retry_content = 2131560552;
      public static final int use_multi_dex = 2131560555;
      public static final int video = 2131560602;
      public static final int viewpicture_title = 2131560637;
      public static final int voice = 2131560640;
      public static final int yes = 2131561001;
      public static final int yesterday = 2131561002;
      public static final int you = 2131561027;
      public static final int app_name;

      static {
         app_name = 2131558480;
         share_complete = 2131560193;
         share_fail = 2131560194;
         share_url_copy_complete = 2131560196;
      }

      public static final int share_complete;
      public static final int share_fail;
      public static final int share_url_copy_complete;

      private string() {}
   }

   public static final class raw {
      public static final int gen_share_default;

      static {
         gen_share_default = 2131492871;
      }

      private raw() {}
   }

   public static final class layout {
      public static final int date_picker_dialog = 2131362055;
      public static final int xlibrary_adapter_imlookphoto_item = 2131362390;
      public static final int xlibrary_textview_title = 2131362410;
      public static final int xdialog_share;
      public static final int xlibrary_refreshview = 2131362407;
      public static final int xlibrary_editview_qqexpression = 2131362399;
      public static final int number_picker_with_selector_wheel = 2131362212;
      public static final int xlibrary_xprogress = 2131362417;
      public static final int xlibrary_adapter_sendplugin = 2131362392;
      public static final int pull_to_refresh_header_vertical = 2131362242;
      public static final int xlibrary_chatroom_bar = 2131362395;
      public static final int xlibrary_prompt_connection = 2131362405;
      public static final int xlibrary_menuitem_footer = 2131362404;
      public static final int message_content_voice_right = 2131362184;
      public static final int activity_simple_pulltorefresh = 2131361860;
      public static final int time_picker_holo = 2131362339;
      public static final int message_common_right = 2131362176;
      public static final int xlibrary_view_fail = 2131362415;
      public static final int xlibrary_adapter_forward_recentchat = 2131362388;
      public static final int xlibrary_chatlist_header = 2131362394;
      public static final int xlibrary_menuitem = 2131362403;
      public static final int calendar_view = 2131361951;
      public static final int xlibrary_choose_region_activity = 2131362396;
      public static final int xlibrary_update_dialog_download = 2131362414;
      public static final int xlibrary_textview_subtitle = 2131362409;
      public static final int xlibrary_choose_region_textview_region = 2131362398;
      public static final int message_friendverifynotice = 2131362185;
      public static final int xlibrary_adapter_adb_section = 2131362385;
      public static final int date_picker_holo = 2131362057;
      public static final int message_content_voice_left = 2131362183;
      public static final int xlibrary_chatedit = 2131362393;
      public static final int message_content_photo = 2131362180;
      public static final int xlibrary_view_no_search_result = 2131362416;
      public static final int message_time = 2131362186;
      public static final int xlibrary_activity_friendverifychat = 2131362379;
      public static final int xlibrary_activity_choosepicture = 2131362378;
      public static final int xlibrary_footer_pulltorefresh = 2131362401;
      public static final int xlibrary_title = 2131362412;
      public static final int message_content_location = 2131362179;
      public static final int xlibrary_choose_region_section_divider = 2131362397;
      public static final int xlibrary_recordprompt = 2131362406;
      public static final int xlibrary_activity_addressbooks = 2131362375;
      public static final int message_content_file = 2131362177;
      public static final int xlibrary_footer_bottomload = 2131362400;
      public static final int message_content_imgtext = 2131362178;
      public static final int xlibrary_activity_lookphotos = 2131362381;
      public static final int xlibrary_adapter_blacklist = 2131362386;
      public static final int xlibrary_update_dialog = 2131362413;
      public static final int xlibrary_adapter_adb = 2131362384;
      public static final int xlibrary_textview_titleright = 2131362411;
      public static final int message_content_text = 2131362181;
      public static final int xlibrary_activity_camera = 2131362376;
      public static final int xlibrary_activity_serverchatrecord = 2131362383;
      public static final int xlibrary_activity_messagenotify = 2131362382;
      public static final int xlibrary_footer_serverchat = 2131362402;
      public static final int message_content_video = 2131362182;
      public static final int xlibrary_refreshview_loadmoremessage = 2131362408;
      public static final int message_common_left = 2131362175;
      public static final int xlibrary_adapter_recentchat = 2131362391;
      public static final int xlibrary_adapter_imgroup_member = 2131362389;
      public static final int xlibrary_activity_chat = 2131362377;
      public static final int time_picker_dialog = 2131362337;
      public static final int xlibrary_adapter_choosepicture = 2131362387;
      public static final int xlibrary_activity_groupmember = 2131362380;
      public static final int pull_to_refresh_header_horizontal = 2131362241;

      static {
         xdialog_share = 2131362374;
      }

      private layout() {}
   }

   public static final class id {
      public static final int iv = 2131231055;
      public static final int viewNew_message_voice_notification = 2131231904;
      public static final int calendar_view = 2131230860;
      public static final int viewFooter = 2131231874;
      public static final int tvPb = 2131231591;
      public static final int hour = 2131231034;
      public static final int view = 2131231812;
      public static final int gridview = 2131231024;
      public static final int tvGroupTime = 2131231549;
      public static final int chatEditView = 2131230879;
      public static final int tv_cancel;
      public static final int viewInfo = 2131231880;
      public static final int viewDivider = 2131231860;
      public static final int btnCancel = 2131230797;
      public static final int etTalk = 2131230956;
      public static final int viewNormal = 2131231907;
      public static final int tv_share_wechat;
      public static final int imageView = 2131231045;
      public static final int tv_share_wechat_moments;
      public static final int month = 2131231264;
      public static final int viewChatRoomBar = 2131231841;
      public static final int si = 2131231387;
      public static final int prlv = 2131231311;
      public static final int tvNumber = 2131231584;
      public static final int viewPullToRefreshFooter = 2131231914;
      public static final int tvLetter = 2131231558;
      public static final int tvNickname = 2131231578;
      public static final int day = 2131230912;
      public static final int btnPressTalk = 2131230830;
      public static final int minute = 2131231261;
      public static final int tv_share_qzone;
      public static final int tvContent = 2131231515;
      public static final int etSearch = 2131230954;
      public static final int ivChoose = 2131231070;
      public static final int cb = 2131230869;
      public static final int tvDetail = 2131231529;
      public static final int sv = 2131231423;
      public static final int cv_day_names = 2131230907;
      public static final int tvUrl;
      public static final int viewMoreSet = 2131231900;
      public static final int viewExpressionTab = 2131231867;
      public static final int btnLeave = 2131230812;
      public static final int scrollview = 2131231355;
      public static final int tv_share_qq;
      public static final int btnOK = 2131230819;
      public static final int tv = 2131231481;
      public static final int tvFail = 2131231538;
      public static final int datePicker = 2131230911;
      public static final int cbNew_message_shake_notification = 2131230871;
      public static final int vp = 2131231950;
      public static final int cbNew_message_notification = 2131230870;
      public static final int piMore = 2131231302;
      public static final int lv = 2131231229;
      public static final int ivWarning = 2131231119;
      public static final int gv = 2131231026;
      public static final int ivClear = 2131231074;
      public static final int viewContent = 2131231850;
      public static final int btn = 2131230790;
      public static final int tvTime = 2131231627;
      public static final int btnBackground = 2131230796;
      public static final int btnRecord = 2131230831;
      public static final int timePicker = 2131231445;
      public static final int viewBackground = 2131231826;
      public static final int tvRefresh = 2131231604;
      public static final int tvTitle = 2131231638;
      public static final int ivVoice = 2131231118;
      public static final int fl_inner = 2131231009;
      public static final int tvMessage = 2131231566;
      public static final int viewNew_message_shake_notification = 2131231903;
      public static final int ivCheck = 2131231069;
      public static final int ivPlay = 2131231100;
      public static final int viewInput = 2131231882;
      public static final int cv_month_name = 2131230909;
      public static final int ivPhoto = 2131231098;
      public static final int ivPullArrow = 2131231103;
      public static final int tvVoice = 2131231650;
      public static final int btnDelete = 2131230800;
      public static final int btnSend = 2131230837;
      public static final int pb = 2131231294;
      public static final int tvStatus = 2131231618;
      public static final int btnAdd = 2131230792;
      public static final int ivIcon = 2131231087;
      public static final int viewExpressionContent = 2131231865;
      public static final int btnExpression = 2131230804;
      public static final int ivVideo = 2131231117;
      public static final int webview = 2131231955;
      public static final int viewNew_message_notification = 2131231902;
      public static final int viewClick = 2131231845;
      public static final int np__numberpicker_input = 2131231280;
      public static final int progressBar = 2131231313;
      public static final int tvName = 2131231569;
      public static final int viewLoad = 2131231887;
      public static final int np__increment = 2131231279;
      public static final int pickers = 2131231303;
      public static final int np__decrement = 2131231278;
      public static final int ivAvatar = 2131231062;
      public static final int viewConnecting = 2131231848;
      public static final int ivPic = 2131231099;
      public static final int amPm = 2131230754;
      public static final int viewExpressionSet = 2131231866;
      public static final int pageIndicator = 2131231289;
      public static final int tvLocation = 2131231562;
      public static final int btnSwitch = 2131230841;
      public static final int pbSending = 2131231297;
      public static final int textView = 2131231438;
      public static final int pull_to_refresh_progress = 2131231323;
      public static final int viewTitle = 2131231934;
      public static final int year = 2131231962;
      public static final int pull_to_refresh_sub_text = 2131231324;
      public static final int cv_divider = 2131230908;
      public static final int pull_to_refresh_text = 2131231325;
      public static final int divider = 2131230924;
      public static final int pbDownload = 2131231295;
      public static final int vpMore = 2131231952;
      public static final int cbNew_message_voice_notification = 2131230872;
      public static final int pbRefresh = 2131231296;
      public static final int pull_to_refresh_image = 2131231322;
      public static final int vpExpression = 2131231951;

      static {
          tv_cancel 		 	=  2131231670;
          tvUrl 			 	=  2131231647;
          tv_share_qq 		 	=  2131231752;
          tv_share_qzone 	 	=  2131231753;
          tv_share_wechat 	 	=  2131231754;
          tv_share_wechat_moments =  2131231755;
      }

      private id() {}
   }

   public static final class drawable {
      public static final int nav_bg = 2131166284;
      public static final int indicator_bg_top = 2131166028;
      public static final int emotion_del = 2131165712;
      public static final int ic_dialog_alert = 2131165978;
      public static final int content_frame = 2131165672;
      public static final int image_talkshort = 2131166018;
      public static final int day_picker_week_view_dayline_holo = 2131165685;
      public static final int nav_btn = 2131166297;
      public static final int chat_notice_bg = 2131165602;
      public static final int image_talkcancel = 2131166016;
      public static final int search_icon = 2131166456;
      public static final int indicator_arrow = 2131166026;
      public static final int background_divider_region = 2131165304;
      public static final int gen_share_default = 2131165913;
      public static final int msg_wrong = 2131166263;

      public static final int share_bt_weinxin = 2131166600;
      public static final int msg_video_default = 2131166245;
      public static final int contact_category_bar = 2131165671;
      public static final int msg_btn_green = 2131166237;
      public static final int chat_img = 2131165596;

      public static final int nav_image_back = 2131166328;
      public static final int ic_launcher = 2131165981;
      public static final int chat_bubble_right = 2131165582;
      public static final int search_clear = 2131166455;

      public static final int voice_playing_3 = 2131167114;
      public static final int voice_playing_1 = 2131167112;
      public static final int btn_delete = 2131165425;

      public static final int video_recorder_recording_btn = 2131167069;
      public static final int gen_list_withe_p = 2131165884;
      public static final int share_bt_link = 2131166598;
      public static final int voice_playing_unplay = 2131167115;
      public static final int animlist_prompt_connection = 2131165281;

      public static final int msg_bar_talking = 2131166233;

      public static final int chat_img_wrong = 2131165599;
      public static final int selector_indicator_region = 2131166514;

      public static final int btn_arrow_region = 2131165420;
      public static final int chat_bubble_left = 2131165581;
      public static final int indicator_bg_bottom = 2131166027;
      public static final int selector_list_item_bg = 2131166517;
      public static final int default_ptr_rotate = 2131165702;
      public static final int arrow = 2131165299;
      public static final int image_pulltorefresh_white = 2131166015;
      public static final int image_unconnection_2 = 2131166025;
      public static final int chat_img_loading = 2131165597;
      public static final int chat_time = 2131165603;
      public static final int image_pulltorefresh_gray = 2131166014;
      public static final int msg_bar_input_sent_android = 2131166229;
      public static final int nav_btn_share = 2131166317;
      public static final int actionsheet_bottom_normal = 2131165268;
      public static final int actionsheet_single_normal = 2131165269;
      public static final int actionsheet_top_normal = 2131165270;
      public static final int animlist_play_voice = 2131165280;
      public static final int avatar_user = 2131165302;
      public static final int background_prompt_connection = 2131165305;
      public static final int background_unreadmessagecount = 2131165306;
      public static final int btn_arrow_region_expand = 2131165421;
      public static final int btn_video_capture_send = 2131165467;
      public static final int chat_img_loading_bg = 2131165598;
      public static final int chat_notice_arrow = 2131165601;
      public static final int chat_time_bg = 2131165604;
      public static final int default_avatar_xiaobu = 2131165693;
      public static final int gen_list_withe = 2131165883;
      public static final int icon_check_blue = 2131165988;
      public static final int image_talklong = 2131166017;
      public static final int image_talkstart_1 = 2131166019;
      public static final int image_talkstart_2 = 2131166020;
      public static final int image_talkstart_3 = 2131166021;
      public static final int image_talkstart_4 = 2131166022;
      public static final int image_talkstart_5 = 2131166023;
      public static final int image_unconnection_1 = 2131166024;
      public static final int item_background_holo_dark = 2131166031;
      public static final int item_background_holo_light = 2131166032;
      public static final int layer_progress_photodownload = 2131166061;
      public static final int list_divider_holo_dark = 2131166066;
      public static final int list_divider_holo_light = 2131166067;
      public static final int list_focused_holo = 2131166068;
      public static final int list_longpressed_holo = 2131166069;
      public static final int list_pressed_holo_dark = 2131166070;
      public static final int list_pressed_holo_light = 2131166071;
      public static final int list_selector_background_transition_holo_dark = 2131166072;
      public static final int list_selector_background_transition_holo_light = 2131166073;
      public static final int list_selector_disabled_holo_dark = 2131166074;
      public static final int list_selector_disabled_holo_light = 2131166075;
      public static final int loading_bg = 2131166076;
      public static final int msg_bar_bg = 2131166225;
      public static final int msg_bar_emotion = 2131166226;
      public static final int msg_bar_input_android = 2131166227;
      public static final int msg_bar_more = 2131166231;
      public static final int msg_bar_text = 2131166234;
      public static final int msg_bar_voice = 2131166235;
      public static final int msg_btn_gray = 2131166236;
      public static final int msg_more_bg = 2131166238;
      public static final int msg_video = 2131166244;
      public static final int np_numberpicker_selection_divider = 2131166388;
      public static final int popup_share_btn = 2131166414;
      public static final int popup_share_moments = 2131166415;
      public static final int popup_share_qq = 2131166416;
      public static final int popup_share_qzone = 2131166417;
      public static final int popup_share_wechat = 2131166418;
      public static final int search_bg = 2131166454;
      public static final int search_input = 2131166457;
      public static final int share_bt_pengyouquan = 2131166599;
      public static final int smiley_0 = 2131166610;
      public static final int smiley_1 = 2131166611;
      public static final int smiley_10 = 2131166612;
      public static final int smiley_11 = 2131166613;
      public static final int smiley_12 = 2131166614;
      public static final int smiley_13 = 2131166615;
      public static final int smiley_14 = 2131166616;
      public static final int smiley_15 = 2131166617;
      public static final int smiley_16 = 2131166618;
      public static final int smiley_17 = 2131166619;
      public static final int smiley_18 = 2131166620;
      public static final int smiley_19 = 2131166621;
      public static final int smiley_2 = 2131166622;
      public static final int smiley_20 = 2131166623;
      public static final int smiley_21 = 2131166624;
      public static final int smiley_22 = 2131166625;
      public static final int smiley_23 = 2131166626;
      public static final int smiley_24 = 2131166627;
      public static final int smiley_25 = 2131166628;
      public static final int smiley_26 = 2131166629;
      public static final int smiley_27 = 2131166630;
      public static final int smiley_28 = 2131166631;
      public static final int smiley_29 = 2131166632;
      public static final int smiley_3 = 2131166633;
      public static final int smiley_30 = 2131166634;
      public static final int smiley_31 = 2131166635;
      public static final int smiley_32 = 2131166636;
      public static final int smiley_33 = 2131166637;
      public static final int smiley_34 = 2131166638;
      public static final int smiley_35 = 2131166639;
      public static final int smiley_36 = 2131166640;
      public static final int smiley_37 = 2131166641;
      public static final int smiley_38 = 2131166642;
      public static final int smiley_39 = 2131166643;
      public static final int smiley_4 = 2131166644;
      public static final int smiley_40 = 2131166645;
      public static final int smiley_41 = 2131166646;
      public static final int smiley_42 = 2131166647;
      public static final int smiley_43 = 2131166648;
      public static final int smiley_44 = 2131166649;
      public static final int smiley_45 = 2131166650;
      public static final int smiley_46 = 2131166651;
      public static final int smiley_47 = 2131166652;
      public static final int smiley_48 = 2131166653;
      public static final int smiley_49 = 2131166654;
      public static final int smiley_5 = 2131166655;
      public static final int smiley_50 = 2131166656;
      public static final int smiley_51 = 2131166657;
      public static final int smiley_52 = 2131166658;
      public static final int smiley_53 = 2131166659;
      public static final int smiley_54 = 2131166660;
      public static final int smiley_55 = 2131166661;
      public static final int smiley_56 = 2131166662;
      public static final int smiley_57 = 2131166663;
      public static final int smiley_58 = 2131166664;
      public static final int smiley_59 = 2131166665;
      public static final int smiley_6 = 2131166666;
      public static final int smiley_60 = 2131166667;
      public static final int smiley_61 = 2131166668;
      public static final int smiley_62 = 2131166669;
      public static final int smiley_63 = 2131166670;
      public static final int smiley_64 = 2131166671;
      public static final int smiley_65 = 2131166672;
      public static final int smiley_66 = 2131166673;
      public static final int smiley_67 = 2131166674;
      public static final int smiley_68 = 2131166675;
      public static final int smiley_69 = 2131166676;
      public static final int smiley_7 = 2131166677;
      public static final int smiley_70 = 2131166678;
      public static final int smiley_71 = 2131166679;
      public static final int smiley_72 = 2131166680;
      public static final int smiley_73 = 2131166681;
      public static final int smiley_74 = 2131166682;
      public static final int smiley_75 = 2131166683;
      public static final int smiley_76 = 2131166684;
      public static final int smiley_77 = 2131166685;
      public static final int smiley_78 = 2131166686;
      public static final int smiley_79 = 2131166687;
      public static final int smiley_8 = 2131166688;
      public static final int smiley_80 = 2131166689;
      public static final int smiley_81 = 2131166690;
      public static final int smiley_82 = 2131166691;
      public static final int smiley_83 = 2131166692;
      public static final int smiley_84 = 2131166693;
      public static final int smiley_85 = 2131166694;
      public static final int smiley_86 = 2131166695;
      public static final int smiley_87 = 2131166696;
      public static final int smiley_88 = 2131166697;
      public static final int smiley_89 = 2131166698;
      public static final int smiley_9 = 2131166699;
      public static final int tip_error_network = 2131166839;
      public static final int video_recorder_start_btn_nor = 2131167070;
      public static final int video_recorder_start_btn_press = 2131167071;
      public static final int voice_played = 2131167111;
      public static final int voice_playing_2 = 2131167113;

      private drawable() {}
   }

   public static final class dimen {
      public static final int chat_avatar_size = 2131099725;
      public static final int title_height = 2131099774;
      public static final int indicator_right_padding = 2131099747;
      public static final int chat_contentview_marginleft = 2131099726;
      public static final int chat_contentview_margintop = 2131099727;
      public static final int chat_item_height = 2131099728;
      public static final int chat_message_divider = 2131099729;
      public static final int chat_nickname_marginleft = 2131099730;
      public static final int chat_nickname_textsize = 2131099731;
      public static final int header_footer_left_right_padding = 2131099736;
      public static final int header_footer_top_bottom_padding = 2131099737;
      public static final int indicator_corner_radius = 2131099745;
      public static final int indicator_internal_padding = 2131099746;
      public static final int normal_text_size = 2131099755;
      public static final int title_text_min_margin = 2131099776;

      private dimen() {}
   }

   public static final class color {
      public static final int gray = 2131034197;
      public static final int transparent = 2131034314;
      public static final int bg_color = 2131034145;
      public static final int normal_black = 2131034242;

      private color() {}
   }

   public static final class attr {
      public static final int ptrDrawableStart = 2130903294;
      public static final int cv_dividerHorizontal = 2130903140;
      public static final int dp_maxDate = 2130903175;
      public static final int internalMinHeight = 2130903229;

      public static final int ptrAdapterViewBackground = 2130903289;

      public static final int numberPickerStyle = 2130903265;

      public static final int solidColor = 2130903356;
      public static final int ptrSubHeaderTextAppearance = 2130903307;
      public static final int ptrRefreshableViewBackground = 2130903303;
      public static final int ptrOverScroll = 2130903302;

      public static final int ptrScrollingWhileRefreshingEnabled = 2130903305;
      public static final int ptrDrawableTop = 2130903295;
      public static final int ptrListViewExtrasEnabled = 2130903300;
      public static final int roundHeight = 2130903322;
      public static final int selectionDivider = 2130903337;
      public static final int ptrDrawable = 2130903291;
      public static final int cv_dateTextAppearance = 2130903139;

      public static final int cv_selectedDateVerticalBar = 2130903145;
      public static final int virtualButtonPressedDrawable = 2130903434;
      public static final int ptrShowIndicator = 2130903306;
      public static final int dp_calendarViewShown = 2130903172;
      public static final int ptrHeaderTextAppearance = 2130903298;
      public static final int calendarViewStyle 		= 2130903111;
      public static final int internalMaxHeight 		= 2130903227;
      public static final int selectionDividersDistance = 2130903339;
      public static final int cv_maxDate 				= 2130903143;
      public static final int internalMaxWidth = 2130903228;
      public static final int ptrDrawableBottom = 2130903292;
      public static final int datePickerStyle   = 2130903153;
      public static final int cv_shownWeekCount = 2130903148;
      public static final int ptrHeaderSubTextColor = 2130903297;
      public static final int cv_weekSeparatorLineColor = 2130903152;
      public static final int dp_startYear = 2130903178;
      public static final int ptrMode = 2130903301;
      public static final int internalLayout = 2130903226;
      public static final int ptrRotateDrawableWhilePulling = 2130903304;
      public static final int cv_weekNumberColor = 2130903151;
      public static final int cv_selectedWeekBackgroundColor = 2130903146;
      public static final int timePickerStyle    = 2130903401;
      public static final int dp_spinnersShown   = 2130903177;
      public static final int cv_firstDayOfWeek  = 2130903141;
      public static final int selectionDividerHeight = 2130903338;
      public static final int cv_unfocusedMonthDateColor = 2130903149;
      public static final int ptrAnimationStyle = 2130903290;
      public static final int ptrDrawableEnd = 2130903293;
      public static final int cv_showWeekNumber = 2130903147;
      public static final int dp_endYear = 2130903173;
      public static final int roundWidth = 2130903323;
      public static final int internalMinWidth = 2130903230;
      public static final int ptrHeaderBackground = 2130903296;
      public static final int ptrHeaderTextColor = 2130903299;
      public static final int dp_internalLayout = 2130903174;
      public static final int cv_minDate = 2130903144;
      public static final int cv_weekDayTextAppearance = 2130903150;
      public static final int dp_minDate = 2130903176;
      public static final int cv_focusedMonthDateColor = 2130903142;

      private attr() {}
   }

   public static final class array {


      public static final int fileEndingPdf = 2130837516;
      public static final int location_nearbys = 2130837522;
      public static final int sexes = 2130837545;
      public static final int fileEndingExcel = 2130837512;
      public static final int expression_coding = 2130837510;
      public static final int fileEndingText = 2130837517;
      public static final int set_avatar = 2130837544;
      public static final int fileEndingVideo = 2130837518;
      public static final int fileEndingImage = 2130837513;
      public static final int fileEndingAudio = 2130837511;
      public static final int fileEndingPPT = 2130837514;
      public static final int fileEndingWord = 2130837520;
      public static final int fileEndingPackage = 2130837515;
      public static final int fileEndingWebText = 2130837519;

      private array() {}
   }

   public static final class anim {
      public static final int slide_out_to_top 		 = 2130771988;
      public static final int slide_in_from_bottom 	 = 2130771985;
      public static final int slide_in_from_top 	 = 2130771986;
      public static final int share_pop_in 			 = 2130771983;

      public static final int share_pop_out 		 = 2130771984;
      public static final int slide_out_to_bottom 	 = 2130771987;

      private anim() {}
   }

}
