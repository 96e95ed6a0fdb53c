package com.garbenor.attendance;

public final class R {
	

	public static final class layout {
		public static final int activity_choose_calendarweek=0x7f0a001f;

		public static final int activity_common_tab=0x7f0a0020;
		 
		public static final int activity_detail_list_with_comment=0x7f0a0022;
	 	public static final int activity_edit=0x7f0a0023;
	  
		 
		public static final int activity_function=0x7f0a0026;
		public static final int activity_leader = 0x7f0a0027;
		public static final int activity_linearlistview=0x7f0a0028;
		public static final int activity_login=0x7f0a002a;
		public static final int activity_map = 0x7f0a0031;

		public static final int activity_multilevel=0x7f0a0033;
		public static final int activity_perspectivetab=0x7f0a0034;
		public static final int activity_perspectivetab_viewpager=0x7f0a0035;
		public static final int activity_setup_user_tip = 0x7f0a0042;

		public static final int activity_simple_pulltorefresh=0x7f0a0044;
		public static final int activity_simple_pulltorefresh_tab_btn=0x7f0a0045;
		public static final int activity_start=0x7f0a0047;

		public static final int activity_subhomecommon=0x7f0a0048;
		public static final int activity_table=0x7f0a0049;

		public static final int activity_viewpager=0x7f0a004c;
		public static final int activity_viewpager_no_title=0x7f0a004d;
		public static final int activity_viewpager_titletab=0x7f0a004e;
		public static final int activity_viewpager_with_tab_btn=0x7f0a004f;
		public static final int activity_webview=0x7f0a0050;
		 
		public static final int adapter_baseuser=0x7f0a0055;

		public static final int adapter_comment=0x7f0a005a;
		public static final int adapter_comment_more=0x7f0a005b;
		 
		public static final int adapter_comment_msg_item=0x7f0a005c;
 
		public static final int adapter_edit=0x7f0a005f;
		 
		public static final int adapter_finditem=0x7f0a0061;
		public static final int adapter_functioninfo=0x7f0a0062;
		public static final int adapter_functioninfo_group=0x7f0a0063;
 
		public static final int adapter_horizontal_choose_item=0x7f0a0065;
		 
		public static final int adapter_info_item_selectable=0x7f0a0068;
		public static final int adapter_infoitem=0x7f0a0069;
		public static final int adapter_infoitem_2=0x7f0a006a;
		public static final int adapter_infoitemgroup=0x7f0a006b;
		public static final int adapter_list_photo=0x7f0a006c;
 
		public static final int adapter_more=0x7f0a006e;
	 
		public static final int adapter_photo=0x7f0a0070;

		public static final int adapter_security_soft=0x7f0a0075;
		public static final int adapter_simple_addbtn = 0x7f0a0076;
		public static final int adapter_simple_item=0x7f0a0077;
		public static final int adapter_submit_info = 0x7f0a0078;
		public static final int adapter_tab_button=0x7f0a0079;
	 
		public static final int adapter_table=0x7f0a007a;
		public static final int adapter_titlemenu=0x7f0a007b;
		public static final int adapter_user_detail_btn = 0x7f0a007c;
		public static final int adapter_user_detail_head = 0x7f0a007d;
		 
		public static final int adapter_wifi_tips = 0x7f0a007f;
		 
		public static final int adb_activity=0x7f0a0080;
		public static final int adb_activity_internal_choose=0x7f0a0081;
		public static final int adb_activity_search=0x7f0a0082;
		public static final int adb_adapter_btn=0x7f0a0083;
		public static final int adb_adapter_client=0x7f0a0084;
		public static final int adb_adapter_internal_adb=0x7f0a0085;
		public static final int adb_adapter_plugin=0x7f0a0086;
		public static final int adb_adapter_section=0x7f0a0087;

		public static final int approval_adapter_detail_status = 0x7f0a0089;
		public static final int approval_adapter_info = 0x7f0a008a;
		public static final int approval_adapter_suggestion = 0x7f0a008b;
		public static final int approval_dialog_next_step = 0x7f0a008c;
		public static final int approval_dialog_reimburse_submit = 0x7f0a008d;
		 
		public static final int calendar_choose_time_number_picker_with_selector_wheel=0x7f0a009a;
		public static final int calendar_day_view=0x7f0a009b;
		public static final int calendar_head=0x7f0a009c;
		public static final int calendar_month_view=0x7f0a009d;
		public static final int calendar_month_week_view=0x7f0a009e;
		public static final int calendar_view = 0x7f0a009f;
		public static final int calendar_week_clickable=0x7f0a00a0;
		public static final int calendar_week_view=0x7f0a00a1;
		public static final int camera1=0x7f0a00a2;
	 
