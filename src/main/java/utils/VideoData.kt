package utils

/**
 * One entry of the swipe-through lists: a video, or an ad slot when viewType is 2.
 */
class VideoData(var title: String?, var videoUrl: String?, var viewType: Int = 1)
