/*
 * Implements x3.d_2 with an empty onPause; downloadVideo passes an instance to D.
 */
package com.calvolia.samrajya.motivationalstatus.activity

import x3.d_2

class DownloadPauseListener internal constructor() :
    d_2 {
    override fun onPause() {

    }
}
