// Stand-in for the host's UI kit (not served).
package com.valtatia.ui.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.width as composeWidth

typealias ValtatiaModifier = Modifier

fun ValtatiaModifier.width(width: Dp) = composeWidth(width)
