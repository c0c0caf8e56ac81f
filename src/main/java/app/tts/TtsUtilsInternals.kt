/*
 * zza returns a value chosen by typeId, and the companion holds five ready instances with ids 2 to
 * 6. The static helpers work on the parallel arrays of a t.b_2: allocArrays sizes a and b
 * together. indexOf searches a for a hash and matches the element in b at the same index, with c
 * as the number of entries in use.
 */
package app.tts

import com.google.android.gms.internal.measurement.zzags
import com.google.android.gms.internal.measurement.zzahn
import com.google.android.gms.internal.measurement.zzahq
import com.google.android.gms.internal.measurement.zzaiu
import la.d0_2
import la.o0_2

/**
 * Library internals (a measurement flag supplier, collection helpers) that the first commit had
 * merged into TtsUtils under the same type id; nothing calls them: left out of the build.
 */
class TtsUtilsInternals(@JvmField val typeId: Int) : d0_2, n9.a_2 {

    /**
     * Wall-clock time in milliseconds since the epoch.
     */
    override fun a(): Long = System.currentTimeMillis()

    /**
     * TYPE_SIX has no branch of its own, so id 6 takes the else branch like any unlisted id.
     */
    override fun zza(): Any = when (typeId) {
        2 -> zzahq.zza()
        3 -> {
            // Static read kept for its class initialization.
            o0_2.a
            zzags.zzf()
        }

        4 -> {
            o0_2.a
            zzags.zzw().toInt()
        }

        5 -> {
            o0_2.a
            zzahn.zzc()
        }

        else -> zzaiu.zza()
    }

    companion object {
        @JvmField
        val TYPE_TWO = TtsUtilsInternals(2)

        @JvmField
        val TYPE_THREE = TtsUtilsInternals(3)

        @JvmField
        val TYPE_FOUR = TtsUtilsInternals(4)

        @JvmField
        val TYPE_FIVE = TtsUtilsInternals(5)

        @JvmField
        val TYPE_SIX = TtsUtilsInternals(6)

        @JvmStatic
        fun allocArrays(collection: t.b_2<*>, size: Int) {
            // Both arrays get the same size so that an index in a also addresses b; c is left
            // unchanged.
            collection.a = IntArray(size)
            collection.b = arrayOfNulls<Any>(size)
        }

        @JvmStatic
        fun lastElement(list: List<*>): Any? = if (list is List<*>) {
            // An empty list throws NoSuchElementException; otherwise the element at lastIndex is
            // returned.
            if (list.isEmpty()) {
                throw NoSuchElementException()
            } else {
                list[list.lastIndex]
            }
        } else {
            list.last()
        }

        // Binary search by hash, then a linear scan over neighbours with the same hash.
        @JvmStatic
        fun indexOf(collection: t.b_2<*>, s: Any?, hash: Int): Int {
            val n = collection.c
            if (n == 0) {
                return -1
            }
            val index = try {
                u.a_2.a(n, hash, collection.a)
            } catch (e: IndexOutOfBoundsException) {
                throw ConcurrentModificationException()
            }

            // A negative result (hash absent) and an exact hit are both returned as they are.
            if (index < 0 || s == collection.b[index]) {
                return index
            }

            var end = index + 1
            while (end < n && collection.a[end] == hash) {
                if (s == collection.b[end]) {
                    return end
                }
                end++
            }

            var i = index - 1
            while (i >= 0 && collection.a[i] == hash) {
                if (s == collection.b[i]) {
                    return i
                }
                i--
            }
            // Not found among equal hashes: with hashes [1,3,3,3,7] and a search landing on 2, the
            // forward scan stops at end 4, giving 4.inv() = -5.
            return end.inv()
        }
    }
}
