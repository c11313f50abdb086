package com.syvonix.lib.applet.utils.ext

import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Converts dp to whole pixels at this context's screen density, rounded to the nearest pixel.
 */
fun Context.dp2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

private val asyncExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }

/**
 * Runs the block on a background thread.
 */
fun runAsync(block: () -> Unit) {
    asyncExecutor.execute(block)
}
