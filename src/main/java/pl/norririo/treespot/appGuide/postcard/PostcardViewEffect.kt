/*
 * Effects that tell the screen to start the camera or report missing permission.
 */
package pl.norririo.treespot.appGuide.postcard

sealed class PostcardViewEffect {
    object StartCamera : PostcardViewEffect()
    object NoCameraPermission : PostcardViewEffect()
}
