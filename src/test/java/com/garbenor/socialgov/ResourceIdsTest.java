package com.garbenor.socialgov;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What every screen rests on (e.g. the share texts): the ids written in the hand-written R classes
 * name the same resources in the packaged table.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void firstCommitIdsReachTheirResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("分享成功", app.getString(com.garbenor.share.R.string.share_complete));
        assertEquals(com.garbenor.share.R.string.share_fail, com.garbenor.core.R.string.share_fail);
        assertEquals("share_complete", app.getResources().getResourceEntryName(com.garbenor.share.R.string.share_complete));
    }
}
