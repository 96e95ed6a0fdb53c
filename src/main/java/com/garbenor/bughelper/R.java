package com.garbenor.bughelper;

public final class R {
	private R() {
	}

	public static final class anim {
		private anim() {
		}

		public static final int slide_in_from_bottom = 0x7f010011;

		public static final int slide_in_from_top = 0x7f010012;

		public static final int slide_out_to_bottom = 0x7f010013;

		public static final int slide_out_to_top = 0x7f010014;
	}

	public static final class array {
		private array() {
		}

		public static final int expression_coding = 0x7f020006;

		public static final int fileEndingAudio = 0x7f020007;

		public static final int fileEndingExcel = 0x7f020008;

		public static final int fileEndingImage = 0x7f020009;

		public static final int fileEndingPPT = 0x7f02000a;

		public static final int fileEndingPackage = 0x7f02000b;

		public static final int fileEndingPdf = 0x7f02000c;

		public static final int fileEndingText = 0x7f02000d;

		public static final int fileEndingVideo = 0x7f02000e;

		public static final int fileEndingWebText = 0x7f02000f;

		public static final int fileEndingWord = 0x7f020010;

		public static final int location_nearbys = 0x7f020012;

		public static final int plugin_bughelper = 0x7f020019;

		public static final int set_avatar = 0x7f020028;

		public static final int sexes = 0x7f020029;
	}

	public static final class attr {
		private attr() {
		}

		public static final int calendarViewStyle = 0x7f030047;

		public static final int cv_dateTextAppearance = 0x7f030063;

		public static final int cv_dividerHorizontal = 0x7f030064;

		public static final int cv_firstDayOfWeek = 0x7f030065;

		public static final int cv_focusedMonthDateColor = 0x7f030066;

		public static final int cv_maxDate = 0x7f030067;

		public static final int cv_minDate = 0x7f030068;

		public static final int cv_selectedDateVerticalBar = 0x7f030069;

		public static final int cv_selectedWeekBackgroundColor = 0x7f03006a;

		public static final int cv_showWeekNumber = 0x7f03006b;

		public static final int cv_shownWeekCount = 0x7f03006c;

		public static final int cv_unfocusedMonthDateColor = 0x7f03006d;

		public static final int cv_weekDayTextAppearance = 0x7f03006e;

		public static final int cv_weekNumberColor = 0x7f03006f;

		public static final int cv_weekSeparatorLineColor = 0x7f030070;

		public static final int datePickerStyle = 0x7f030071;

		public static final int dp_calendarViewShown = 0x7f030084;

		public static final int dp_endYear = 0x7f030085;

		public static final int dp_internalLayout = 0x7f030086;

		public static final int dp_maxDate = 0x7f030087;

		public static final int dp_minDate = 0x7f030088;

		public static final int dp_spinnersShown = 0x7f030089;

		public static final int dp_startYear = 0x7f03008a;

		public static final int internalLayout = 0x7f0300ba;

		public static final int internalMaxHeight = 0x7f0300bb;

		public static final int internalMaxWidth = 0x7f0300bc;

		public static final int internalMinHeight = 0x7f0300bd;

		public static final int internalMinWidth = 0x7f0300be;

		public static final int numberPickerStyle = 0x7f0300e1;

		public static final int ptrAdapterViewBackground = 0x7f0300f9;

		public static final int ptrAnimationStyle = 0x7f0300fa;

		public static final int ptrDrawable = 0x7f0300fb;

		public static final int ptrDrawableBottom = 0x7f0300fc;

		public static final int ptrDrawableEnd = 0x7f0300fd;

		public static final int ptrDrawableStart = 0x7f0300fe;

		public static final int ptrDrawableTop = 0x7f0300ff;

		public static final int ptrHeaderBackground = 0x7f030100;

		public static final int ptrHeaderSubTextColor = 0x7f030101;

		public static final int ptrHeaderTextAppearance = 0x7f030102;

		public static final int ptrHeaderTextColor = 0x7f030103;

		public static final int ptrListViewExtrasEnabled = 0x7f030104;

		public static final int ptrMode = 0x7f030105;

		public static final int ptrOverScroll = 0x7f030106;

		public static final int ptrRefreshableViewBackground = 0x7f030107;

		public static final int ptrRotateDrawableWhilePulling = 0x7f030108;

		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f030109;

		public static final int ptrShowIndicator = 0x7f03010a;

		public static final int ptrSubHeaderTextAppearance = 0x7f03010b;

		public static final int roundHeight = 0x7f03011a;

		public static final int roundWidth = 0x7f03011b;

		public static final int selectionDivider = 0x7f030129;

