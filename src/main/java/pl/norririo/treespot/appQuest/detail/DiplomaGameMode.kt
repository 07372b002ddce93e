/*
 * Sealed hierarchy of diploma modes whose only concrete mode is ReadOnly.
 */
package pl.norririo.treespot.appQuest.detail

sealed class DiplomaGameMode {
    sealed class CurrentPlayerMode : DiplomaGameMode() {
        object ReadOnly : CurrentPlayerMode()
    }
}
