/*
 * Gradle task that runs MyBatis Generator from an XML configuration, taking connection and package
 * settings from project properties. Creating the task points configFile at generatorConfig.xml in
 * the project directory. If that file is absent, it also writes a sample configuration whose
 * placeholders name the same mg- keys that generate supplies later. At execution, generate copies
 * those properties into a Properties object, parses the configuration with them, and runs the
 * generator with overwriting on. It then prints the warnings collected from both steps.
 */
package com.ixtelin.plugins.kotlinp.mybatisGen

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.TaskAction
import org.gradle.api.provider.Property
import org.mybatis.generator.api.MyBatisGenerator
import org.mybatis.generator.config.Configuration
import org.mybatis.generator.config.xml.ConfigurationParser
import org.mybatis.generator.internal.DefaultShellCallback
import java.io.File
import java.util.Properties

/**
 * Abstract so that Gradle can create it as a generated subclass that supplies the abstract
 * configFile property.
 */
abstract class MyXVBatisGenerator : DefaultTask(){
    /**
     * The init block gives this its starting value; a build script can set another file before the
     * task runs.
     */
    @get:Input
    abstract val configFile: Property<File>

    @TaskAction
    fun generate(){
        // Properties is a Hashtable, so put throws NullPointerException when a project property is
        // missing; each mg- key must be defined, for example in gradle.properties or with -P.
        val pros = Properties()
        pros.put("mg-driver-class-name", project.properties["mg-driver-class-name"])
        pros.put("mg-url", project.properties["mg-url"])
        pros.put("mg-username", project.properties["mg-username"])
        pros.put("mg-password", project.properties["mg-password"])
        pros.put("mg-java-client-target-package", project.properties["mg-java-client-target-package"])
        pros.put("mg-java-model-target-package", project.properties["mg-java-model-target-package"])
        pros.put("mg-sql-map-package", project.properties["mg-sql-map-package"])

        // The parser and the generator both append to this one list, so the final loop prints
        // parse and generation warnings together.
        val warnings: MutableList<String> = ArrayList()
        // With overwrite true, DefaultShellCallback replaces existing Java files of the same name
        // rather than writing renamed copies.
        val overwrite = true
        // The parser replaces ${name} placeholders in the XML with values from pros, which is how
        // the mg- keys reach the connection and package settings.
        val cp = ConfigurationParser(pros, warnings)
        val config: Configuration = cp.parseConfiguration(configFile.get())
        val callback = DefaultShellCallback(overwrite)
        val myBatisGenerator = MyBatisGenerator(config, callback, warnings)
        // Null means no progress callback; configuration, connection and SQL failures surface as
        // exceptions and fail the task.
        myBatisGenerator.generate(null)
        // A table that resolves to no table, or a file that cannot be written, is only a warning.
        warnings.forEach { println(it) }
    }

