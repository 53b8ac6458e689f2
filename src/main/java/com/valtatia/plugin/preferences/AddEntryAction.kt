package com.valtatia.plugin.preferences

import com.valtatia.plugin.preferences.data.PreferenceStore
import com.valtatia.plugin.preferences.data.PreferenceValue

/**
 * Writes [value] under the trimmed key of [current], closing the add dialog
 * on success or keeping it open with the error message on failure.
 */
internal suspend fun addEntryAction(
    presenter: PreferencesPresenter,
    selected: PreferenceStore,
    current: AddEntryState,
    value: PreferenceValue,
) {
    // Only the written key is trimmed; the stored state keeps the untrimmed text, so the error
    // case preserves what was typed.
    selected.put(current.key.trim(), value).fold(
        onSuccess = { presenter.setAddEntry(null) },
        onFailure = { presenter.setAddEntry(current.copy(error = it.message)) },
    )
}
