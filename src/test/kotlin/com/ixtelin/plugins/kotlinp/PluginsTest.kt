/*
 * Checks each plugin end to end in a fresh temporary directory: gradle writes a one-line
 * build.gradle applying a single plugin, captures standard output and calls runGradle, which
 * evaluates build.gradle and runs the named tasks' actions in order. Files other than build.gradle
 * persist between calls in one test, so tests can apply a plugin once to produce a file, edit it,
 * then run a task against the edited copy.
 */
package com.ixtelin.plugins.kotlinp

import com.ixtelin.plugins.kotlinp.version.VersionPluginExtension
import org.gradle.api.Project
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import stubs.runGradle
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.util.Properties

/**
 * Each test applies one plugin by id from build.gradle in a temporary directory and runs tasks the
 * way example/gradle does.
 */
class PluginsTest {
    @TempDir
    lateinit var dir: File

    /** Runs [args] with only plugin [id] applied; returns what was printed and the project. */
    private fun gradle(id: String, vararg args: String): Pair<String, Project> {
        // Overwritten on every call, so only the plugin named in the latest call is applied.
        File(dir, "build.gradle").writeText("apply plugin: 'com.ixtelin.plugins.kotlinp.$id'\n")
        val out = ByteArrayOutputStream()
        val console = System.out
        // Autoflush and UTF-8 on both ends keep the non-ASCII task output intact when the buffer
        // is decoded.
        System.setOut(PrintStream(out, true, "UTF-8"))
        try {
            val project = runGradle(dir, args.toList())
            return out.toString("UTF-8") to project
        } finally {
            // Restored in finally so a failing build does not leave later tests writing into this
            // buffer.
            System.setOut(console)
        }
    }

    @Test
    fun helloGreetsOnApply() {
        assertTrue(gradle("hello").first.contains("hello 你发现了我"))
    }

    @Test
    fun chromeHeadersPrintsJavaAndPostmanLinesAndReportsBadLines() {
        // The third line has no colon and must be reported, and the quoted sec-ch-ua value checks
        // that quotes are escaped in the Java form but left raw in the Postman form.
        File(dir, "temp").writeText("Host: example.com:8080\nAccept: text/html\nno colon here\nsec-ch-ua: \"A\";v=\"1\"\n")
        val out = gradle("chrome", "chromeHeaders").first
        assertTrue(out.contains("no colon here无法解析"))
        assertTrue(out.contains("用于java\nhttpPost.setHeader(\"Host\",\"example.com:8080\");\n" +
                "httpPost.setHeader(\"Accept\",\"text/html\");\n" +
                "httpPost.setHeader(\"sec-ch-ua\",\"\\\"A\\\";v=\\\"1\\\"\");\n\n用于postman\n" +
                "Host:example.com:8080\nAccept:text/html\nsec-ch-ua:\"A\";v=\"1\"\n"))
        // Three setHeader calls, one per parsable line, so the bad line produces none.
        assertEquals(3, Regex("setHeader").findAll(out).count())
    }

    @Test
    fun gradlePluginCreatesTempOnceAndShowsTheSnippet() {
        val temp = File(dir, "temp")
        // Applying with no tasks must create an empty temp; the second apply must leave the edited
        // contents alone.
        gradle("gradle")
        assertEquals("", temp.readText())
        temp.writeText("Accept: text/html")
        val out = gradle("gradle", "showMyDirName").first
        assertEquals("Accept: text/html", temp.readText())
        val snippet = out.substringAfter("自动创建包路径START").substringBefore("自动创建包路径END")
        assertTrue(snippet.contains("File(it, \"\${groupFile}\${File.separator}\${project.name.toLowerCase()}\").mkdirs()"))
    }

    @Test
    fun versionStartsAt001AndUpVersionXvBumpsWithCarries() {
        val versionOf = { project: Project -> project.extensions.getByType(VersionPluginExtension::class.java).version.get() }
        // No version.xv exists yet, so the default is read.
        assertEquals("0.0.1", versionOf(gradle("version").second))
        val file = File(dir, "version.xv")
        // Cases: a trailing newline is ignored, a 9 carries into the next part, and two 9s carry
        // twice.
        for ((from, to) in listOf("1.2.3\n" to "1.2.4", "1.2.9" to "1.3.0", "1.9.9" to "2.0.0")) {
            file.writeText(from)
            assertEquals(to, versionOf(gradle("version", "upVersionXv").second))
            assertEquals(to, file.readText())
        }
    }

    @Test
    fun myBatisGeneratorWritesLombokModelsMappersAndXml() {
        val config = File(dir, "generatorConfig.xml")
        // Applying writes the sample config; getByName throws if the task was not registered.
        gradle("mybatisGen").second.tasks.getByName("myBatisGenerator")
        val sample = config.readText()
        val java = File(dir, "java").apply { mkdir() }
        val resources = File(dir, "resources").apply { mkdir() }
        // Output goes to directories under the temp dir, and a table absent from the schema must
        // yield a warning.
        config.writeText(sample.replace("\"src/main/java\"", "\"$java\"").replace("\"src/main/resources\"", "\"$resources\"")
            .replace("</context>", "<table tableName=\"missing_table\"/></context>"))
        val edited = config.readText()
        val url = "jdbc:h2:file:$dir/mg;MODE=MySQL;DATABASE_TO_LOWER=TRUE"
        // org.h2.Driver by name, as MyBatis Generator loads it: the Gradle API jar carries a relocated H2.
        org.h2.Driver().connect(url, Properties()).use {
            // Resolved against the JVM's working directory, not dir.
            it.createStatement().execute("RUNSCRIPT FROM '${File("example/schema.sql").absolutePath}'")
        }
        // runGradle turns an empty value after = into an empty string property.
        val out = gradle("mybatisGen", "myBatisGenerator", "-Pmg-driver-class-name=org.h2.Driver", "-Pmg-url=$url",
            "-Pmg-username=", "-Pmg-password=", "-Pmg-java-client-target-package=demo.mapper",
            "-Pmg-java-model-target-package=demo.model", "-Pmg-sql-map-package=demo.mapper").first
        assertTrue(out.contains("table missing_table did not resolve to any tables"))
        assertEquals(edited, config.readText())
        for (model in listOf("Article", "ChinaRegionMapping", "Namelist")) {
            val source = File(java, "demo/model/$model.java").readText()
            for (annotation in listOf("Getter", "Setter", "NoArgsConstructor")) {
                assertTrue(source.contains("import lombok.$annotation;") && source.contains("@$annotation\n"))
            }
            // With Getter and Setter listed, MyLombokPlugin suppresses accessor generation, so no
            // get or set method may appear.
            assertTrue(source.contains("private Integer id;") && !source.contains(" get") && !source.contains(" set"))
            assertTrue(File(java, "demo/mapper/${model}Mapper.java").readText().contains("int insert($model row);"))
            assertTrue(File(resources, "demo/mapper/${model}Mapper.xml").readText().contains("SELECT LAST_INSERT_ID()"))
        }
    }
}
