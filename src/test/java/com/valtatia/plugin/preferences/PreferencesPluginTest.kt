/*
 * Drives the plugin's screen through Compose UI tests against a java.util.prefs node and two
 * DataStores unique to each test instance. steps waits for each label to be displayed and then
 * clicks it or types into it, so a test reads as the sequence of labels a user meets. Checks
 * afterwards wait on the node or the semantics tree, because writes finish in coroutines after the
 * click.
 */
package com.valtatia.plugin.preferences

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.*
import com.valtatia.plugin.preferences.ui.*
import com.valtatia.ui.*
import kotlinx.coroutines.runBlocking
import org.junit.*
import java.io.File

/** The jobs through PreferencesPlugin(...).Content(). */
class PreferencesPluginTest {
    /**
     * nanoTime gives each test its own node path and DataStore files, so tests never see each
     * other's data.
     */
    private val path = "valtatia-test/${System.nanoTime()}"
    private val node = java.util.prefs.Preferences.userRoot().node(path)
    private val store = PreferenceDataStoreFactory.create { File("target/$path.preferences_pb") }
    private val plugin = PreferencesPlugin(arrayOf(path)) {
        dataStore("ds", store)
        protoDataStore("proto", DataStoreFactory.create(GreetingSerializer) { File("target/$path.pb") }) { it.text }
    }

    @get:Rule
    val ui = createComposeRule()

    @Before
    fun show() {
        // Seeds an Int entry, n = 3, before the screen shows, for the Edit n and Delete n steps.
        runBlocking { store.edit { it[intPreferencesKey("n")] = 3 } }
        ui.setContent { plugin.Content() }
    }

    @After
    fun removeNode() = node.removeNode()

    /** Waits for each step's text, then clicks it, or types what follows "=". */
    private fun steps(vararg steps: String) = steps.forEach { step ->
        val label = step.substringBefore('=')
        // Matching content descriptions as well reaches icon buttons such as Refresh and Edit
        // count.
        val target = ui.onNode(hasText(label) or hasContentDescription(label))
        ui.waitUntil(5000) { target.isDisplayed() }
        // The text before = names the field, so in the bad-draft test the field is found by its
        // error message.
        if ('=' in step) target.performTextReplacement(step.substringAfter('=')) else target.performClick()
    }

    @Test
    fun hostLoadsPlugin() {
        steps("proto")
        Assert.assertEquals(PluginInfo("preferences", "Preferences", Icons.tune), plugin.info)
    }

    @Test
    fun inspectsNodeWithTypedValues() {
        node.put("on", "true")
        node.put("count", "7")
        // 7 shows as Long because Boolean fails on it and Long is tried before Double; true shows
        // as a switch, which isOn finds.
        steps("Refresh", "Edit count", "count (Long)")
        ui.onNode(isOn()).assertExists()
    }

    @Test
    fun showsProtoDataStoreReadOnly() = steps("proto", "Hello", "Add", "Save", "proto is read-only")

    @Test
    fun refreshReadsNodeAfresh() {
        // Selects the node store by its path before the node changes.
        steps("ds", path)
        node.put("late", "x")
        steps("Refresh", "late: ")
    }

    @Test
    fun inspectsAndEditsDataStoreEntryKeepingEditorOnBadDraft() =
        steps("ds", "Edit n", "n (Int)=abc", "Save", "\"abc\" is not a valid Int=4", "Save", "4")

    @Test
    fun addsEntryUnderTrimmedKey() = steps("ds", "Add", "StringSet", "Key= k ", "Value=a, b,", "Save", "k: ", "a,b")

    @Test
    fun togglesBoolean() {
        node.put("on", "true")
        steps("Refresh", "on: ")
        ui.onNode(isToggleable()).performClick()
        // Waits on the node itself, since the write finishes after the click returns.
        ui.waitUntil(5000) { node.get("on", "") == "false" }
    }

    @Test
    fun deletesKeyOnlyOnConfirm() {
        // Cancel comes first, so the final check proves that deleting needed Confirm.
        steps("ds", "Delete n", "Cancel", "Delete n", "Confirm")
        ui.waitUntil(5000) { ui.onAllNodesWithText("n: ").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun clearsStoreOnConfirm() {
        node.put("a", "1")
        steps("Refresh", "a: ", "Clear store", "Confirm")
        ui.waitUntil(5000) { node.keys().isEmpty() }
    }
}
