/*
 * Runs each behaviour the two detail screens share once per screen class, against a local HTTP
 * server that answers every path with the same one-second WAV body and records which paths were
 * asked for. Before each test both global lists get the same four entries, so a position names the
 * same entry on either screen; the test opens a screen there and drives it by clicks, scrolls and
 * lifecycle calls. Saving runs the x3 downloader over real HTTP on its own thread and sharing
 * takes its uri from AnsweringMediaScanner, so those tests wait in idleUntil, which lets real time
 * and the main looper's clock move together.
 */
package com.calvolia.samrajya.motivationalstatus.activity

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvolia.samrajya.motivationalstatus.R
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.Collections

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

import utils.UtilsFile
import utils.VideoData

/** The jobs that both screens offer, each run through DetailActivity and DetailActivity1. */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(shadows = [AnsweringMediaScanner::class])
class ScreensTest(private val screen: Class<out Activity>) {

    /**
     * Each row is one constructor argument, so every test runs twice, named after the screen
     * class.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun screens() = listOf(arrayOf<Any>(DetailActivity::class.java), arrayOf<Any>(DetailActivity1::class.java))
    }

    // a second of silence as a WAV file, which the player reads and gets ready for
    private val video = ByteBuffer.allocate(44 + 16_000).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + 16_000).put("WAVEfmt ".toByteArray())
        .putInt(16).putShort(1).putShort(1).putInt(8_000).putInt(16_000).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(16_000).array()
    // written on the server's thread, read on the test's
    private val requested = Collections.synchronizedList(mutableListOf<String>())
    private lateinit var server: HttpServer
    private val application get() = RuntimeEnvironment.getApplication()

    @Before
    fun serveVideos() {
        // Port 0 lets the system pick any free port, read back below into base; backlog 0 takes
        // the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path gets the same body, so which video a screen fetched shows only in requested.
        server.createContext("/") { exchange ->
            // broken.mp4 promises more bytes than it sends
            requested += exchange.requestURI.path
            val broken = exchange.requestURI.path == "/broken.mp4"
            // video.size is 16,044 bytes: a 44-byte header plus 16,000 bytes, one second of 8,000
            // 16-bit mono samples. For broken.mp4 the header promises 1,000 bytes but only 10 are
            // written before close, so the download ends early and the x3 downloader reports it as
            // failed.
            exchange.sendResponseHeaders(200, if (broken) 1000L else video.size.toLong())
            exchange.responseBody.write(video, 0, if (broken) 10 else video.size)
            exchange.close()
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        // Entry 1 has spaces around its title, entry 2 is an ad slot with no title or URL, and
        // entry 3 points at the broken path.
        val items = arrayListOf(
            VideoData("First", "$base/first.mp4"),
            VideoData("  Second  ", "$base/second.mp4"),
            VideoData(null, null, 2),
            VideoData("Broken", "$base/broken.mp4")
        )
        // Both lists share one object, so both screens see the same four entries at the same
        // positions.
        UtilsFile.vData = items
        UtilsFile.vData1 = items
    }

    /**
     * A delay of 0 stops at once, without waiting for open exchanges.
     */
    @After
    fun stopServer() = server.stop(0)

    /**
     * setup takes the screen through create, start and resume and makes it visible, so its player
     * already exists; the position extra picks the row shown first.
     */
    private fun open(position: Int): ActivityController<out Activity> =
        Robolectric.buildActivity(screen, Intent().putExtra("position", position)).setup()

    /**
     * Null when the view holds no player, as after a swipe onto the ad slot.
     */
    private fun Activity.player(): Player? = findViewById<PlayerView>(R.id.playerview).player

    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        // Runs what the click posted to the main thread before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.visibility(id: Int) = findViewById<View>(id).visibility

    /**
     * The name is the title exactly as given plus .mp4, so entry 1 is expected as "  Second
     * .mp4", spaces kept, under Download/MotivationalStatus.
     */
    private fun savedFile(title: String) =
        File(Environment.getExternalStorageDirectory(), "Download/${UtilsFile.folderName}/$title.mp4")

    private fun grantStorage() =
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Writes the file directly with storage granted, so the share tests find a saved video and no
     * download runs.
     */
    private fun saveAlready(title: String) {
        grantStorage()
        savedFile(title).apply { parentFile!!.mkdirs() }.writeBytes(video)
    }

