/*
 * Lazily builds one store per delegate the first time any Context reads the property, then returns
 * that same store for every later read. The build uses the application context, the migrations
 * produced from it, and a file producer bound to this delegate's name.
 */
package app.datastore

import android.content.Context
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

public class PreferencesDataStoreDelegate internal constructor(
    val name: String,
    private val serializer: a1.b_2<d1.f_2>,
    private val produceMigrations: (Context) -> List<z0.f_2<d1.f_2>>,
    private val scope: lg.d0_2
) : ReadOnlyProperty<Context, d1.d_2> {

    private val lock: Any = Any()
    @Volatile
    private var cachedDataStore: d1.d_2? = null

    override fun getValue(thisRef: Context, property: KProperty<*>): d1.d_2 {
        return cachedDataStore ?: synchronized(lock) {
            // Rechecking under the lock stops two racing first readers from each building a store,
            // and the volatile field lets the unlocked read see a store that is already published.
            if (cachedDataStore == null) {
                val applicationContext = thisRef.applicationContext
                val migrations = produceMigrations(applicationContext)
                val produceFile = PreferencesStoreFactory(
                    applicationContext,
                    this
                )
                // read for its class-initialization side effect
                z0.q0_2.d
                val storage = z0.q0_2(d1.g_2.a, z0.o0_2.e, d1.e_2(produceFile))
                val initTasks = listOf(z0.g_2(migrations, null))
                val store = z0.n_2<d1.f_2>(storage, initTasks, serializer, scope)
                cachedDataStore = d1.d_2(d1.d_2(store))
            }
            cachedDataStore!!
        }
    }
}
