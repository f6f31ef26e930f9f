/*
 * Shared by the Robolectric tests and Launch. startServer takes its port from the app's setting,
 * so the app's own requests reach StubServer. serveOnly swaps that server for one that gives a
 * fixed reply on the same port. signIn copies a member line from stubs/data.txt into SessionStore,
 * and waitFor polls the main looper until a condition holds. Only one server can hold the port, so
 * each returned server must be stopped before another start.
 */
package com.quasarix.otoreport;

import android.content.Context;
import android.net.Uri;

import com.quasarix.otoreport.library.SessionStore;
import com.quasarix.otoreport.library.setting;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowLooper;

import otoreport.stub.StubServer;

/**
 * Test support: the stub server on the port of the app's server_url, and a member of the stub's
 * data put into the session as a plain stand-in for sign-in (sign-in is not in this code).
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub server, fresh data and no schedules, on the port of the app's server_url. */
    public static HttpServer startServer(Context context) throws Exception {
        // Uri.getPort gives -1 when server_url names no port. InetSocketAddress then rejects it,
        // and the start fails.
        return StubServer.start(Uri.parse(new setting(context).serverUrl).getPort());
    }

    /** Stops server and starts one on its port that answers every request with reply. */
    public static HttpServer serveOnly(HttpServer server, String reply) throws IOException {
        // A latch with count zero lets await return at once, and the empty runnable does nothing,
        // so replies go out without delay.
        return serveOnly(server, reply, new CountDownLatch(0), () -> { });
    }

    /**
     * Stops server and starts one on its port that answers every request with reply once release
     * is counted down; sent runs after each answer.
     */
    public static HttpServer serveOnly(HttpServer server, String reply, CountDownLatch release, Runnable sent)
            throws IOException {
        int port = server.getAddress().getPort();
        // The old server must stop before the new one binds, because both use the same port.
        server.stop(0);
        HttpServer replacement = HttpServer.create(new InetSocketAddress(port), 0);
        // Own threads, so a held request blocks neither the dispatcher nor a later stop.
        replacement.setExecutor(Executors.newCachedThreadPool());
        replacement.createContext("/", exchange -> {
            try {
                // Holds each answer until release reaches zero, so a test can look at the screen
                // while a request is still open.
                release.await();
            } catch (InterruptedException e) {
                // On interrupt, the flag is restored and the reply is still sent.
                Thread.currentThread().interrupt();
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, not the string length, so non-ASCII
            // replies are not cut short.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // sent runs after close, so whatever it signals sees the reply already written.
            sent.run();
        });
        replacement.start();
        return replacement;
    }

    /** Puts the stub's member idmem (its line in stubs/data.txt) into the session. */
    public static HashMap<String, String> signIn(Context context, String idmem) throws Exception {
        String[] names = {"idmem", "kunci", "level", "saldo", "komisi", "poin", "nama", "flashnews", "pengirim"};
        for (String line : Files.readAllLines(Paths.get("stubs/data.txt"), StandardCharsets.UTF_8)) {
            // The trailing '|' stops one idmem from matching a longer one that begins with it,
            // such as M0001 against M00010.
            if (line.startsWith("member=" + idmem + "|")) {
                // substring(7) drops "member=". The -1 limit keeps empty trailing fields, so an
                // empty last field still yields nine values. A line with fewer than nine fields
                // makes the copy below throw.
                String[] v = line.substring(7).split("\\|", -1);
                HashMap<String, String> user = new HashMap<>();
                for (int i = 0; i < names.length; i++) {
                    user.put(names[i], v[i]);
                }
                // Deleting first leaves this member's row as the only one in the store.
                SessionStore.getInstance(context).deleteUsers();
                SessionStore.getInstance(context).addUser(user);
                return user;
            }
        }
        // Reached when no line in the file starts with that member's prefix.
        throw new IllegalArgumentException("no member " + idmem);
    }

    /**
     * Lets background requests to the stub finish: idles the main looper until check holds, or
     * fails after a few seconds.
     */
    public static void waitFor(java.util.function.BooleanSupplier check) throws InterruptedException {
        // 100 rounds with a 50 ms sleep give about five seconds. The check runs right after each
        // idle, so a result just posted to the main thread is seen.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (check.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }
}
