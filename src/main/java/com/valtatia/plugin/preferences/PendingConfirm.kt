/*
 * Closed two-case type: DeleteKey holds one key; ClearStore holds nothing.
 */
package com.valtatia.plugin.preferences

internal sealed interface PendingConfirm {
    data class DeleteKey(val key: String) : PendingConfirm
    data object ClearStore : PendingConfirm
}
