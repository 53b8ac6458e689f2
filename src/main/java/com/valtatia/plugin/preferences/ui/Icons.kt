package com.valtatia.plugin.preferences.ui

import androidx.compose.material.icons.*

/**
 * Holder for the plugin's own icons.
 */
object Icons

/** Placeholder for the missing tune art: a square. */
internal val Icons.tune by lazy {
    materialIcon("Tune") {
        materialPath { moveTo(3f, 3f); horizontalLineTo(21f); verticalLineTo(21f); horizontalLineTo(3f); close() }
    }
}
