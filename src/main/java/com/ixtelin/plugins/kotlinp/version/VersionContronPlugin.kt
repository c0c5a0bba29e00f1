/*
 * Reads a version string from version.xv in the project directory, creating the file if missing
 * and using 0.0.1 when it is empty. The value goes into an extension registered as versionGet, so
 * build scripts can read it. The upVersionXv task increments that value, carrying across the three
 * parts, and writes the result to both the extension and the file.
 */
package com.ixtelin.plugins.kotlinp.version

import org.gradle.api.Action
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.Task

class VersionContronPlugin : Plugin<Project>{
    val versionGet = "versionGet"
    override fun apply(target: Project) {
        val file = target.file("version.xv")
        if (!file.exists()){
            file.createNewFile()
        }
        // Trimmed, so the newline an editor leaves at the end is not part of the last version part.
        var vText = file.readText().trim()
        if (vText == ""){
            vText = "0.0.1"
        }
        target.extensions.create(versionGet,VersionPluginExtension::class.java).apply {
            this.version.set(vText)
        }
        target.tasks.register("upVersionXv", object : Action<Task> {
            override fun execute(task: Task) {
                task.description="自动更新版本号，目前进支持y.x.x x<=9 "

                // Only the Property is fetched here, and its value is read inside doLast, so it
                // reflects any change made before the task runs.
                val nowV = target.extensions.getByType(VersionPluginExtension::class.java).version
                task.doLast {
                    // Bumps the last part and carries into the previous parts once a part reaches 9
                    val list = nowV.get().split(".")
                    // Needs at least three dot-separated parts, or the indexing throws; any parts
                    // after the third are dropped.
                    val first = list[0]
                    val two = list[1]
                    val three = list[2]
                    var modVersion = ""
                    var ifUp = false
                    // A part of 9 or more wraps to 0 and carries: 1.2.9 becomes 1.3.0, 1.9.9
                    // becomes 2.0.0, and 1.2.3 becomes 1.2.4.
                    if (three.toInt()>=9){
                        ifUp = true
                        modVersion+="0"
                    }
                    else{
                        modVersion += three.toInt()+1
                    }

                    var ifUp2 = false
                    if (ifUp){
                        if (two.toInt()>=9) {
                            ifUp2 = true
                            modVersion = "0." + modVersion
                        }
                        else{
                            modVersion = (two.toInt() + 1).toString() + "." + modVersion
                        }
                    }else{
                        modVersion = two+"."+modVersion
                    }


                    if (ifUp2){
                        modVersion = (first.toInt() + 1).toString() + "." + modVersion
                    }else{
                        modVersion = first+"."+modVersion
                    }


                    target.extensions.getByType(VersionPluginExtension::class.java).apply {
                        this.version.set(modVersion)
                    }
                    file.writeText(text = modVersion)
                }
            }
        })
    }
}
