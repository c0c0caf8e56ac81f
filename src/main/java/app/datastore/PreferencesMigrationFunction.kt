/*
 * Builds a preferences object from the current values plus entries from the source. It keeps only
 * keys named in prefs.b, or all keys when prefs.b is null, and skips any key already present so
 * current values win. Set values are copied before insertion.
 */
package app.datastore

fun migratePreferences(prefs : b1.e_2, currentPreferences: d1.f_2): d1.b_2 {
    val existingKeys: Set<String> = currentPreferences.a().keys.mapTo(mutableSetOf<String>()) {
        it.a
    }

    return prefs.a.all.filterKeys { prefs.b?.contains(it) ?: true }
        .mapValues {
            val value = it.value
            when(value) {
                is Set<*> -> value.toSet()
                else -> value
            }
        }.filterKeys { it !in existingKeys }
        .let {
            val mutablePreferences = d1.b_2(currentPreferences.a().toMutableMap(), false)
            val values = it

            // Only the five scalar types and sets are stored; any other value type, such as a
            // Double, is dropped without error.
            values.forEach { (key, value) ->
                when (value) {
                    is String -> mutablePreferences.f(d1.f_2.a_2(key), value)
                    is Int -> mutablePreferences.f(d1.f_2.a_2(key), value)
                    is Long -> mutablePreferences.f(d1.f_2.a_2(key), value)
                    is Float -> mutablePreferences.f(d1.f_2.a_2(key), value)
                    is Boolean -> mutablePreferences.f(d1.f_2.a_2(key), value)
                    is Set<*> -> mutablePreferences.f(d1.h_2.a(key), value as Set<String>)
                }
            }

            d1.b_2(mutablePreferences.a().toMutableMap(), true)
        }

}
