/*
 * Converts preference values between editable text and two kinds of DataStore. PreferenceValueType
 * parses a draft into a PreferenceValue, whose text gives the draft back, and names the DataStore
 * key type each value is written under. PreferenceStore is the screen's view of a store: a flow of
 * entries plus put, remove and clear, each returning a Result. The Preferences DataStore
 * implementation maps stored objects back to value classes by their runtime type. The proto
 * implementation renders the whole message as one read-only text entry.
 */
package com.valtatia.plugin.preferences.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.*
import com.valtatia.plugin.preferences.data.PreferenceValue.*
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The kinds a Preferences DataStore holds, each with its [key] type. */
internal enum class PreferenceValueType(val key: (String) -> Preferences.Key<*>) {
    String(::stringPreferencesKey),
    Boolean(::booleanPreferencesKey),
    Int(::intPreferencesKey),
    Long(::longPreferencesKey),
    Float(::floatPreferencesKey),
    Double(::doublePreferencesKey),
    StringSet(::stringSetPreferencesKey);

    /** Reads [draft] as a value of this type, or fails with a readable message. */
    fun parse(draft: kotlin.String) = runCatching {
        // String keeps the draft as typed, spaces included, while every other type parses the
        // trimmed draft. Any failure becomes an IllegalArgumentException naming the untrimmed
        // draft and the type, e.g. "abc" is not a valid Int.
        val trimmed = draft.trim()
        when (this) {
            String -> StringValue(draft)
            // Only exactly true or false parse; True or 1 fail.
            Boolean -> BooleanValue(trimmed.toBooleanStrict())
            Int -> IntValue(trimmed.toInt())
            Long -> LongValue(trimmed.toLong())
            Float -> FloatValue(trimmed.toFloat())
            Double -> DoubleValue(trimmed.toDouble())
            // E.g. "a, b," splits into a, " b" and an empty piece; trimming and then dropping the
            // empty string leave {a, b}. A blank draft gives an empty set, and repeated items
            // merge.
            StringSet -> StringSetValue(trimmed.split(',').map { it.trim() }.toSet() - "")
        }
    }.recoverCatching { throw IllegalArgumentException("\"$draft\" is not a valid $this") }
}

/** A typed value; [text] is shown and edited. */
internal sealed class PreferenceValue(val type: PreferenceValueType) {
    abstract val value: Any
    /**
     * The printed form is one the same type's parse reads back, e.g. 1.5f prints as 1.5.
     */
    open val text get() = "$value"

    class StringValue(override val value: String) : PreferenceValue(PreferenceValueType.String)
    class BooleanValue(override val value: Boolean) : PreferenceValue(PreferenceValueType.Boolean)
    class IntValue(override val value: Int) : PreferenceValue(PreferenceValueType.Int)
    class LongValue(override val value: Long) : PreferenceValue(PreferenceValueType.Long)
    class FloatValue(override val value: Float) : PreferenceValue(PreferenceValueType.Float)
    class DoubleValue(override val value: Double) : PreferenceValue(PreferenceValueType.Double)
    class StringSetValue(override val value: Set<String>) : PreferenceValue(PreferenceValueType.StringSet) {
        /**
         * Joined without spaces so that parse gives the same set back, as long as no element
         * contains a comma.
         */
        override val text get() = value.joinToString(",")
    }
}

/** One key of a store and its value. */
internal data class PreferenceEntry(val key: String, val value: PreferenceValue)

/** A named store; [entries] emits again after each change. */
internal interface PreferenceStore {
    val name: String
    val entries: Flow<List<PreferenceEntry>>

    suspend fun put(key: String, value: PreferenceValue): Result<Unit>

    suspend fun remove(key: String): Result<Unit>

    suspend fun clear(): Result<Unit>
}

/** A Preferences [dataStore]; a value is written under its type's key. */
internal class PreferencesDataStoreStore(override val name: String, private val dataStore: DataStore<Preferences>) :
    PreferenceStore {
    /**
     * Emits a full list on every data change. A String, like any type not checked here, becomes a
     * StringValue, and set elements are turned into text.
     */
    override val entries = dataStore.data.map { preferences ->
        preferences.asMap().map { (key, value) ->
            PreferenceEntry(key.name, when (value) {
                is Boolean -> BooleanValue(value)
                is Int -> IntValue(value)
                is Long -> LongValue(value)
                is Float -> FloatValue(value)
                is Double -> DoubleValue(value)
                is Set<*> -> StringSetValue(value.map { "$it" }.toSet())
                else -> StringValue("$value")
            })
        }
    }

    /**
     * Each value subclass fixes its type, so the key made from value.type has the same type as
     * value.value; e.g. an IntValue is written under an intPreferencesKey. Because keys match by
     * name, writing another type under an existing name replaces that entry.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun put(key: String, value: PreferenceValue) = edit { it[value.type.key(key) as Preferences.Key<Any>] = value.value }

    // Keys match by name alone, whatever their type.
    override suspend fun remove(key: String) = edit { it.remove(stringPreferencesKey(key)) }

    override suspend fun clear() = edit { it.clear() }

    /**
     * Turns an exception thrown by edit into a failed Result, and the trailing Unit drops the
     * Preferences that edit returns.
     */
    private suspend fun edit(change: (MutablePreferences) -> Unit) = runCatching { dataStore.edit(change); Unit }
}

/** [render] of a proto [dataStore]'s data; read-only, as text can't become data. */
internal class ProtoDataStoreStore<T : Any>(override val name: String, dataStore: DataStore<T>, render: (T) -> String) :
    PreferenceStore {
    /**
     * Always exactly one entry, keyed value, rendered again on each emission.
     */
    override val entries = dataStore.data.map { listOf(PreferenceEntry("value", PreferenceValue.StringValue(render(it)))) }

    /**
     * Every change fails with the same read-only error as clear.
     */
    override suspend fun put(key: String, value: PreferenceValue) = clear()

    override suspend fun remove(key: String) = clear()

    override suspend fun clear() = Result.failure<Unit>(UnsupportedOperationException("$name is read-only"))
}