		public static final int selectionDividerHeight = 0x7f03012a;

		public static final int selectionDividersDistance = 0x7f03012b;

		public static final int solidColor = 0x7f03013c;

		public static final int timePickerStyle = 0x7f030169;

		public static final int virtualButtonPressedDrawable = 0x7f03018a;
	}

	public static final class color {
		private color() {
		}

		public static final int bg_color = 0x7f050021;

		public static final int gray = 0x7f050055;

		public static final int normal_black = 0x7f050082;

		public static final int transparent = 0x7f0500ca;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int chat_avatar_size = 0x7f06004d;

		public static final int chat_contentview_marginleft = 0x7f06004e;

		public static final int chat_contentview_margintop = 0x7f06004f;

		public static final int chat_item_height = 0x7f060050;

		public static final int chat_message_divider = 0x7f060051;

		public static final int chat_nickname_marginleft = 0x7f060052;

		public static final int chat_nickname_textsize = 0x7f060053;

		public static final int header_footer_left_right_padding = 0x7f060058;

		public static final int header_footer_top_bottom_padding = 0x7f060059;

		public static final int indicator_corner_radius = 0x7f060061;

		public static final int indicator_internal_padding = 0x7f060062;

		public static final int indicator_right_padding = 0x7f060063;

		public static final int normal_text_size = 0x7f06006b;

		public static final int title_height = 0x7f06007e;

		public static final int title_text_min_margin = 0x7f060080;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int animlist_play_voice = 0x7f070060;

		public static final int animlist_prompt_connection = 0x7f070061;

		public static final int arrow = 0x7f070073;

		public static final int avatar_user = 0x7f070076;

		public static final int background_divider_region = 0x7f070078;

		public static final int background_prompt_connection = 0x7f070079;

		public static final int background_unreadmessagecount = 0x7f07007a;

		public static final int btn_arrow_region = 0x7f0700ec;

		public static final int btn_arrow_region_expand = 0x7f0700ed;

		public static final int btn_delete = 0x7f0700f1;

		public static final int btn_video_capture_send = 0x7f07011b;

		public static final int chat_bubble_left = 0x7f07018d;

		public static final int chat_bubble_right = 0x7f07018e;

		public static final int chat_img = 0x7f07019c;

		public static final int chat_img_loading = 0x7f07019d;

		public static final int chat_img_loading_bg = 0x7f07019e;

		public static final int chat_img_wrong = 0x7f07019f;

		public static final int chat_time = 0x7f0701a3;

		public static final int contact_category_bar = 0x7f0701e7;

		public static final int content_frame = 0x7f0701e8;

		public static final int day_picker_week_view_dayline_holo = 0x7f0701f5;

		public static final int default_ptr_rotate = 0x7f070206;

		public static final int emotion_del = 0x7f070210;

		public static final int gen_list_withe = 0x7f0702bb;

		public static final int gen_list_withe_p = 0x7f0702bc;

		public static final int ic_dialog_alert = 0x7f07031a;

		public static final int ic_launcher = 0x7f07031d;

		public static final int icon_check_blue = 0x7f070324;

		public static final int image_pulltorefresh_gray = 0x7f07033e;

		public static final int image_pulltorefresh_white = 0x7f07033f;

		public static final int image_talkcancel = 0x7f070340;

		public static final int image_talklong = 0x7f070341;

		public static final int image_talkshort = 0x7f070342;

		public static final int image_talkstart_1 = 0x7f070343;

		public static final int image_talkstart_2 = 0x7f070344;

		public static final int image_talkstart_3 = 0x7f070345;

		public static final int image_talkstart_4 = 0x7f070346;

		public static final int image_talkstart_5 = 0x7f070347;

		public static final int image_unconnection_1 = 0x7f070348;

		public static final int image_unconnection_2 = 0x7f070349;

		public static final int indicator_arrow = 0x7f07034a;

		public static final int indicator_bg_bottom = 0x7f07034b;

		public static final int indicator_bg_top = 0x7f07034c;

		public static final int item_background_holo_dark = 0x7f07034f;

		public static final int item_background_holo_light = 0x7f070350;

		public static final int layer_progress_photodownload = 0x7f07036d;

		public static final int list_divider_holo_dark = 0x7f070372;

		public static final int list_divider_holo_light = 0x7f070373;

		public static final int list_focused_holo = 0x7f070374;

		public static final int list_longpressed_holo = 0x7f070375;

		public static final int list_pressed_holo_dark = 0x7f070376;

		public static final int list_pressed_holo_light = 0x7f070377;

		public static final int list_selector_background_transition_holo_dark = 0x7f070378;

