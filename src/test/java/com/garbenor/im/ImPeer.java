package com.garbenor.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.waiqing.im.WQIMSystem;

import java.io.Reader;
import java.io.Writer;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.debugger.SmackDebugger;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.ObservableReader;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The other side of the IM tests: a plain Smack 3.2.1 client of another account on prosody, writing its
 * stanzas as the app and the app server write them. Its Session rule starts the app's IM service the way the
 * app asks for it after login (Robolectric only records started services).
 */
public final class ImPeer {

    /** A test's IM session: grid01 logged in with the app's IM service running, party01 as the peer; closed after. */
    public static final class Session extends ExternalResource {

        private ImPeer peer;
        private ServiceController<WQIMSystem> im;

        /**
         * Logs grid01 (uid 101) in, starts the app's IM service and waits for its XMPP login; party01 (uid 102).
         * The recent chats the server keeps for grid01 from earlier tests are removed first: each test is a first
         * install, which takes the server's list in place of its own when it opens the message centre.
         */
        public ImPeer start() throws Exception {
            AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
            JSONArray kept = AppTestSupport.server("/message/sync").getJSONArray("list");
            JSONArray remove = new JSONArray();
            for (int i = 0; i < kept.length(); i++) {
                remove.put(new JSONObject().put("uid", kept.getJSONObject(i).getString("uid")));
            }
            AppTestSupport.server("/message/sync", "data", new JSONObject().put("remove", remove).toString());
            im = startAppIm();
            peer = new ImPeer("102", "party123");
            return peer;
        }

        @Override
        protected void after() {
            if (peer != null) {
                peer.close();
            }
            if (im != null) {
                destroy(im);
            }
        }
    }

    /**
     * Destroys the app's IM service and waits for its thread to end. onDestroy hands the disconnect to that thread,
     * and Robolectric clears the queues of background loopers when the test ends: a disconnect still queued then
     * is lost, and the open connection takes the messages of later tests.
     */
    public static void destroy(ServiceController<? extends Service> service) {
        Handler handler = ReflectionHelpers.getField(service.get(), "mHandler");
        service.destroy();
        try {
            handler.getLooper().getThread().join(10000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private final XMPPConnection connection;
    private final PacketCollector messages;
    private final PacketCollector presences;
    /** The XML the server sent, as read: Smack's Message keeps none of the attributes the app puts on a body. */
    private final StringBuffer received = new StringBuffer();
    private int receivedChecked;

    private ImPeer(String uid, String password) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "wq.com");
        // prosody takes logins only over TLS, with the certificate that the tests' truststore holds
        config.setTruststorePath(System.getProperty("javax.net.ssl.trustStore"));
        config.setTruststorePassword(System.getProperty("javax.net.ssl.trustStorePassword"));
        config.setDebuggerEnabled(true);
        connection = new XMPPConnection(config) {
            {
                debugger = new RawLog();
            }
        };
        connection.connect();
        messages = connection.createPacketCollector(new PacketTypeFilter(Message.class));
        presences = connection.createPacketCollector(new PacketTypeFilter(Presence.class));
        connection.login(uid, password, "peer");
    }

    /** The IM service the app asked to start at login, created and started; waits for its XMPP login. */
    private static ServiceController<WQIMSystem> startAppIm() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue("the app did not start its IM service",
                started != null && WQIMSystem.class.getName().equals(started.getComponent().getClassName()));
        ServiceController<WQIMSystem> service = Robolectric.buildService(WQIMSystem.class, started).create()
                .startCommand(0, 1);
        assertTrue("no IM login", AppTestSupport.waitUntil(() -> IMKernel.getInstance().isLogin(), 20000));
        return service;
    }

    /** Sends raw stanza XML. */
    public void send(final String xml) {
        connection.sendPacket(new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        });
    }

    /** A chat message as the app sends it: the sender's name in "nick", a text body of type 1. */
    public void sendText(String to, String type, String nick, String text) {
        send("<message to=\"" + to + "\" type=\"" + type + "\" nick=\"" + StringUtils.escapeForXML(nick)
                + "\" time=\"" + System.currentTimeMillis() + "\"><body type=\"1\">" + StringUtils.escapeForXML(text)
                + "</body></message>");
    }

    /** The next message with this body that arrives within millis, or null. */
    public Message awaitMessage(String body, long millis) {
        final AtomicReference<Message> found = new AtomicReference<>();
        AppTestSupport.waitUntil(() -> {
            Packet p;
            while ((p = messages.pollResult()) != null) {
                if (body.equals(((Message) p).getBody())) {
                    found.set((Message) p);
                }
            }
            return found.get() != null;
        }, millis);
        return found.get();
    }

    /** The first group of regex in the XML received since the last match, once it comes within millis, or null. */
    public String awaitReceived(String regex, long millis) {
        Pattern pattern = Pattern.compile(regex);
        final AtomicReference<String> found = new AtomicReference<>();
        AppTestSupport.waitUntil(() -> {
            Matcher m = pattern.matcher(received.substring(receivedChecked));
            if (m.find()) {
                receivedChecked += m.end();
                found.set(m.group(1));
            }
            return found.get() != null;
        }, millis);
        return found.get();
    }

    /** Smack's debugger hook, used to keep the XML the connection reads. */
    private class RawLog implements SmackDebugger {
        @Override
        public Reader newConnectionReader(Reader reader) {
            ObservableReader observed = new ObservableReader(reader);
            observed.addReaderListener(received::append);
            return observed;
        }

        @Override
        public Writer newConnectionWriter(Writer writer) {
            return writer;
        }

        @Override
        public PacketListener getReaderListener() {
            return packet -> { };
        }

        @Override
        public PacketListener getWriterListener() {
            return null;
        }

        @Override
        public Reader getReader() {
            return null;
        }

        @Override
        public Writer getWriter() {
            return null;
        }

        @Override
        public void userHasLogged(String user) {
        }
    }

    /** Enters the group chat room (MUC) as nick uid. */
    public void joinRoom(String room, String uid) {
        send("<presence to=\"" + room + "/" + uid + "\"><x xmlns=\"http://jabber.org/protocol/muc\"/></presence>");
    }

    /** True when the occupant full JID (room/nick) is announced within millis. */
    public boolean awaitPresence(String from, long millis) {
        return AppTestSupport.waitUntil(() -> {
            Packet p;
            while ((p = presences.pollResult()) != null) {
                if (from.equals(p.getFrom()) && ((Presence) p).getType() == Presence.Type.available) {
                    return true;
                }
            }
            return false;
        }, millis);
    }

    /** The message the chat screen lists last once it is the one with this content. */
    public static XMessage awaitShown(Activity chat, String content) {
        ListView lv = AppTestSupport.view(chat, "lv");
        assertTrue("\"" + content + "\" not shown",
                AppTestSupport.waitUntil(() -> content.equals(last(lv).getContent()), 15000));
        return last(lv);
    }

    private static XMessage last(ListView lv) {
        ListAdapter messages = lv.getAdapter();
        return (XMessage) messages.getItem(messages.getCount() - 1);
    }

    public void close() {
        connection.disconnect();
    }
}
