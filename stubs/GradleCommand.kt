/*
 * Stand-in for the `gradle TASK... -Pname=value` command line, which cannot be had on this machine.
 * It builds a real Gradle project with Gradle's own ProjectBuilder, takes gradle.properties and each
 * -Pname=value as project properties, evaluates build.gradle and runs each named task's actions in
 * the order given. No task dependencies, up-to-date checks or daemon. example/gradle starts it.
 */
package stubs

import org.gradle.api.Project
import org.gradle.testfixtures.ProjectBuilder
import java.io.File
import java.util.Properties
import kotlin.system.exitProcess

/** Runs [args] (task names and -Pname=value) in [dir] and returns the project. */
fun runGradle(dir: File, args: List<String>): Project {
    val properties = Properties()
    val propertiesFile = File(dir, "gradle.properties")
    if (propertiesFile.exists()) {
        propertiesFile.reader().use { properties.load(it) }
    }
    args.filter { it.startsWith("-P") }.forEach {
        val pair = it.substring(2).split("=", limit = 2)
        properties[pair[0]] = pair.getOrElse(1) { "" }
    }
    val project = ProjectBuilder.builder().withProjectDir(dir)
        .withGradleUserHomeDir(File(System.getProperty("java.io.tmpdir"), "gradle-stand-in-home")).build()
    properties.forEach { (key, value) -> project.extensions.extraProperties.set(key as String, value) }
    project.apply(mapOf("from" to "build.gradle"))
    args.filterNot { it.startsWith("-P") }.forEach { name ->
        val task = project.tasks.getByName(name)
        task.actions.forEach { it.execute(task) }
    }
    return project
}

fun main(args: Array<String>) {
    var status = 0
    try {
        runGradle(File("").absoluteFile, args.toList())
        println("BUILD SUCCESSFUL")
    } catch (e: Throwable) {
        e.printStackTrace()
        println("BUILD FAILED")
        status = 1
    }
    exitProcess(status)
}
