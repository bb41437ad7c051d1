/*
 * Implements x3.b_2 with an empty body; downloadVideo passes an instance to C.
 */
package com.calvolia.samrajya.motivationalstatus.activity

import x3.b_2

class DownloadEventListener internal constructor() :
    b_2
