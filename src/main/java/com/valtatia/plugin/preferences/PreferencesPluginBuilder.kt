package com.valtatia.plugin.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.valtatia.plugin.preferences.data.PreferenceStore
import com.valtatia.plugin.preferences.data.PreferencesDataStoreStore
import com.valtatia.plugin.preferences.data.ProtoDataStoreStore
import com.valtatia.ui.PluginBuilderDsl

/**
 * Registers DataStore-backed preference stores with the plugin.
 *
 * - [dataStore] registers a `DataStore<Preferences>`.
 * - [protoDataStore] registers a proto DataStore of any message type.
 */
@PluginBuilderDsl
public class PreferencesPluginBuilder {
    /**
     * Stores are listed in call order; registering the same name twice adds two entries.
     */
    internal val stores = mutableListOf<PreferenceStore>()

    /**
     * Registers the Preferences [dataStore] under [name].
     */
    public fun dataStore(name: String, dataStore: DataStore<Preferences>) {
        // Each call appends a store and never replaces an earlier one with the same name.
        stores += PreferencesDataStoreStore(name, dataStore)
    }

    /**
     * Registers [dataStore] under [name]; [render] turns a value into display text.
     */
    public fun <T : Any> protoDataStore(
        name: String,
        dataStore: DataStore<T>,
        render: (T) -> String = { "$it" },
    ) {
        // By default a value is shown through its toString(), so message types without a readable
        // toString display poorly unless render is supplied.
        stores += ProtoDataStoreStore(name, dataStore, render)
    }
}
