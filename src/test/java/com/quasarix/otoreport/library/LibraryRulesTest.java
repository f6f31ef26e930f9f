/*
 * Checks, under Robolectric, the library parts the screens rely on. StringCrypto must round-trip a
 * text under the same key and fail under any other. SessionStore must keep values written through
 * quoted SQL and drop them after deleteUsers. ApiClient.contains and isValidJson must sort the
 * strings the screens receive. AsyncRequest must pass a callable's result, or null when the
 * callable throws, to its callback.
 */
package com.quasarix.otoreport.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.DatabaseUtils;

import com.quasarix.otoreport.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The library rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    /** Schedule fields go out under the member's kunci: only that key reads them back. */
    @Test
    public void cryptoRoundTripsOnlyWithItsKey() throws Exception {
        StringCrypto crypto = new StringCrypto();
        // decrypt takes the encoded text form, so the encrypt result goes through encode first.
        String sent = StringCrypto.encode(crypto.encrypt("081234567890", "kunci-M0001-x7Rq"));
        // decrypt returns bytes, so the check compares them with the UTF-8 bytes of the plaintext.
        assertArrayEquals("081234567890".getBytes(StandardCharsets.UTF_8), crypto.decrypt(sent, "kunci-M0001-x7Rq"));
        // Both another member's key and the empty key must make decrypt throw. Any exception type
        // counts.
        for (String other : new String[]{"kunci-M0002-p3Lz", ""}) {
            try {
                crypto.decrypt(sent, other);
                fail("decrypted with key \"" + other + "\"");
            } catch (Exception expected) {
                // a wrong key must fail
            }
        }
        // The default key "" (server texts) and a null text (counts as "").
        assertEquals("Update tersedia", new String(crypto.decrypt(StringCrypto.encode(crypto.encrypt("Update tersedia", "")), "")));
        assertEquals("", new String(crypto.decrypt(StringCrypto.encode(crypto.encrypt(null, "")), "")));
    }

    /** The screens store the server's figures with update("user", SET built with sqlEscapeString, "1"). */
    @Test
    public void updateKeepsQuotedValuesAndGetUserDetailsReadsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SessionStore store = SessionStore.getInstance(context);
        TestSupport.signIn(context, "M0001");
        // The apostrophes, the double quotes, the semicolon and the double dash would break an
        // unquoted SET clause. sqlEscapeString wraps each value in single quotes and doubles any
        // single quote inside it.
        String name = "Jum'at O'Neil";
        String news = "Halo \"[nama]\", saldo; -- Rp [saldo]";
        store.update("user", "saldo=" + DatabaseUtils.sqlEscapeString("2750000") + ", nama=" + DatabaseUtils.sqlEscapeString(name)
                + ", flashnews=" + DatabaseUtils.sqlEscapeString(news), "1");
        HashMap<String, String> user = store.getUserDetails();
        assertEquals("2750000", user.get("saldo"));
        assertEquals(name, user.get("nama"));
        assertEquals(news, user.get("flashnews"));
        // Columns left out of the SET, such as idmem and kunci, keep what signIn stored.
        assertEquals("M0001", user.get("idmem"));
        assertEquals("kunci-M0001-x7Rq", user.get("kunci"));
        // Without a row (after logout) the map has none of the keys the screens test for.
        store.deleteUsers();
        assertNull(store.getUserDetails().get("idmem"));
    }

    /** Tiles are hidden by "|level|" tokens; banner lists are taken only when valid JSON. */
    @Test
    public void containsAndIsValidJsonOnTheScreensStrings() {
        assertTrue(ApiClient.contains("|2|3|", "|2|"));
        assertFalse(ApiClient.contains("|2|3|", "|1|"));
        // A token must match whole: "|1|" does not occur inside "|12|".
        assertFalse(ApiClient.contains("|12|", "|1|"));
        assertFalse(ApiClient.contains("", "|1|"));
        // A plain number without pipes gives false.
        assertFalse(ApiClient.contains("393746", "|1|"));

        ApiClient api = new ApiClient();
        // A JSON array and a JSON object are both accepted.
        assertTrue(api.isValidJson("[{\"gambar\":\"http://localhost/img/a.png\",\"jenis\":\"3\",\"linkweb\":\"8732\"}]"));
        assertTrue(api.isValidJson("{\"1001\":\"0\"}"));
        // Plain server text and the empty string are both rejected.
        assertFalse(api.isValidJson("Data tidak ditemukan"));
        assertFalse(api.isValidJson(""));
    }

    /** A failed request reaches the callback as null; a good one as its reply. */
    @Test
    public void asyncRequestHandsNullWhenTheCallableThrows() throws Exception {
        JSONObject reply = new JSONObject().put("1001", "1");
        // The callbacks write these slots on their own threads. They are read only after await,
        // which makes the writes made before countDown visible here.
        Object[] got = new Object[2];
        CountDownLatch done = new CountDownLatch(2);
        new AsyncRequest().execute(() -> {
            throw new java.io.IOException("no server");
        }, result -> {
            // A null result is stored as the string "null", so a callback that never ran, leaving
            // the slot null, cannot pass the check below.
            got[0] = result == null ? "null" : result;
            done.countDown();
        });
        new AsyncRequest().execute(() -> reply, result -> {
            got[1] = result;
            done.countDown();
        });
        // Both callbacks must run within five seconds, whatever thread AsyncRequest uses for them.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("null", got[0]);
        // assertSame requires the callback to get the very object the callable returned.
        assertSame(reply, got[1]);
    }
}
