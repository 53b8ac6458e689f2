package com.valtatia.plugin.preferences

import com.valtatia.plugin.preferences.data.PreferenceEntry
import kotlinx.coroutines.flow.FlowCollector

/** Replaces the contents of [presenter.entries] with each emitted list. */
internal class EntriesCollector(private val presenter: PreferencesPresenter) :
    FlowCollector<List<PreferenceEntry>> {
    /**
     * Clearing first means an empty emitted list leaves the presenter with no entries rather than
     * stale ones.
     */
    override suspend fun emit(value: List<PreferenceEntry>) {
        presenter.entries.clear()
        presenter.entries.addAll(value)
    }
}
