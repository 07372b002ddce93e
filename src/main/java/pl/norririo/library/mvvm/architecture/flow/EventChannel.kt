/*
 * Re-exports the architecture EventChannel under this package's name.
 */
package pl.norririo.library.mvvm.architecture.flow

typealias EventChannel<T> = pl.norririo.library.architecture.event.EventChannel<T>
