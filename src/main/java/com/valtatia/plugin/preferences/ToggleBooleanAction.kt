package com.valtatia.plugin.preferences

import com.valtatia.plugin.preferences.data.PreferenceStore
import com.valtatia.plugin.preferences.data.PreferenceValue

/** Writes the toggled boolean to the selected store; the result is ignored. */
internal suspend fun toggleBooleanAction(
    selected: PreferenceStore,
    event: PreferencesUiEvent,
) {
    // Throws ClassCastException for any other event, so callers must pass only ToggleBoolean
    // events.
    val toggle = event as PreferencesUiEvent.ToggleBoolean
    // The put result is never checked, so a failed write is silently dropped.
    selected.put(toggle.key, PreferenceValue.BooleanValue(toggle.checked))
}
