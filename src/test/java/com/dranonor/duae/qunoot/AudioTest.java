/*
 * Drives the audio screens under Robolectric. Each test taps a play button, answers the download
 * offer or supplies the zip itself, then checks the DownloadDialog fragment tagged DOWNLOAD_FILE,
 * the folder from AppUtils, the activity's player field, the play icon and which row carries the
 * selection colour. Time passes only when a test advances the main looper with idleFor, so
 * highlight positions are asserted after set numbers of milliseconds. The tests share the local
 * audio host from TestSupport, which the After step restarts because one test replaces it with its
 * own server on the same port.
 */
package com.dranonor.duae.qunoot;

import static com.dranonor.duae.qunoot.ContentTest.open;
import static com.dranonor.duae.qunoot.ContentTest.row;
import static com.dranonor.duae.qunoot.ContentTest.text;
import static com.dranonor.duae.qunoot.TestSupport.mediaInfo;
import static com.dranonor.duae.qunoot.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.ayatul_kursi.KursiListActivity;
import com.dranonor.duae.qunoot.ayatul_kursi.TajweedActivity;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.DataHolder;
import com.dranonor.duae.qunoot.data.UnzipTask;
import com.dranonor.duae.qunoot.e.DownloadDialog;
import com.dranonor.duae.qunoot.four_qul.QulSurahActivity;
import com.dranonor.duae.qunoot.qunoot.QunootDuaActivity;
import com.dranonor.duae.qunoot.qunoot.QunootWordByWordActivity;
import com.dranonor.duae.qunoot.rabbanas.RabbanaDetailActivity;
import com.dranonor.duae.qunoot.rabbanas.RabbanaMainActivity;
import com.dranonor.duae.qunoot.six_kalmas.KalmaDetailActivity;
import com.dranonor.duae.qunoot.six_kalmas.KalmaHomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Audio: the download offer, the download, the unzip and the playback with its moving highlight.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Runs after every test so the next one finds the host up, even after the failed download test
     * has stopped it and bound a stalling server to its port.
     */
    @After
    public void restartHost() throws Exception {
        TestSupport.startAudioHost();
    }

    /**
     * Grants the write permission on the application's shadow, so a play tap goes on to the offer
     * or to the audio; the refused permission test leaves this out to get the request.
     */
    static void grantStorage() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Idles the main looper first so that a dialog posted by the last click is showing; the cast
     * fails if the latest dialog isn't an AlertDialog.
     */
    static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Advances the looper clock by ms and runs whatever falls due, which is how the playback
     * timers and the highlight move forward in these tests.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Compares icons by the resource id their drawable was created from, not by pixels.
     */
    static int iconOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Lays the list out so its rows exist, then returns the adapter position of the first row
     * whose llMainLayout background has the selection_color, or -1 when none does; every row
     * background must be a ColorDrawable for the cast to hold.
     */
    static int highlighted(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ContentTest.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View layout = list.getChildAt(i).findViewById(R.id.llMainLayout);
            if (((ColorDrawable) layout.getBackground()).getColor() == ContextCompat.getColor(activity, R.color.selection_color)) {
                return list.getChildAdapterPosition(list.getChildAt(i));
            }
        }
        return -1;
    }

    /**
     * Copies the zip from stubs/audio under the same name; Files.copy throws if the target already
     * exists.
     */
    static void placeZip(String dir, String zip) throws Exception {
        Files.copy(new File("stubs/audio", zip).toPath(), new File(dir, zip).toPath());
    }

    /**
     * Picks entry index of the single choice dialog on top.
     */
    static void choose(int index) {
        // performItemClick with the index as both position and id picks the entry, and the idle
        // afterwards lets the screen apply the choice before the test reads it.
        AlertDialog dialog = latestDialog();
        dialog.getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void qunootDuaDownloadsUnzipsAndPlaysWithTheHighlightFollowingThePlayer() throws Exception {
        TestSupport.startAudioHost();
        grantStorage();
        final String dir = AppUtils.getDuaQunootDir();
        // Registers media info for dua_qunoot.mp3 with a 10000 ms length before the activity
        // exists; the later seek and repeat timings are measured against that length.
        mediaInfo(dir, "dua_qunoot.mp3", 10000);
        final QunootDuaActivity activity = open(QunootDuaActivity.class, null);
        activity.findViewById(R.id.llPlay).performClick();
        // Accepting the offer starts the download, whose progress the DownloadDialog fragment
        // found below shows.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadDialog download = (DownloadDialog) activity.getSupportFragmentManager().findFragmentByTag("DOWNLOAD_FILE");
        final View progress = download.getView();
        // The player appears only after the download and the unzip finish, so waiting for it
        // covers both; by then the zip is gone from the folder.
        waitFor(() -> activity.mPlayer != null);
        assertEquals("0.00Mb/0.00Mb", text(progress, R.id.tvProgress));
        assertFalse(new File(dir, AppConstants.qunootAudioZip).exists());
        assertTrue(activity.mPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_24dp, iconOf(activity, R.id.ivPlay));
        assertEquals(0, highlighted(activity));
        idleFor(2500);
        // After 2500 ms of playback the highlight has moved from row 0 to row 2.
        assertEquals(2, highlighted(activity));
        // Tapping row 6 seeks the player to at least 6000 ms; 3000 ms later the highlight has
        // reached row 8.
        row(activity, 6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mPlayer.getCurrentPosition() >= 6000);
        idleFor(3000);
        assertEquals(8, highlighted(activity));
        idleFor(500);
        // the last verse runs to the end of the track
        assertEquals(8, highlighted(activity));
        // Stopping drops the player and clears the highlight.
        activity.findViewById(R.id.ivStop).performClick();
        assertNull(activity.mPlayer);
        assertEquals(-1, highlighted(activity));
        // With repeat on, idling 10100 ms runs past the end of the 10000 ms track, yet the player
        // is still playing and the highlight is back on row 0.
        activity.findViewById(R.id.ivRepeat).performClick();
        activity.findViewById(R.id.llPlay).performClick();
        idleFor(10100);
        assertTrue(activity.mPlayer.isPlaying());
        assertEquals(0, highlighted(activity));
    }

    @Test
    public void aCancelledOrFailedDownloadShowsTheErrorAndPlaysNothing() throws Exception {
        // Replaces the shared host with a server on the same port that announces 100000 bytes,
        // sends 10000 and then blocks on the latch, so the download stays in progress until it is
        // cancelled.
        TestSupport.stopAudioHost();
        final CountDownLatch release = new CountDownLatch(1);
        HttpServer stalling = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("audio.port")), 0);
        stalling.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 100000);
            exchange.getResponseBody().write(new byte[10000]);
            exchange.getResponseBody().flush();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        stalling.start();
        grantStorage();
        String dir = AppUtils.getKalmaDir();
        KalmaHomeActivity home = open(KalmaHomeActivity.class, null);
        KalmaDetailActivity activity = (KalmaDetailActivity) ContentTest.follow(home, row(home, 0).findViewById(R.id.llItemLayout));
        activity.findViewById(R.id.llPlay).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadDialog download = (DownloadDialog) activity.getSupportFragmentManager().findFragmentByTag("DOWNLOAD_FILE");
        final View view = download.getView();
        // Waiting for progress text proves the download had started before the cancel tap.
        waitFor(() -> text(view, R.id.tvProgress).length() > 0);
        view.findViewById(R.id.btnCancel).performClick();
        // Releasing the latch after the cancel lets the handler close the exchange, so the server
        // can stop.
        release.countDown();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        stalling.stop(0);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // The cancelled download leaves nothing in the kalma folder and starts no player.
        assertEquals(0, new File(dir).list().length);
        assertNull(activity.mediaPlayer);

        // Second part: with no server left on the port, a new attempt fails and shows the same
        // error toast.
        ShadowToast.reset();
        activity.findViewById(R.id.llPlay).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void aRefusedPermissionShowsTheLimitedFunctionalityDialog() {
        // There is no grantStorage here, so the play tap requests the write permission.
        QunootDuaActivity activity = open(QunootDuaActivity.class, null);
        activity.findViewById(R.id.llPlay).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Feeds a denial back under request code 1; the screen answers with the
        // functionality_message dialog and creates no player.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = latestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.functionality_message), message.getText().toString());
        assertNull(activity.mPlayer);
    }

    @Test
    public void aZipAlreadyInTheFolderIsUnzippedAndPlayedWithoutADownload() throws Exception {
        grantStorage();
        String dir = AppUtils.getFourQulDir();
        placeZip(dir, AppConstants.qulAudioZip);
        // a fresh install names reciter 2, and only its file has media info to play
        mediaInfo(dir, "ikhlas_reciter_2.mp3", 5000);
        final QulSurahActivity activity = open(QulSurahActivity.class, new android.content.Intent().putExtra(QulSurahActivity.QUL_SURAH_ACTIVITY, 2));
        assertEquals("Reciter 2", text(activity.getWindow().getDecorView(), R.id.tvQari));
        activity.findViewById(R.id.llPlay).performClick();
        waitFor(() -> iconOf(activity, R.id.ivPlay) == R.drawable.pause);
        // A zip already in the folder skips the download offer, and the zip is removed once it is
        // unzipped.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DOWNLOAD_FILE"));
        assertFalse(new File(dir, AppConstants.qulAudioZip).exists());
        assertEquals(0, highlighted(activity));
        idleFor(2500);
        assertEquals(2, highlighted(activity));
    }

    @Test
    public void everyOtherPlayingScreenPlaysItsAudio() throws Exception {
        grantStorage();
        String kursi = AppUtils.getAyatulKursiDir();
        // The Kursi list and the Tajweed screen share one zip and one folder; both of their files
        // get media info so that each screen can play.
        placeZip(kursi, AppConstants.ayatulKursiZip);
        mediaInfo(kursi, "reciter_1.mp3", 12000);
        mediaInfo(kursi, "full_tajweed.mp3", 12000);
        final KursiListActivity list = open(KursiListActivity.class, null);
        list.findViewById(R.id.llPlay).performClick();
        waitFor(() -> list.mediaPlayer != null);
        assertTrue(list.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_nav_pause, iconOf(list, R.id.ivPlay));
        final TajweedActivity tajweed = open(TajweedActivity.class, null);
        tajweed.findViewById(R.id.llPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tajweed.mediaPlayer.isPlaying());
        assertEquals(0, highlighted(tajweed));

        // The rabbana zip isn't placed, so this screen goes through the offer and fetches the zip
        // from the audio host.
        String rabbanas = AppUtils.getRabbanasDir();
        TestSupport.startAudioHost();
        mediaInfo(rabbanas, "rabbana_1.mp3", 3000);
        RabbanaMainActivity main = open(RabbanaMainActivity.class, null);
        final RabbanaDetailActivity rabbana = (RabbanaDetailActivity) ContentTest.follow(main, row(main, 0));
        rabbana.findViewById(R.id.llPlay).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> iconOf(rabbana, R.id.ivPlay) == R.drawable.ic_pause_24dp);

        String kalmas = AppUtils.getKalmaDir();
        // Kalma audio is supplied as a zip, so its play tap needs no dialog.
        placeZip(kalmas, AppConstants.kalmaAudioZip);
        mediaInfo(kalmas, "kalma_1.mp3", 3000);
        KalmaHomeActivity home = open(KalmaHomeActivity.class, null);
        final KalmaDetailActivity detail = (KalmaDetailActivity) ContentTest.follow(home, row(home, 0).findViewById(R.id.llItemLayout));
        detail.findViewById(R.id.llPlay).performClick();
        waitFor(() -> detail.mediaPlayer != null);
        assertEquals(R.drawable.ic_pause_icon_colored, iconOf(detail, R.id.ivPlay));
    }

    @Test
    public void wordByWordPlaysTheTappedWordAndAdvancesDuringTheFullDua() throws Exception {
        grantStorage();
        String dir = AppUtils.getDuaQunootDir();
        placeZip(dir, AppConstants.qunootAudioZip);
        // The single word gets 400 ms and the full dua 6000 ms, so idling 500 ms finishes a word,
        // and 1200 plus 5000 ms runs past the end of the dua.
        mediaInfo(dir, "qunoot_word_4.mp3", 400);
        mediaInfo(dir, "dua_qunoot.mp3", 6000);
        final QunootWordByWordActivity activity = open(QunootWordByWordActivity.class, null);
        // a word tapped before the audio is unzipped is the one that plays once it is
        ViewGroupHelper.chip(activity, 3).performClick();
        // Chip 3 plays qunoot_word_4.mp3, as the later check of the audio file shows, while the
        // full-dua icon stays on play.
        waitFor(() -> iconOf(activity, R.id.ivPlaySingle) == R.drawable.ic_pause_24dp);
        assertEquals(R.drawable.ic_play_arrow_24dp, iconOf(activity, R.id.ivPlayFull));
        idleFor(500);
        activity.findViewById(R.id.llPlayFull).performClick();
        waitFor(() -> iconOf(activity, R.id.ivPlayFull) == R.drawable.ic_pause_24dp);
        // 1200 ms into the full dua, the current entry in DataHolder is number 3 and tvArabic
        // shows its Arabic.
        idleFor(1200);
        assertEquals(3, DataHolder.getDua().getNumber());
        assertEquals("نَسْتَعِيْنُكَ", ((TextView) activity.findViewById(R.id.tvArabic)).getText().toString());
        // Another 5000 ms passes the 6000 ms end, so the full-dua icon returns to play.
        idleFor(5000);
        assertEquals(R.drawable.ic_play_arrow_24dp, iconOf(activity, R.id.ivPlayFull));
        // With the audio now unzipped, tapping the chip starts the word at once, without waiting.
        ViewGroupHelper.chip(activity, 3).performClick();
        assertEquals(R.drawable.ic_pause_24dp, iconOf(activity, R.id.ivPlaySingle));
        assertEquals("qunoot_word_4.mp3", DataHolder.getDua().getAudioFile());
        idleFor(500);
        assertEquals(R.drawable.ic_play_arrow_24dp, iconOf(activity, R.id.ivPlaySingle));

        String rabbanas = AppUtils.getRabbanasDir();
        placeZip(rabbanas, AppConstants.rabbanasZip);
        mediaInfo(rabbanas, "dua_2_3.mp3", 400);
        RabbanaMainActivity main = open(RabbanaMainActivity.class, null);
        // Row 1, page 1 and chip 2 lead to dua_2_3.mp3, which the current category in DataHolder
        // then names as its audio file.
        final RabbanaDetailActivity rabbana = (RabbanaDetailActivity) ContentTest.follow(main, row(main, 1));
        ((androidx.viewpager.widget.ViewPager) rabbana.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroupHelper.chip(rabbana, 2).performClick();
        waitFor(() -> "Pause".equals(((TextView) rabbana.findViewById(R.id.tvPlayPause)).getText().toString()));
        assertEquals("dua_2_3.mp3", DataHolder.getCategory().getAudioFile());
    }

    @Test
    public void pickersStoreTheChoiceAndTheListsRedrawWithIt() {
        QunootDuaActivity qunoot = open(QunootDuaActivity.class, null);
        // Each picker is opened by its button and answered with choose; the test then reads the
        // stored preference or the redrawn row.
        qunoot.findViewById(R.id.llTranslation).performClick();
        choose(0);
        // The default of 1 differs from the chosen 0, so the assertion proves the value was
        // stored.
        assertEquals(0, AppUtils.getIntPref(AppConstants.PrefKeys.translationIndexQunoot, 1));
        assertEquals(View.GONE, row(qunoot, 1).findViewById(R.id.tvTranslation).getVisibility());

        QulSurahActivity qul = open(QulSurahActivity.class, null);
        qul.findViewById(R.id.ivTranslation).performClick();
        choose(5);
        assertTrue(text(row(qul, 1), R.id.tvTranslation).startsWith("(Urdu) "));
        qul.findViewById(R.id.llQari).performClick();
        // Entries count from zero, so index 2 shows as Reciter 3.
        choose(2);
        assertEquals("Reciter 3", text(qul.getWindow().getDecorView(), R.id.tvQari));

        KursiListActivity kursi = open(KursiListActivity.class, null);
        kursi.findViewById(R.id.ivTranslation).performClick();
        choose(2);
        assertTrue(text(row(kursi, 1), R.id.tvTranslation).startsWith("(Urdu) "));
        kursi.findViewById(R.id.llQari).performClick();
        choose(0);
        assertEquals(0, AppUtils.getIntPref(AppConstants.PrefKeys.reciterAyatulKursi, 1));

        KalmaHomeActivity home = open(KalmaHomeActivity.class, null);
        KalmaDetailActivity kalma = (KalmaDetailActivity) ContentTest.follow(home, row(home, 0).findViewById(R.id.llItemLayout));
        kalma.findViewById(R.id.llTranslation).performClick();
        choose(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, kalma.findViewById(R.id.cvTranslationUrdu).getVisibility());

        RabbanaMainActivity main = open(RabbanaMainActivity.class, null);
        RabbanaDetailActivity rabbana = (RabbanaDetailActivity) ContentTest.follow(main, row(main, 0));
        rabbana.findViewById(R.id.ivTranslation).performClick();
        choose(2);
        assertEquals(View.GONE, rabbana.findViewById(R.id.cvUrdu).getVisibility());
        rabbana.findViewById(R.id.llInfo).performClick();
        // The info dialog's message shows two texts separated by a blank line.
        TextView info = latestDialog().findViewById(android.R.id.message);
        assertEquals("Recited often by the Prophet.\n\nAl-Baqarah 2:201", info.getText().toString());
    }

    /**
     * Makes the mp3 at dir/name one that the player can't read.
     */
    static void unplayable(String dir, String name) {
        // Registers an IOException for that path with ShadowMediaPlayer, so setting the file as
        // the player's data source fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(dir, name).getAbsolutePath()), new IOException("unreadable"));
    }

    @Test
    public void aFileThatCannotBePlayedShowsTheErrorAndKeepsNoPlayer() throws Exception {
        grantStorage();
        String kursi = AppUtils.getAyatulKursiDir();
        placeZip(kursi, AppConstants.ayatulKursiZip);
        unplayable(kursi, "full_tajweed.mp3");
        final TajweedActivity tajweed = open(TajweedActivity.class, null);
        tajweed.findViewById(R.id.llPlay).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The extra 100 ms lets anything posted after the toast run before the player and the
        // highlight are checked.
        idleFor(100);
        assertEquals(tajweed.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertNull(tajweed.mediaPlayer);
        assertEquals(-1, highlighted(tajweed));

        String qul = AppUtils.getFourQulDir();
        placeZip(qul, AppConstants.qulAudioZip);
        unplayable(qul, "ikhlas_reciter_2.mp3");
        final QulSurahActivity surah = open(QulSurahActivity.class, new android.content.Intent().putExtra(QulSurahActivity.QUL_SURAH_ACTIVITY, 2));
        ShadowToast.reset();
        surah.findViewById(R.id.llPlay).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // the next tap tries the file again instead of starting a player that never got ready
        surah.findViewById(R.id.llPlay).performClick();
        // Two taps give two toasts, so the second tap tried the file again; the icon stays on play
        // and no row is highlighted.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(R.drawable.play, iconOf(surah, R.id.ivPlay));
        assertEquals(-1, highlighted(surah));
    }

    static boolean unzip(FragmentActivity activity, File zip, File dir) throws Exception {
        // A one-element Boolean array lets the lambda write the result; null means the task hasn't
        // reported yet.
        final Boolean[] result = new Boolean[1];
        // The target folder is passed with a trailing separator.
        new UnzipTask(activity, zip.getAbsolutePath(), dir + File.separator, success -> result[0] = success).execute();
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void unzipMakesMissingFoldersAndRefusesAnEntryOutsideTheFolder() throws Exception {
        File dir = new File(AppUtils.getKalmaDir());
        FragmentActivity activity = open(QunootDuaActivity.class, null);
        File nested = new File(dir, "nested.zip");
        // The entry path names a folder that doesn't exist yet, so success together with the
        // file's existence shows the task creates the folder itself.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(nested))) {
            // the folder has no entry of its own
            out.putNextEntry(new ZipEntry("sub/kalma_1.mp3"));
            out.write(1);
        }
        assertTrue(unzip(activity, nested, dir));
        assertTrue(new File(dir, "sub/kalma_1.mp3").exists());

        File zip = new File(dir, "bad.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("kalma_1.mp3"));
            out.write(1);
            // An entry whose name climbs out of the folder with .. makes the whole unzip report
            // false.
            out.putNextEntry(new ZipEntry("../escaped.mp3"));
            out.write(2);
        }
        assertFalse(unzip(activity, zip, dir));
        // On failure the zip stays in place and nothing appears in the parent folder.
        assertTrue(zip.exists());
        assertFalse(new File(dir.getParentFile(), "escaped.mp3").exists());
    }
}
