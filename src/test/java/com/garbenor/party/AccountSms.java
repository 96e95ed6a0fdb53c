package com.garbenor.party;

import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.AppTestSupport;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** SMS codes the server stand-in "sends" (it writes each to its log), and fresh phone numbers. */
final class AccountSms {

    private AccountSms() {
    }

    static String newPhone() {
        return "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** The code sent to the phone after the first sent ones. */
    static String code(String phone, int sent) {
        assertTrue("no SMS to " + phone, AppTestSupport.waitUntil(() -> count(phone) > sent, 15000));
        List<String> sms = sms(phone);
        String l = sms.get(sms.size() - 1);
        return l.substring(l.lastIndexOf(' ') + 1);
    }

    static int count(String phone) {
        return sms(phone).size();
    }

    private static List<String> sms(String phone) {
        List<String> found = new ArrayList<>();
        try {
            for (String l : Files.readAllLines(Paths.get(System.getProperty("server.log", "/tmp/wq-server.log")),
                    StandardCharsets.UTF_8)) {
                if (l.startsWith("SMS to " + phone + ": ")) {
                    found.add(l);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return found;
    }
}
