/*
 * Gradle plugin that registers the MyXVBatisGenerator task as myBatisGenerator, with no group set.
 */
package com.ixtelin.plugins.kotlinp.mybatisGen

import org.gradle.api.Plugin
import org.gradle.api.Project

class MybatisGenPlugin: Plugin<Project> {
    override fun apply(target: Project) {
        target.tasks.register("myBatisGenerator", MyXVBatisGenerator::class.java)
    }
}