		public static final int list_selector_background_transition_holo_light = 0x7f070379;

		public static final int list_selector_disabled_holo_dark = 0x7f07037a;

		public static final int list_selector_disabled_holo_light = 0x7f07037b;

		public static final int loading_bg = 0x7f07037c;

		public static final int msg_bar_bg = 0x7f070411;

		public static final int msg_bar_emotion = 0x7f070412;

		public static final int msg_bar_input_android = 0x7f070413;

		public static final int msg_bar_input_sent_android = 0x7f070415;

		public static final int msg_bar_more = 0x7f070417;

		public static final int msg_bar_talking = 0x7f070419;

		public static final int msg_bar_text = 0x7f07041a;

		public static final int msg_bar_voice = 0x7f07041b;

		public static final int msg_btn_gray = 0x7f07041c;

		public static final int msg_btn_green = 0x7f07041d;

		public static final int msg_more_bg = 0x7f07041e;

		public static final int msg_video = 0x7f070424;

		public static final int msg_video_default = 0x7f070425;

		public static final int msg_wrong = 0x7f070437;

		public static final int nav_bg = 0x7f07044c;

		public static final int nav_btn = 0x7f070459;

		public static final int nav_image_back = 0x7f070478;

		public static final int np_numberpicker_selection_divider = 0x7f0704b4;

		public static final int search_bg = 0x7f0704f6;

		public static final int search_clear = 0x7f0704f7;

		public static final int search_icon = 0x7f0704f8;

		public static final int search_input = 0x7f0704f9;

		public static final int selector_indicator_region = 0x7f070532;

		public static final int selector_list_item_bg = 0x7f070535;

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

		public static final int smiley_9 = 0x7f0705eb;

		public static final int tip_error_network = 0x7f070677;

		public static final int video_recorder_recording_btn = 0x7f07075d;

		public static final int video_recorder_start_btn_nor = 0x7f07075e;

		public static final int video_recorder_start_btn_press = 0x7f07075f;

		public static final int voice_played = 0x7f070787;

		public static final int voice_playing_1 = 0x7f070788;

		public static final int voice_playing_2 = 0x7f070789;

		public static final int voice_playing_3 = 0x7f07078a;

		public static final int voice_playing_unplay = 0x7f07078b;
	}

	public static final class id {
		private id() {
		}

		public static final int amPm = 0x7f080022;

		public static final int btn = 0x7f080046;

		public static final int btnAdd = 0x7f080048;

		public static final int btnBackground = 0x7f08004c;

		public static final int btnCancel = 0x7f08004d;

		public static final int btnDelete = 0x7f080050;

		public static final int btnExpression = 0x7f080054;

		public static final int btnLeave = 0x7f08005c;

		public static final int btnOK = 0x7f080063;

		public static final int btnPressTalk = 0x7f08006e;

		public static final int btnRecord = 0x7f08006f;

		public static final int btnSend = 0x7f080075;

		public static final int btnSwitch = 0x7f080079;

		public static final int calendar_view = 0x7f08008c;

		public static final int cb = 0x7f080095;

		public static final int cbNew_message_notification = 0x7f080096;

		public static final int cbNew_message_shake_notification = 0x7f080097;

		public static final int cbNew_message_voice_notification = 0x7f080098;

		public static final int chatEditView = 0x7f08009f;

		public static final int cv_day_names = 0x7f0800bb;

		public static final int cv_divider = 0x7f0800bc;

		public static final int cv_month_name = 0x7f0800bd;

		public static final int datePicker = 0x7f0800bf;

		public static final int day = 0x7f0800c0;

		public static final int divider = 0x7f0800cc;

		public static final int etSearch = 0x7f0800ea;

		public static final int etTalk = 0x7f0800ec;

		public static final int fl_inner = 0x7f080121;

		public static final int gridview = 0x7f080130;

		public static final int gv = 0x7f080132;

		public static final int hour = 0x7f08013a;

		public static final int imageView = 0x7f080145;

		public static final int iv = 0x7f08014f;

		public static final int ivAvatar = 0x7f080156;

		public static final int ivCheck = 0x7f08015d;

		public static final int ivChoose = 0x7f08015e;

		public static final int ivClear = 0x7f080162;

		public static final int ivIcon = 0x7f08016f;

		public static final int ivPhoto = 0x7f08017a;

		public static final int ivPic = 0x7f08017b;

		public static final int ivPlay = 0x7f08017c;

		public static final int ivPullArrow = 0x7f08017f;

		public static final int ivVideo = 0x7f08018d;

		public static final int ivVoice = 0x7f08018e;

