/*
 * Holds the current version as a lazily configured Gradle property.
 */
package com.ixtelin.plugins.kotlinp.version

import org.gradle.api.provider.Property

abstract class VersionPluginExtension {
    abstract val version : Property<String>
}
