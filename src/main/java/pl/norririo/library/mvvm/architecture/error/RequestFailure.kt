/*
 * Wraps the throwable of a failed request as a plain value.
 */
package pl.norririo.library.mvvm.architecture.error

class RequestFailure(val throwable: Throwable)
