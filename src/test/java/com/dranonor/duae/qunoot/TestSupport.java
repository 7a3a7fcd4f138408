/*
 * Keeps the state that the tests share. There is one audio host per JVM, stored in system
 * properties so that a repeated start reuses it. Fake durations are registered with Robolectric's
 * ShadowMediaPlayer, and a polling loop drains the main looper.
 */
package com.dranonor.duae.qunoot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.Callable;

import audiohost.AudioHost;

/**
 * Shared steps of the tests: the audio host from stubs/ on the port that the build reserved, media
 * info for the player, and waiting for background work.
 */
public class TestSupport {
    /**
     * The running host is kept in the system properties, which every Robolectric sandbox of this
     * JVM shares.
     */
    private static final String SERVER = "audio.host.server";

    public static void startAudioHost() throws Exception {
        if (!System.getProperties().containsKey(SERVER)) {
            // Integer.getInteger gives null when audio.port is unset, and unboxing it for start
            // then throws NullPointerException.
            System.getProperties().put(SERVER, AudioHost.start(Integer.getInteger("audio.port"), new File("stubs/audio")));
        }
    }

    public static void stopAudioHost() {
        // remove gives null when no host was started, so a second stop does nothing. stop(0) does
        // not wait for open exchanges.
        HttpServer server = (HttpServer) System.getProperties().remove(SERVER);
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Gives the mp3 at dir/name the duration durationMs, as a real player would read it from the
     * file.
     */
    public static void mediaInfo(String dir, String name, int durationMs) {
        // The second argument is the preparation delay. The entry matches only a data source made
        // from the same absolute path string.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, name).getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /**
     * Runs the main looper until condition holds, for at most ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each pass, so one that already holds costs no wait. A
        // timeout throws nothing, so the caller must assert the condition itself.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
