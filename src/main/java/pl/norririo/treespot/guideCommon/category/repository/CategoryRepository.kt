/*
 * Reads all categories of one type in a single query and splits them into a one- or two-level
 * hierarchy by parent id.
 */
package pl.norririo.treespot.guideCommon.category.repository

import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.int
import pl.norririo.framework.treespot_database.string
import pl.norririo.framework.treespot_database.stringOrNull
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.category.ParentCategory

class CategoryRepository {

    /** Double when the type's categories have subcategories, Single when they are one flat level. */
    suspend fun getCategories(type: CategoryType): CategoryHierarchy {
        val rows = TreespotDatabaseManager.query(
            "SELECT id, parent_id, name, icon FROM category WHERE type = ? ORDER BY name", listOf(type.name)
        ) { it.int("parent_id") to Category(it.int("id"), it.string("name"), it.stringOrNull("icon")) }
        // A parent_id of 0 marks a top-level row. The other rows are grouped under their parent
        // id, and each group keeps the name order. Example: rows (0, A id 1), (1, B id 2), (0, C
        // id 3) give children {1: [B]} and parents [A, C].
        val children = rows.filter { it.first != 0 }.groupBy({ it.first }, { it.second })
        val parents = rows.filter { it.first == 0 }.map { it.second }
        // One child row anywhere makes the whole result Double. Parents without children get an
        // empty list, and children whose parent id matches no top-level row are dropped. In the
        // example, A gets [B] and C gets [].
        return if (children.isEmpty()) CategoryHierarchy.Single(parents)
        else CategoryHierarchy.Double(parents.map { ParentCategory(it.id, it.name, it.iconPath, children[it.id].orEmpty()) })
    }
}
