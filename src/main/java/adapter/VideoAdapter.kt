/*
 * Inflates one item_video row per entry and wires every row's five buttons to the one listener,
 * passing the bound position, that entry and the tapped view, so the screen tells the buttons
 * apart by the view's id.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calvolia.samrajya.motivationalstatus.R

import utils.VideoData

/**
 * One full-height row per entry; the screen plays the visible row and handles its buttons
 * through the listener.
 */
class VideoAdapter(
    private val context: Context,
    private val list: List<VideoData>?,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<VideoAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, model: VideoData?, view: View?)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * A null list gives a count of 0, so no row is ever bound and this !! is not reached.
         */
        val item = list!![position]
        /**
         * Each bind sets fresh listeners, so a recycled row reports the position and entry of its
         * latest bind, not of the one it was created for.
         */
        for (buttonId in buttonIds) {
            holder.itemView.findViewById<View>(buttonId)
                .setOnClickListener { listener.onItemClick(position, item, it) }
        }
    }

    override fun getItemCount(): Int = list?.size ?: 0

    override fun getItemId(position: Int): Long = position.toLong()

    private companion object {
        // All five ids must exist in item_video: a missing one makes findViewById give null, and
        // the setOnClickListener call on it then throws.
        val buttonIds = intArrayOf(
            R.id.button_download_video_activity,
            R.id.button_share_video_activity,
            R.id.button_fb_video_activity,
            R.id.button_insta_video_activity,
            R.id.button_whatsapp_video_activity
        )
    }
}
