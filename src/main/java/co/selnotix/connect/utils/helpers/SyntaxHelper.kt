/*
 * Small null-check helpers and a main-thread delay utility.
 */
package co.selnotix.connect.utils.helpers

import android.os.Handler
import android.os.Looper

/**
 * Helper methods
 */

internal inline fun <T, R> whenNotNull(input: T?, callback: (T) -> R): R? = input?.let(callback)

internal inline fun <T, R> whenNotNull(input: T?, ifBlock: () -> R, elseBlock: () -> R): R =
    if (input != null) ifBlock() else elseBlock()

internal fun waitThenExecute(delayMillis: Long, executableFunction: () -> Unit) {
    // Always runs on the main thread, whatever thread calls it.
    Handler(Looper.getMainLooper()).postDelayed({ executableFunction() }, delayMillis)
}
