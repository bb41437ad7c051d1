/*
 * Replaces the static MediaScannerConnection.scanFile for tests that list it in @Config shadows;
 * every scan reports the same fixed uri, which the share tests expect in the Intents they check.
 */
package com.calvolia.samrajya.motivationalstatus.activity

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri

import kotlin.concurrent.thread

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric's media scanner never calls back; this one answers each scan with a content uri
 * on a thread of its own without a looper, as the system scanner does on a binder thread.
 */
@Implements(MediaScannerConnection::class)
class AnsweringMediaScanner {
    companion object {
        val SCANNED_URI: Uri = Uri.parse("content://media/external/video/media/7")

        @JvmStatic
        @Implementation
        fun scanFile(
            context: Context,
            paths: Array<String>,
            mimeTypes: Array<String>?,
            callback: MediaScannerConnection.OnScanCompletedListener?
        ) {
            // Only the first path is reported, and join waits for the callback, so the caller has
            // its uri before scanFile returns; a null callback gets nothing.
            thread { callback?.onScanCompleted(paths[0], SCANNED_URI) }.join()
        }
    }
}
