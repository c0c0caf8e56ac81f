/*
 * Groups stateless helpers for exception chaining, array formatting and clearing, and argument
 * checks. It also reads string resources through the global AppHelper settings, which must be set
 * before either string getter runs.
 */
@file:JvmName("ObjectUtils")

package app.helpers

import android.content.Context
import android.text.TextUtils
import storage.StorageKey
import data.store.AppHelper
import kotlinx.coroutines.CoroutineScope

internal suspend inline fun runSuspendCatching(scope: CoroutineScope, action: suspend (CoroutineScope, Throwable?) -> Unit, exception: Throwable?) {
    try {
        action(scope, exception)
    } catch (e: Throwable) {
        // Skipping the same object avoids the IllegalArgumentException that addSuppressed throws
        // on self-suppression.
        if (exception != null && exception !== e) e.addSuppressed(exception)
        throw e
    }
}

internal inline fun Array<out Any?>.toStringCollection(offset: Int, length: Int, collection: Collection<*>): String {
    // The capacity allows for two brackets plus about three characters per element, so length 4
    // reserves 14 characters and the builder grows if needed.
    val sb = StringBuilder(2 + 3 * length)
    sb.append('[')
    for (i in 0 until length) {
        if (i > 0) sb.append(", ")
        val element = this[offset + i]
        // An element that is the collection itself prints as a marker instead of recursing into
        // its own toString.
        sb.append(if (element === collection) "(this Collection)" else element.toString())
    }
    sb.append(']')
    return sb.toString()
}

internal inline fun checkKeyValueNotNull(key: Any?, value: Any?) {
    if (key == null) {
        throw NullPointerException("null key in entry: null=${value.toString()}")
    }
    if (value == null) {
        throw NullPointerException("null value in entry: ${key.toString()}=null")
    }
}

internal inline fun checkNonNegative(value: Int, name: String) {
    require(value >= 0) {
        "$name cannot be negative but was: $value"
    }
}

internal fun Array<Any?>.clearRange(from: Int, to: Int) {
    for (i in from until to) {
        this[i] = null
    }
}

 fun getAppHelperString(id: Int, context: Context): String {
    // Throws NullPointerException when AppHelper.instance has not been set.
    return (AppHelper.instance ?: throw NullPointerException("Add AppHelperProvider.setDefault() in aplication class")).settings.let {
        it.getString(id, context)
    }
}

 fun getAppHelperStringArray(id: Int, context: Context): Array<String> {
    return (AppHelper.instance ?: throw NullPointerException("Add AppHelperProvider.setDefault() in aplication class")).settings.let {
        val aArray = context.resources.getStringArray(id)
        try {
            // Each entry is resolved as a key, and literal backslash-n, backslash-t and
            // backslash-quote become real characters. An empty result leaves the raw entry in
            // place.
            for (q in aArray.indices) {
                (it.resolver as StorageKey).resolve(aArray[q])
                    .replace("\\n", "\n")
                    .replace("\\t", "\t")
                    .replace("\\'", "'")
                    .also { fixRemote ->
                        if (!TextUtils.isEmpty(fixRemote))
                            aArray[q] = fixRemote
                    }
            }
        } catch (fallback: Exception) {
            // keep the entries resolved so far
        }
        // If any resolve or the cast throws, the loop stops, so entries after the failing one keep
        // their raw resource text.
        aArray
    }
}
