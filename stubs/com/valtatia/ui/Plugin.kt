// Stand-in for the plugin host (not served), with an example start.
package com.valtatia.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.*
import androidx.compose.ui.window.*
import androidx.datastore.core.*
import androidx.datastore.preferences.core.*
import com.valtatia.plugin.preferences.PreferencesPlugin
import java.io.*

interface Plugin {
    val info: PluginInfo

    @Composable
    fun Content()
}

data class PluginInfo(val id: String, val title: String, val icon: ImageVector)

@DslMarker
annotation class PluginBuilderDsl

/** The example's proto message, kept as text. */
data class Greeting(val text: String)

object GreetingSerializer : Serializer<Greeting> {
    override val defaultValue = Greeting("Hello")
    override suspend fun readFrom(input: InputStream) = Greeting(input.reader().readText())
    override suspend fun writeTo(t: Greeting, output: OutputStream) = output.write(t.text.toByteArray())
}

/** Shows the node paths in [args] and two DataStores. */
fun main(args: Array<String>) {
    val folder = File("target/example-stores")
    val plugin = PreferencesPlugin(args) {
        dataStore("settings", PreferenceDataStoreFactory.create { File(folder, "settings.preferences_pb") })
        protoDataStore("greeting", DataStoreFactory.create(GreetingSerializer) { File(folder, "greeting.pb") }) { it.text }
    }
    application {
        Window(::exitApplication, title = plugin.info.title, icon = rememberVectorPainter(plugin.info.icon)) { plugin.Content() }
    }
}
