/*
 * Immutable editing state for one key: value type, draft text, and an error that defaults to null.
 */
package com.valtatia.plugin.preferences

import androidx.compose.runtime.Immutable
import com.valtatia.plugin.preferences.data.PreferenceValueType

@Immutable
internal data class EditingState(
    val key: String,
    val type: PreferenceValueType,
    val draft: String,
    val error: String? = null,
)
