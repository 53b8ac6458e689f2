// Stand-in for the host's UI kit (not served).
package com.valtatia.ui.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.valtatia.ui.modifier.ValtatiaModifier

enum class ButtonSize { ExtraSmall }

enum class ButtonStyle { Filled, Tonal }

@Composable
fun Button(action: () -> Unit, size: ButtonSize? = null, style: ButtonStyle = ButtonStyle.Filled, content: @Composable RowScope.() -> Unit) =
    if (style == ButtonStyle.Tonal) OutlinedButton(action, content = content) else androidx.compose.material.Button(action, content = content)

@Composable
fun IconButton(action: () -> Unit, modifier: ValtatiaModifier = ValtatiaModifier, size: ButtonSize? = null, enabled: Boolean = true, content: @Composable () -> Unit) =
    androidx.compose.material.IconButton(action, modifier, enabled, content = content)

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String? = null) = androidx.compose.material.Icon(imageVector, contentDescription)

@Composable
fun Spacer(modifier: ValtatiaModifier) = androidx.compose.foundation.layout.Spacer(modifier)

@Composable
fun Text(text: String) = androidx.compose.material.Text(text)
