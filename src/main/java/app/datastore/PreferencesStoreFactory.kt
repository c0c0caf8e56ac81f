/*
 * Supplies the backing file on each call from the context and the owner's name plus
 * ".preferences_pb"; for example, name "settings" gives "settings.preferences_pb".
 */
package app.datastore

import android.content.Context
import java.io.File

internal class PreferencesStoreFactory(
    private val context: Context,
    private val owner: PreferencesDataStoreDelegate
) : () -> File {
    override operator fun invoke(): File {
            return i2.c_2.e(
                context,
                "${owner.name}$FILE_EXTENSION"
            )
    }

    companion object {
        private const val FILE_EXTENSION = ".preferences_pb"
    }
}
