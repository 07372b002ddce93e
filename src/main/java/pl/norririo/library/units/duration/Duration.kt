/*
 * Lets code name kotlin.time.Duration through this package.
 */
package pl.norririo.library.units.duration

typealias Duration = kotlin.time.Duration
