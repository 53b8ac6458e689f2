/*
 * Immutable form state for adding an entry: empty key and draft, String type and no error by
 * default.
 */
package com.valtatia.plugin.preferences

import androidx.compose.runtime.Immutable
import com.valtatia.plugin.preferences.data.PreferenceValueType

@Immutable
internal data class AddEntryState(
    val key: String = "",
    val type: PreferenceValueType = PreferenceValueType.String,
    val draft: String = "",
    val error: String? = null,
)
