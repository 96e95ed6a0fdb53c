package com.garbenor.waiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbenor.core.Event;
import com.garbenor.im.IMKernel;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.waiqing.model.LoginResult;
import com.garbenor.waiqing.model.ServerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the three role logins rest on: a real login answer parsed into the user, the unit's server and the bought
 * functions.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginResultTest {

	@Test
	public void loginAnswerBecomesUserAndServerInfo() {
		Event e = AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
		LoginResult result = e.findReturnParam(LoginResult.class);
		assertEquals("102", result.uid);
		assertEquals("102", IMKernel.getLocalUser());
		assertTrue(WQApplication.isLeader());
		assertEquals("楚雄社会治理", WQApplication.getHomeName());
		assertEquals("楚雄市", WQSharedPreferenceDefine.getStringValue(WQSharedPreferenceDefine.KEY_CompanyName, null));

		ServerInfo server = WQApplication.requestGetServerInfo(false);
		assertEquals("http://prod.server.example/app", server.url);
		assertEquals(5222, server.im_port);
		assertEquals("1", ServerInfo.read().com_id);

		assertTrue(WQSharedPreferenceDefine.getStringValue("module_list", "").contains("party_member_report"));
	}
}
