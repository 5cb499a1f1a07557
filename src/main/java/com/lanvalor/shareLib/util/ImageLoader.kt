/*
 * Loads an image string into an ImageView. Util.checkPath decides between a local bitmap, a
 * Picasso network load, and a fallback drawable. The two shorter overloads forward with a corner
 * radius of 0, and the first one also passes a gray placeholder. A positive radius rounds local
 * bitmaps through getRoundedCornerBitmap and network images through CornerRoundTransForm.
 */
package com.lanvalor.shareLib.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.lanvalor.shareLib.view.CornerRoundTransForm
import com.squareup.picasso.Picasso
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

object ImageLoader {

    fun load(context: Context, url: String, imageView: ImageView, widgetInfo: UZWidgetInfo) {
        load(context, url, imageView, 0, widgetInfo, ColorDrawable(Color.GRAY))
    }

    fun load(context: Context, url: String, imageView: ImageView, widgetInfo: UZWidgetInfo, placeHolder: Drawable?) {
        load(context, url, imageView, 0, widgetInfo, placeHolder)
    }

    fun load(context: Context, url: String, imageView: ImageView, imageCorner: Int, widgetInfo: UZWidgetInfo, placeHolder: Drawable?) {
        // A null placeholder becomes a gray drawable, which then serves as both the loading and
        // the error drawable.
        val errorDrawable = placeHolder?: ColorDrawable(Color.GRAY)
        when (Util.checkPath(url)) {
            Util.PATH_IS_LOCAL -> {
                imageView.visibility = View.VISIBLE
                var bitmap = Util.getBitmapFromLocal(url, widgetInfo)
                // Without rounding, the bitmap is set even when it is null, which clears the view.
                // Rounding needs a real bitmap, so a null one falls back to errorDrawable.
                if (imageCorner <= 0) {
                    imageView.setImageBitmap(bitmap)
                } else if (bitmap != null) {
                    bitmap = getRoundedCornerBitmap(bitmap, imageCorner)
                    imageView.setImageBitmap(bitmap)
                } else {
                    imageView.setImageDrawable(errorDrawable)
                }
            }
            // An empty url gets placeHolder exactly as passed, which may be null, rather than
            // errorDrawable.
            Util.PATH_IS_HTTP -> if (url.isEmpty()) {
                imageView.setImageDrawable(placeHolder)
            } else {
                if (imageCorner > 0) {
                    Picasso.with(context)
                            .load(url)
                            .placeholder(errorDrawable)
                            .error(errorDrawable)
                            .transform(CornerRoundTransForm(imageCorner, CornerRoundTransForm.Corners.ALL))
                            .into(imageView)
                } else {
                    // Unlike the rounded branch, this load sets no error drawable, only the
                    // placeholder.
                    Picasso.with(context)
                            .load(url)
                            .placeholder(errorDrawable)
                            .into(imageView)
                }
            }
            else -> {
                // Any other path kind shows errorDrawable directly.
                imageView.setImageDrawable(errorDrawable)
            }
        }
    }

    /**
     * First paints a rounded rectangle with the given radius in pixels, then draws the bitmap over
     * it with SRC_IN, so only bitmap pixels inside that shape remain. For example, a radius of 10
     * on a 100x100 bitmap leaves the corners transparent.
     */
    fun getRoundedCornerBitmap(bitmap: Bitmap, pixels: Int): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val color = 0xff424242.toInt()
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        val roundPx = pixels.toFloat()
        paint.isAntiAlias = true
        // Clears the canvas to transparent, so the areas outside the rounded shape stay empty in
        // the output.
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
        // SRC_IN keeps the source only where the destination already has pixels, which is the
        // rounded rect drawn just above.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }

}
