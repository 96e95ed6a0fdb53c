package com.garbenor.task;

/**
 * Generated resource class R. It shows the nested string and raw resource-id
 * holders, which declare resource identifiers for task-related text strings and
 * raw sound and map-arrow resources.
 */
public final class R {
    public static final class string{


        public static final int no=2131559756;

        public static final int yes=2131561001;

        public static final int ni=2131559753;

        public static final int wo=2131560680;

        public static final int mi=2131559710;

        public static final int voice=2131560640;

        public static final int status=2131560207;

        public static final int distance=2131559187;

        public static final int level=2131559456;

        public static final int type=2131560530;

        public static final int all=2131558471;

        public static final int offline_no_location=2131559811;

        public static final int location=2131559464;

        public static final int select=2131560160;

        public static final int no_location=2131559764;

        public static final int org=2131559826;

        public static final int total_result=2131560513;

        public static final int xunfang_task_input_delayreason=2131560880;

        public static final int xunfang_task_handlenow=2131560878;

        public static final int xunfang_task_reseaon=2131560892;

        public static final int xunfang_task_statue=2131560896;

        public static final int xunfang_task_assigntype=2131560857;

        public static final int xunfang_task_pleaseselect=2131560886;

        public static final int xunfang_task_department=2131560871;

        public static final int xunfang_task_editandsubmit=2131560875;

        public static final int water_no_location=2131560659;

        public static final int sham_location=2131560187;

        public static final int comment_no_result_task=2131559001;


        public static final int xunfang_task_accept=2131560847;

        public static final int xunfang_task_whetheraccept=2131560912;

        public static final int xunfang_task_submittimes=2131560902;

        public static final int xunfang_jq_hasphotonumber=2131560775;

        public static final int xunfang_eventlevel=2131560743;

        public static final int xunfang_task_deadline=2131560868;

        public static final int xunfang_task_applyuser=2131560853;

        public static final int xunfang_task_reason=2131560888;

        public static final int xunfang_task_nophoto=2131560885;

        public static final int xunfang_task_sumcomrecieve=2131560905;

        public static final int xunfang_task_acceptdelay=2131560848;
        public static final int xunfang_jq_voice=2131560824;

        public static final int xunfang_task_myreportresult=2131560882;
        public static final int xunfang_task_sumcomassign=2131560904;

        public static final int xunfang_task_fromid=2131560876;

        public static final int xunfang_task_com=2131560866;
        public static final int xunfang_task_reportresult=2131560891;

        public static final int xunfang_task_appointto=2131560854;

        public static final int xunfang_task_statusover=2131560898;

        public static final int xunfang_task_nopass=2131560884;

        public static final int xunfang_task_statushasassign=2131560897;

        public static final int xunfang_task_input_backreason=2131560879;

        public static final int xunfang_task_waitedipose=2131560910;

        public static final int xunfang_task_waiteaccept=2131560908;

        public static final int xunfang_task_delay=2131560869;

        public static final int xunfang_task_checksuccess=2131560864;

        public static final int xunfang_task_detail=2131560873;

        public static final int xunfang_task_statuswaitesassign=2131560900;

        public static final int xunfang_task_waitehandle=2131560911;

        public static final int xunfang_task_delaytime=2131560870;

        public static final int xunfang_task_acceptdetail=2131560849;

        public static final int xunfang_task_assign=2131560855;

        public static final int xunfang_eventtype=2131560744;

        public static final int xunfang_task_destoryuser=2131560872;

        public static final int xunfang_task_statuswaitescomplete=2131560901;

        public static final int xunfang_task_collectuser=2131560865;

        public static final int xunfang_task_waitecheck=2131560909;

        public static final int xunfang_task_waite=2131560907;

        public static final int xunfang_task_back=2131560858;

        public static final int xunfang_task_whetheraggree=2131560913;

        public static final int xunfang_task_member=2131560881;

        public static final int xunfang_task_subreportresult=2131560903;

        public static final int xunfang_task_check=2131560860;

        public static final int xunfang_task_acceptnumber=2131560850;

        public static final int xunfang_task_pleasewrite=2131560887;

        public static final int task_xunfang_jq_upload=2131560398;

        public static final int task_xunfang_jq_location=2131560396;

        public static final int task_xunfang_jq_son=2131560397;

        public static final int task_xunfang_task_nolocation = 2131560399;

        public static final int xunfang_task_retrospect = 2131560893;
        public static final int xunfang_task_reassign = 2131560889;

        public static final int tutorial_mobile_tab_title = 2131560525;
        public static final int tutorial_software_tab_title = 2131560528;
        public static final int tutorial_request_btn = 2131560527;
        public static final int tutorial_no_result = 2131560526;
        
        public static final int edit_draft = 2131559224;
        
