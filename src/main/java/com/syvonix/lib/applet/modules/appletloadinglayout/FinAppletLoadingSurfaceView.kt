/*
 * Draws a looping loading animation on a transparent surface: a rounded-square outline with a dot
 * bitmap travelling around it. start runs a loop through runAsync that, while running is true,
 * turns elapsed time into progress over 1200 ms, eases it and draws one frame on the locked
 * surface canvas. stop does not end the loop directly; it posts a Runnable that clears running and
 * then the canvas. A start that arrives before that Runnable executes cancels it and keeps the
 * current loop, so only one loop runs at a time. Surface creation and destruction and view
 * visibility drive start and stop.
 */
package com.syvonix.lib.applet.modules.appletloadinglayout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.utils.ext.dp2px
import com.syvonix.lib.applet.utils.ext.runAsync

class FinAppletLoadingSurfaceView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    companion object {
        private const val ANIMATION_DURATION = 1200
    }

    /**
     * Written on the calling thread and read by the background loop, so it is volatile to keep the
     * loop's view of it current.
     */
    @Volatile
    private var running = false

    /**
     * Non-null only between stop posting its Runnable and that Runnable running.
     */
    private var pendingStop: Runnable? = null

    private val interpolatorDelegate by lazy {
        FastOutSlowInInterpolator()
    }

    /**
     * Written by the loop before each drawFrame and read there to place the dot.
     */
    private var progress = 0F

    private val paint: Paint
    private val width: Int
    private val height: Int
    private val path: Path
    private val pathMeasure: PathMeasure
    private val pathLength: Float
    private var holder: SurfaceHolder? = null
    private val position: FloatArray
    private val tangent: FloatArray
    private val dotBitmap: Bitmap

    init {
        // Together with the translucent format, this lets cleared pixels show the content behind
        // the view.
        setZOrderOnTop(true)
        holder = getHolder()
        holder?.apply {
            setFormat(PixelFormat.TRANSLUCENT)
            addCallback(this@FinAppletLoadingSurfaceView)
        }

        // Edges are inset by half the stroke width, so the 1dp stroke stays inside the padding.
        val strokeWidth = context.dp2px(1f).toFloat()
        val halfStrokeWidth = strokeWidth / 2

        val radius = context.dp2px(7f).toFloat()

        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
            color = ContextCompat.getColor(context, R.color.color_ebeced)
        }
        width = context.dp2px(84f)
        height = context.dp2px(84f)
        val padding = context.dp2px(10f).toFloat()
        val leftTop = padding
        // The path starts on the top edge just after the top-left corner and runs clockwise, with
        // quadTo curves of radius 7dp at each corner. At 84dp with 10dp padding, the straight top
        // edge runs from about x = 17.5dp to 66.5dp at y = 10.5dp.
        path = Path().apply {
            moveTo(leftTop + halfStrokeWidth + radius, leftTop + halfStrokeWidth)
            lineTo(
                    width - padding - halfStrokeWidth - radius,
                    leftTop + halfStrokeWidth)
            quadTo(
                    width - padding - halfStrokeWidth,
                    leftTop + halfStrokeWidth,
                    width - padding - halfStrokeWidth,
                    leftTop + halfStrokeWidth + radius)
            lineTo(
                    width - padding - halfStrokeWidth,
                    height - padding - halfStrokeWidth - radius)
            quadTo(
                    width - padding - halfStrokeWidth,
                    height - padding - halfStrokeWidth,
                    width - padding - halfStrokeWidth - radius,
                    height - padding - halfStrokeWidth)
            lineTo(
                    leftTop + halfStrokeWidth + radius,
                    height - padding - halfStrokeWidth)
            quadTo(
                    leftTop + halfStrokeWidth,
                    height - padding - halfStrokeWidth,
                    leftTop + halfStrokeWidth,
                    height - padding - halfStrokeWidth - radius)
            lineTo(
                    leftTop + halfStrokeWidth,
                    leftTop + halfStrokeWidth + radius)
            quadTo(
                    leftTop + halfStrokeWidth,
                    leftTop + halfStrokeWidth,
                    leftTop + halfStrokeWidth + radius,
                    leftTop + halfStrokeWidth)
        }


        pathMeasure = PathMeasure().apply {
            setPath(path, false)
        }
        // Cached once, because the path never changes after construction.
        pathLength = pathMeasure.length

        position = FloatArray(2)
        tangent = FloatArray(2)

        dotBitmap = BitmapFactory.decodeResource(resources, R.drawable.fin_applet_ic_applet_loading_dot)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    /**
     * Only GONE stops the animation, so INVISIBLE leaves the loop running.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.GONE)
            stop()
    }

    /**
     * A surface that is created while the view is not shown does not start the loop.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        if (!isShown) {
            return
        }
        start()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        stop()
    }

    private fun drawFrame() {
        // No frame is drawn if there is no holder or lockCanvas throws. If the canvas is null, the
        // apply block is skipped.
        val canvas: Canvas? = try {
            holder?.let {
                it.lockCanvas()
            } ?: return
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        canvas?.apply {
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            drawPath(path, paint)
            // Progress is mapped to a distance along the outline. For example, 0.5 puts the dot
            // near (66.5dp, 73.5dp), the point opposite the start. Half the bitmap size is then
            // subtracted so the bitmap is centred there.
            pathMeasure.getPosTan(pathLength * progress, position, tangent)
            val left = position[0] - dotBitmap.width / 2
            val top = position[1] - dotBitmap.height / 2
            drawBitmap(dotBitmap, left, top, paint)
            try {
                holder?.unlockCanvasAndPost(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A pending stop is cancelled instead, and running is still true, so the existing loop simply
     * continues without a second one.
     */
    private fun start() {
        val finalPendingStop = pendingStop
        if (finalPendingStop != null) {
            removeCallbacks(finalPendingStop)
            pendingStop = null
            return
        }
        if (running) {
            return
        }
        running = true
        runAsync {
            var startTime = System.currentTimeMillis()
            while (running) {
                // For example, 600 ms elapsed gives a raw value of 0.5. Once 1200 ms is reached,
                // the value is clamped to 1 and the clock restarts, so the next frame begins again
                // from 0.
                progress = (System.currentTimeMillis() - startTime) / ANIMATION_DURATION.toFloat()
                if (progress >= 1F) {
                    progress = 1F
                    startTime = System.currentTimeMillis()
                }
                // The eased value replaces the linear one before drawing, so the dot speeds up and
                // slows down within each lap.
                progress = interpolatorDelegate.getInterpolation(progress)
                drawFrame()
            }
        }
    }

    /**
     * Does nothing when a stop is already pending or no loop is running.
     */
    private fun stop() {
        if (pendingStop != null) {
            return
        }
        if (!running) {
            return
        }
        // Runs on the view's message queue. Clearing running ends the loop after its current
        // frame, and the canvas is then wiped so no dot remains.
        val pendingStop = Runnable {
            running = false
            clearCanvas()
            this@FinAppletLoadingSurfaceView.pendingStop = null
        }
        this.pendingStop = pendingStop
        post(pendingStop)
    }

    /**
     * Uses the same lock, draw and post steps as drawFrame, but only clears the surface.
     */
    private fun clearCanvas() {
        val canvas: Canvas? = try {
            holder?.let {
                it.lockCanvas()
            } ?: return
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        canvas?.apply {
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            try {
                holder?.unlockCanvasAndPost(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * EXACTLY uses the given size, and UNSPECIFIED uses the 84dp default. AT_MOST caps the 84dp
     * default at the limit, so a 60dp limit gives 60dp.
     */
    private fun measureHeight(measureSpec: Int): Int {
        var h = 0
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.EXACTLY -> h = specSize
            MeasureSpec.AT_MOST -> h = this.height.coerceAtMost(specSize)
            MeasureSpec.UNSPECIFIED -> h = this.height
        }
        return h
    }

    /**
     * Follows the same rules as measureHeight, using the default width.
     */
    private fun measureWidth(measureSpec: Int): Int {
        var w = 0
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.EXACTLY -> w = specSize
            MeasureSpec.AT_MOST -> w = this.width.coerceAtMost(specSize)
            MeasureSpec.UNSPECIFIED -> w = this.width
        }
        return w
    }
}
