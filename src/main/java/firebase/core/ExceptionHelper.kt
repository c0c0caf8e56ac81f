/*
 * Provides an object whose zza result is chosen by the kind fixed at construction, with four
 * shared instances for kinds 3 to 6. Its companion adds static helpers for exception chaining,
 * stack-trace text and main-thread checks.
 */
package firebase.core

import android.os.Looper
import com.google.android.gms.internal.measurement.zzaif
import com.google.android.gms.internal.measurement.zzags
import java.io.PrintWriter
import java.io.StringWriter

internal class ExceptionHelper(val kind: Int): com.google.android.gms.common.api.internal.r_2, la.d0_2 {

    override fun zza(): Any? {
        // each branch reads the shared list first for its class-initialization side effect
        when (kind) {
            3 -> {
                la.o0_2.a
                return zzags.zzO()
            }

            4 -> {
                la.o0_2.a
                return zzags.zzar()
            }

            5 -> {
                la.o0_2.a
                return zzags.zzm()
            }
            else -> {
                // Kind 6, and any kind other than 3, 4 or 5, lands here.
                la.o0_2.a
                return zzaif.zzg()
            }
        }
    }

    companion object {
        @JvmStatic
        public inline fun addSuppressed(e1: Throwable, exception: Throwable) {
            // This is the same self-suppression guard used in runSuspendCatching.
            if (e1 !== exception) {
                e1.addSuppressed(exception)
            }
        }

        @JvmStatic
        inline fun <T : Any> throwEncodeError(
            serializer: ah.b_2<T>,
            encoder: ch.q_2,
            value: T
        ): wg.a_2<Nothing> {
            // The value goes to encoder.e.c with a null first argument, and the next line always
            // throws, so no wg.a_2 is ever returned.
            encoder.e.c(
                null,
                value
            )
            throw NullPointerException()
        }

        @JvmStatic
        fun stackTraceToString(e: Exception): String {
            val writer = StringWriter()
            val pw = PrintWriter(writer)
            e.printStackTrace(pw)
            // Flushing pushes any text buffered in the PrintWriter into the StringWriter before it
            // is read.
            pw.flush()
            return writer.toString()
        }

        @JvmStatic
        fun isMainThread(): Boolean {
            // A thread without a looper gets null here, so it returns false.
            return Looper.myLooper() == Looper.getMainLooper()
        }

        @JvmField
        val EMPTY_LIST_3 = ExceptionHelper(3)
        @JvmField
        val EMPTY_LIST_4 = ExceptionHelper(4)
        @JvmField
        val EMPTY_LIST_5 = ExceptionHelper(5)
        @JvmField
        val EMPTY_LIST_6 = ExceptionHelper(6)
    }
}
