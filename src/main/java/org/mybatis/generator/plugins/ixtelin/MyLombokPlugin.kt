package org.mybatis.generator.plugins.ixtelin

import org.mybatis.generator.api.IntrospectedColumn
import org.mybatis.generator.api.IntrospectedTable
import org.mybatis.generator.api.Plugin
import org.mybatis.generator.api.PluginAdapter
import org.mybatis.generator.api.dom.java.Method
import org.mybatis.generator.api.dom.java.TopLevelClass

/**
 * Puts Lombok annotations on the generated model classes. Each property's value names one Lombok
 * annotation (Getter, Setter, NoArgsConstructor); the getters and setters that @Getter and @Setter
 * stand for are not generated.
 */
class MyLombokPlugin : PluginAdapter() {
    private val annotations get() = properties.values.map { it.toString() }

    override fun validate(warnings: MutableList<String>) = true

    override fun modelBaseRecordClassGenerated(topLevelClass: TopLevelClass, introspectedTable: IntrospectedTable): Boolean {
        for (name in annotations) {
            topLevelClass.addImportedType("lombok.$name")
            topLevelClass.addAnnotation("@$name")
        }
        return true
    }

    override fun modelGetterMethodGenerated(method: Method, topLevelClass: TopLevelClass, introspectedColumn: IntrospectedColumn,
                                            introspectedTable: IntrospectedTable, modelClassType: Plugin.ModelClassType) =
        "Getter" !in annotations

    override fun modelSetterMethodGenerated(method: Method, topLevelClass: TopLevelClass, introspectedColumn: IntrospectedColumn,
                                            introspectedTable: IntrospectedTable, modelClassType: Plugin.ModelClassType) =
        "Setter" !in annotations
}
