/*
 * Gradle plugin that lazily registers the AnalysisHeaders task as chromeHeaders in the chrome task
 * group.
 */
package com.ixtelin.plugins.kotlinp.chrome

import org.gradle.api.Plugin
import org.gradle.api.Project

class ChromPlugins: Plugin<Project> {
    override fun apply(target: Project) {
        target.tasks.register("chromeHeaders", AnalysisHeaders::class.java) {
            group = "chrome"
        }
    }

}
