package com.valtatia.plugin.preferences.ui

/**
 * Stateless Kotlin singleton whose one instance is created on first access.
 */
object Icons