		public static final int common_adapter_table_item=0x7f0a00df;
		public static final int common_dialog_menu=0x7f0a00e0;
		public static final int common_dialog_menu_item=0x7f0a00e1;
		public static final int common_dialog_message=0x7f0a00e2;
		public static final int common_list_item_content=0x7f0a00e3;
		public static final int common_list_item_control=0x7f0a00e4;
		public static final int common_list_item_head_userinfo=0x7f0a00e5;
		public static final int common_popup=0x7f0a00e6;
		public static final int common_statistic_activity=0x7f0a00e7;
		public static final int common_statistic_adapter_circle_item=0x7f0a00e8;
		public static final int common_statistic_adapter_data_group=0x7f0a00e9;
		public static final int common_statistic_tab_item=0x7f0a00ea;
		public static final int common_switch_month=0x7f0a00eb;
		public static final int common_switch_user_tip = 0x7f0a00ec;
	 
		public static final int common_tab2_container = 0x7f0a00ed;
		public static final int common_tab2_textview = 0x7f0a00ee;
		public static final int common_tab_activity_simple=0x7f0a00f0;
		public static final int common_tab_container = 0x7f0a00f1;
		public static final int common_tab_textview = 0x7f0a00f2;
		public static final int common_tab_viewpager=0x7f0a00f3;
		public static final int common_viewpager_title_tab=0x7f0a00f4;
		public static final int common_voice=0x7f0a00f5;
		public static final int common_voice_and_text_edit=0x7f0a00f6;

		public static final int common_watermark=0x7f0a00f7;

		public static final int custom_fields_pic_text_uitype_detaillist1=0x7f0a00f8;

		public static final int date_picker_dialog=0x7f0a0107;
		public static final int date_picker_holo=0x7f0a0109;
		public static final int dialog_adapter_map_item=0x7f0a010a;
		public static final int dialog_mapapp=0x7f0a010b;
		public static final int dialog_mapchoose=0x7f0a010c;

		public static final int dialog_progress=0x7f0a010e;

		public static final int dialog_submit_info = 0x7f0a0110;

		public static final int experience_activity_register=0x7f0a0118;

		public static final int fields_activity_chooselocation=0x7f0a011c;
		public static final int fields_activity_fillcode=0x7f0a011d;

		public static final int fields_chooselocation_adapter_poi=0x7f0a011e;
		 
		public static final int fields_chooselocation_adapter_poi_empty=0x7f0a011f;
		public static final int fields_detail_list_info_item=0x7f0a0120;

		public static final int fields_divider_detail_list=0x7f0a0121;
		 
		public static final int fields_edit=0x7f0a0122;
		public static final int fields_edit_and_photo=0x7f0a0123;

		public static final int fields_edit_and_voice=0x7f0a0124;
		 
		public static final int fields_empty_client_tip=0x7f0a0125;

		public static final int fields_gray_seperator_wrap=0x7f0a0126;
		 
		public static final int fields_group_empty_add=0x7f0a0127;

		public static final int fields_simple_edit=0x7f0a0128;

		public static final int fields_version2=0x7f0a0129;
	 	public static final int fields_version2_divider = 0x7f0a012a;
	 	public static final int fields_version2_edit_and_photo=0x7f0a012b;
	 	public static final int fields_version2_photo=0x7f0a012c;
		public static final int fields_voice_recog=0x7f0a012d;

		public static final int filter_dialog_input_range=0x7f0a012f;
		public static final int filter_input_num=0x7f0a0130;
		public static final int filter_input_text=0x7f0a0131;

		public static final int filteritem_input=0x7f0a0132;
		public static final int filteritem_input_range=0x7f0a0133;

		public static final int find_activity2=0x7f0a0134;
	 
		public static final int find_group_activity=0x7f0a0135;
		public static final int find_item=0x7f0a0136;
		public static final int find_item_version2=0x7f0a0137;

		public static final int gd_map = 0x7f0a0139;
		public static final int gen_horizontal_line=0x7f0a013a;
		public static final int gen_list_line=0x7f0a013b;
		public static final int gen_vertical_line=0x7f0a013c;

		public static final int group_top_title_adapter=0x7f0a013d;
		public static final int header_findsummary=0x7f0a013e;
	 
		public static final int header_upload=0x7f0a013f;

		public static final int im_activity_creategrouptab=0x7f0a0141;
		public static final int im_activity_groupmember=0x7f0a0142;
		 
		public static final int im_activity_recentchat=0x7f0a0143;
		 
		public static final int im_activity_remark=0x7f0a0144;
		public static final int im_adapter_forward_recentchat=0x7f0a0145;
		public static final int im_adapter_imgroup_member=0x7f0a0146;

