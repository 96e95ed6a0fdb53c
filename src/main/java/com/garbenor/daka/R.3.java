package com.garbenor.daka;

public final class R {

	public static final class id {
		public static final int alwaysScroll=0x7f080021;
		public static final int amPm=0x7f080022;
		public static final int approvalNo=0x7f080027;
		public static final int approvalYes=0x7f080028;
		public static final int b=0x7f08002d;
		public static final int backgroundBtn=0x7f080030;
		public static final int btDownLoad=0x7f08003c;
		public static final int btn=0x7f080046;
		public static final int btnAdd=0x7f080048;
		public static final int btnAgree=0x7f080049;
		public static final int btnBack=0x7f08004b;
		public static final int btnBackground=0x7f08004c;
		public static final int btnCancel=0x7f08004d;
		public static final int btnClose=0x7f08004f;
		public static final int btnDelete=0x7f080050;
		public static final int btnDialogCancel=0x7f080051;
		public static final int btnDialogDownload=0x7f080052;
		public static final int btnExperience=0x7f080053;
		public static final int btnExpression=0x7f080054;
		public static final int btnFailExitFullScreen=0x7f080055;
		public static final int btnFailRefresh=0x7f080056;
		public static final int btnFill=0x7f080058;
		public static final int btnForward=0x7f080059;
		public static final int btnIntro=0x7f08005b;
		public static final int btnLeave=0x7f08005c;
		public static final int btnLocate=0x7f08005e;
		public static final int btnMinus=0x7f08005f;
		public static final int btnModify=0x7f080060;
		public static final int btnOK;
		static
		{
			btnOK=0x7f080063;
		}
		public static final int btnOffWork;
		static
		{
			btnOffWork=0x7f080068;
		}
		public static final int btnOffWorkNoon;
		static
		{
			btnOffWorkNoon=0x7f080069;
		}
		public static final int btnOffworkMorning;
		static
		{
			btnOffworkMorning=0x7f08006a;
		}
		public static final int btnOpen=0x7f08006b;
		public static final int btnPlus=0x7f08006d;
		public static final int btnPressTalk=0x7f08006e;
		public static final int btnRecord=0x7f08006f;
		public static final int btnReload=0x7f080071;
		public static final int btnRemark=0x7f080072;
		public static final int btnSearch=0x7f080074;
		public static final int btnSend=0x7f080075;
		public static final int btnSetup=0x7f080076;
		public static final int btnSubmit=0x7f080078;
		public static final int btnSwitch=0x7f080079;
		public static final int btnWork;
		static
		{
			btnWork=0x7f08007a;
		}
		public static final int btnWorkMorning;
		static
		{
			btnWorkMorning=0x7f08007b;
		}
		public static final int btnWorkNoon;
		static
		{
			btnWorkNoon=0x7f08007c;
		}
		public static final int btnsFour;
		static
		{
			btnsFour=0x7f080084;
		}
		public static final int btnsTwo;
		static
		{
			btnsTwo=0x7f080085;
		}
		public static final int calendar_view=0x7f08008c;
		public static final int call=0x7f08008d;
		public static final int camera_preview=0x7f08008e;
		public static final int cameraid=0x7f08008f;
		public static final int cancelBtn=0x7f080091;
		public static final int cb=0x7f080095;
		public static final int cbNew_message_notification=0x7f080096;
		public static final int cbNew_message_shake_notification=0x7f080097;
		public static final int cbNew_message_voice_notification=0x7f080098;
		public static final int cellphone=0x7f08009e;
		public static final int chatEditView=0x7f08009f;
		public static final int content=0x7f0800b0;
		public static final int contentll=0x7f0800b3;
		public static final int currentposition=0x7f0800b7;
		public static final int cv=0x7f0800ba;
		public static final int cv_day_names=0x7f0800bb;
		public static final int cv_divider=0x7f0800bc;
		public static final int cv_month_name=0x7f0800bd;
		public static final int datePicker=0x7f0800bf;
		public static final int day=0x7f0800c0;
		public static final int department=0x7f0800c6;
		public static final int disabled=0x7f0800ca;
		public static final int divider=0x7f0800cc;
		public static final int downloadProgress=0x7f0800cd;
		public static final int et=0x7f0800d3;
		public static final int etCode=0x7f0800d5;
		public static final int etCompany=0x7f0800d7;
		public static final int etInfo=0x7f0800da;
		public static final int etInput=0x7f0800db;
		public static final int etInputEnd=0x7f0800dc;
		public static final int etInputStart=0x7f0800dd;
		public static final int etPhone=0x7f0800df;
		public static final int etPwd=0x7f0800e2;
		public static final int etPwdNew=0x7f0800e3;
		public static final int etPwdRe=0x7f0800e4;
		public static final int etSearch=0x7f0800ea;
		public static final int etSuggestion=0x7f0800eb;
		public static final int etTalk=0x7f0800ec;
		public static final int etUser=0x7f0800ed;
		public static final int excption=0x7f0800fc;
		public static final int excptioninfo=0x7f0800fd;
		public static final int fastfocus_rectangle=0x7f080119;
		public static final int find_bottom=0x7f08011c;
		public static final int fl_inner=0x7f080121;
		public static final int flashmode=0x7f080127;
		public static final int focus_rectangle=0x7f08012b;
		public static final int fullscreen=0x7f08012d;
		public static final int gdMap=0x7f08012e;
		public static final int gridview=0x7f080130;
		public static final int gv;
		static
		{
			gv=0x7f080132;
		}
		public static final int head=0x7f080133;
		public static final int hlv;
		static
		{
			hlv=0x7f080134;
		}
		public static final int hour=0x7f08013a;
		public static final int hsv=0x7f08013b;
		public static final int icon=0x7f08013c;
		public static final int imageView=0x7f080145;
		public static final int imclose;
		static
		{
			imclose=0x7f080146;
		}
		public static final int indicator=0x7f08014a;
		public static final int info=0x7f08014b;
		public static final int iv=0x7f08014f;
		public static final int iv1=0x7f080150;
		public static final int iv2=0x7f080151;
		public static final int iv3=0x7f080152;
		public static final int iv4=0x7f080153;
		public static final int iv5=0x7f080154;
		public static final int ivArrow=0x7f080155;
		public static final int ivAvatar=0x7f080156;
		public static final int ivBg=0x7f08015a;
		public static final int ivBusiness=0x7f08015b;
		public static final int ivBusinessMore=0x7f08015c;
		public static final int ivCheck=0x7f08015d;
		public static final int ivChoose=0x7f08015e;
		public static final int ivChooseArrow=0x7f08015f;
		public static final int ivChooseCheck=0x7f080160;
		public static final int ivChooseNext=0x7f080161;
		public static final int ivClear=0x7f080162;
		public static final int ivClose;
		static
		{
			ivClose=0x7f080163;
		}
		public static final int ivDel=0x7f080166;
		public static final int ivDelete=0x7f080167;
		public static final int ivDetailClose=0x7f080168;
		public static final int ivDot=0x7f080169;
		public static final int ivFolder=0x7f08016b;
		public static final int ivIcon=0x7f08016f;
		public static final int ivIndex=0x7f080170;
		public static final int ivIndicator=0x7f080171;
		public static final int ivInfo=0x7f080172;
		public static final int ivItem=0x7f080173;
		public static final int ivLogo=0x7f080175;
		public static final int ivPhone=0x7f080179;
		public static final int ivPhoto=0x7f08017a;
		public static final int ivPic=0x7f08017b;
		public static final int ivPlay=0x7f08017c;
		public static final int ivPullArrow=0x7f08017f;
		public static final int ivRefresh;
		static
		{
			ivRefresh=0x7f080183;
		}
		public static final int ivRemark=0x7f080184;
		public static final int ivSelect=0x7f080186;
		public static final int ivStatus=0x7f080188;
		public static final int ivTalk=0x7f080189;
		public static final int ivTop=0x7f08018a;
		public static final int ivUnread=0x7f08018b;
		public static final int ivVideo=0x7f08018d;
		public static final int ivVoice=0x7f08018e;
		public static final int ivWarning=0x7f08018f;
		public static final int ivWave=0x7f080190;
		public static final int iv_arrow=0x7f080193;
		public static final int iv_icon=0x7f080195;
		public static final int iv_next=0x7f080197;
		public static final int iv_previous=0x7f080198;
		public static final int lastlocation=0x7f08019e;
		public static final int lastlocationinfo=0x7f08019f;
		public static final int lay_down=0x7f0801a0;
		public static final int layoutAddress=0x7f0801a2;
		public static final int layoutItem=0x7f0801aa;
		public static final int layoutTips=0x7f0801b8;
		public static final int layoutVoice=0x7f0801bb;
		public static final int layoutZoom=0x7f0801bd;
		public static final int layout_amap=0x7f0801be;
		public static final int layout_baidu=0x7f0801bf;
		public static final int left=0x7f0801c2;
		public static final int list_map=0x7f0801d0;
		public static final int ll_container=0x7f0801db;
		public static final int lltitle;
		static
		{
			lltitle=0x7f0801eb;
		}
		public static final int llv=0x7f0801ec;
		public static final int llvPhoto=0x7f0801ed;
		public static final int location=0x7f0801ef;
		public static final int locationinfo;
		static
		{
			locationinfo=0x7f0801f6;
		}
		public static final int locationinfoline;
		static
		{
			locationinfoline=0x7f0801f7;
		}
		public static final int locationtime=0x7f0801f8;
		public static final int look=0x7f0801fb;
		public static final int lv=0x7f0801fd;
		public static final int lvChoose=0x7f0801fe;
		public static final int lvGroup=0x7f080200;
		public static final int lvPhoto;
		static
		{
			lvPhoto=0x7f080203;
		}
		public static final int lvPhotos=0x7f080204;
		public static final int lvPic=0x7f080205;
		public static final int lvSearch=0x7f080206;
		public static final int lvTitle=0x7f080207;
		public static final int mLayout=0x7f080212;
		public static final int map;
		static
		{
			map=0x7f080216;
		}
		public static final int map_name=0x7f080217;
		public static final int map_pic=0x7f080218;
		public static final int margin=0x7f080219;
		public static final int marker=0x7f08021a;
		public static final int minute=0x7f08021d;
		public static final int month=0x7f080220;
		public static final int mv=0x7f080222;
		public static final int name=0x7f080223;
		public static final int normal=0x7f080227;
		public static final int np__decrement=0x7f08022e;
		public static final int np__increment=0x7f08022f;
		public static final int np__numberpicker_input=0x7f080230;
		public static final int number=0x7f080231;
		public static final int numberbg=0x7f080232;
		public static final int pageIndicator=0x7f080239;
		public static final int pb=0x7f08023e;
		public static final int pbDownload=0x7f08023f;
		public static final int pbRefresh;
		static
		{
			pbRefresh=0x7f080240;
		}
		public static final int pbSending=0x7f080241;
		public static final int pbVoice=0x7f080242;
		public static final int piMore=0x7f080246;
		public static final int pickers=0x7f080247;
		public static final int prlv=0x7f08024f;
		public static final int progressBar=0x7f080251;
		public static final int progressDescrible=0x7f080252;
		public static final int pull_out=0x7f080259;
		public static final int pull_to_refresh_image=0x7f08025a;
		public static final int pull_to_refresh_progress=0x7f08025b;
		public static final int pull_to_refresh_sub_text=0x7f08025c;
		public static final int pull_to_refresh_text=0x7f08025d;
		public static final int right=0x7f08026b;
		public static final int rl_container=0x7f080270;
		public static final int rl_indicator=0x7f080271;
		public static final int rlleft=0x7f080272;
		public static final int scrollview=0x7f08027b;
		public static final int searchtip=0x7f080288;
		public static final int selectType=0x7f080289;
		public static final int selectdaka=0x7f08028e;
		public static final int selected_view=0x7f08028f;
		public static final int shot=0x7f080294;
		public static final int si=0x7f08029b;
		public static final int sl=0x7f08029c;
		public static final int slidingmenumain=0x7f08029d;
		public static final int status=0x7f0802aa;
		public static final int statusBarView=0x7f0802ab;
		public static final int subtip1=0x7f0802b2;
		public static final int subtip2=0x7f0802b3;
		public static final int sv=0x7f0802bf;
		public static final int svMessage=0x7f0802c1;
		public static final int tab=0x7f0802c2;
		public static final int table=0x7f0802c6;
		public static final int tag_column=0x7f0802c7;
		public static final int tag_row=0x7f0802c8;
		public static final int tag_type_view=0x7f0802c9;
		public static final int textView=0x7f0802ce;
		public static final int textView1=0x7f0802cf;
		public static final int textureView1=0x7f0802d0;
		public static final int thumbphoto=0x7f0802d3;
		public static final int time=0x7f0802d4;
		public static final int timePicker=0x7f0802d5;
		public static final int title;
		static
		{
			title=0x7f0802d7;
		}
		public static final int tv;
		static
		{
			tv=0x7f0802f9;
		}
		public static final int tv1=0x7f0802fa;
		public static final int tv2=0x7f0802fb;
		public static final int tv3=0x7f0802fc;
		public static final int tv4=0x7f0802fd;
		public static final int tv5=0x7f0802fe;
		public static final int tvAboutInfo=0x7f080300;
		public static final int tvAdd=0x7f080301;
		public static final int tvAddress;
		static
		{
			tvAddress=0x7f080302;
		}
		public static final int tvAll=0x7f080303;
		public static final int tvApplyInfo=0x7f080306;
		public static final int tvBusiness=0x7f08030b;
		public static final int tvBusinessLocation=0x7f08030c;
		public static final int tvBusinessMore=0x7f08030d;
		public static final int tvChooseNext=0x7f080311;
		public static final int tvCode=0x7f080313;
		public static final int tvCollapse=0x7f080314;
		public static final int tvCollectName=0x7f080315;
		public static final int tvComment=0x7f080316;
		public static final int tvCommentNum=0x7f080317;
		public static final int tvCompany=0x7f08031a;
		public static final int tvContent=0x7f08031b;
		public static final int tvDay=0x7f080323;
		public static final int tvDelete=0x7f080326;
		public static final int tvDetail=0x7f080329;
		public static final int tvDistance=0x7f08032a;
		public static final int tvEdit=0x7f08032d;
		public static final int tvError=0x7f08032f;
		public static final int tvExplain=0x7f080331;
		public static final int tvFail=0x7f080332;
		public static final int tvFinish=0x7f080334;
		public static final int tvFinished=0x7f080336;
		public static final int tvFinishedTag=0x7f080337;
		public static final int tvGet=0x7f08033a;
		public static final int tvGo=0x7f08033b;
		public static final int tvGpsTip=0x7f08033c;
		public static final int tvGroupTime=0x7f08033d;
		public static final int tvInfo=0x7f080341;
		public static final int tvItemInfo=0x7f080343;
		public static final int tvItemName=0x7f080344;
		public static final int tvLetter=0x7f080346;
		public static final int tvLocation=0x7f08034a;
		public static final int tvLocusInfo=0x7f08034b;
		public static final int tvMessage=0x7f08034e;
		public static final int tvMore=0x7f080350;
		public static final int tvName;
		static
		{
			tvName=0x7f080351;
		}
		public static final int tvNameNew=0x7f080354;
		public static final int tvNameRe=0x7f080355;
		public static final int tvNickname=0x7f08035a;
		public static final int tvNum;
		static
		{
			tvNum=0x7f08035f;
		}
		public static final int tvNumber=0x7f080360;
		public static final int tvOK=0x7f080361;
		public static final int tvOccupation=0x7f080362;
		public static final int tvOffWork=0x7f080363;
		public static final int tvOffWorkMorning=0x7f080364;
		public static final int tvOffWorkNoon=0x7f080365;
		public static final int tvPb=0x7f080367;
		public static final int tvPlayTime=0x7f08036a;
		public static final int tvProcessName=0x7f08036c;
		public static final int tvPwd=0x7f08036d;
		public static final int tvRecordTime=0x7f080373;
		public static final int tvRefresh=0x7f080374;
		public static final int tvRemark=0x7f080377;
		public static final int tvRemarkTime=0x7f080378;
		public static final int tvReply=0x7f08037b;
		public static final int tvRestart=0x7f08037f;
		public static final int tvStatus=0x7f080382;
		public static final int tvStay=0x7f080383;
		public static final int tvStayTime=0x7f080384;
		public static final int tvSubType=0x7f080386;
		public static final int tvSuggestion=0x7f080387;
		public static final int tvTalk=0x7f080389;
		public static final int tvText=0x7f08038a;
		public static final int tvTime;
		static
		{
			tvTime=0x7f08038b;
		}
		public static final int tvTime1=0x7f08038c;
		public static final int tvTime2=0x7f08038d;
		public static final int tvTimeDis=0x7f08038e;
		public static final int tvTimeEnd=0x7f08038f;
		public static final int tvTimeMiddle=0x7f080391;
		public static final int tvTimeStart=0x7f080392;
		public static final int tvTip;
		static
		{
			tvTip=0x7f080393;
		}
		public static final int tvTip2=0x7f080394;
		public static final int tvTipAccount=0x7f080395;
		public static final int tvTitle=0x7f080396;
		public static final int tvTop=0x7f080397;
		public static final int tvType=0x7f080399;
		public static final int tvUnFinished=0x7f08039a;
		public static final int tvUnFinishedTag=0x7f08039b;
		public static final int tvUnread=0x7f08039c;
		public static final int tvUpdate=0x7f08039d;
		public static final int tvUser=0x7f0803a0;
		public static final int tvValue=0x7f0803a1;
		public static final int tvVoice=0x7f0803a2;
		public static final int tvWork=0x7f0803a5;
		public static final int tvWorkMorning=0x7f0803a6;
		public static final int tvWorkNoon=0x7f0803a7;
		public static final int tv_name=0x7f0803da;
		public static final int tv_num=0x7f0803e0;
		public static final int tv_ok=0x7f0803e2;
		public static final int tv_reset=0x7f080406;
		public static final int tv_sub=0x7f080413;
		public static final int tv_title=0x7f08041f;
		public static final int tvexcptioninfo=0x7f080428;
		public static final int tvinfo=0x7f080429;
		public static final int tvinfo1=0x7f08042a;
		public static final int tvinfo2=0x7f08042b;
		public static final int tvleft=0x7f08042e;
		public static final int tvtitle;
		static
		{
			tvtitle=0x7f080437;
		}
		public static final int userAdavar=0x7f08043d;
		public static final int view=0x7f080444;
		public static final int view1=0x7f080445;
		public static final int view2=0x7f080446;
		public static final int view3=0x7f080447;
		public static final int view4=0x7f080448;
		public static final int view5=0x7f080449;
		public static final int viewActivityBg=0x7f08044a;
		public static final int viewAdd=0x7f08044b;
		public static final int viewArrow;
		static
		{
			viewArrow=0x7f08044c;
		}
		public static final int viewBackground=0x7f080452;
		public static final int viewBg=0x7f080453;
		public static final int viewBgAvatar=0x7f080454;
		public static final int viewBgName=0x7f080456;
		public static final int viewBgNew=0x7f080457;
		public static final int viewBgRe=0x7f080458;
		public static final int viewBlank=0x7f080459;
		public static final int viewBottom=0x7f08045a;
		public static final int viewBottomLine;
		static
		{
			viewBottomLine=0x7f08045b;
		}
		public static final int viewBtn=0x7f08045c;
		public static final int viewBusinessContent=0x7f08045d;
		public static final int viewBusinessIcon=0x7f08045e;
		public static final int viewBusinessInfo=0x7f08045f;
		public static final int viewBusinessLocation=0x7f080460;
		public static final int viewChatRoomBar=0x7f080461;
		public static final int viewChoose=0x7f080462;
		public static final int viewChooseClick=0x7f080463;
		public static final int viewChooseNext=0x7f080464;
		public static final int viewClick=0x7f080465;
		public static final int viewColor;
		static
		{
			viewColor=0x7f080466;
		}
		public static final int viewComment=0x7f080467;
		public static final int viewConnecting=0x7f080468;
		public static final int viewContainer=0x7f080469;
		public static final int viewContent=0x7f08046a;
		public static final int viewData=0x7f08046f;
		public static final int viewDay=0x7f080470;
		public static final int viewDel=0x7f080471;
		public static final int viewDis=0x7f080473;
		public static final int viewDivider=0x7f080474;
		public static final int viewDotted=0x7f080475;
		public static final int viewEnd=0x7f080476;
		public static final int viewError=0x7f080477;
		public static final int viewExplain;
		static
		{
			viewExplain=0x7f080478;
		}
		public static final int viewExpressionContent=0x7f080479;
		public static final int viewExpressionSet=0x7f08047a;
		public static final int viewExpressionTab=0x7f08047b;
		public static final int viewFail=0x7f08047c;
		public static final int viewFailContent=0x7f08047d;
		public static final int viewFolder=0x7f080481;
		public static final int viewFooter=0x7f080482;
		public static final int viewForClick=0x7f080483;
		public static final int viewGPS=0x7f080484;
		public static final int viewHead=0x7f080485;
		public static final int viewIndicator=0x7f080487;
		public static final int viewInfo=0x7f080488;
		public static final int viewInfoBlank=0x7f080489;
		public static final int viewInput=0x7f08048a;
		public static final int viewLine=0x7f08048c;
		public static final int viewLineDash=0x7f08048d;
		public static final int viewLineGreen=0x7f08048e;
		public static final int viewLoad=0x7f08048f;
		public static final int viewLoadMore=0x7f080490;
		public static final int viewLocus=0x7f080492;
		public static final int viewLogo=0x7f080493;
		public static final int viewLookPower=0x7f080495;
		public static final int viewLookProcess=0x7f080496;
		public static final int viewMIUI=0x7f080498;
		public static final int viewMark=0x7f080499;
		public static final int viewMask=0x7f08049a;
		public static final int viewMoreSet=0x7f08049c;
		public static final int viewMultiContent=0x7f08049d;
		public static final int viewNew_message_notification=0x7f08049e;
		public static final int viewNew_message_shake_notification=0x7f08049f;
		public static final int viewNew_message_voice_notification=0x7f0804a0;
		public static final int viewNormal=0x7f0804a3;
		public static final int viewOfflineData=0x7f0804a4;
		public static final int viewPressTalk=0x7f0804a7;
		public static final int viewProcess=0x7f0804a8;
		public static final int viewProcessInfo=0x7f0804a9;
		public static final int viewPullToRefreshFooter=0x7f0804aa;
		public static final int viewRemark=0x7f0804ab;
		public static final int viewRemarkClick=0x7f0804ac;
		public static final int viewRightBtn=0x7f0804af;
		public static final int viewRightLine;
		static
		{
			viewRightLine=0x7f0804b0;
		}
		public static final int viewSearch=0x7f0804b1;
		public static final int viewSearchBar=0x7f0804b2;
		public static final int viewSelect=0x7f0804b3;
		public static final int viewSelectBottom=0x7f0804b4;
		public static final int viewSelectTop=0x7f0804b5;
		public static final int viewSeperator=0x7f0804b7;
		public static final int viewStatistic;
		static
		{
			viewStatistic=0x7f0804b8;
		}
		public static final int viewStay=0x7f0804b9;
		public static final int viewTab=0x7f0804ba;
		public static final int viewTabBg=0x7f0804bb;
		public static final int viewTalk=0x7f0804bc;
		public static final int viewTip=0x7f0804bd;
		public static final int viewTitle=0x7f0804be;
		public static final int viewTop=0x7f0804bf;
		public static final int viewTopLine=0x7f0804c0;
		public static final int viewType=0x7f0804c1;
		public static final int viewUpdate=0x7f0804c2;
		public static final int viewVoice=0x7f0804c3;
		public static final int viewVoiceTextEdit=0x7f0804c4;
		public static final int viewVoiceTip=0x7f0804c5;
		public static final int viewWeek=0x7f0804c7;
		public static final int viewWrap=0x7f0804c8;
		public static final int voiceSurfaceView=0x7f0804ca;
		public static final int vp=0x7f0804ce;
		public static final int vpExpression=0x7f0804cf;
		public static final int vpMore=0x7f0804d0;
		public static final int wb=0x7f0804d2;
		public static final int webview=0x7f0804d3;
		public static final int weekView=0x7f0804d4;
		public static final int year=0x7f0804da;
		public static final int zoomSeek=0x7f0804dd;
		public static final int zoomin=0x7f0804de;
		public static final int zoomout=0x7f0804df;

		private id() {}
	}

	public static final class drawable {
		public static final int about_btn=0x7f070053;
		public static final int admin_nav_icon_menu=0x7f070057;
		public static final int admin_nav_icon_refresh=0x7f070058;
		public static final int adnim_circle_blue;
		public static final int adnim_circle_green=0x7f07005a;
		public static final int adnim_circle_grey=0x7f07005b;
		public static final int adnim_circle_orange;
		public static final int adnim_circle_purple;
		public static final int adnim_circle_red;
		public static final int animlist_play_voice=0x7f070060;
		public static final int animlist_prompt_connection=0x7f070061;
		public static final int approval_add_code=0x7f070063;
		public static final int approval_add_normal=0x7f070064;
		public static final int approval_add_photo=0x7f070065;
		public static final int approval_add_tag=0x7f070066;
	}
}