        public static final int task_finish = 2131560329;
        public static final int task_will = 2131560389;
        public static final int task_tobe_over = 2131560385;
        public static final int task_wu = 2131560391;
        public static final int task_select_ymdhms = 2131560361;
        public static final int task_filter_lookrange_tip = 2131560320;
        public static final int task_select_title = 2131560360;
        public static final int task_name = 2131560340;
        public static final int task_new_reply = 2131560342;
        public static final int task_end_time = 2131560318;
        public static final int task_participants = 2131560348;
        public static final int task_summary = 2131560366;
        public static final int task_find_by_time = 2131560328;
        public static final int task_trash = 2131560386;
        public static final int task_participants_num = 2131560349;
        public static final int task_filter_message_xx = 2131560323;
        public static final int task_select_multimember = 2131560357;
        public static final int task_filter_person = 2131560324;
        public static final int task_worker = 2131560390;
        public static final int toast_modify_success = 2131560488;
        public static final int task_last_date = 2131560338;
        public static final int task_report = 2131560353;
        public static final int task_edit_report = 2131560317;
        public static final int task_supervise = 2131560372;
        public static final int task_not_see = 2131560345;
        public static final int task_assigned_xx = 2131560301;
        public static final int task_supervise_tip = 2131560374;
        public static final int task_no_view = 2131560344;
        public static final int task_supervise_tip2 = 2131560375;
        public static final int task_supervise_person = 2131560373;
        public static final int task_filter_prefix_subleader = 2131560325;
        public static final int task_assigned_to_me = 2131560298;
        public static final int task_dialog_remind_msg = 2131560313;
        public static final int task_draft_photo = 2131560315;
        public static final int task_select_number = 2131560358;
        public static final int voice_press_talk = 2131560649;
        public static final int voice_release_stop = 2131560652;
        public static final int no_result_prefix = 2131559771;
        public static final int total = 2131560512;
        public static final int task_filter_message_all = 2131560321;
        public static final int task_i_assigned = 2131560334;
        public static final int task_filter_prefix_xx = 2131560326;
        public static final int task_filter_message_subleader = 2131560322;
        public static final int task_people_zhipai = 2131560351;
        public static final int task_no_assign_auth = 2131560343;
        public static final int task_delete_dialog = 2131560311;
        public static final int task_tobe_other_check = 2131560383;
        public static final int task_tobe_other_handle = 2131560384;
        public static final int task_report_fill = 2131560354;
        public static final int task_tobe_check = 2131560377;
        public static final int task_tobe_handle = 2131560381;
        
        public static final int task_suborder_assigned = 2131560364;
        public static final int task_handle = 2131560333;
        public static final int task_assigned_to_subleader = 2131560299;
        public static final int task_assigned_to_xx = 2131560300;
        public static final int task_assigned = 2131560296;