		public static final int layout_approval_fill=0x7f0a0151;

		public static final int layout_send_comments=0x7f0a0153;
		public static final int layout_zoom=0x7f0a0154;

		public static final int list_comment=0x7f0a0157;
	 
		public static final int locus_activity=0x7f0a0158;
		public static final int locus_adapter_client=0x7f0a0159;
		public static final int locus_adapter_client_empty=0x7f0a015a;
		public static final int locus_adapter_history=0x7f0a015b;
		public static final int locus_adapter_listmode=0x7f0a015c;
		 
		public static final int locus_adapter_report_time=0x7f0a015d;
		public static final int locus_ampview_multiavatarmarker = 0x7f0a015e;
		public static final int locus_experience_tip=0x7f0a015f;
		public static final int locus_fence_warning_adapter = 0x7f0a0160;

		public static final int locus_line_detail=0x7f0a0161;

		public static final int locus_map_business=0x7f0a0162;
		public static final int locus_map_business_adapter=0x7f0a0163;
		public static final int locus_map_business_dialog=0x7f0a0164;
	 
		public static final int locus_marker_ta_location=0x7f0a0165;

		public static final int locus_offduty_detail_adapter = 0x7f0a0166;
	 
		public static final int locus_power_activity=0x7f0a0167;
		public static final int locus_realtimereview_activity=0x7f0a0168;
		public static final int locus_realtimereview_adapter_offwork = 0x7f0a0169;
		public static final int locus_realtimereview_adapter_searchlocationsubordinate=0x7f0a016a;
		public static final int locus_realtimereview_ampview_avatarmarker = 0x7f0a016b;
		public static final int locus_realtimereview_ampview_lookinfo = 0x7f0a016c;
		 
		public static final int locus_realtimereview_ampview_userinfo = 0x7f0a016d;

		public static final int locus_realtimeview_inworkmarkerdetail =0x7f0a016e;
		public static final int locus_stay_detail=0x7f0a016f;
		 
		public static final int locus_subordinatedistribute_offlineitem=0x7f0a0170;
		public static final int locus_track_analysis_adapter=0x7f0a0171;
		public static final int locus_user_track_tab_activity=0x7f0a0172;
		public static final int manage_report_setup_adapter=0x7f0a0177;
		public static final int map_fragment=0x7f0a0178;
		public static final int map_simple_popup = 0x7f0a0179;

		public static final int menu_adapter=0x7f0a017b;

		public static final int message_askleave=0x7f0a017d;
		public static final int message_askleave_approve=0x7f0a017e;
		public static final int message_common_left=0x7f0a017f;
		public static final int message_common_right=0x7f0a0180;

		public static final int message_content_file=0x7f0a0181;
		public static final int message_content_imgtext=0x7f0a0182;
		public static final int message_content_location=0x7f0a0183;
		public static final int message_content_photo=0x7f0a0184;
		public static final int message_content_text=0x7f0a0185;
		public static final int message_content_video=0x7f0a0186;
		public static final int message_content_voice_left=0x7f0a0187;
		public static final int message_content_voice_right=0x7f0a0188;
		public static final int message_friendverifynotice=0x7f0a0189;

		public static final int message_time=0x7f0a018a;

		public static final int multichoose_bar=0x7f0a018d;
		public static final int multilevel_content=0x7f0a018e;
		 
		public static final int notice_bulletin_adapter_detail = 0x7f0a0190;
		 
		public static final int noticebulletin_adapter=0x7f0a0192;
		 
		public static final int notification_download=0x7f0a0195;
		public static final int notification_locate_removeview = 0x7f0a0196;

		public static final int number_picker_with_selector_wheel=0x7f0a01a4;

		public static final int offline_activity=0x7f0a01a5;

		public static final int offline_adapter_function = 0x7f0a01a6;
		public static final int offline_download_data_item = 0x7f0a01a7;
		public static final int offline_download_dialog = 0x7f0a01a8;
		public static final int offline_download_dialog_item = 0x7f0a01a9;

		public static final int pull_to_refresh_header_horizontal=0x7f0a01c1;
		public static final int pull_to_refresh_header_vertical=0x7f0a01c2;
		public static final int pulltorefresh=0x7f0a01c3;
		 
		public static final int recentchat_popup=0x7f0a01c7;

		public static final int search_bar=0x7f0a01cb;
		public static final int search_bar_title=0x7f0a01cc;
		public static final int search_bar_with_btn=0x7f0a01cd;

