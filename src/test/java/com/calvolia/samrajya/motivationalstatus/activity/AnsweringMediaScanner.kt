package com.calvolia.samrajya.motivationalstatus.activity

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric's media scanner never calls back; this one answers each scan with a content uri,
 * as the system scanner does.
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
            callback?.onScanCompleted(paths[0], SCANNED_URI)
        }
    }
}
