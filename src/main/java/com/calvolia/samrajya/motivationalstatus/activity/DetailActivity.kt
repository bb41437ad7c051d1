/*
 * Plays a vertically paged feed of videos from UtilsFile.vData, one full-screen item at a time,
 * and downloads a chosen video before sharing or saving it. In onCreate a RecyclerView with a
 * PagerSnapHelper is set up, and its scroll listener turns the scroll offset into a page index. On
 * each page change the listener releases activePlayer and calls bindVideoItem, which builds a new
 * ExoPlayer for that item. Item buttons pause playback and check storage permission, then call
 * downloadAndShare. That method either reuses an existing .mp4 or downloads it behind a dialog,
 * and both paths end in scanAndShare. There, the type string picks the share intent.
 */
package com.calvolia.samrajya.motivationalstatus.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapter.VideoAdapter

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.calvolia.samrajya.motivationalstatus.R

import java.io.File
import java.util.Locale

import utils.UtilsFile
import utils.VideoData

import w6.i_2
import w6.j_2

class DetailActivity : Activity(), Player.EventListener, View.OnClickListener {

    private var backButton: ImageButton? = null
    /**
     * Starts at -1 so that the first page index the scroll listener computes (never negative)
     * always differs from it and binds a player.
     */
    var currentPosition = -1
    private var countDownText: TextView? = null
    private var player: SimpleExoPlayer? = null
    /**
     * Unlike player, which is only the latest build, this is the instance that releasePlayer and
     * the lifecycle methods pause or release.
     */
    private var activePlayer: SimpleExoPlayer? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: VideoAdapter? = null
    private var loadingBar: ProgressBar? = null
    private var playCount = 0
    private var interstitialAd: f7.a_2? = null
    private var adRequest: w6.e_2? = null
    private var adCounter = 0
    private var downloadDialog: Dialog? = null
    private var dialogProgressBar: ProgressBar? = null
    /**
     * Set only by showDownloadDialog; the progress callback dereferences it with !!, so the dialog
     * must exist before progress arrives.
     */
    var downloadingText: TextView? = null
    /**
     * Assigned to this in onCreate; callbacks use it for toasts, and the click handler casts it
     * back to DetailActivity.
     */
    public var context: Context? = null

