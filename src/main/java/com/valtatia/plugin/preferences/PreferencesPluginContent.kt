/*
 * Renders the preferences inspector screen and sends its actions to a presenter that holds all
 * screen state as Compose snapshot state. The composable makes one PreferencesPresenter per
 * inspector, loads the stores once, and then collects the selected store's entries flow. Buttons
 * and fields either set presenter state directly (selection, open forms, pending confirmation) or
 * send a PreferencesUiEvent to onEvent. onEvent runs each event as a coroutine on the
 * composition's scope and parses form drafts with PreferenceValueType.parse. A draft that parses
 * goes to a store action, and one that fails has its error written back into the open form.
 */
package com.valtatia.plugin.preferences

import androidx.compose.foundation.layout.Column
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.runtime.*
import androidx.compose.ui.semantics.*
import com.valtatia.plugin.preferences.PreferencesUiEvent.*
import com.valtatia.plugin.preferences.composables.ConfirmActionButton
import com.valtatia.plugin.preferences.data.*
import com.valtatia.ui.actions.clickAction
import com.valtatia.ui.layout.*
import com.valtatia.ui.modifier.ValtatiaModifier
import com.valtatia.ui.widget.*
import kotlinx.coroutines.*

/** The screen over [inspector]'s stores. */
@Composable
internal fun PreferencesPluginContent(inspector: JvmPreferencesInspector) = Column {
    // This scope is tied to the composition, so events still running when the screen leaves are
    // cancelled with it.
    val scope = rememberCoroutineScope()
    // Keyed on inspector, so a different inspector gets a fresh presenter with empty state.
    val presenter = remember(inspector) { PreferencesPresenter(inspector, scope) }
    with(presenter) {
        // Runs once per presenter, so the store list loads when the screen first appears.
        LaunchedEffect(presenter) { refreshStores() }
        // Restarts whenever selected changes and cancels the previous collection, so only the
        // chosen store's flow feeds the collector.
        LaunchedEffect(selected) { selected?.entries?.collect(EntriesCollector(presenter)) }
        Row {
            // Switching store closes both forms, because onEvent writes into whatever store is
            // selected when Save is pressed.
            stores.forEach { Choice(it.name, it == selected) { selected = it; setEditing(null); setAddEntry(null) } }
            IconButton(clickAction { onEvent(RefreshStores) }) { Icon(Icons.Filled.Refresh, "Refresh") }
            // Opens the add form with a new AddEntryState and discards any draft already open.
            Button(clickAction { setAddEntry(AddEntryState()) }) { Text("Add") }
            Confirmable(PendingConfirm.ClearStore, "Clear store")
        }
        // With no stores, refreshStores leaves selected null and only the toolbar shows.
        if (selected == null) return@Column
        addEntry.value?.let { add ->
            OutlinedTextField(add.key, { setAddEntry(add.copy(key = it)) }, label = { Text("Key") })
            // Changing the type keeps the key, the draft and any error; the draft is parsed only
            // on Save.
            Row { PreferenceValueType.entries.forEach { Choice(it.name, it == add.type) { setAddEntry(add.copy(type = it)) } } }
            // Each copy keeps the last error, so the field stays labelled with the message until a
            // later Save sets a new one or Cancel closes the form.
            Form("Value", add.draft, add.error, { setAddEntry(add.copy(draft = it)) }, { setAddEntry(null) }) { onEvent(AddEntry) }
        }
        entries.forEach { (key, value) ->
            Row {
                Text("$key: ")
                // Booleans toggle in place with no form; any other value shows its text, e.g. the
                // set {a, b} as a,b.
                if (value is PreferenceValue.BooleanValue) Switch(value.value, { onEvent(ToggleBoolean(key, it)) }) else Text(value.text)
                // The editor starts from the value's own type and text and offers no type choice,
                // so Save parses the draft as the existing type.
                IconButton(clickAction { setEditing(EditingState(key, value.type, value.text)) }) { Icon(Icons.Filled.Edit, "Edit $key") }
                // Only one confirmation can be pending, so opening this one takes it from any
                // other delete or clear button.
                Confirmable(PendingConfirm.DeleteKey(key), "Delete $key")
            }
        }
        editing.value?.let { edit ->
            Form("${edit.key} (${edit.type})", edit.draft, edit.error, { setEditing(edit.copy(draft = it)) }, { setEditing(null) }) { onEvent(SaveEdit) }
        }
    }
}

