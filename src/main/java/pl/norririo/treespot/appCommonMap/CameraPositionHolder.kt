/*
 * Process-wide singleton holding one shared camera position, null until assigned.
 */
package pl.norririo.treespot.appCommonMap

import com.google.android.gms.maps.model.CameraPosition

object CameraPositionHolder {

    var cameraPosition: CameraPosition? = null

}
