package com.valtatia.plugin.preferences

import androidx.compose.runtime.Composable
import com.valtatia.plugin.preferences.data.JvmPreferencesInspector
import com.valtatia.plugin.preferences.ui.Icons
import com.valtatia.plugin.preferences.ui.tune
import com.valtatia.ui.Plugin
import com.valtatia.ui.PluginInfo

/**
 * [Plugin] for inspecting preference stores: the given [preferenceNodes]
 * plus any DataStore and proto DataStore stores registered through
 * [configure] via [PreferencesPluginBuilder.dataStore] /
 * [PreferencesPluginBuilder.protoDataStore].
 */
public class PreferencesPlugin(
    preferenceNodes: Array<String>,
    configure: PreferencesPluginBuilder.() -> Unit = {},
) : Plugin {

    // The builder runs once, at construction, so stores registered later are never seen by this
    // plugin.
    private val inspector: JvmPreferencesInspector = run {
        val builder = PreferencesPluginBuilder().apply(configure)
        // Preference nodes come before the registered stores, and stores keep their registration
        // order.
        JvmPreferencesInspector(preferenceNodes.toList(), builder.stores)
    }

    // The id "preferences" identifies this plugin, so two instances share one id.
    override val info: PluginInfo = PluginInfo(
        id = "preferences",
        title = "Preferences",
        icon = Icons.tune,
    )

    @Composable
    override fun Content() {
        // Every composition reuses the one inspector built at construction.
        PreferencesPluginContent(inspector)
    }
}
