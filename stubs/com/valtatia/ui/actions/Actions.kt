// Stand-in for the host's UI kit (not served).
package com.valtatia.ui.actions

fun clickAction(onClick: () -> Unit) = onClick
