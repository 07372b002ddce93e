/*
 * Four category kinds: places, trips, events and articles.
 */
package pl.norririo.treespot.coretreespotbridge.category

enum class CategoryType { PLACE, TRIP, EVENT, ARTICLE }