        public static final int info_item_locating = 2131559427;
        public static final int locus_realtimereview_locationgettime = 2131559542;
        public static final int locus_realtimereview_range = 2131559556;
        public static final int message_look_summary = 2131559695;
        public static final int message_look_task_detail = 2131559696;
        public static final int message_taskfinish = 2131559707;
        public static final int org_no_result = 2131559828;
        public static final int org_search_hint = 2131559829;
        public static final int photo_num = 2131559960;
        public static final int prev_finish = 2131560005;
        public static final int sumbit_success = 2131560286;
        public static final int task_alarm_assist = 2131560292;
        public static final int task_back_success = 2131560302;
        public static final int task_delay_success = 2131560310;
        public static final int task_draft = 2131560314;
        public static final int task_xunfang_creat = 2131560392;
        public static final int task_xunfang_fun = 2131560393;
        public static final int task_xunfang_jq = 2131560394;
        public static final int toast_add_success = 2131560464;
        public static final int toast_upload_file_bitmap_error = 2131560502;
        public static final int toast_upload_file_fail = 2131560503;
        public static final int today = 2131560504;
        public static final int top = 2131560506;
        public static final int tutorial_software_tips = 2131560529;
        public static final int uncomplete = 2131560532;
        public static final int unknow = 2131560540;
        public static final int up_photo = 2131560541;
        public static final int update_background = 2131560542;
        public static final int update_content = 2131560543;
        public static final int update_cur_version = 2131560544;
        public static final int update_download = 2131560545;
        public static final int update_install_ready_title = 2131560546;
        public static final int update_last_version = 2131560547;
        public static final int update_next_time = 2131560548;
        public static final int update_not_need = 2131560549;
        public static final int update_now_install = 2131560550;
        public static final int update_progress = 2131560551;
        public static final int update_retry_content = 2131560552;
        public static final int update_time = 2131560553;
        public static final int upload = 2131560554;
        public static final int use_multi_dex = 2131560555;
        public static final int user_address = 2131560556;
        public static final int user_detail = 2131560557;
        public static final int user_detail_add_adb = 2131560558;
        public static final int user_detail_send_msg = 2131560559;
        public static final int user_directly_leader_title = 2131560560;
        public static final int user_info_account = 2131560561;
        public static final int user_info_avatar = 2131560562;
        public static final int user_info_change_pass = 2131560563;
        public static final int user_info_code = 2131560564;
        public static final int user_info_dept = 2131560565;
        public static final int user_info_duties = 2131560566;
        public static final int user_info_extra_info = 2131560567;
        public static final int user_info_name = 2131560568;
        public static final int user_info_sex = 2131560569;
        public static final int user_info_tel = 2131560570;
        public static final int user_setup_now = 2131560571;
        public static final int user_setup_people = 2131560572;
        public static final int user_switch_tip = 2131560573;
        public static final int username = 2131560574;
        public static final int using_lastest_version = 2131560575;
        public static final int var_arrival = 2131560576;
        public static final int var_arrival_sign = 2131560577;
        public static final int var_arrival_store = 2131560578;
        public static final int var_client = 2131560579;
        public static final int var_comments = 2131560580;
        public static final int var_date_goods = 2131560581;
        public static final int var_depart = 2131560582;
        public static final int var_employee = 2131560583;
        public static final int var_goods = 2131560584;
        public static final int var_jingying = 2131560585;
        public static final int var_jinhuo = 2131560586;
        public static final int var_leave_sign = 2131560587;
        public static final int var_leave_store = 2131560588;
        public static final int var_order = 2131560589;
        public static final int var_order_goods = 2131560590;
        public static final int var_production_date = 2131560591;
        public static final int var_region = 2131560592;
        public static final int var_return = 2131560593;
        public static final int var_sale = 2131560594;
        public static final int var_storage = 2131560595;
        public static final int var_visit = 2131560596;
        public static final int var_xundian = 2131560597;
        public static final int video = 2131560602;
        public static final int view_collapse = 2131560634;
        public static final int view_collapse_all = 2131560635;
        public static final int view_expand_all = 2131560636;
        public static final int viewpicture_title = 2131560637;
        public static final int visit = 2131560639;
        public static final int voice_click_play = 2131560641;
        public static final int voice_click_stop = 2131560642;
        public static final int voice_init_fail = 2131560643;
        public static final int voice_input = 2131560644;
        public static final int voice_network_error = 2131560645;
        public static final int voice_network_press_tip = 2131560646;
        public static final int voice_please_speek = 2131560647;
        public static final int voice_press_record_content = 2131560648;
        public static final int voice_recoging = 2131560650;
        public static final int voice_recording = 2131560651;
        public static final int voice_restart_dialog_msg = 2131560653;
        public static final int voice_restart_record = 2131560654;
        public static final int voice_speek_finish = 2131560655;
        public static final int voice_start_fail = 2131560656;
        public static final int web_exit_full_screen = 2131560660;
        public static final int web_fail = 2131560661;
        public static final int web_goForward_disallowed = 2131560662;
        public static final int web_goback_disallowed = 2131560663;
        public static final int weekindex = 2131560664;
        public static final int weekly = 2131560665;
        public static final int weixin = 2131560679;
        public static final int wode = 2131560681;
        public static final int write = 2131560699;
        public static final int gallerio_error = 2131560708;
        public static final int gallerio_exit = 2131560709;
        public static final int gallerio_lowmemorry = 2131560710;
        public static final int gallerio_savepicfaile = 2131560711;
        public static final int gallerio_switchbackfaile = 2131560712;
        public static final int gallerio_switchfrontfaile = 2131560713;
        public static final int xiaoliang = 2131560733;
        public static final int xiashude = 2131560734;
        public static final int xunfang_task_applydelay = 2131560852;
        public static final int xunfang_task_assignnow = 2131560856;
        public static final int xunfang_task_check_hint = 2131560861;
        public static final int xunfang_task_check_no = 2131560862;
        public static final int xunfang_task_check_ok = 2131560863;
        public static final int xunfang_task_statuswaitehandle = 2131560899;
        public static final int year = 2131561000;
        public static final int yesterday = 2131561002;
        public static final int you = 2131561027;
        public static final int yuan = 2131561029;
        public static final int zai = 2131561031;
        public static final int zhang = 2131561032;
        public static final int zhihou = 2131561033;
        public static final int zhiqian = 2131561034;

        private string() {}
    }
    
    public static final class raw{
        public static final int track_map_circle=2131492880;
        public static final int daka_alarm=2131492865;
        public static final int track_map_arrow_s=2131492878;
        public static final int beep=2131492864;
        public static final int track_map_arrow1=2131492875;
        public static final int track_map_arrow_s1=2131492879;
        public static final int track_map_arrow=2131492874;
        public static final int track_map_circle_s=2131492881;
        public static final int track_map_arrow_8_s=2131492877;
        public static final int track_map_arrow_8=2131492876;
        public static final int sound=2131492873;

        private raw() {}
    }
    

}