    /**
     * Runs when Gradle creates the task instance; because MybatisGenPlugin uses register, that
     * happens only once the task is realized, so the banner and the sample file appear then rather
     * than at execution.
     */
    init {
        println("""
            引入MyBatis Generator 1.4.2插件修改版本By sample-author。
            修改内容：lombok、xml格式化风格部分修改
            默认为您在根目录生成样板配置文件 generatorConfig.xml，您可以配置configFile以覆盖配置
            基本配置pp：mg-driver-class-name、mg-url、mg-username、mg-password、
                    mg-java-client-target-package、mg-java-model-target-package、mg-sql-map-package""".trimIndent())

        // A value set later from the build script replaces this one, but the existence check below
        // only ever tests this default path.
        configFile.set(project.file("generatorConfig.xml"))
        val file = configFile.get()
        // An existing file is never rewritten, so edits to the sample survive later builds.
        if (!file.exists()) {
            file.createNewFile()
            // Each ${'$'}{...} writes a literal ${mg-...} placeholder that ConfigurationParser
            // later fills from pros; the sample also lists three example tables and a custom
            // Lombok plugin class that must be on the generator's classpath.
            file.writeText("""<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE generatorConfiguration
        PUBLIC "-//mybatis.org//DTD MyBatis Generator Configuration 1.0//EN"
        "http://mybatis.org/dtd/mybatis-generator-config_1_0.dtd">
<generatorConfiguration>
    <context id="Mysql" targetRuntime="MyBatis3" defaultModelType="flat">
        <property name="author" value="sample-author"/>
        <property name="xmlFormatter" value="org.mybatis.generator.api.dom.DefaultXmlFormatter"/>
        <plugin type="org.mybatis.generator.plugins.SerializablePlugin">
        </plugin>
        <plugin type="org.mybatis.generator.plugins.ixtelin.MyLombokPlugin">
            <property name="Getter" value="Getter"/>
            <property name="Setter" value="Setter"/>
            <property name="NoArgsConstructor" value="NoArgsConstructor"/>
        </plugin>
        <plugin type="org.mybatis.generator.plugins.UnmergeableXmlMappersPlugin">
        </plugin>
        <commentGenerator>
            <property name="suppressDate" value="true"></property>
            <property name="javaFileEncoding" value="utf-8"/>
            <property name="suppressAllComments" value="true"/>
            <property name="addRemarkComments" value="true"/>
            <property name="useLegacyGeneratedAnnotation" value="true"/>
        </commentGenerator>

        <!-- jdbc 连接信息  -->
        <jdbcConnection driverClass="${'$'}{mg-driver-class-name}"
                        connectionURL="${'$'}{mg-url}"
                        userId="${'$'}{mg-username}"
                        password="${'$'}{mg-password}">
            
        </jdbcConnection>

        <javaTypeResolver>
            <property name="forceBigDecimals" value="false"/>
            <property name="useJSR310Types" value="true"/>
            
        </javaTypeResolver>

        <!-- 实体类生成后所在包名 -->
        <javaModelGenerator targetPackage="${'$'}{mg-java-model-target-package}" targetProject="src/main/java">
            <property name="enableSubPackages" value="true"></property>
            <property name="trimStrings" value="true"></property>
        </javaModelGenerator>

        <sqlMapGenerator targetPackage="${'$'}{mg-sql-map-package}"
                         targetProject="src/main/resources">
            <property name="enableSubPackages" value="true"/>
            
        </sqlMapGenerator>

        <!-- mapper生成后 所在包名 -->
        <javaClientGenerator targetPackage="${'$'}{mg-java-client-target-package}" targetProject="src/main/java"
                             type="XMLMAPPER">
            <property name="enableSubPackages" value="true"/>
            
        </javaClientGenerator>
        
        
        <table tableName="article" enableInsert="true" enableSelectByPrimaryKey="true" enableUpdateByPrimaryKey="true" enableDeleteByPrimaryKey="true" enableCountByExample="false" enableUpdateByExample="false" enableDeleteByExample="false" enableSelectByExample="false" selectByExampleQueryId="false">
            <generatedKey   column="id" sqlStatement="Mysql" identity="true"/>
            <columnOverride column="summary" javaType="String" jdbcType="VARCHAR"></columnOverride>
            <columnOverride column="content" javaType="String" jdbcType="VARCHAR"></columnOverride>
        </table>
        
        
        <table tableName="china_region_mapping" enableInsert="true" enableSelectByPrimaryKey="true" enableUpdateByPrimaryKey="true" enableDeleteByPrimaryKey="true" enableCountByExample="false" enableUpdateByExample="false" enableDeleteByExample="false" enableSelectByExample="false" selectByExampleQueryId="false">
            <generatedKey   column="id" sqlStatement="Mysql" identity="true"/>
        </table>
        
        
        <table tableName="namelist" enableInsert="true" enableSelectByPrimaryKey="true" enableUpdateByPrimaryKey="true" enableDeleteByPrimaryKey="true" enableCountByExample="false" enableUpdateByExample="false" enableDeleteByExample="false" enableSelectByExample="false" selectByExampleQueryId="false">
            <generatedKey   column="id" sqlStatement="Mysql" identity="true"/>
        </table>
        
        
        
    </context>
</generatorConfiguration>""")
        }

    }
}
