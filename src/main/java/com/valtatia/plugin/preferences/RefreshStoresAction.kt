package com.valtatia.plugin.preferences

/** Reloads the presenter's list of stores. */
internal suspend fun refreshStoresAction(presenter: PreferencesPresenter) {
    // Only delegates; any failure from the presenter propagates to the caller.
    presenter.refreshStores()
}