    /**
     * When the name resolves outside the download folder, shows an error and stops. If the .mp4
     * already exists, it skips the network and goes straight to scanAndShare. Otherwise it shows a
     * dialog that cannot be dismissed and downloads into the same folder. Success continues into
     * scanAndShare with the same url, name and type.
     */
    @SuppressLint("WrongConstant")
    fun downloadAndShare(url: String?, fileName: String, type: String) {
        // For example, a fileName of "../x" canonicalises to the parent folder, so videoFileFor
        // returns null and nothing is written.
        if (videoFileFor(fileName) == null) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show()
            return
        }
        // This path string must match the one in videoFileFor and scanAndShare, or the exists
        // check and the scan would look at different files.
        val file =
            File(Environment.getExternalStorageDirectory().path + "/Download/" + UtilsFile.folderName + "/" + fileName + ".mp4")
        if (file.exists()) {
            Toast.makeText(this, "AllReady Save Into Gallery", Toast.LENGTH_SHORT).show()
            scanAndShare(url, fileName, type)
        } else {
            // The dialog is shown before the download is built so that its progress bar and text
            // fields are set when the first progress callback runs.
            showDownloadDialog(this, false, false)

            val config = x3.h_2.f()
                .c(30000)
                .b(30000).a()
            x3.g_2.c(applicationContext, config)
            val downloader = x3.g_2
                .b(
                    url,
                    Environment.getExternalStorageDirectory().path + "/Download/" + UtilsFile.folderName + "/",
                    "${fileName}.mp4"
                ).a()

            // The listener classes passed first have empty bodies, so only the progress and
            // completion objects below do anything.
            downloader.F(DownloadStartListener())
                .D(DownloadPauseListener())
                .C(DownloadEmptyListener())
                .E(object : x3.e_2 {
                    override fun a(progress: x3.j_2) {
                        downloadingText!!.text = "Downloading..."
                        // downloaded bytes as a percentage of the total
                        val p =
                            (progress.h * 100 / progress.i).toInt()
                        // The integer arithmetic truncates: with h = 250 and i = 1000 it gives 25,
                        // which updateDownloadProgress shows as "25%".
                        updateDownloadProgress(p)
                    }
                }).K(object : x3.c_2 {
                    // This callback closes the dialog and toasts, then hands the same url, name
                    // and type to scanAndShare.
                    override fun a() {
                        dismissDownloadDialog()
                        Toast.makeText(
                            context,
                            "Video Download Successfully",
                            Toast.LENGTH_SHORT
                        ).show()
                        scanAndShare(url, fileName, type)
                    }

                    override fun b(error: x3.a_2) {
                        // This removes the partly written file; otherwise a retry would find it in
                        // the exists check and share an incomplete video.
                        deleteVideoFile(fileName)
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show()
                        dismissDownloadDialog()
                    }
                })
        }
    }

    /**
     * Returns at once for names that escape the folder. The type is compared ignoring case against
     * shareToAll, ShareWhatsapp, ShareInsta, ShareFB and save, so "SAVE" matches save and only
     * shows a toast. Any other value does nothing after logging the scan.
     */
    @SuppressLint("WrongConstant")
    fun scanAndShare(url: String?, fileName: String, type: String) {
        if (videoFileFor(fileName) == null) {
            return
        }
        // The share steps sit inside the scan callback because the content uri passed as
        // EXTRA_STREAM is only known there. The scanner answers on a binder thread, so the
        // callback moves to the main thread, where toasts can be shown.
        MediaScannerConnection.scanFile(
            this,
            arrayOf(Environment.getExternalStorageDirectory().path + "/Download/" + UtilsFile.folderName + "/" + fileName + ".mp4"),
            null
        ) { path, uri -> runOnUiThread {
            Log.i("ExternalStorage", "Scanned $path:")
            Log.i("ExternalStorage", "-> uri=$uri")
            if (type.equals("shareToAll", ignoreCase = true)) {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=YOUR_APP_ID")
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
                sharingIntent.type = "video/*"
                startActivity(Intent.createChooser(sharingIntent, "Share helo Video File"))
            } else if (type.equals("ShareWhatsapp", ignoreCase = true)) {
                val share = Intent()
                share.action = Intent.ACTION_SEND
                // With a package set, startActivity throws ActivityNotFoundException when that app
                // is absent; the catch below turns this into a toast.
                share.setPackage("com.whatsapp") //package name of the app
                share.putExtra(Intent.EXTRA_TEXT, shareMessage)
                share.putExtra(Intent.EXTRA_STREAM, uri)
                share.type = "video/*"
                // The read grant lets the receiving app open the media-store content uri.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    startActivity(share)
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(
                        context,
                        "WhatsApp have not been installed.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else if (type.equals("ShareInsta", ignoreCase = true)) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "video/*"
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                shareIntent.setPackage("com.instagram.android")
                // offered next to the chooser so the video can also go to an Instagram story
                val storiesIntent = Intent("com.instagram.share.ADD_TO_STORY")
                storiesIntent.setDataAndType(uri, "mp4")
                storiesIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                storiesIntent.setPackage("com.instagram.android")
                // This grants read access to the package directly, on top of the flag on the
                // stories intent, because that intent is started from inside the chooser.
                grantUriPermission(
                    "com.instagram.android",
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                val chooserIntent = Intent.createChooser(shareIntent, "Share Video")
                // EXTRA_INITIAL_INTENTS places the stories intent at the top of the chooser, ahead
                // of the matched apps.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(storiesIntent))
                try {
                    startActivity(chooserIntent)
                } catch (ex: Exception) {
                    Toast.makeText(context, "Instagram App is not installed", Toast.LENGTH_LONG)
                        .show()
                }
            } else if (type.equals(
                    "ShareFB",
                    ignoreCase = true
                )
            ) {
                val share = Intent(Intent.ACTION_SEND)
                share.putExtra(Intent.EXTRA_STREAM, uri)
                share.putExtra(Intent.EXTRA_TEXT, shareMessage)
                share.type = "video/*"
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val packManager = packageManager
                var resolvedInfoList: List<ResolveInfo> =
                    packManager.queryIntentActivities(share, 0)
                var resolved = false
                // target the Facebook app among the activities that accept the share
                for (resolveInfo in resolvedInfoList) {
                    // The package names are lowercased in the default locale before the substring
                    // test; break keeps the first match.
                    if (resolveInfo.activityInfo.packageName.lowercase(Locale.getDefault()).contains(
                            "com.facebook.katana"
                        )
                    ) {
                        share.setPackage(resolveInfo.activityInfo.packageName)
                        resolved = true
                        break
                    }
                }
                // When no activity matched, nothing is started and no message is shown.
                if (resolved) {
                    try {
                        startActivity(share)
                    } catch (ex: ActivityNotFoundException) {
                        Toast.makeText(
                            context,
                            "Facebook have not been installed.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } else if (type.equals(
                    "save",
                    ignoreCase = true
                )
            ) {
                Toast.makeText(context, "Video Allready Downloaded", Toast.LENGTH_LONG).show()
            }
        } }
    }

    /**
     * These three listener classes exist only to be chained onto the downloader in
     * downloadAndShare; their bodies are empty, so those events are ignored.
     */
    class DownloadStartListener : x3.f_2 {
        override fun a() {

        }
    }

    class DownloadPauseListener : x3.d_2 {
        override fun onPause() {

        }
    }

    class DownloadEmptyListener : x3.b_2 {


    }

    /**
     * Every player built in bindVideoItem registers this activity, so state changes from the
     * current video drive the loading bar.
     */
    @SuppressLint("WrongConstant")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            // Buffering shows the loading bar and ready hides it; any other state leaves it
            // unchanged.
            Player.STATE_BUFFERING -> loadingBar!!.visibility = View.VISIBLE
            Player.STATE_READY -> loadingBar!!.visibility = View.GONE
            else -> {}
        }
    }

    /**
     * The remaining Player.EventListener callbacks are empty; only playback state changes affect
     * the screen.
     */
    override fun onRepeatModeChanged(
        repeatMode: Int
    ) {
    }

    override fun onShuffleModeEnabledChanged(
        shuffleModeEnabled: Boolean
    ) {
    }

    override fun onSeekProcessed() {
    }

    override fun onPositionDiscontinuity(
        reason: Int
    ) {
    }

    override fun onLoadingChanged(
        isLoading: Boolean
    ) {
    }

    /**
     * Only the back button registers this listener, and any other id is ignored.
     */
    override fun onClick(view: View?) {
        val `id` = view?.id
        if (`id` == R.id.Goback) {
            onBackPressed()
        }
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_detail)
        context = this
        // Without a "position" extra, the feed opens at the first item.
        val startPosition = intent.getIntExtra("position", 0)
        loadingBar = findViewById<ProgressBar>(R.id.p_bar)
        backButton = findViewById<ImageButton>(R.id.Goback)
        backButton?.setOnClickListener(this)
        recyclerView = findViewById<RecyclerView>(R.id.recylerview)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.setHasFixedSize(false)
        // The snap helper settles scrolling on whole items, which is what lets the scroll listener
        // divide offset by height to get an index.
        val snapHelper = androidx.recyclerview.widget.PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        // The adapter and bindVideoItem read the same UtilsFile.vData list, so adapter positions
        // index that list directly.
        adapter = VideoAdapter(context!!, UtilsFile.vData, object : VideoAdapter.OnItemClickListener  {
            override fun onItemClick(position: Int, model: VideoData?, view: View?) {
                val `id`= view?.id
                if (`id` == R.id.button_download_video_activity) {
                    // Playback is paused first so the video stops while the dialog and share flow
                    // run.
                    activePlayer?.setPlayWhenReady(false)
                    // When permission is missing, the request is started and this tap ends;
                    // tapping again after granting proceeds. The cast holds because context is
                    // this activity.
                    if (ensureStoragePermission(context!! as DetailActivity) && model != null) {
                        val videoTitle = model.title
                        if (videoTitle != null) {
                            // start downloading
                            downloadAndShare(model.videoUrl, videoTitle, "save")
                        }
                    }
                } else if (`id` == R.id.button_fb_video_activity) {
                    // This is the same flow as the download button, with type ShareFB for
                    // scanAndShare.
                    activePlayer?.setPlayWhenReady(false)
                    if (ensureStoragePermission(context!! as DetailActivity) && model != null) {
                        val videoTitle = model.title
                        if (videoTitle != null) {
                            // start downloading
                            downloadAndShare(model.videoUrl,videoTitle, "ShareFB")
                        }
                    }
                } else if (`id` == R.id.button_insta_video_activity) {
                    // This is the same flow, with type ShareInsta.
                    activePlayer?.setPlayWhenReady(false)
                    if (ensureStoragePermission(context!! as DetailActivity) && model != null) {
                        val videoTitle = model.title
                        if (videoTitle != null) {
                            // start downloading
                            downloadAndShare(model.videoUrl,videoTitle, "ShareInsta")
                        }
                    }
                } else if (`id` == R.id.button_share_video_activity) {
                    // This is the same flow, with type shareToAll, which opens the generic
                    // chooser.
                    activePlayer?.setPlayWhenReady(false)
                    if (ensureStoragePermission(context!! as DetailActivity) && model != null) {
                        val videoTitle = model.title
                        if (videoTitle != null) {
                            // start downloading
                            downloadAndShare(model.videoUrl,videoTitle, "shareToAll")
                        }
                    }
                } else if (`id` == R.id.button_whatsapp_video_activity) {
                    // This is the same flow, with type ShareWhatsapp.
                    activePlayer?.setPlayWhenReady(false)
                    if (ensureStoragePermission(context!! as DetailActivity) && model != null) {
                        val videoTitle = model.title
                        if (videoTitle != null) {
                            // start downloading
                            downloadAndShare(model.videoUrl,videoTitle, "ShareWhatsapp")
                        }
                    }
                }
            }

        })
        adapter!!.setHasStableIds(true)
        recyclerView!!.adapter = adapter
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // each item fills the list, so offset over height is the visible item's index
                val newPosition = recyclerView.computeVerticalScrollOffset() / recyclerView.height
                // With a height of 1200, an offset of 2400 gives 2, while a mid-drag offset of
                // 1800 still gives 1. The player is therefore rebuilt only after a full page.
                if (newPosition != currentPosition) {
                    currentPosition = newPosition
                    // The old player is released before the new one is built, so at most one
                    // player holds resources.
                    releasePlayer()
                    bindVideoItem(currentPosition)
                }
            }
        })

        // This only moves the list; binding the starting item is left to the scroll listener
        // above.
        recyclerView!!.scrollToPosition(startPosition)
        loadInterstitialAd()
    }

    /**
     * Looks up the item by position, then finds the layouts, player view and title by id on the
     * activity; findViewById returns the first view with that id. Ad items (viewType 2) only swap
     * the visible layout and build no player.
     */
    @SuppressLint("WrongConstant")
    fun bindVideoItem(adapterPosition: Int) {
        val item = UtilsFile.vData!![adapterPosition]
        if (item.viewType == 2) {
            val RelativeLayoutAdv = findViewById<RelativeLayout>(R.id.layoutAdv)
            val RelativeLayoutData = findViewById<RelativeLayout>(R.id.layoutData)
            RelativeLayoutAdv.visibility = View.VISIBLE
            RelativeLayoutData.visibility = View.GONE
            // With an adList of size 3, the counter steps 0, 1, 2, 3 and then resets to 0, so it
            // ranges over 0 to size inclusive.
            if (adCounter < UtilsFile.adList.size) {
                adCounter++
            } else {
                adCounter = 0
            }
        } else {
            val RelativeLayoutAdv = findViewById<RelativeLayout>(R.id.layoutAdv)
            val RelativeLayoutData = findViewById<RelativeLayout>(R.id.layoutData)
            RelativeLayoutAdv.visibility = View.GONE
            RelativeLayoutData.visibility = View.VISIBLE
            // Each bind builds a fresh track selector and player; the previous one was released by
            // the scroll listener.
            val trackSelector = DefaultTrackSelector()
            player = SimpleExoPlayer.Builder(context!!).setTrackSelector(trackSelector).build()
            if (player != null) {
                val mediaDataSourceFactory: DefaultDataSourceFactory = DefaultDataSourceFactory(
                    context!!,
                    Util.getUserAgent(context!!, "Mojgari")
                )
                // A progressive source streams the item's videoUrl as a single file.
                player!!.prepare(
                    ProgressiveMediaSource.Factory(
                        mediaDataSourceFactory
                    ).createMediaSource(Uri.parse(item.videoUrl))
                )
            }
            player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            player?.addListener(this)
            val playerView = findViewById<PlayerView>(R.id.playerview)
            playerView.player = player
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            // REPEAT_MODE_ONE loops the current video until the page changes.
            player?.setRepeatMode(Player.REPEAT_MODE_ONE)
            val videoTitle = findViewById<TextView>(R.id.category_name)
            videoTitle.text = ""
            val title = item.title
            // The title is trimmed; a null title leaves the view empty.
            videoTitle.text = if (title == null) {
                null
            } else {
                title.trim()
            }
            player?.setPlayWhenReady(true)
            // The new player becomes activePlayer here, so later pause, release and button
            // handlers act on it.
            activePlayer = player
            playCount++
        }
    }

    /**
     * Builds a new Dialog on each call and stores it and its three views in fields that
     * updateDownloadProgress and the progress callback write to. A false flag turns off
     * outside-touch or back cancel, while true keeps the Dialog defaults. The width is 900 pixels.
     */
    fun showDownloadDialog(context: Context?, canceledOnTouchOutside: Boolean, cancelable: Boolean) {
        downloadDialog = Dialog(context!!)
        downloadDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        downloadDialog?.setContentView(R.layout.download_dialog)
        downloadDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        downloadDialog!!.window!!.setLayout(900, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogProgressBar = downloadDialog!!.findViewById<ProgressBar>(R.id.progressCountDown)
        countDownText = downloadDialog!!.findViewById<TextView>(R.id.tvCountDownDisplay)
        downloadingText = downloadDialog!!.findViewById<TextView>(R.id.tvDownloading)
        if (!canceledOnTouchOutside) {
            downloadDialog!!.setCanceledOnTouchOutside(false)
        }
        if (!cancelable) {
            downloadDialog!!.setCancelable(false)
        }
        downloadDialog!!.show()
    }


    /**
     * The null check covers calls made before any dialog exists; a value of 40 shows "40%".
     */
    fun updateDownloadProgress(currentProgress: Int) {
        if (dialogProgressBar != null) {
            dialogProgressBar!!.progress = currentProgress
            countDownText!!.text = currentProgress.toString() + "%"
        }
    }


    /**
     * Dialog.cancel also dismisses, and the safe call makes this a no-op when no dialog was shown.
     */
    fun dismissDownloadDialog() {
        downloadDialog?.cancel()
    }

    /**
     * Builds adRequest and passes it with UtilsFile.interstitialAdId and a callback object.
     * Callback b stores its argument in interstitialAd and attaches a second callback whose d
     * clears the field; callback a logs and clears it.
     */
    private fun loadInterstitialAd() {
        adRequest = w6.e_2.a_2().c()
        f7.a_2.a(
            this,
            UtilsFile.interstitialAdId,
            adRequest!!,
            object : f7.b_2() {
                override fun a(loadAdError: j_2) {
                    Log.e("GoogleInterstitial", loadAdError.c())
                    interstitialAd = null
                }

                override fun b(intersititialAds: f7.a_2) {
                    Log.e("GoogleInterstitial", "Ad was loaded.")
                    interstitialAd = intersititialAds

                    intersititialAds.b(object : i_2() {
                        override fun d() {
                            Log.e("GoogleInterstitial", "Ad showed fullscreen content.")
                            interstitialAd = null

                        }

                        override fun a() {
                            Log.e("GoogleInterstitial", "Ad was dismissed.")
                        }
                    })
                }
            })
    }
    /**
     * The player in activePlayer is released when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (activePlayer != null) {
            activePlayer!!.release()
        }
    }

    /**
     * Playback pauses when the activity leaves the foreground; onStop repeats the same step.
     */
    override fun onPause() {
        super.onPause()
        if (activePlayer != null) {
            activePlayer!!.setPlayWhenReady(false)
        }
    }

    override fun onStop() {
        super.onStop()
        if (activePlayer != null) {
            activePlayer!!.setPlayWhenReady(false)
        }
    }


    /**
     * The name goes through videoFileFor, so a name that escapes the download folder deletes
     * nothing.
     */
    fun deleteVideoFile(fileName: String) {
        val yourfile = videoFileFor(fileName)
        if (yourfile != null && yourfile.exists()) {
            yourfile.delete()
        }
        fileName.equals("save", ignoreCase = true)
    }

    /**
     * canonicalPath resolves ".." and links before the prefix test. The trailing separator stops a
     * sibling folder such as "<folder>2" from passing for "<folder>".
     */
    private fun videoFileFor(fileName: String): File? {
        val base = File(Environment.getExternalStorageDirectory().path + "/Download/" + UtilsFile.folderName + "/")
        val target = File(base, "$fileName.mp4")
        val basePath = base.canonicalPath + File.separator
        return if (target.canonicalPath.startsWith(basePath)) target else null
    }

    /**
     * The listener is removed before release so the old player's state callbacks no longer reach
     * loadingBar.
     */
    fun releasePlayer() {
        if (activePlayer != null) {
            activePlayer!!.removeListener(this)
            activePlayer!!.release()
        }
    }

    companion object {
        /**
         * Built once, when the companion is initialised, from UtilsFile.appName.
         */
        private val shareMessage: String? =
            "Hi there, I'm using " + UtilsFile.appName.toString() + " Video Status - Short Music Video App. \n click to get it now :- \n \n Created By: https://play.google.com/store/apps/details?id=YOUR_APP_ID"

        // Asks for storage write access on Android 6+; true only when it is already granted.
        @SuppressLint("WrongConstant")
        fun ensureStoragePermission(context: Activity): Boolean {
            // Below API 23, permissions are granted at install, so the check is skipped and the
            // method returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // The request runs asynchronously with request code 1, and its result is not
                // awaited, so the method returns false straight away.
                context.requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1
                )
                return false
            }
            return true
        }
    }
}
