/*
 * Line patterns a segment style can use.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

enum class LineType { NORMAL, DASHED, DOTTED }
