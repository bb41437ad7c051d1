/*
 * Fills both lists from system properties, then opens each screen class in turn, runs the main
 * looper dry and prints the title it shows.
 */
package com.calvolia.samrajya.motivationalstatus.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView

import com.calvolia.samrajya.motivationalstatus.R

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

import utils.UtilsFile
import utils.VideoData

/**
 * The start, in place of the list screen of the full app: fills both lists with the video URLs
 * of -Dvideos (comma-separated, each titled by its file name), opens DetailActivity and then
 * DetailActivity1 at -Dposition under Robolectric and prints the screens' log. Only the README's
 * start command runs it; its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartScreens {

    @Test
    fun start() {
        ShadowLog.stream = System.out
        val videos = System.getProperty("videos", "").split(",").filter { it.isNotBlank() }
            .map { VideoData(it.substringAfterLast('/').substringBeforeLast('.'), it) }
        // Each list gets its own ArrayList, so changing one leaves the other as built.
        UtilsFile.vData = ArrayList(videos)
        UtilsFile.vData1 = ArrayList(videos)
        // A non-numeric value throws NumberFormatException here, before any screen opens.
        val position = System.getProperty("position", "0").toInt()
        for (screen in listOf(DetailActivity::class.java, DetailActivity1::class.java)) {
            val activity = Robolectric.buildActivity(screen, Intent().putExtra("position", position)).setup().get()
            // Runs what setup posted before the title is read.
            shadowOf(Looper.getMainLooper()).idle()
            println(screen.simpleName + " shows " + activity.findViewById<TextView>(R.id.category_name).text)
        }
    }
}