/** A button, filled when [chosen]. */
@Composable
private fun Choice(label: String, chosen: Boolean, onClick: () -> Unit) =
    Button(clickAction(onClick), style = if (chosen) ButtonStyle.Filled else ButtonStyle.Tonal) { Text(label) }

/** A [ConfirmActionButton] for [confirm], named [label]. */
@Composable
private fun PreferencesPresenter.Confirmable(confirm: PendingConfirm, label: String) = ConfirmActionButton(
    Icons.Filled.Delete,
    pendingConfirm == confirm,
    { pendingConfirm = confirm },
    { onEvent(Confirm) },
    { pendingConfirm = null },
    ValtatiaModifier.semantics { contentDescription = label },
)

/** A value field labelled [label], or its error; Save and Cancel. */
@Composable
private fun Form(label: String, draft: String, error: String?, onDraft: (String) -> Unit, onCancel: () -> Unit, onSave: () -> Unit) {
    // An error takes the label's place, so the message is what the field shows while the draft is
    // invalid.
    OutlinedTextField(draft, onDraft, label = { Text(error ?: label) }, isError = error != null)
    Row {
        Button(clickAction(onSave)) { Text("Save") }
        Button(clickAction(onCancel), style = ButtonStyle.Tonal) { Text("Cancel") }
    }
}

/** The screen's Compose state; runs its events on [scope]. */
internal class PreferencesPresenter(private val inspector: JvmPreferencesInspector, private val scope: CoroutineScope) {
    var stores by mutableStateOf(emptyList<PreferenceStore>())
    var selected by mutableStateOf<PreferenceStore?>(null)
    val entries = mutableStateListOf<PreferenceEntry>()
    /**
     * These two are kept as MutableState objects rather than delegates, so reads and writes go
     * through .value and the two setters.
     */
    val editing = mutableStateOf<EditingState?>(null)
    val addEntry = mutableStateOf<AddEntryState?>(null)
    var pendingConfirm by mutableStateOf<PendingConfirm?>(null)

    fun setEditing(state: EditingState?) { editing.value = state }

    fun setAddEntry(state: AddEntryState?) { addEntry.value = state }

    /** Reloads the stores, keeping the selection if it still exists. */
    suspend fun refreshStores() {
        stores = inspector.stores()
        // Matched by name rather than instance, because stores() builds new node stores on each
        // call. E.g. with b selected and the new list [a, b], the new b is chosen; being a
        // different object, it restarts the entries collection. If b is gone, a is chosen, and an
        // empty list gives null.
        selected = stores.firstOrNull { it.name == selected?.name } ?: stores.firstOrNull()
    }

    /** Runs [event]'s action; a bad draft keeps its form open with the message. */
    fun onEvent(event: PreferencesUiEvent) = scope.launch {
        // Inside launch, this is the coroutine scope, so the presenter is named here for the
        // action helpers.
        val presenter = this@PreferencesPresenter
        // The store is read once, at launch. While none is selected, every event is dropped,
        // RefreshStores included.
        val store = selected ?: return@launch
        when (event) {
            RefreshStores -> refreshStoresAction(presenter)
            is ToggleBoolean -> toggleBooleanAction(store, event)
            // A draft that parses goes to the store. One that fails keeps the editor open with the
            // parse message, e.g. abc as Int gives "abc" is not a valid Int.
            SaveEdit -> editing.value?.let { edit ->
                edit.type.parse(edit.draft)
                    .fold({ putAndCloseEditor(presenter, store, edit, it) }, { setEditing(edit.copy(error = it.message)) })
            }
            AddEntry -> addEntry.value?.let { add ->
                add.type.parse(add.draft)
                    .fold({ addEntryAction(presenter, store, add, it) }, { setAddEntry(add.copy(error = it.message)) })
            }
            // Confirm does nothing when no action is pending.
            Confirm -> pendingConfirm?.let {
                // Cleared before the action runs, so the button leaves its confirm state at once.
                pendingConfirm = null
                confirmAction(it, store)
            }
        }
    }
}

/** What the screen asks for, one event per action. */
internal sealed interface PreferencesUiEvent {
    object RefreshStores : PreferencesUiEvent
    data class ToggleBoolean(val key: String, val checked: Boolean) : PreferencesUiEvent
    object SaveEdit : PreferencesUiEvent
    object AddEntry : PreferencesUiEvent
    object Confirm : PreferencesUiEvent
}
