package com.ixtelin.plugins.kotlinp.chrome

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.Internal
import org.gradle.api.tasks.TaskAction

/**
 * 解析Headers
 */
abstract class AnalysisHeaders: DefaultTask() {
    /**
     * Path of the header dump, resolved against the project directory; it matches the "temp" file
     * that CreateDefault creates.
     */
    @Internal
    var tempname = "temp"

    @TaskAction
    fun execute() {
        val list = arrayListOf<Pair<String, String>>()
        val lines = StringBuilder()
        project.file(tempname).forEachLine {
            val trim = it.trim()
            try {
                // Splits at the first colon only: "Host: a:b" gives key "Host" and value "a:b". A
                // line with no colon, including a blank one, makes substring throw, and a line with
                // no name before it, such as the HTTP/2 pseudo-header ":method: GET", fails the
                // check; either line is reported and skipped.
                val index = trim.indexOf(":")
                val key = trim.substring(0, index).trim()
                check(key.isNotEmpty())
                val value = trim.substring(index + 1).trim()
                val thispair = Pair(key, value)
                list.add(thispair)
                // trimIndent drops the leading and trailing blank lines but keeps the middle one,
                // so each statement ends with its own newline.
                lines.append("""
                    httpPost.setHeader("${thispair.first}","${thispair.second.replace("\\", "\\\\").replace("\"", "\\\"")}");
                    
                    """.trimIndent())
            }catch (e: Exception) {
                println(trim + "无法解析")
            }
        }
        println("用于java\n$lines")
        println("用于postman")
        for (i in list) {
            println("${i.first}:${i.second}")
        }
    }
}
