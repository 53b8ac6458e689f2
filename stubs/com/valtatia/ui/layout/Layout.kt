// Stand-in for the host's UI kit (not served).
package com.valtatia.ui.layout

import androidx.compose.foundation.layout.Arrangement.Horizontal
import androidx.compose.foundation.layout.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment.Vertical
import com.valtatia.ui.modifier.ValtatiaModifier

typealias Alignment = androidx.compose.ui.Alignment
typealias Arrangement = androidx.compose.foundation.layout.Arrangement

@Composable
fun Row(modifier: ValtatiaModifier = ValtatiaModifier, horizontalArrangement: Horizontal = Arrangement.Start, verticalAlignment: Vertical = Alignment.CenterVertically, content: @Composable RowScope.() -> Unit) =
    androidx.compose.foundation.layout.Row(modifier, horizontalArrangement, verticalAlignment, content)
