package com.valtatia.plugin.preferences

import com.valtatia.plugin.preferences.data.PreferenceStore

/** Carries out a confirmed delete or clear on the selected store. */
internal suspend fun confirmAction(
    confirm: PendingConfirm,
    selected: PreferenceStore,
) {
    // Exhaustive over PendingConfirm; adding a subtype forces this when to handle it.
    when (confirm) {
        is PendingConfirm.DeleteKey -> selected.remove(confirm.key)
        PendingConfirm.ClearStore -> selected.clear()
    }
}