		public static final int seperator_list_gray=0x7f0a01d1;
		public static final int setting_activity_about=0x7f0a01d2;
		public static final int setting_activity_change_pass = 0x7f0a01d3;
		public static final int setting_activity_tutorial_list = 0x7f0a01d4;
		public static final int setting_activity_viewpager_tutorial = 0x7f0a01d5;
		public static final int setting_adapter_avatar_info_item = 0x7f0a01d6;
		public static final int setting_adapter_login_out_bar=0x7f0a01d7;
		public static final int setting_adapter_user_info = 0x7f0a01d8;
		public static final int setting_check_update_dialog = 0x7f0a01d9;
		public static final int setting_tutorial_mobile_item = 0x7f0a01da;
		public static final int setting_tutorial_software_item = 0x7f0a01db;
		public static final int slidingmenumain = 0x7f0a01e1;
		 
		public static final int swip_delete = 0x7f0a01f2;

		public static final int tabbutton_listview=0x7f0a01fb;

		public static final int textview_tab=0x7f0a0220;
	 
		public static final int time_picker_dialog=0x7f0a0221;
		public static final int time_picker_holo=0x7f0a0223;
		public static final int tip_chat=0x7f0a0224;
		public static final int tip_find=0x7f0a0225;

		public static final int title_tab=0x7f0a0226;

		public static final int view_statistic=0x7f0a0234;
		public static final int view_timechoose=0x7f0a0235;

		public static final int viewpager_title_tab=0x7f0a0236;

		public static final int xdialog=0x7f0a0245;
		public static final int xlibrary_activity_addressbooks = 0x7f0a0247;
		public static final int xlibrary_activity_camera = 0x7f0a0248;
		public static final int xlibrary_activity_chat = 0x7f0a0249;
		public static final int xlibrary_activity_choosepicture=0x7f0a024a;
		public static final int xlibrary_activity_friendverifychat=0x7f0a024b;
		public static final int xlibrary_activity_groupmember=0x7f0a024c;
		 
		public static final int xlibrary_activity_lookphotos=0x7f0a024d;
		public static final int xlibrary_activity_messagenotify=0x7f0a024e;
		 
		public static final int xlibrary_activity_serverchatrecord=0x7f0a024f;
		public static final int xlibrary_adapter_adb=0x7f0a0250;
		public static final int xlibrary_adapter_adb_section=0x7f0a0251;
		public static final int xlibrary_adapter_blacklist=0x7f0a0252;

		public static final int xlibrary_adapter_choosepicture=0x7f0a0253;
		public static final int xlibrary_adapter_forward_recentchat=0x7f0a0254;
		public static final int xlibrary_adapter_imgroup_member=0x7f0a0255;
		public static final int xlibrary_adapter_imlookphoto_item=0x7f0a0256;
		public static final int xlibrary_adapter_recentchat = 0x7f0a0257;
		public static final int xlibrary_adapter_sendplugin = 0x7f0a0258;
		public static final int xlibrary_chatedit = 0x7f0a0259;
		public static final int xlibrary_chatlist_header=0x7f0a025a;
		public static final int xlibrary_chatroom_bar=0x7f0a025b;
		public static final int xlibrary_choose_region_activity=0x7f0a025c;
		public static final int xlibrary_choose_region_section_divider=0x7f0a025d;
		public static final int xlibrary_choose_region_textview_region=0x7f0a025e;
		public static final int xlibrary_editview_qqexpression=0x7f0a025f;
		public static final int xlibrary_footer_bottomload = 0x7f0a0260;
		public static final int xlibrary_footer_pulltorefresh = 0x7f0a0261;
		public static final int xlibrary_footer_serverchat = 0x7f0a0262;
		public static final int xlibrary_menuitem = 0x7f0a0263;
		public static final int xlibrary_menuitem_footer=0x7f0a0264;
		public static final int xlibrary_prompt_connection=0x7f0a0265;
		public static final int xlibrary_recordprompt=0x7f0a0266;
		public static final int xlibrary_refreshview=0x7f0a0267;
		public static final int xlibrary_refreshview_loadmoremessage = 0x7f0a0268;
		public static final int xlibrary_textview_subtitle = 0x7f0a0269;
		public static final int xlibrary_textview_title = 0x7f0a026a;
		public static final int xlibrary_textview_titleright=0x7f0a026b;
		public static final int xlibrary_title = 0x7f0a026c;
		public static final int xlibrary_update_dialog=0x7f0a026d;
		public static final int xlibrary_update_dialog_download=0x7f0a026e;
		public static final int xlibrary_view_fail = 0x7f0a026f;
		public static final int xlibrary_view_no_search_result=0x7f0a0270;
		public static final int xlibrary_xprogress=0x7f0a0271;
		private layout(){};
	}
	
}
