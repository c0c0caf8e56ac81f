/*
 * zza returns a value chosen by TYPE_ID, and every branch reads o0_2.a before making its call. The
 * companion holds static helpers for finishing and creating qf.b_2 builders, checking a
 * parallelism level, comparing orderings and wrapping one element in a list.
 */
package app.promo

import com.google.android.gms.internal.measurement.zzags
import com.google.android.gms.internal.measurement.zzahe
import com.google.android.gms.internal.measurement.zzajd
import java.util.Collections
import java.util.SortedSet
import la.d0_2
import la.o0_2

/**
 * Library internals (a measurement flag supplier, collection and builder helpers) that the first
 * commit had merged into PromoApps under the same type id; nothing calls them: left out of the build.
 */
open class PromoAppsInternals(@JvmField val TYPE_ID: Int) : d0_2 {

    /**
     * Only 3, 4 and 5 have their own branches; any other id, including 0 or a negative one, takes
     * the else branch. Branch 5 converts its result to Int.
     */
    override fun zza(): Any = when (TYPE_ID) {
        3 -> {
            // Static read kept for its class initialization.
            o0_2.a
            zzahe.zzb()
        }

        4 -> {
            o0_2.a
            zzags.zzi()
        }

        5 -> {
            o0_2.a
            zzags.zzal().toInt()
        }

        else -> {
            o0_2.a
            zzajd.zza()
        }
    }

    companion object {
        @JvmStatic
        fun finishBuilder(builder: qf.b_2<*>): qf.b_2<*> {
            builder.j()
            // Field b decides the result: above zero returns this builder, otherwise the shared
            // qf.b_2.d.
            builder.c = true
            if (builder.b > 0) {
                return builder
            }
            return qf.b_2.d
        }

        @JvmStatic
        fun checkParallelism(parallelismLevel: Int) {
            // Zero or a negative level throws IllegalArgumentException; 0 gives "Expected positive
            // parallelism level, but got 0".
            require(parallelismLevel >= 1) { "Expected positive parallelism level, but got $parallelismLevel" }
        }

        @JvmStatic
        fun createQueue(): qf.b_2<*> = qf.b_2<Any?>(10)

        @JvmStatic
        fun isSameOrdering(comparator: Comparator<*>, collection: Collection<*>): Boolean {
            // A SortedSet without a comparator is matched against jc.k_2.a; a collection that is
            // neither a SortedSet nor a jc.r_2 returns false at once.
            val comparator1: Comparator<*>? =
                if (collection is SortedSet<*>) {
                    collection.comparator() ?: jc.k_2.a
                } else {
                    if (collection !is jc.r_2<*>) {
                        return false

                    }
                    collection.comparator()
                }

            return comparator == comparator1
        }

        @JvmStatic
        fun singletonList(element: Any?): List<Any?> = Collections.singletonList(element)
    }
}
