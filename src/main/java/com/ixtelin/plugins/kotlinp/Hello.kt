/*
 * Gradle plugin that only prints one fixed message to standard output when applied.
 */
package com.ixtelin.plugins.kotlinp

import org.gradle.api.Plugin
import org.gradle.api.Project

class Hello: Plugin<Project> {
    override fun apply(target: Project) {
        val message = "hello 你发现了我"
        println(message)
    }
}
