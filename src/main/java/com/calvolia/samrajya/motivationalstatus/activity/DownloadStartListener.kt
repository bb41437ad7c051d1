/*
 * Implements x3.f_2 with an empty a(); downloadVideo passes an instance to F.
 */
package com.calvolia.samrajya.motivationalstatus.activity

import x3.f_2

class DownloadStartListener internal constructor() :
    f_2 {
    override fun a() {

    }
}
