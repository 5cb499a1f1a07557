package com.lanvalor.shareLib.view

import android.graphics.Bitmap
import com.lanvalor.shareLib.util.ImageLoader
import com.squareup.picasso.Transformation

/**
 * Rounds the corners of an image that Picasso loaded, as ImageLoader does for local images.
 */
class CornerRoundTransForm(private val radius: Int, private val corners: Corners) : Transformation {

    enum class Corners { ALL }

    override fun transform(source: Bitmap): Bitmap {
        val output = ImageLoader.getRoundedCornerBitmap(source, radius)
        source.recycle()
        return output
    }

    override fun key(): String = "corner-round-$radius-$corners"
}