		public static final int ivWarning = 0x7f08018f;

		public static final int lv = 0x7f0801fd;

		public static final int minute = 0x7f08021d;

		public static final int month = 0x7f080220;

		public static final int np__decrement = 0x7f08022e;

		public static final int np__increment = 0x7f08022f;

		public static final int np__numberpicker_input = 0x7f080230;

		public static final int pageIndicator = 0x7f080239;

		public static final int pb = 0x7f08023e;

		public static final int pbDownload = 0x7f08023f;

		public static final int pbRefresh = 0x7f080240;

		public static final int pbSending = 0x7f080241;

		public static final int piMore = 0x7f080246;

		public static final int pickers = 0x7f080247;

		public static final int prlv = 0x7f08024f;

		public static final int progressBar = 0x7f080251;

		public static final int pull_to_refresh_image = 0x7f08025a;

		public static final int pull_to_refresh_progress = 0x7f08025b;

		public static final int pull_to_refresh_sub_text = 0x7f08025c;

		public static final int pull_to_refresh_text = 0x7f08025d;

		public static final int scrollview = 0x7f08027b;

		public static final int si = 0x7f08029b;

		public static final int sv = 0x7f0802bf;

		public static final int textView = 0x7f0802ce;

		public static final int timePicker = 0x7f0802d5;

		public static final int tv = 0x7f0802f9;

		public static final int tvContent = 0x7f08031b;

		public static final int tvDetail = 0x7f080329;

		public static final int tvFail = 0x7f080332;

		public static final int tvGroupTime = 0x7f08033d;

		public static final int tvLetter = 0x7f080346;

		public static final int tvLocation = 0x7f08034a;

		public static final int tvMessage = 0x7f08034e;

		public static final int tvName = 0x7f080351;

		public static final int tvNickname = 0x7f08035a;

		public static final int tvNumber = 0x7f080360;

		public static final int tvPb = 0x7f080367;

		public static final int tvRefresh = 0x7f080374;

		public static final int tvStatus = 0x7f080382;

		public static final int tvTime = 0x7f08038b;

		public static final int tvTitle = 0x7f080396;

		public static final int tvVoice = 0x7f0803a2;

		public static final int view = 0x7f080444;

		public static final int viewBackground = 0x7f080452;

		public static final int viewChatRoomBar = 0x7f080461;

		public static final int viewClick = 0x7f080465;

		public static final int viewConnecting = 0x7f080468;

		public static final int viewContent = 0x7f08046a;

		public static final int viewDivider = 0x7f080474;

		public static final int viewExpressionContent = 0x7f080479;

		public static final int viewExpressionSet = 0x7f08047a;

		public static final int viewExpressionTab = 0x7f08047b;

		public static final int viewFooter = 0x7f080482;

		public static final int viewInfo = 0x7f080488;

		public static final int viewInput = 0x7f08048a;

		public static final int viewLoad = 0x7f08048f;

		public static final int viewMoreSet = 0x7f08049c;

		public static final int viewNew_message_notification = 0x7f08049e;

		public static final int viewNew_message_shake_notification = 0x7f08049f;

		public static final int viewNew_message_voice_notification = 0x7f0804a0;

		public static final int viewNormal = 0x7f0804a3;

		public static final int viewPullToRefreshFooter = 0x7f0804aa;

		public static final int viewTitle = 0x7f0804be;

		public static final int vp = 0x7f0804ce;

		public static final int vpExpression = 0x7f0804cf;

		public static final int vpMore = 0x7f0804d0;

		public static final int webview = 0x7f0804d3;

		public static final int year = 0x7f0804da;
	}

	public static final class layout {
		private layout() {
		}

		public static final int activity_simple_pulltorefresh = 0x7f0a0044;

		public static final int calendar_view = 0x7f0a009f;

		public static final int date_picker_dialog = 0x7f0a0107;

		public static final int date_picker_holo = 0x7f0a0109;

		public static final int message_common_left = 0x7f0a017f;

		public static final int message_common_right = 0x7f0a0180;

		public static final int message_content_file = 0x7f0a0181;

		public static final int message_content_imgtext = 0x7f0a0182;

		public static final int message_content_location = 0x7f0a0183;

		public static final int message_content_photo = 0x7f0a0184;

		public static final int message_content_text = 0x7f0a0185;

		public static final int message_content_video = 0x7f0a0186;

		public static final int message_content_voice_left = 0x7f0a0187;

		public static final int message_content_voice_right = 0x7f0a0188;

		public static final int message_friendverifynotice = 0x7f0a0189;

		public static final int message_time = 0x7f0a018a;

