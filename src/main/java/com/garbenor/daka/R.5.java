package com.garbenor.daka;

public final class R {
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

		private anim() {}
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
		public static final int plugin_daka=0x7f02001b;
		public static final int plugin_mapimpl=0x7f02001c;
		public static final int set_avatar=0x7f020028;
		public static final int sexes=0x7f020029;
		public static final int weeks=0x7f02002a;

		private array() {}
	}

	public static final class attr {
		/**
		 * 背景
		 */
		public static final int backBtnBg=0x7f03002e;
		/**
		 * SlidingMenu style
		 */
		public static final int behindOffset=0x7f030036;
		public static final int behindScrollScale=0x7f030037;
		public static final int behindWidth=0x7f030038;
		public static final int bottomEdgeSwipeOffset=0x7f03003a;
		public static final int calendarViewStyle=0x7f030047;
		public static final int clickToClose=0x7f03004a;
		public static final int cv_dateTextAppearance=0x7f030063;
		public static final int cv_dividerHorizontal=0x7f030064;
		public static final int cv_firstDayOfWeek=0x7f030065;
		public static final int cv_focusedMonthDateColor=0x7f030066;
		public static final int cv_maxDate=0x7f030067;
		public static final int cv_minDate=0x7f030068;
		public static final int cv_selectedDateVerticalBar=0x7f030069;
		public static final int cv_selectedWeekBackgroundColor=0x7f03006a;
		public static final int cv_showWeekNumber=0x7f03006b;
		public static final int cv_shownWeekCount=0x7f03006c;
		public static final int cv_unfocusedMonthDateColor=0x7f03006d;
		public static final int cv_weekDayTextAppearance=0x7f03006e;
		public static final int cv_weekNumberColor=0x7f03006f;
		public static final int cv_weekSeparatorLineColor=0x7f030070;
		public static final int datePickerStyle=0x7f030071;
		/**
		 * 没点过的背景
		 */
		public static final int dotBg=0x7f03007c;
		/**
		 * 点过的背景
		 */
		public static final int dotSelectBg=0x7f03007d;
		public static final int dp_calendarViewShown=0x7f030084;
		public static final int dp_endYear=0x7f030085;
		public static final int dp_internalLayout=0x7f030086;
		public static final int dp_maxDate=0x7f030087;
		public static final int dp_minDate=0x7f030088;
		public static final int dp_spinnersShown=0x7f030089;
		public static final int dp_startYear=0x7f03008a;
		public static final int drag_edge=0x7f03008b;
		/**
		 * pull to refresh
		 */
		public static final int dropDownIcon=0x7f03008e;
		public static final int dropUpIcon=0x7f030090;
		public static final int fadeDegree=0x7f03009b;
		public static final int fadeEnabled=0x7f03009c;
		public static final int headTextColor=0x7f0300a2;
		public static final int hlv_absHListViewStyle=0x7f0300a7;
		public static final int hlv_dividerWidth=0x7f0300a8;
		public static final int hlv_footerDividersEnabled=0x7f0300a9;
		public static final int hlv_headerDividersEnabled=0x7f0300aa;
		public static final int hlv_listPreferredItemWidth=0x7f0300ab;
		public static final int hlv_listViewStyle=0x7f0300ac;
		public static final int hlv_measureWithChild=0x7f0300ad;
		public static final int hlv_overScrollFooter=0x7f0300ae;
		public static final int hlv_overScrollHeader=0x7f0300af;
		public static final int hlv_stackFromRight=0x7f0300b0;
		public static final int hlv_transcriptMode=0x7f0300b1;
		public static final int internalLayout=0x7f0300ba;
		public static final int internalMaxHeight=0x7f0300bb;
		public static final int internalMaxWidth=0x7f0300bc;
		public static final int internalMinHeight=0x7f0300bd;
		public static final int internalMinWidth=0x7f0300be;
		public static final int leftEdgeSwipeOffset=0x7f0300c4;
		public static final int minTextSize=0x7f0300d7;
		public static final int mode=0x7f0300da;
		/**
		 * 正常的颜色
		 */
		public static final int normalTextColor=0x7f0300df;
		/**
		 * 不在同一月的文字颜色
		 */
		public static final int notInMonthColor=0x7f0300e0;
		public static final int numberPickerStyle=0x7f0300e1;
		public static final int precision=0x7f0300f5;
		/**
		 * pull to refresh
		 */
		public static final int ptrAdapterViewBackground=0x7f0300f9;
		public static final int ptrAnimationStyle=0x7f0300fa;
		public static final int ptrDrawable=0x7f0300fb;
		public static final int ptrDrawableBottom=0x7f0300fc;
		public static final int ptrDrawableEnd=0x7f0300fd;
		public static final int ptrDrawableStart=0x7f0300fe;
		public static final int ptrDrawableTop=0x7f0300ff;
		public static final int ptrHeaderBackground=0x7f030100;
		public static final int ptrHeaderSubTextColor=0x7f030101;
		public static final int ptrHeaderTextAppearance=0x7f030102;
		public static final int ptrHeaderTextColor=0x7f030103;
		public static final int ptrListViewExtrasEnabled=0x7f030104;
		public static final int ptrMode=0x7f030105;
		public static final int ptrOverScroll=0x7f030106;
		public static final int ptrRefreshableViewBackground=0x7f030107;
		public static final int ptrRotateDrawableWhilePulling=0x7f030108;
		public static final int ptrScrollingWhileRefreshingEnabled=0x7f030109;
		public static final int ptrShowIndicator=0x7f03010a;
		public static final int ptrSubHeaderTextAppearance=0x7f03010b;
		public static final int rightEdgeSwipeOffset=0x7f030119;
		public static final int roundHeight=0x7f03011a;
		public static final int roundWidth=0x7f03011b;
		/**
		 * 选中的背景
		 */
		public static final int selectBg=0x7f030125;
		/**
		 * 选中的文字颜色
		 */
		public static final int selectTextColor=0x7f030126;
		public static final int selectionDivider=0x7f030129;
		public static final int selectionDividerHeight=0x7f03012a;
		public static final int selectionDividersDistance=0x7f03012b;
		public static final int selectorDrawable=0x7f03012c;
		public static final int selectorEnabled=0x7f03012d;
		public static final int shadowDrawable=0x7f03012e;
		public static final int shadowWidth=0x7f03012f;
		public static final int show_mode=0x7f030135;
		public static final int sizeToFit=0x7f03013a;
		public static final int solidColor=0x7f03013c;
		/**
		 * sliderView style
		 */
		public static final int tabBg=0x7f030150;
		public static final int tabBottomLineBg=0x7f030151;
		/**
		 * 背景色
		 */
		public static final int tabIndicatorBg=0x7f030152;
		/**
		 * 正常切换按钮字体颜色
		 */
		public static final int tabTextColor=0x7f030153;
		public static final int timePickerStyle=0x7f030169;
		/**
		 * 标题
		 */
		public static final int titleBg=0x7f03016b;
		public static final int titleTextColors=0x7f030174;
		public static final int todayBg=0x7f030177;
		public static final int topEdgeSwipeOffset=0x7f03017a;
		public static final int touchModeAbove=0x7f03017b;
		public static final int touchModeBehind=0x7f03017c;
		public static final int viewAbove=0x7f030188;
		public static final int viewBehind=0x7f030189;
		public static final int virtualButtonPressedDrawable=0x7f03018a;

		private attr() {}
	}
}
