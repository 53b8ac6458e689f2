package com.valtatia.plugin.preferences

import com.valtatia.plugin.preferences.data.PreferenceStore
import com.valtatia.plugin.preferences.data.PreferenceValue

/** Writes the toggled boolean to the selected store; the result is ignored. */
internal suspend fun toggleBooleanAction(
    selected: PreferenceStore,
    event: PreferencesUiEvent.ToggleBoolean,
) {
    // The put result is never checked, so a failed write is silently dropped.
    selected.put(event.key, PreferenceValue.BooleanValue(event.checked))
}