		public static final int number_picker_with_selector_wheel = 0x7f0a01a4;

		public static final int pull_to_refresh_header_horizontal = 0x7f0a01c1;

		public static final int pull_to_refresh_header_vertical = 0x7f0a01c2;

		public static final int time_picker_dialog = 0x7f0a0221;

		public static final int time_picker_holo = 0x7f0a0223;

		public static final int xlibrary_activity_addressbooks = 0x7f0a0247;

		public static final int xlibrary_activity_camera = 0x7f0a0248;

		public static final int xlibrary_activity_chat = 0x7f0a0249;

		public static final int xlibrary_activity_choosepicture = 0x7f0a024a;

		public static final int xlibrary_activity_friendverifychat = 0x7f0a024b;

		public static final int xlibrary_activity_groupmember = 0x7f0a024c;

		public static final int xlibrary_activity_lookphotos = 0x7f0a024d;

		public static final int xlibrary_activity_messagenotify = 0x7f0a024e;

		public static final int xlibrary_activity_serverchatrecord = 0x7f0a024f;

		public static final int xlibrary_adapter_adb = 0x7f0a0250;

		public static final int xlibrary_adapter_adb_section = 0x7f0a0251;

		public static final int xlibrary_adapter_blacklist = 0x7f0a0252;

		public static final int xlibrary_adapter_choosepicture = 0x7f0a0253;

		public static final int xlibrary_adapter_forward_recentchat = 0x7f0a0254;

		public static final int xlibrary_adapter_imgroup_member = 0x7f0a0255;

		public static final int xlibrary_adapter_imlookphoto_item = 0x7f0a0256;

		public static final int xlibrary_adapter_recentchat = 0x7f0a0257;

		public static final int xlibrary_adapter_sendplugin = 0x7f0a0258;

		public static final int xlibrary_chatedit = 0x7f0a0259;

		public static final int xlibrary_chatlist_header = 0x7f0a025a;

		public static final int xlibrary_chatroom_bar = 0x7f0a025b;

		public static final int xlibrary_choose_region_activity = 0x7f0a025c;

		public static final int xlibrary_choose_region_section_divider = 0x7f0a025d;

		public static final int xlibrary_choose_region_textview_region = 0x7f0a025e;

		public static final int xlibrary_editview_qqexpression = 0x7f0a025f;

		public static final int xlibrary_footer_bottomload = 0x7f0a0260;

		public static final int xlibrary_footer_pulltorefresh = 0x7f0a0261;

		public static final int xlibrary_footer_serverchat = 0x7f0a0262;

		public static final int xlibrary_menuitem = 0x7f0a0263;

		public static final int xlibrary_menuitem_footer = 0x7f0a0264;

		public static final int xlibrary_prompt_connection = 0x7f0a0265;

		public static final int xlibrary_recordprompt = 0x7f0a0266;

		public static final int xlibrary_refreshview = 0x7f0a0267;

		public static final int xlibrary_refreshview_loadmoremessage = 0x7f0a0268;

		public static final int xlibrary_textview_subtitle = 0x7f0a0269;

		public static final int xlibrary_textview_title = 0x7f0a026a;

		public static final int xlibrary_textview_titleright = 0x7f0a026b;

		public static final int xlibrary_title = 0x7f0a026c;

		public static final int xlibrary_update_dialog = 0x7f0a026d;

		public static final int xlibrary_update_dialog_download = 0x7f0a026e;

		public static final int xlibrary_view_fail = 0x7f0a026f;

		public static final int xlibrary_view_no_search_result = 0x7f0a0270;

		public static final int xlibrary_xprogress = 0x7f0a0271;
	}

	public static final class string {

		public static final int app_name = 0x7f0d0050;


		public static final int cancel = 0x7f0d00ca;


		public static final int dump_upfile_error = 0x7f0d032c;


		public static final int dump_upgrade_dialog_content = 0x7f0d032d;


		public static final int dump_upgrade_dialog_title = 0x7f0d032e;


		public static final int no = 0x7f0d054c;

		public static final int retry = 0x7f0d06be;

		public static final int update_download = 0x7f0d0861;

		public static final int update_retry_content = 0x7f0d0868;

		public static final int yes = 0x7f0d0a29;
		private string() {

		}

		public static final int account_file_authority = 0x7f0d0031;

		public static final int add_friend_confirm = 0x7f0d0036;

		public static final int add_friend_success = 0x7f0d0038;

		public static final int add_friend_verify_dialog_message = 0x7f0d0039;

		public static final int add_friend_verify_dialog_title = 0x7f0d003a;

		public static final int add_you_friend = 0x7f0d003d;

