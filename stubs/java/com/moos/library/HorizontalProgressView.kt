/*
 * Stand-in for the HorizontalProgressView of the com.moos.library progress-view library, which no
 * registry here serves. Only what the app calls: endProgress (a percentage) and
 * startProgressAnimation(), which fills the bar from 0 up to it.
 */
package com.moos.library

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class HorizontalProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var endProgress: Long = 0
    private var progress = 0f
    private val trackPaint = Paint().apply { color = Color.rgb(224, 224, 224) }
    private val fillPaint = Paint().apply { color = Color.rgb(0, 150, 136) }

    fun startProgressAnimation() {
        val animator = ValueAnimator.ofFloat(0f, endProgress.coerceIn(0, 100).toFloat())
        animator.duration = 600
        animator.addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), trackPaint)
        canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), fillPaint)
    }
}
