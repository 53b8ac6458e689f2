/*
 * Renders a two-state confirmation control without holding any state of its own: the caller's
 * pending flag chooses which branch is drawn, and each click only forwards to a caller callback.
 */
package com.valtatia.plugin.preferences.composables

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.valtatia.ui.actions.clickAction
import com.valtatia.ui.layout.Alignment
import com.valtatia.ui.layout.Arrangement
import com.valtatia.ui.layout.Row
import com.valtatia.ui.modifier.ValtatiaModifier
import com.valtatia.ui.modifier.width
import com.valtatia.ui.widget.Button
import com.valtatia.ui.widget.ButtonSize
import com.valtatia.ui.widget.ButtonStyle
import com.valtatia.ui.widget.Icon
import com.valtatia.ui.widget.IconButton
import com.valtatia.ui.widget.Spacer
import com.valtatia.ui.widget.Text

/**
 * Icon button that requires an explicit confirmation step before running an
 * action. On first click, [onRequest] is called so the caller can
 * set [pending] = true — swapping the icon button for a confirm / cancel
 * inline pair. Confirming runs [onConfirm]; cancelling runs [onCancel].
 */
@Composable
fun ConfirmActionButton(
    icon: ImageVector,
    pending: Boolean,
    onRequest: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: ValtatiaModifier = ValtatiaModifier,
    enabled: Boolean = true,
) {
    // Nothing here changes pending, so the caller's onRequest, onConfirm and onCancel handlers
    // must update it, or the same branch keeps rendering.
    if (pending) {
        // The caller's modifier goes on this Row while pending and on the IconButton otherwise, so
        // sizing applies to whichever branch is shown.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The enabled flag is not passed to the confirm and cancel buttons; it only affects
            // the initial icon button.
            Button(
                action = clickAction(onClick = onConfirm),
                size = ButtonSize.ExtraSmall,
                style = ButtonStyle.Tonal,
            ) {
                Text("Confirm")
            }
            // Leaves a 4 dp gap between the Confirm button and the cancel icon.
            Spacer(ValtatiaModifier.width(4.dp))
            IconButton(
                action = clickAction(onClick = onCancel),
                size = ButtonSize.ExtraSmall,
            ) {
                Icon(imageVector = Icons.Filled.Close, contentDescription = "Cancel")
            }
        }
    } else {
        IconButton(
            action = clickAction(onClick = onRequest),
            modifier = modifier,
            enabled = enabled,
        ) {
            Icon(imageVector = icon)
        }
    }
}