		public static final int addressbooks_search_friend = 0x7f0d0044;

		public static final int apply_add_you_friend = 0x7f0d0056;

		public static final int avatar = 0x7f0d0090;

		public static final int back = 0x7f0d0091;

		public static final int blacklist_title = 0x7f0d00ab;

		public static final int bottom_load_fail = 0x7f0d00bb;

		public static final int bottom_load_loading = 0x7f0d00bc;

		public static final int bottom_load_loadmore = 0x7f0d00bd;

		public static final int bottom_load_nomore = 0x7f0d00be;

		public static final int choose_from_albums = 0x7f0d0231;

		public static final int click_look = 0x7f0d024e;

		public static final int complete = 0x7f0d0261;

		public static final int connecting = 0x7f0d0263;

		public static final int copymessage = 0x7f0d0268;

		public static final int date_picker_decrement_day_button = 0x7f0d02cf;

		public static final int date_picker_decrement_month_button = 0x7f0d02d0;

		public static final int date_picker_decrement_year_button = 0x7f0d02d1;

		public static final int date_picker_dialog_title = 0x7f0d02d2;

		public static final int date_picker_increment_day_button = 0x7f0d02d3;

		public static final int date_picker_increment_month_button = 0x7f0d02d4;

		public static final int date_picker_increment_year_button = 0x7f0d02d5;

		public static final int dateformat_md = 0x7f0d02d6;

		public static final int dateformat_mdhm = 0x7f0d02d8;

		public static final int dateformat_ymd = 0x7f0d02da;

		public static final int delete = 0x7f0d02e0;

		public static final int delete_friend = 0x7f0d02e1;

		public static final int delete_group = 0x7f0d02e2;

		public static final int delete_record = 0x7f0d02e3;

		public static final int deletemessage = 0x7f0d02e5;

		public static final int dialog_msg_forward = 0x7f0d0308;

		public static final int dialog_msg_resend = 0x7f0d0309;

		public static final int dialogmessage_login_failure = 0x7f0d030a;

		public static final int dialogmessage_logout = 0x7f0d030b;

		public static final int dialogmessage_pwd_error = 0x7f0d030c;

		public static final int disconnect = 0x7f0d0312;

		public static final int edit = 0x7f0d0337;

		public static final int file = 0x7f0d0383;

		public static final int file_size = 0x7f0d0384;

		public static final int foceground_notification = 0x7f0d038c;

		public static final int forwardmessage = 0x7f0d0392;

		public static final int friend_verify_msg = 0x7f0d0394;

		public static final int friend_verify_notice = 0x7f0d0395;

		public static final int friendask_added = 0x7f0d0396;

		public static final int friendask_apply_add_friend = 0x7f0d0397;

		public static final int friendask_nothandled = 0x7f0d0398;

		public static final int friends = 0x7f0d0399;

		public static final int group_member = 0x7f0d03c8;

		public static final int group_prompt_added_group = 0x7f0d03c9;

		public static final int group_prompt_changed_group_name = 0x7f0d03ca;

		public static final int group_prompt_had = 0x7f0d03cb;

		public static final int group_prompt_invite_you = 0x7f0d03cc;

		public static final int group_prompt_quited_group = 0x7f0d03cd;

		public static final int group_prompt_removed_group = 0x7f0d03ce;

		public static final int group_prompt_removed_member = 0x7f0d03cf;

		public static final int group_prompt_you_been_removed = 0x7f0d03d0;

		public static final int group_prompt_you_changed_group_name = 0x7f0d03d1;

		public static final int group_prompt_you_had = 0x7f0d03d2;

		public static final int group_prompt_you_invite = 0x7f0d03d3;

		public static final int groups = 0x7f0d03d4;

		public static final int has_push_message = 0x7f0d03d6;

		public static final int invite = 0x7f0d040b;

		public static final int load_fail = 0x7f0d0423;

		public static final int location = 0x7f0d0428;

		public static final int location_city = 0x7f0d0429;

		public static final int location_district = 0x7f0d042b;

		public static final int location_mock_dialog_msg = 0x7f0d042d;

		public static final int location_mock_dialog_reboot_msg = 0x7f0d042e;

		public static final int location_mock_dialog_title = 0x7f0d042f;

		public static final int location_mock_dialog_uninstall_msg = 0x7f0d0430;

		public static final int location_mock_go_setup = 0x7f0d0431;

		public static final int location_province = 0x7f0d0433;

		public static final int logining = 0x7f0d04cf;

		public static final int map_fragment_name = 0x7f0d04fd;

		public static final int message_nonrecognition = 0x7f0d0512;