    /**
     * Polls for up to ten seconds of wall time; each round sleeps 10 ms so the server and
     * downloader threads can run, then lets the main looper handle what they posted.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            // the player's own thread waits on the clock, which only moves when told
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    private fun installSharer(packageName: String) {
        val component = ComponentName(packageName, "$packageName.Share")
        shadowOf(application.packageManager).addActivityIfNotPresent(component)
        shadowOf(application.packageManager).addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("video/*")
        })
    }

    /**
     * Each call takes the oldest started Intent off Robolectric's queue, so null means nothing
     * more was started.
     */
    private fun nextStarted(): Intent? = shadowOf(application).nextStartedActivity

    @Test
    fun opensAtPositionAndPlaysThatVideo() {
        val activity = open(1).get()
        // The entry's title is "  Second  "; the shown text has the spaces trimmed.
        assertEquals("Second", activity.findViewById<TextView>(R.id.category_name).text.toString())
        assertEquals(View.VISIBLE, activity.visibility(R.id.layoutData))
        assertEquals(View.GONE, activity.visibility(R.id.layoutAdv))
        val player = activity.player()!!
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        assertTrue(player.playWhenReady)
        // the player has told buffering, then ready, having read that item's video
        idleUntil { activity.visibility(R.id.p_bar) == View.GONE }
        assertEquals(Player.STATE_READY, player.playbackState)
        assertTrue("/second.mp4" in requested)
    }

    @Test
    fun spinnerShowsWhileBufferingAndHidesWhenReady() {
        val activity = open(0).get()
        // The screen is its own player listener, so states can be fed to it directly without real
        // playback.
        val listener = activity as Player.EventListener
        listener.onPlayerStateChanged(true, Player.STATE_BUFFERING)
        assertEquals(View.VISIBLE, activity.visibility(R.id.p_bar))
        // ENDED leaves the spinner as BUFFERING set it; only READY hides it.
        listener.onPlayerStateChanged(true, Player.STATE_ENDED)
        assertEquals(View.VISIBLE, activity.visibility(R.id.p_bar))
        listener.onPlayerStateChanged(true, Player.STATE_READY)
        assertEquals(View.GONE, activity.visibility(R.id.p_bar))
    }

    @Test
    fun swipeReleasesThePlayerAndBindsTheNextItemOrAdSlot() {
        val activity = open(0).get()
        val list = activity.findViewById<RecyclerView>(R.id.recylerview)
        val first = activity.player()!!
        // Rows are full height, so one list height moves exactly one row, onto entry 1.
        list.scrollBy(0, list.height)
        // The old player is released, which leaves it IDLE, and the new row gets a new player.
        assertEquals(Player.STATE_IDLE, first.playbackState)
        val second = activity.player()!!
        assertEquals(Player.STATE_BUFFERING, second.playbackState)
        assertEquals("Second", activity.findViewById<TextView>(R.id.category_name).text.toString())

        // The next row is entry 2, the ad slot: the video views hide and no player is attached.
        list.scrollBy(0, list.height)
        assertEquals(Player.STATE_IDLE, second.playbackState)
        assertEquals(View.VISIBLE, activity.visibility(R.id.layoutAdv))
        assertEquals(View.GONE, activity.visibility(R.id.layoutData))
        assertNull(activity.player())
    }

    @Test
    fun saveDownloadsTheVideoOnceWithProgress() {
        grantStorage()
        val activity = open(1).get()
        activity.tap(R.id.button_download_video_activity)
        // Waits for one toast, then checks the success toast showed too; both are matched by their
        // exact text.
        idleUntil { ShadowToast.showedToast("Video Allready Downloaded") }
        assertTrue(ShadowToast.showedToast("Video Download Successfully"))
        // The saved bytes equal the served body, so the whole response reached the file.
        assertArrayEquals(video, savedFile("  Second  ").readBytes())
        // The dialog is dismissed but can still be read, and it keeps its completed state.
        val dialog = ShadowDialog.getLatestDialog()
        assertFalse(dialog.isShowing)
        assertEquals("Downloading...", dialog.findViewById<TextView>(R.id.tvDownloading).text.toString())
        assertEquals("100%", dialog.findViewById<TextView>(R.id.tvCountDownDisplay).text.toString())
        assertEquals(100, dialog.findViewById<ProgressBar>(R.id.progressCountDown).progress)

        // a second save finds the file and downloads nothing
        activity.tap(R.id.button_download_video_activity)
        assertTrue(ShadowToast.showedToast("AllReady Save Into Gallery"))
        // The same dialog object as before, so the second tap opened no new progress dialog.
        assertTrue(dialog === ShadowDialog.getLatestDialog())
    }

