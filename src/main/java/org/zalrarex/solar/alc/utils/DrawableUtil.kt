package org.zalrarex.solar.alc.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Base64
import android.util.Log

import org.zalrarex.solar.alc.R

object DrawableUtil {

    private val TAG = DrawableUtil::class.java.name

        /**
         * Renders text centred and wrapped to `size` px on a white bitmap of size × height px.
         * Text taller than height is clipped, and text size is fixed at 15px. Example: size 300,
         * height 150 gives a 300×150 bitmap.
         */
        fun getBitmapOfText(context: Context, text: String, size: Int, height:Int): Bitmap {
            Log.d(TAG,"text=="+text)
            val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            textPaint.style = Paint.Style.FILL
            textPaint.color = context.getColor(R.color.md_black_1000)
            textPaint.textSize = 15f

            val staticLayout = StaticLayout(text, textPaint, size, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)

            // Width and height must be positive or createBitmap throws. ARGB_4444 uses 2 bytes per
            // pixel: 300×150 is 90,000 bytes.
            val bitmapText = Bitmap.createBitmap(staticLayout.width,height, Bitmap.Config.ARGB_4444)
            val canvas = Canvas(bitmapText)


            val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            backgroundPaint.style = Paint.Style.FILL
            backgroundPaint.color = context.getColor(R.color.md_white_1000)

            // Fills the background before the text so the glyphs are drawn over white.
            canvas.drawPaint(backgroundPaint)

            canvas.save()
            canvas.translate(0f, 0f)
            staticLayout.draw(canvas)
            canvas.restore()
            return bitmapText
        }


    fun writeTextOnDrawableInternal(context: Context, drawableId: Int, text: String, textSizeDp: Int, horizontalOffset: Int, verticalOffset: Int): BitmapDrawable {

        // Decoded resource bitmaps are immutable; a Canvas needs a mutable copy to draw on.
        val bm = BitmapFactory.decodeResource(context.resources, drawableId).copy(Bitmap.Config.ARGB_8888, true)
        val tf = Typeface.create("Helvetica", Typeface.BOLD)
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        paint.typeface = tf
        // With CENTER alignment, the x passed to drawText marks the middle of the text.
        paint.textAlign = Paint.Align.CENTER
        // The value is applied as pixels; no density conversion is done here.
        paint.textSize =  textSizeDp.toFloat()

        val textRect = Rect()
        paint.getTextBounds(text, 0, text.length, textRect)

        val canvas = Canvas(bm)

        //If the text is bigger than the canvas , reduce the font size
        if (textRect.width() >= (canvas.width - 4))     //the padding on either sides is considered as 4, so as to appropriately fit in the text
            // Example: on a 100px-wide canvas, text 97px wide meets 97 >= 96 and drops to 12px.
            paint.textSize = 12f        //Scaling needs to be used for different dpi's

        //Calculate the positions
        val xPos = canvas.width.toFloat() / 2

        //"- ((paint.descent() + paint.ascent()) / 2)" is the distance from the baseline to the center.
        val yPos = canvas.height / 2 - (paint.descent() + paint.ascent()) / 2

        // Offsets are applied after centring. Example: height 100, ascent -11, descent 3 gives a
        // baseline of 50 - (-8)/2 = 54.
        canvas.drawText(text, xPos + horizontalOffset.toFloat(), yPos + verticalOffset.toFloat(), paint)

        return BitmapDrawable(context.resources, bm)
    }


    //concatenate two bitmaps//
    fun concatenateTwoBitmaps(bitmap1: Bitmap, text:String, qrBase64String:String, mContext: Context): Bitmap {

        val options = BitmapFactory.Options().apply {
            //decodes the size of Bitmap//
            //When inJustDecodeBounds is set to true, decoding will return nothing//
            inJustDecodeBounds = true
            // The bounds-only flag ends false, so a full bitmap is decoded. Sample size 2 halves
            // each side: 400×400 encoded becomes 200×200.
            inSampleSize = 2
            inJustDecodeBounds = false
            inPreferredConfig = Bitmap.Config.ARGB_8888

        }
        // Invalid Base64 throws here. Bytes that are not an image make decodeByteArray return
        // null, and the next use fails.
        val imageBytes = Base64.decode(qrBase64String, Base64.DEFAULT)
        val bitmap2 = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, options)


        // The text panel fills the width left of the QR image and matches its height. Example: 600
        // wide, QR 200 gives a 400×200 panel. A QR at least as wide as bitmap1 makes the width
        // non-positive and creation throws.
        val bitmap3 = getBitmapOfText(mContext, text, bitmap1.width - bitmap2.width, bitmap2.height)

        // The output is bitmap1 plus a strip below it. Example: 600×800 with a 200-high strip
        // gives 600×1000.
        val newBitmap = if(bitmap2.height> bitmap3.height) {
            Log.d(TAG,"qrCode HEIGHT=="+bitmap2.height.toFloat())
            Bitmap.createBitmap(  /* width */ bitmap1.width,  /* height */ bitmap1.height + bitmap2.height, bitmap1.config
             )}
            else
        {
            Log.d(TAG," bitmap2 HEIGHT=="+bitmap3.height.toFloat())
            Bitmap.createBitmap(  /* width */ bitmap1.width,  /* height */ bitmap1.height + bitmap3.height, bitmap1.config

            )
        }

        Log.d(TAG,"qrCode HEIGHT=="+bitmap2.height.toFloat())
        Log.d(TAG,"HEIGHT=="+bitmap1.height.toFloat())
        val canvas = Canvas(newBitmap)
        // Layout: original at the top, text panel below it at x 0, QR to its right at x = panel
        // width (400 above).
        canvas.drawBitmap(bitmap1, Matrix(), null)
        canvas.drawBitmap(bitmap3, 0f, bitmap1.height.toFloat(), null)
        canvas.drawBitmap(bitmap2, bitmap3.width.toFloat(), bitmap1.height.toFloat(), null)

        return newBitmap
    }

    /**
     * Needs outWidth/outHeight from a bounds-only decode. Returns a power of 2. Example: 4000×3000
     * with req 1000×750 gives 4, which is exactly 1000×750.
     */
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Raw height and width of image
        val (height: Int, width: Int) = options.run { outHeight to outWidth }
        // Requested sizes must be positive. With 0 the loop doubles until the value overflows to
        // zero and the division throws.
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }

        }
        Log.d(TAG,"inSampleSize=="+inSampleSize)
        return inSampleSize
    }


}
