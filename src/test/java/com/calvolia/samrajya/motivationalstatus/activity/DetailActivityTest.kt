/*
 * Checks that saving an entry whose title leads out of the save folder is refused, ending in the
 * Error toast with no progress dialog.
 */
package com.calvolia.samrajya.motivationalstatus.activity

import android.Manifest
import android.view.View

import com.calvolia.samrajya.motivationalstatus.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import utils.UtilsFile
import utils.VideoData

/** What DetailActivity alone does. */
@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {

    @Test
    fun saveRefusesATitleOutsideTheFolder() {
        // The grant comes first so the refusal cannot come from a missing permission; without it
        // the tap would only ask for one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The title becomes the file name, so "../x" would point one folder above the save folder.
        UtilsFile.vData = arrayListOf(VideoData("../x", "http://localhost/x.mp4"))
        val activity = Robolectric.buildActivity(DetailActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.button_download_video_activity).performClick()
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
        // No dialog at all shows the title is rejected before any download starts.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