    @Test
    fun saveWithoutPermissionOnlyAsksForIt() {
        val activity = open(1).get()
        activity.tap(R.id.button_download_video_activity)
        // Without the grant the tap raises a request for exactly one permission and nothing else.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions.single())
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(savedFile("  Second  ").exists())
    }

    @Test
    fun failedDownloadRemovesThePartialFile() {
        grantStorage()
        // Entry 3 is the broken URL, whose body ends after 10 of the 1,000 promised bytes.
        val activity = open(3).get()
        activity.tap(R.id.button_download_video_activity)
        idleUntil { ShadowToast.showedToast("Error") }
        assertFalse(savedFile("Broken").exists())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun shareToAllOffersTheScannedVideo() {
        saveAlready("  Second  ")
        val activity = open(1).get()
        activity.tap(R.id.button_share_video_activity)
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the send Intent itself in EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/*", send.type)
        // The uri is the one the scan returned, not a file path.
        assertEquals(AnsweringMediaScanner.SCANNED_URI, send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("store/apps/details"))
    }

    @Test
    fun whatsAppShareGoesToWhatsAppOrSaysItIsMissing() {
        saveAlready("  Second  ")
        // With checkActivities on, starting an Intent that no activity resolves throws as on a
        // device, so a missing WhatsApp ends in the toast.
        shadowOf(application).checkActivities(true)
        val activity = open(1).get()
        activity.tap(R.id.button_whatsapp_video_activity)
        assertEquals("WhatsApp have not been installed.", ShadowToast.getTextOfLatestToast())

        installSharer("com.whatsapp")
        // The same tap now resolves to the registered activity and is started aimed at that
        // package.
        activity.tap(R.id.button_whatsapp_video_activity)
        val send = nextStarted()!!
        assertEquals("com.whatsapp", send.`package`)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(UtilsFile.appName))
        assertEquals(AnsweringMediaScanner.SCANNED_URI, send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java))
    }

    @Test
    fun instagramShareOffersTheStoryOrSaysItCannotStart() {
        saveAlready("  Second  ")
        val activity = open(1).get()
        activity.tap(R.id.button_insta_video_activity)
        // checkActivities is still off, so the chooser is recorded though nothing is installed.
        val chooser = nextStarted()!!
        assertEquals("com.instagram.android", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.`package`)
        // The story Intent is the chooser's only initial intent, with the scanned uri as its data.
        val story = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent::class.java)!!.single()
        assertEquals("com.instagram.share.ADD_TO_STORY", story.action)
        assertEquals(AnsweringMediaScanner.SCANNED_URI, story.data)

        // From here the same chooser start fails because nothing installed answers it, and the
        // screen reports that by toast.
        shadowOf(application).checkActivities(true)
        activity.tap(R.id.button_insta_video_activity)
        assertEquals("Instagram App is not installed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun facebookShareGoesToFacebookOnlyWhenItResolves() {
        saveAlready("  Second  ")
        val activity = open(1).get()
        activity.tap(R.id.button_fb_video_activity)
        // checkActivities is off, so nothing started means the screen itself checked that the
        // package resolves before starting.
        assertNull(nextStarted())

        installSharer("com.facebook.katana")
        activity.tap(R.id.button_fb_video_activity)
        assertEquals("com.facebook.katana", nextStarted()!!.`package`)
    }

    @Test
    fun backClosesTheScreen() {
        val activity = open(0).get()
        activity.tap(R.id.Goback)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun openingLoadsAnInterstitialAd() {
        open(0)
        // The ad loads during setup, since the f7 loader calls its callback before returning.
        assertTrue(ShadowLog.getLogsForTag("GoogleInterstitial").any { it.msg == "Ad was loaded." })
    }

    @Test
    fun pauseAndStopPauseThePlayerAndDestroyReleasesIt() {
        // Every lifecycle step is checked on the one player taken before them.
        val controller = open(0)
        val player = controller.get().player()!!
        controller.pause()
        assertFalse(player.playWhenReady)
        // Set back to true so the stop below is seen to pause on its own.
        player.playWhenReady = true
        controller.stop()
        assertFalse(player.playWhenReady)
        controller.destroy()
        // Releasing the player leaves it IDLE.
        assertEquals(Player.STATE_IDLE, player.playbackState)
    }
}
