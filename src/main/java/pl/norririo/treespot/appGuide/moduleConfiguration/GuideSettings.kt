/*
 * Holds two compile-time integer ID constants in a singleton object.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

object GuideSettings {

    const val QUEST_FOR_KIDS_ID = 4

    const val TOURIST_BADGES_ARTICLE_ID = 203
}
