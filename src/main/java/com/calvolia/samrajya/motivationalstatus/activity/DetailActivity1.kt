/*
 * Shows UtilsFile.vData1 as a full-screen vertical pager: each time the list settles on a new row,
 * the old player is released and the row is rendered, with ad rows swapping in an ad layout
 * instead of a player. onCreate wires the RecyclerView, its scroll listener and the adapter's
 * button callbacks, then starts loading an interstitial ad. A download or share button pauses
 * playback, checks the storage permission and calls downloadVideo. downloadVideo either reuses an
 * existing file under Download/<folderName> or fetches it while a progress dialog is shown. When
 * the file is ready, scanMedia indexes it and handleShareAction sends the resulting uri to the
 * chosen target or just confirms the save.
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

import utils.UtilsFile
import utils.VideoData

import w6.i_2
import w6.j_2

/**
 * Acts as listener for its own players' state changes and for the back button; the remaining
 * player callbacks below are left empty.
 */
class DetailActivity1 : Activity(), Player.EventListener, View.OnClickListener {

    companion object Companion {
        /**
         * Built once when the companion is first initialised, so it holds whatever
         * UtilsFile.appName was at that moment; it is the text part of the three app-specific
         * shares, while "shareToAll" sends its own fixed text.
         */
        @JvmStatic
        private var shareText = "Hi there, I'm using " + UtilsFile.appName + " Video Status - Short Music Video App. \n click to get it now :- \n \n Created By: https://play.google.com/store/apps/details?id=com.example.app"

        /**
         * Lets the load callbacks in loadInterstitialAd write the instance's private ad field: the
         * loaded ad on success, null after an error or once the ad has been shown.
         */
        @JvmStatic
        internal fun setInterstitialAd(dDetailActivity1: DetailActivity1, dAd: f7.a_2?) {
            dDetailActivity1.interstitialAd = dAd
        }

        @JvmStatic
        internal fun handleShareAction(type: String, dContext: DetailActivity1, path: String?, uri: Uri?) {
            Log.i("ExternalStorage", "Scanned $path:")
            Log.i("ExternalStorage", "-> uri=$uri")
            if (type.equals("shareToAll", true)) {
                val dShare = Intent(Intent.ACTION_SEND)
                dShare.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.app")
                dShare.putExtra(Intent.EXTRA_STREAM, uri)
                dShare.type = "video/*"
                dContext.startActivity(Intent.createChooser(dShare, "Share helo Video File"))
            } else if (type.equals("ShareWhatsapp", true)) {
                val videoIntent = Intent()
                videoIntent.action = Intent.ACTION_SEND
                // Pinning the package makes startActivity throw ActivityNotFoundException when
                // that app is absent, which the catch turns into a toast instead of a crash.
                videoIntent.setPackage("com.whatsapp")
                videoIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                videoIntent.putExtra(Intent.EXTRA_STREAM, uri)
                videoIntent.type = "video/*"
                videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    dContext.startActivity(videoIntent)
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(dContext.getContext(), "WhatsApp have not been installed.", Toast.LENGTH_LONG).show()
                }

            } else if (type.equals("ShareInsta", true)) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "video/*"
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                shareIntent.setPackage("com.instagram.android")
                // A second intent for the app's story action is offered as an extra chooser entry
                // next to the normal send target.
                val storyIntent = Intent("com.instagram.share.ADD_TO_STORY")
                storyIntent.setDataAndType(uri, "mp4")
                storyIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                storyIntent.setPackage("com.instagram.android")
                // Grants read access on uri to that package directly, in addition to the flag set
                // on storyIntent.
                dContext.grantUriPermission("com.instagram.android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val intent = Intent.createChooser(shareIntent, "Share Video")
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(storyIntent))
                try {
                    dContext.startActivity(intent)
                } catch (ex: Exception) {
                    Toast.makeText(dContext.getContext(), "Instagram App is not installed", Toast.LENGTH_LONG).show()
                }
            } else if (type.equals("ShareFB", true)) {
                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                intent.type = "video/*"
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Lists every activity that accepts this send and launches the first whose package
                // name contains the fixed id; if none matches, the loop ends without starting
                // anything or showing a message.
                val resInfoList: List<ResolveInfo> = dContext.packageManager.queryIntentActivities(intent, 0)
                for (resolveInfo in resInfoList) {
                    val packageName: String = resolveInfo.activityInfo.packageName
                    if (packageName.toLowerCase().contains("com.facebook.katana")) {
                        intent.setPackage(resolveInfo.activityInfo.packageName)
                        try {
                            dContext.startActivity(intent)
                        } catch (ex: ActivityNotFoundException) {
                            Toast.makeText(dContext.getContext(), "Facebook have not been installed.", Toast.LENGTH_LONG).show()
                        }

                        break
                    }
                }

            } else if (type.equals("save", true)) {
                // Reached only after the file exists on disk, either already present or just
                // downloaded, so nothing more is done.
                Toast.makeText(dContext.getContext(), "Video Allready Downloaded", Toast.LENGTH_LONG).show()
            }
        }

        @SuppressLint("WrongConstant")
        fun checkStoragePermission(dActivity: Activity): Boolean {
            var permType: Boolean = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                var permissionCheck: Int = dActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    permType = false
                    dActivity.requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        1
                    );
                }
                return permType
            } else {
                return true
            }
        }

    }


    private var downloadingText: TextView? = null
    private var backButton: ImageButton? = null
    private var loadingBar: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: VideoAdapter? = null
    /**
     * The player that releasePlayer, onPause, onStop and onDestroy act on; showVideo points it at
     * the player it just built.
     */
    private var activePlayer: SimpleExoPlayer? = null
    /**
     * Most recently built player; showVideo replaces it on every video row, and the previous one
     * is released through activePlayer by the scroll listener.
     */
    private var player: SimpleExoPlayer? = null
    private var playedCount = 0
    /**
     * Written only through setInterstitialAd.
     */
    private var interstitialAd: f7.a_2? = null
    private var adRequest: w6.e_2? = null
    /**
     * Index into UtilsFile.adList, advanced on each ad row shown and wrapped back to 0 once it
     * reaches the list size.
     */
    private var adIndex = 0
    private var dContext: Context? = null
    /**
     * Recreated by each showDownloadDialog call; its views are cached in dialogProgressBar,
     * countDownText and downloadingText.
     */
    private var downloadDialog: Dialog? = null
    private var dialogProgressBar: ProgressBar? = null
    private var countDownText: TextView? = null
    /**
     * Starts at -1, which no row index matches, so the first position computed by the scroll
     * listener always counts as a change and starts playback.
     */
    private var selectedPosition = -1



    /**
     * The load runs asynchronously; its callbacks store the loaded ad, with its full-screen
     * callback attached, or clear it on error.
     */
    private fun loadInterstitialAd() {
        adRequest = w6.e_2.a_2().c()
        f7.a_2.a(this, UtilsFile.interstitialAdId, adRequest, object : f7.b_2() {
            override fun a(adError: j_2) {
                Log.e("GoogleInterstitial", adError.c())
                setInterstitialAd(this@DetailActivity1, null)
            }

            override fun b(mInterstitialAd: f7.a_2) {
                Log.e("GoogleInterstitial", "Ad was loaded.")
                setInterstitialAd(this@DetailActivity1, mInterstitialAd)
                mInterstitialAd.b(object : i_2() {
                    override fun a() {
                        Log.e("GoogleInterstitial", "Ad was dismissed.");
                    }

                    override fun d() {
                        Log.e("GoogleInterstitial", "Ad showed fullscreen content.")
                        // Cleared once shown, so the field no longer refers to an ad that has
                        // already been displayed.
                        setInterstitialAd(this@DetailActivity1, null)
                    }
                })
            }
        })
    }

    @SuppressLint("WrongConstant")
    fun showVideo(selectedPosition: Int) {
        val m_Video: VideoData = UtilsFile.vData1!![selectedPosition]
        // rows of type 2 are ad slots, the others are playable videos
        if (m_Video.viewType == 2) {
            findViewById<RelativeLayout>(R.id.layoutAdv).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layoutData).visibility = View.GONE
            if (adIndex < UtilsFile.adList.size) {
                adIndex += 1
            } else {
                adIndex = 0
            }
        } else {
            findViewById<RelativeLayout>(R.id.layoutAdv).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layoutData).visibility = View.VISIBLE

            // One new player per video row; only one stays live because the scroll listener
            // releases activePlayer before calling here.
            player = SimpleExoPlayer.Builder(
                dContext!!
            ).setTrackSelector(DefaultTrackSelector()).build()
            player?.let {
                val userAgent: String = Util.getUserAgent(dContext!!, "Mojgari")
                val dataSourceFactory = DefaultDataSourceFactory(dContext!!, userAgent)
                // Streams the single file at videoUrl directly rather than an adaptive stream.
                val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(m_Video.videoUrl))
                it.prepare(mediaSource)
            }
            player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            // Lets onPlayerStateChanged show and hide loadingBar for this player.
            player?.addListener(this)
            val playerView: PlayerView = findViewById(R.id.playerview)
            playerView.setPlayer(player)
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            // repeat the current item
            player?.setRepeatMode(Player.REPEAT_MODE_ONE)
            findViewById<TextView>(R.id.category_name).text = ""
            findViewById<TextView>(R.id.category_name).text = m_Video.title?.trim()
            player?.setPlayWhenReady(true)
            // Recorded so releasePlayer, onPause, onStop and onDestroy reach this player.
            activePlayer = player;
            playedCount = playedCount + 1
        }


    }

    /**
     * Builds a new untitled dialog with a transparent background and a fixed width of 900 pixels,
     * caches its progress views and shows it. Passing false for isOutside or isCancel stops
     * dismissal by an outside touch or by cancelling, so the download dialog stays until
     * dismissDownloadDialog closes it.
     */
    fun showDownloadDialog(dContext: Context?, isOutside: Boolean, isCancel: Boolean) {
        downloadDialog = Dialog(dContext!!)
        downloadDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        downloadDialog?.setContentView(R.layout.download_dialog)
        downloadDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        downloadDialog!!.window!!.setLayout(900, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogProgressBar = downloadDialog!!.findViewById<ProgressBar>(R.id.progressCountDown)
        countDownText = downloadDialog!!.findViewById<TextView>(R.id.tvCountDownDisplay)
        downloadingText = downloadDialog!!.findViewById<TextView>(R.id.tvDownloading)
        if (!isOutside) {
            downloadDialog!!.setCanceledOnTouchOutside(false)
        }
        if (!isCancel) {
            downloadDialog!!.setCancelable(false)
        }
        downloadDialog!!.show()
    }

    /**
     * Does nothing until a dialog has been shown, because dialogProgressBar is null before that;
     * e.g. 25 sets the bar to 25 and the label to "25%".
     */
    fun updateDownloadProgress(progress: Int) {
        dialogProgressBar?.let {
            it.progress = progress
            countDownText!!.text = "$progress%"
        }

    }

    /**
     * Cancels the last dialog created; if none was ever shown the call does nothing.
     */
    fun dismissDownloadDialog() {
        if (downloadDialog != null) {
            (downloadDialog)!!.cancel()
        }
    }

    /**
     * Returns the activity itself once onCreate has run, null before.
     */
    fun getContext(): Context? {
        return dContext;
    }

    fun getSelectedPosition(): Int {
        return selectedPosition;
    }

    fun getDownloadingText(): TextView? {
        return downloadingText;
    }

    fun setSelectedPosition(index: Int) {
        selectedPosition = index;
    }


    @SuppressLint("WrongConstant")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        when (playbackState) {
            Player.STATE_BUFFERING ->
                loadingBar!!.visibility = View.VISIBLE
            Player.STATE_READY ->
                loadingBar!!.visibility = View.GONE

        }


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.Goback -> onBackPressed()
        }
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_detail)
        dContext = this
        val position: Int = intent.getIntExtra("position", 0)
        loadingBar = findViewById<ProgressBar>(R.id.p_bar)
        backButton = findViewById(R.id.Goback)
        backButton?.setOnClickListener(this)
        recyclerView = findViewById<RecyclerView>(R.id.recylerview)
        val linearLayoutManager =
            LinearLayoutManager(dContext, LinearLayoutManager.VERTICAL, false);
        recyclerView!!.layoutManager = linearLayoutManager;
        recyclerView!!.setHasFixedSize(false);
        // Snaps each fling to a single row, matching the one-row-per-screen rule the scroll
        // listener relies on.
        val snapHelper = androidx.recyclerview.widget.PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        adapter = VideoAdapter(dContext!!, UtilsFile.vData1, object : VideoAdapter.OnItemClickListener {
            // Each button first pauses playback, then needs storage permission, a non-null row and
            // a non-null title; the mode string passed on decides what handleShareAction does once
            // the file is ready.
            override fun onItemClick(index: Int, m_Video: VideoData?, v: View?) {

                when (v?.id) {
                    R.id.button_download_video_activity -> {
                        activePlayer?.setPlayWhenReady(false)
                        if (checkStoragePermission(getContext() as DetailActivity1) && m_Video != null) {
                            val name = m_Video.title
                            if (name != null) {
                                downloadVideo(m_Video.videoUrl, name, "save")
                            }
                        }
                    }
                    R.id.button_share_video_activity -> {
                        activePlayer?.setPlayWhenReady(false)
                        if (checkStoragePermission(getContext() as DetailActivity1) && m_Video != null) {
                            val name = m_Video.title
                            if (name != null) {
                                downloadVideo(m_Video.videoUrl, name, "shareToAll")
                            }
                        }
                    }
                    R.id.button_fb_video_activity -> {
                        activePlayer?.setPlayWhenReady(false)
                        if (checkStoragePermission(getContext() as DetailActivity1) && m_Video != null) {
                            val name = m_Video.title
                            if (name != null) {
                                downloadVideo(m_Video.videoUrl, name, "ShareFB")
                            }
                        }
                    }
                    R.id.button_insta_video_activity -> {
                        activePlayer?.setPlayWhenReady(false)
                        if (checkStoragePermission(getContext() as DetailActivity1) && m_Video != null) {
                            val name = m_Video.title
                            if (name != null) {
                                downloadVideo(m_Video.videoUrl, name, "ShareInsta")
                            }
                        }
                    }
                    R.id.button_whatsapp_video_activity -> {
                        activePlayer?.setPlayWhenReady(false)
                        if (checkStoragePermission(getContext() as DetailActivity1) && m_Video != null) {
                            val name = m_Video.title
                            if (name != null) {
                                downloadVideo(m_Video.videoUrl, name, "ShareWhatsapp")
                            }
                        }
                    }
                }
            }
        })
        // Set before the adapter is attached, since RecyclerView refuses this change once the
        // adapter has observers.
        adapter!!.setHasStableIds(true)
        recyclerView!!.adapter = adapter
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // each item fills the whole list height
                val pos = recyclerView.computeVerticalScrollOffset() / recyclerView.height
                if (pos != getSelectedPosition()) {
                    setSelectedPosition(pos)
                    // Releases the old player before showVideo overwrites activePlayer; otherwise
                    // the reference would be lost while that player kept playing.
                    releasePlayer()
                    showVideo(getSelectedPosition())
                }

            }
        })
        // Jumps to the requested row; the scroll listener then computes that position and starts
        // playback for it.
        recyclerView!!.scrollToPosition(position)
        loadInterstitialAd()
    }

    /**
     * Removes the file at the same Download/<folderName>/<fileName>.mp4 path that downloadVideo
     * writes to; called when the download reports an error.
     */
    fun deleteVideoFile(fileName: String) {
        val fdelete =
            File(Environment.getExternalStorageDirectory().path + "/Download/" + UtilsFile.folderName + "/" + fileName + ".mp4")
        if (fdelete.exists()) {
            fdelete.delete()
        }
        if (fileName.equals("save", true)) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases only the player held in activePlayer.
        activePlayer?.release()


    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun onSeekProcessed() {

    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }


    override fun onPause() {
        super.onPause()
        // Pauses but keeps the player, which is released only on scroll or in onDestroy.
        activePlayer?.setPlayWhenReady(false)
    }

    override fun onStop() {
        super.onStop()
        activePlayer?.setPlayWhenReady(false)
    }

    fun releasePlayer() {

        // Detaches this activity first so the released player sends no more state changes to
        // onPlayerStateChanged; activePlayer still refers to the released player afterwards.
        activePlayer?.let {
            it.removeListener(this)
            activePlayer!!.release()
        }
    }

    @SuppressLint("WrongConstant")
    fun downloadVideo(vd: String?, ffname: String, shareApp: String) {
        val fname = ffname
        val urld = vd;
        if (File(Environment.getExternalStorageDirectory().path + "/Download/" + UtilsFile.folderName + "/" + fname + ".mp4").exists()) {
            Toast.makeText(this, "AllReady Save Into Gallery", Toast.LENGTH_SHORT).show()
            scanMedia(urld, fname, shareApp)
        } else {
            showDownloadDialog(this, false, false)
            val config = x3.h_2.f()
                .c(30000)
                .b(30000)
                .a()
            x3.g_2.c(applicationContext, config)
            x3.g_2.b(
                urld,
                Environment.getExternalStorageDirectory().path + "/Download/" + UtilsFile.folderName + "/",
                "$fname.mp4"
            )
                .a()
                .F(DownloadStartListener())
                .D(DownloadPauseListener())
                .C(DownloadEventListener())
                .E(object : x3.e_2 {
                    override fun a(progress: x3.j_2) {
                        downloadingText!!.text = "Downloading..."
                        // E.g. h=512 and i=2048 give 512*100/2048 = 25, shown as "25%".
                        updateDownloadProgress((progress.h * 100 / progress.i).toInt())
                    }
                })
                .K(object : x3.c_2 {
                    override fun a() {
                        dismissDownloadDialog()
                        Toast.makeText(getContext(), "Video Download Successfully", Toast.LENGTH_SHORT).show()
                        // Continues with the same mode string as the already-existing-file path.
                        scanMedia(urld, fname, shareApp)
                    }

                    override fun b(error: x3.a_2) {
                        // Removes whatever was written at the target path before reporting the
                        // error.
                        deleteVideoFile(fname)
                        Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show()
                        dismissDownloadDialog()
                    }
                })
        }
    }


    @SuppressLint("WrongConstant")
    fun scanMedia(urld: String?, fname: String, shareApp: String) {
        val mext = this
        MediaScannerConnection.scanFile(
            this, arrayOf(Environment.getExternalStorageDirectory().path + "/Download/" + UtilsFile.folderName + "/" + fname + ".mp4"), null
        ) { path, uri ->
            // The scanner answers on a binder thread; toasts need the main thread.
            runOnUiThread { handleShareAction(shareApp, mext, path, uri) }
        }
    }
}
