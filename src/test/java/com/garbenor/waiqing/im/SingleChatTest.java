package com.garbenor.waiqing.im;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.view;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;

import com.garbenor.core.NameObject;
import com.garbenor.core.R;
import com.garbenor.im.ImPeer;
import com.garbenor.im.recentchat.RecentChat;
import com.garbenor.im.recentchat.RecentChatManager;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.im.ui.simpleimpl.ChoosePictureActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
import com.garbenor.waiqing.im.ui.activity.SendMyLocationActivity;
import com.garbenor.waiqing.im.ui.activity.WQSingleChatActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.jivesoftware.smack.packet.Message;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A 1:1 chat between grid01 (the app) and party01 (a Smack client) over prosody, both ways. */
@RunWith(RobolectricTestRunner.class)
public class SingleChatTest {

    @Rule
    public final ImPeer.Session im = new ImPeer.Session();

    @Test
    public void sendAndReceiveInChat() throws Exception {
        ImPeer peer = im.start();

        WQSingleChatActivity chat = openChat();

        type(chat, "etTalk", "西苑小区路灯坏了");
        tap(chat, "btnSend");
        Message got = peer.awaitMessage("西苑小区路灯坏了", 15000);
        assertNotNull("party01 got nothing", got);
        assertEquals("101@wq.com", got.getFrom().substring(0, got.getFrom().indexOf('/')));

        peer.sendText("101@wq.com", "chat", "王党员", "收到，今天修");
        assertFalse(ImPeer.awaitShown(chat, "收到，今天修").isFromSelf());

        RecentChat rc = RecentChatManager.getInstance().getRecentChat("102");
        assertEquals("收到，今天修", rc.getContent());
        assertEquals("read while the chat is open", 0, rc.getUnreadMessageCount());
    }

    /**
     * A photo from the album and a voice message are uploaded before they are sent; party01 gets the urls
     * (and the picture's thumbnail url), which serve the files' bytes.
     */
    @Test
    public void photoAndVoiceReachPeerAsUrls() throws Exception {
        ImPeer peer = im.start();
        SocialRecentChatActivity centre = launch(SocialRecentChatActivity.class);
        ActivityType.launchChatActivity(centre, ActivityType.SingleChat, "102", "王党员");
        WQSingleChatActivity chat = launchStarted(WQSingleChatActivity.class);

        tap(chat, "btnAdd");
        tapText(chat, "图片");
        Intent album = expectStarted(ChoosePictureActivity.class);
        File picture = new File(chat.getCacheDir(), "chat.jpg");
        AppTestSupport.writePicture(picture);
        ArrayList<NameObject> pics = new ArrayList<>();
        pics.add(new NameObject(picture.getPath()));
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("pics", pics));
        String url = peer.awaitReceived("<body(?=[^>]* thumb=['\"]http)[^>]* url=['\"](http[^'\"]+)", 15000);
        assertNotNull("party01 got no picture url", url);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), AppTestSupport.download(url));

        // what the press-to-talk recorder hands on when a recording ends
        File voice = new File(chat.getCacheDir(), "voice.amr");
        Files.write(voice.toPath(), "#!AMR\n voice".getBytes("UTF-8"));
        chat.onSendVoice(voice.getPath(), 3);
        url = peer.awaitReceived("<body(?=[^>]* seconds=['\"]3['\"])[^>]* url=['\"](http[^'\"]+)", 15000);
        assertNotNull("party01 got no voice url", url);
        assertArrayEquals(Files.readAllBytes(voice.toPath()), AppTestSupport.download(url));
    }

    /** The "+" panel sends my location, picked on the map screen, to the peer. */
    @Test
    public void sendLocation() throws Exception {
        ImPeer peer = im.start();
        WQSingleChatActivity chat = openChat();
        tap(chat, "btnAdd");
        tapText(chat, chat.getString(R.string.location));
        Intent pick = expectStarted(SendMyLocationActivity.class);
        SendMyLocationActivity map = launch(SendMyLocationActivity.class, pick);
        assertTrue("no fix", waitUntil(() -> map.getMyLocation() != null, 10000));
        map.getViewTitleRight().performClick();
        shadowOf(chat).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        // the stand-in finds no address for the position: the message carries only its coordinates
        assertEquals(39.90923, ImPeer.awaitShown(chat, "").getLatitude(), 1e-6);
        assertNotNull("party01 got no location", peer.awaitMessage(" ", 15000));
    }

    /** The switch turns the text field into press-to-talk and back; a tap too short to record is refused. */
    @Test
    public void switchToVoice() throws Exception {
        im.start();
        WQSingleChatActivity chat = openChat();
        tap(chat, "btnSwitch");
        Button talk = view(chat, "viewPressTalk");
        assertEquals(chat.getString(R.string.voice_press_talk), talk.getText().toString());
        assertFalse(view(chat, "input").findViewById(R.id.etTalk).isShown());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(chat.getString(R.string.voice_start_fail), ShadowToast.getTextOfLatestToast());

        tap(chat, "btnSwitch");
        assertTrue(view(chat, "etTalk").isShown());
        assertFalse(talk.isShown());
    }

    private static WQSingleChatActivity openChat() {
        SocialRecentChatActivity centre = launch(SocialRecentChatActivity.class);
        ActivityType.launchChatActivity(centre, ActivityType.SingleChat, "102", "王党员");
        return launchStarted(WQSingleChatActivity.class);
    }
}