		public static final int message_notify_new_message_notify = 0x7f0d0516;

		public static final int message_notify_new_message_shake_notify = 0x7f0d0517;

		public static final int message_notify_new_message_voice_notify = 0x7f0d0518;

		public static final int message_notify_title = 0x7f0d0519;

		public static final int message_video_big_tip = 0x7f0d051c;

		public static final int more = 0x7f0d0534;

		public static final int msg_receive_fail = 0x7f0d0537;

		public static final int nearby = 0x7f0d053e;

		public static final int no_result_addressbooks = 0x7f0d0557;

		public static final int no_result_recentchat = 0x7f0d055c;

		public static final int ok = 0x7f0d058e;

		public static final int people = 0x7f0d05fb;

		public static final int permission_denied = 0x7f0d0603;

		public static final int photo = 0x7f0d0616;

		public static final int photograph = 0x7f0d061b;

		public static final int picture = 0x7f0d061c;

		public static final int popup_connect_connecting = 0x7f0d063f;

		public static final int popup_connect_disconnect = 0x7f0d0640;

		public static final int popup_connect_will_connect = 0x7f0d0641;

		public static final int prompt_record_fail = 0x7f0d064b;

		public static final int prompt_sdcard_full = 0x7f0d064c;

		public static final int prompt_sdcard_unavailable = 0x7f0d064d;

		public static final int pull_refresh = 0x7f0d0653;

		public static final int pull_refresh_last_update = 0x7f0d0654;

		public static final int pull_refresh_refreshing = 0x7f0d0655;

		public static final int pull_refresh_release_refresh = 0x7f0d0656;

		public static final int pull_to_refresh_fail = 0x7f0d0657;

		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0d0658;

		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0d0659;

		public static final int pull_to_refresh_from_bottom_release_label = 0x7f0d065a;

		public static final int pull_to_refresh_pull_label = 0x7f0d065b;

		public static final int pull_to_refresh_refreshing_label = 0x7f0d065c;

		public static final int pull_to_refresh_release_label = 0x7f0d065d;

		public static final int quit_group = 0x7f0d066c;

		public static final int receive = 0x7f0d0673;

		public static final int receiving = 0x7f0d0674;

		public static final int refresh = 0x7f0d0699;

		public static final int region = 0x7f0d069b;

		public static final int region_info = 0x7f0d069c;

		public static final int save = 0x7f0d06ce;

		public static final int save_fail = 0x7f0d06d1;

		public static final int save_success = 0x7f0d06d2;

		public static final int screen = 0x7f0d06d6;

		public static final int search = 0x7f0d06d7;

		public static final int send = 0x7f0d06e3;

		public static final int send_message = 0x7f0d06e4;

		public static final int sending = 0x7f0d06e6;

		public static final int setup = 0x7f0d06f9;

		public static final int shoot_video = 0x7f0d0706;

		public static final int statusbar_multi_contact_notify = 0x7f0d0711;

		public static final int statusbar_multidiscussionnotify = 0x7f0d0712;

		public static final int statusbar_multigroupnotify = 0x7f0d0713;

		public static final int statusbar_single_contact_multimsg_notify = 0x7f0d0714;

		public static final int statusbar_single_contact_text_notify = 0x7f0d0715;

		public static final int statusbar_single_contact_voice_notify = 0x7f0d0716;

		public static final int success = 0x7f0d0758;

		public static final int sure = 0x7f0d0760;

		public static final int time_picker_decrement_hour_button = 0x7f0d07e1;

		public static final int time_picker_decrement_minute_button = 0x7f0d07e2;

		public static final int time_picker_decrement_set_am_button = 0x7f0d07e3;

		public static final int time_picker_dialog_title = 0x7f0d07e4;

		public static final int time_picker_increment_hour_button = 0x7f0d07e5;

		public static final int time_picker_increment_minute_button = 0x7f0d07e6;

		public static final int time_picker_increment_set_pm_button = 0x7f0d07e7;

		public static final int time_picker_separator = 0x7f0d07e8;

		public static final int toast_add_group_chat_member_fail = 0x7f0d080f;

		public static final int toast_audio_record_permission_forbid = 0x7f0d0812;

		public static final int toast_camera_photo_error = 0x7f0d0813;

		public static final int toast_cannot_add_friend = 0x7f0d0814;

		public static final int toast_cannot_create_file_on_sdcard = 0x7f0d0816;

		public static final int toast_cannot_create_file_on_sdcard_reboot = 0x7f0d0817;

		public static final int toast_cannot_open_file = 0x7f0d0818;

