/*
 * Holds camera position updates that MapEngine.updateCamera applies in the given order.
 */
package pl.norririo.map_engine.cameraUpdate

class CameraUpdateSequence(vararg val updates: CameraPositionUpdate)
