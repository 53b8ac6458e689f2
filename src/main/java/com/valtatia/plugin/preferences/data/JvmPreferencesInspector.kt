package com.valtatia.plugin.preferences.data

import kotlinx.coroutines.flow.MutableStateFlow
import java.util.prefs.Preferences

/** A store per java.util.prefs node in [nodes], then the registered [stores]. */
internal class JvmPreferencesInspector(private val nodes: List<String>, private val stores: List<PreferenceStore>) {
    /** Node stores are made anew, reading the nodes afresh. */
    fun stores() = nodes.map(::JvmNodeStore) + stores
}

/** The node at [name]; text that parses as a boolean or number is typed so. */
private class JvmNodeStore(override val name: String) : PreferenceStore {
    /**
     * sync() picks up changes written since this JVM last read the node, so each new store reads
     * afresh.
     */
    private val node = Preferences.userRoot().node(name).apply { sync() }
    override val entries = MutableStateFlow(read())

    override suspend fun put(key: String, value: PreferenceValue) = write { node.put(key, value.text) }

    override suspend fun remove(key: String) = write { node.remove(key) }

    override suspend fun clear() = write { node.clear() }

    /**
     * A failure in the change or the flush comes back as a failed Result, and entries are then not
     * reread.
     */
    private fun write(change: () -> Unit) = runCatching {
        change()
        node.flush()
        entries.value = read()
    }

    private fun read() = node.keys().map { key ->
        val text = node.get(key, "")
        // Order matters: "true" becomes Boolean, "7" becomes Long and "7.5" becomes Double; Int
        // and Float are never chosen, and the rest stay strings.
        val typed = listOf(PreferenceValueType.Boolean, PreferenceValueType.Long, PreferenceValueType.Double)
            .firstNotNullOfOrNull { it.parse(text).getOrNull() }
        PreferenceEntry(key, typed ?: PreferenceValue.StringValue(text))
    }
}
