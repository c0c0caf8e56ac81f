/*
 * Wraps a c_2 service in a TopicsApi. create2 picks the service from version values read on the
 * device, and getTopicsAsync runs the service's d on the main dispatcher and returns a
 * ListenableFuture. create2 returns null when no threshold matches or a needed class is missing,
 * so callers must handle null.
 */
package app.topics

import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build.VERSION.SDK_INT
import b2.c_2
import c2.b_2
import c2.d_2
import c2.q_2
import c2.r_2
import c2.w_2
import c2.x_2
import c2.y_2
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class TopicsProvider {
    companion object {
        /**
         * Branches run top to bottom, so the higher thresholds must stay first. From x1.b_2.a.a(),
         * a 12 picks w_2, a 7 picks y_2, a 4 picks x_2 and a 3 ends in null. Below SDK 31, every
         * read counts as 0.
         */
        @JvmStatic
        fun create2(context: Context): TopicsApi? {
            // Picks the implementation that matches the AdServices extension version of the device.
            val service: c_2? = when {
                (if (SDK_INT >= 33) x1.b_2.a.a() else 0) >= 11 -> context.getSystemService(TopicsManager::class.java).let(::w_2)
                (if (SDK_INT >= 33) x1.b_2.a.a() else 0) >= 5 -> context.getSystemService(TopicsManager::class.java).let(::y_2)
                (if (SDK_INT >= 33) x1.b_2.a.a() else 0) == 4 -> context.getSystemService(TopicsManager::class.java).let(::x_2)
                (if (SDK_INT == 31 || SDK_INT == 32) x1.a_2.a.a() else 0) >= 11 -> try {
                    // This branch is reachable only on SDK 31 or 32, and a NoClassDefFoundError
                    // here becomes null instead of escaping create2.
                    q_2(context).invoke(context) as c_2?
                } catch (e: NoClassDefFoundError) {
                    if (SDK_INT == 31 || SDK_INT == 32) {
                        x1.a_2.a.a()
                    }
                    null
                }

                (if (SDK_INT == 31 || SDK_INT == 32) x1.a_2.a.a() else 0) >= 9 -> try {
                    r_2(context).invoke(context) as c_2?
                } catch (e: NoClassDefFoundError) {
                    if (SDK_INT == 31 || SDK_INT == 32) {
                        x1.a_2.a.a()
                    }
                    null
                }

                else -> null
            }

            return service?.let(::TopicsApi)
        }
    }

    class TopicsApi(@JvmField val api: c_2) : TopicsProvider() {
        fun getTopicsAsync(request: b_2): ListenableFuture<d_2> =
            y1.b_2.a(CoroutineScope(Dispatchers.Main).async {
                api.d(request)
            })
    }
}