		public static final int toast_cannot_send_emoji = 0x7f0d0819;

		public static final int toast_cannot_send_photo = 0x7f0d081a;

		public static final int toast_choose_pic_max_count = 0x7f0d081b;

		public static final int toast_create_group_chat_fail = 0x7f0d081e;

		public static final int toast_delete_friend_fail = 0x7f0d0820;

		public static final int toast_delete_group_fail_by_permission = 0x7f0d0821;

		public static final int toast_disconnect = 0x7f0d0823;

		public static final int toast_joinroom_fail_by_max = 0x7f0d0826;

		public static final int toast_no_browser = 0x7f0d0829;

		public static final int toast_no_camera = 0x7f0d082a;

		public static final int toast_open_camera_fail = 0x7f0d082c;

		public static final int toast_out_of_memory = 0x7f0d082d;

		public static final int toast_pass_verify_fail = 0x7f0d082e;

		public static final int toast_pic_is_downloading = 0x7f0d082f;

		public static final int toast_please_fill_full = 0x7f0d0830;

		public static final int toast_pull_to_refresh_fail = 0x7f0d0831;

		public static final int toast_send_verify_fail = 0x7f0d0833;

		public static final int toast_server_error = 0x7f0d0834;

		public static final int today = 0x7f0d0838;

		public static final int update_background = 0x7f0d085e;

		public static final int update_content = 0x7f0d085f;

		public static final int update_install_ready_title = 0x7f0d0862;

		public static final int update_last_version = 0x7f0d0863;

		public static final int update_next_time = 0x7f0d0864;

		public static final int update_not_need = 0x7f0d0865;

		public static final int update_now_install = 0x7f0d0866;

		public static final int update_progress = 0x7f0d0867;

		public static final int use_multi_dex = 0x7f0d086b;

		public static final int video = 0x7f0d089a;

		public static final int viewpicture_title = 0x7f0d08bd;

		public static final int voice = 0x7f0d08c0;

		public static final int yesterday = 0x7f0d0a2a;

		public static final int you = 0x7f0d0a43;
	}

	public static final class style {
		private style() {
		}

		public static final int AppBaseTheme = 0x7f0e0004;

		public static final int AppTheme = 0x7f0e0005;

		public static final int DatePickerDialog = 0x7f0e009f;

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

		public static final int update_dialog = 0x7f0e0195;
	}

	public static final class styleable {
		public static final int[] CalendarView = { 0x7f030063, 0x7f030064, 0x7f030065, 0x7f030066, 0x7f030067,
				0x7f030068, 0x7f030069, 0x7f03006a, 0x7f03006b, 0x7f03006c, 0x7f03006d, 0x7f03006e, 0x7f03006f,
				0x7f030070 };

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

		public static final int[] DatePicker = { 0x7f030084, 0x7f030085, 0x7f030086, 0x7f030087, 0x7f030088,
				0x7f030089, 0x7f03008a };

		public static final int DatePicker_dp_calendarViewShown = 0;

		public static final int DatePicker_dp_endYear = 1;

		public static final int DatePicker_dp_internalLayout = 2;

		public static final int DatePicker_dp_maxDate = 3;

		public static final int DatePicker_dp_minDate = 4;

		public static final int DatePicker_dp_spinnersShown = 5;

		public static final int DatePicker_dp_startYear = 6;

		public static final int[] NumberPicker = { 0x7f0300ba, 0x7f0300bb, 0x7f0300bc, 0x7f0300bd, 0x7f0300be,
				0x7f030129, 0x7f03012a, 0x7f03012b, 0x7f03013c, 0x7f03018a };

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

		public static final int[] PullToRefresh = { 0x7f0300f9, 0x7f0300fa, 0x7f0300fb, 0x7f0300fc, 0x7f0300fd,
				0x7f0300fe, 0x7f0300ff, 0x7f030100, 0x7f030101, 0x7f030102, 0x7f030103, 0x7f030104, 0x7f030105,
				0x7f030106, 0x7f030107, 0x7f030108, 0x7f030109, 0x7f03010a, 0x7f03010b };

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

		public static final int[] RoundAngleImageView = { 0x7f03011a, 0x7f03011b };

		public static final int RoundAngleImageView_roundHeight = 0;

		public static final int RoundAngleImageView_roundWidth = 1;

		public static final int[] TextAppearanceCompatStyleable = { 0x01010095 };

		public static final int TextAppearanceCompatStyleable_android_textSize = 0;

		private styleable() {
		}
	}

	public static final class xml {
		private xml() {
		}

		public static final int file_paths = 0x7f100001;

		public static final int network_config = 0x7f100002;
	}
}
