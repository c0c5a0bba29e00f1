/*
 * Gradle plugin that creates a file named temp in the project directory and registers
 * showMyDirName, a help-group task that prints a build-script snippet to copy. The temp file is
 * the default input that AnalysisHeaders reads through its tempname field. When the snippet is
 * pasted into a Kotlin build script, it runs after evaluation and creates a package directory,
 * built from the project group and the lowercased project name, under every main and test source
 * directory for both Kotlin and Java.
 */
package com.ixtelin.plugins.kotlinp.gradle

import org.gradle.api.Plugin
import org.gradle.api.Project

class CreateDefault: Plugin<Project> {
    override fun apply(target: Project) {
        // createNewFile leaves an existing file untouched and returns false, so applying the
        // plugin again keeps any headers already pasted in.
        target.file("temp").createNewFile()
        target.tasks.register("showMyDirName"){
            group = "help"
            doLast {
                group = "help"
                // Each ${'$'} puts a literal dollar sign in the output, so the printed snippet
                // keeps its own templates for the consuming build to evaluate; on Unix, group
                // com.example with project Demo gives com/example/demo.
                val snippet = """*************************自动创建包路径START*************************
                 afterEvaluate {
                     kotlin.sourceSets.main {

                         this.kotlin.srcDirs.forEach {
                             val groupFile = project.group.toString().replace(".", File.separator)
                             File(it, "${'$'}{groupFile}${'$'}{File.separator}${'$'}{project.name.toLowerCase()}").mkdirs()
                         }
                     }
                     kotlin.sourceSets.test {

                         this.kotlin.srcDirs.forEach {
                             val groupFile = project.group.toString().replace(".", File.separator)
                             File(it, "${'$'}{groupFile}${'$'}{File.separator}${'$'}{project.name.toLowerCase()}").mkdirs()
                         }
                     }
                     //创建java基于组和项目名的包路径
                     sourceSets.main {
                         this.java {
                             this.srcDirs.forEach {
                                 val groupFile = project.group.toString().replace(".", File.separator)
                                 File(it, "${'$'}{groupFile}${'$'}{File.separator}${'$'}{project.name.toLowerCase()}").mkdirs()
                             }
                         }

                     }
                     sourceSets.test {
                         this.java {
                             this.srcDirs.forEach {
                                 val groupFile = project.group.toString().replace(".", File.separator)
                                 File(it, "${'$'}{groupFile}${'$'}{File.separator}${'$'}{project.name.toLowerCase()}").mkdirs()
                             }
                         }
                     }


                 }
*************************自动创建包路径END*************************"""
                println(snippet)
            }
        }
    }
}
