package com.valtatia.plugin.preferences

import com.valtatia.plugin.preferences.data.PreferenceStore
import com.valtatia.plugin.preferences.data.PreferenceValue

/**
 * Writes [value] to the active [current.key] on the selected store, closes
 * the editor on success, or surfaces the error message and keeps the editor
 * open on failure.
 */
internal suspend fun putAndCloseEditor(
    presenter: PreferencesPresenter,
    selected: PreferenceStore,
    current: EditingState,
    value: PreferenceValue,
) {
    // On failure the same key and state are kept with the error attached, so the user can retry; a
    // null message clears any earlier error.
    selected.put(current.key, value).fold(
        onSuccess = { presenter.setEditing(null) },
        onFailure = { presenter.setEditing(current.copy(error = it.message)) },
    )
}
