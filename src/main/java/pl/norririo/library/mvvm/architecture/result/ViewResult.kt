/*
 * Re-exports the architecture ViewResult for this package, keeping its type parameter.
 */
package pl.norririo.library.mvvm.architecture.result

typealias ViewResult<ViewState> = pl.norririo.library.architecture.result.ViewResult<ViewState>
