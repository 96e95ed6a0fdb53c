package com.garbenor.socialgov.mine;

/**
 * The fields are compile-time constants, so classes that use them copy the values in when
 * compiled, and changing a link means recompiling those callers. The url parameter is encoded once
 * in most links, so %2Fwww%2Findex.html%3FcityCode%3D532300 decodes to
 * /www/index.html?cityCode=532300. The travel-card link nests its https address twice encoded,
 * where %253A decodes to %3A and then to a colon. Any edit must keep each level of encoding.
 */
public class SocialAlipayUrls {
	/**
	 * 社保
	 */
	public static final String BM_social_security = "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224795&url=%2Fwww%2Findex.html%3FcityCode%3D532300%26categoryCode%3D008_fuwufenlei_shebao";

	/**
	 * 公积金
	 */
	public static final String BM_accumulation_fund = "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224323&url=%2Fwww%2Findex.html%3FcityCode%3D532300%26categoryCode%3D008_fuwufenlei_yibao";

	/**
	 * 医保
	 */
	public static final String BM_medical_insurance = "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224323&url=%2Fwww%2Findex.html%3FcityCode%3D532300%26categoryCode%3D008_fuwufenlei_yibao";
	/**
	 * 出行码
	 */
	public static final String BM_travel_card = "alipays://platformapi/startapp?appId=2019011763060066&page=pages%2fbase%2fbase%3furl%3dhttps%253A%252F%252Fxc.caict.ac.cn%252F%253Fcode%253D101%2526ad%253D1";
	/**
	 * 生活缴费
	 */
	public static final String BM_living_payment = "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224582&url=%2Fwww%2Findex.html%3FcityCode%3D532300%26categoryCode%3D008_fuwufenlei_shenghuojiaofei";
	/**
	 * 电子凭证中心
	 */
	public static final String BM_voucher_center = "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224069&url=%2Fwww%2Findex.html%3FcityCode%3D532300%26categoryCode%3D008_fuwufenlei_chongzhizhongxin";
	
	/**
	 * 公安交通
	 */
	public static final String BM_public_security_traffic = "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224007&url=%2Fwww%2Findex.html%3FcityCode%3D532300%26categoryCode%3D008_fuwufenlei_gongan";
	/**
	 * 便民拨打calling
	 */
	public static final String BM_PD_darer = "alipays://platformapi/startapp?appId=20000178&bizScenario=F22201123597&url=%2Fwww%2Findex.html%3FcityCode%3D530100%26appCode%3DI100001605495465034";
	/**
	 * 疫情服务
	 */
	public static final String BM_epidemic_service = "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224718&url=%2Fwww%2Findex.html%3FcityCode%3D532300%26categoryCode%3D008_fuwufenlei_yiqingfuwuzhuanqu";
	
	/**
	 * 车主生活
	 */
	public static final String BM_car_owners_living = "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224138&url=%2Fwww%2Findex.html%3FcityCode%3D532300%26categoryCode%3D008_fuwufenlei_chezhufuwu";	

	/**
	 * 政务服务市民中心
	 */

	public static final String BM_civic_center = "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224970&url=%2Fwww%2Findex.html%3FcityCode%3D532300";
}
