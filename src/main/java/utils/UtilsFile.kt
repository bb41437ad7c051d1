/*
 * Holds process-wide mutable values in one object, so whatever set vData or vData1 last decides
 * what the next detail screen shows.
 */
package utils

/**
 * App-wide values; the list screen fills vData and vData1 before it opens a detail screen.
 */
object UtilsFile {
    var appName = "Motivational Status"

    /** The folder under Download/ that videos are saved in. */
    var folderName = "MotivationalStatus"

    var interstitialAdId = ""

    var adList = ArrayList<String>()

    /** The list shown by DetailActivity. */
    var vData: ArrayList<VideoData>? = null

    /** The list shown by DetailActivity1. */
    var vData1: ArrayList<VideoData>? = null
}
