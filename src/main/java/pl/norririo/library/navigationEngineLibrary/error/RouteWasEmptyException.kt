/*
 * Signals that no closest route point could be found for a position.
 */
package pl.norririo.library.navigationEngineLibrary.error

class RouteWasEmptyException : Exception()
