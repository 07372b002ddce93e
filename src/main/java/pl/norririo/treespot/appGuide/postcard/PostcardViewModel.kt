/*
 * Asks for camera permission in a coroutine and reports the outcome two ways: as a one-shot view
 * effect that either starts the camera or reports the missing permission, and as a state flow
 * holding the latest answer. The flow starts at false and changes only when checkCameraPermission
 * finishes a request.
 */
package pl.norririo.treespot.appGuide.postcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

class PostcardViewModel(private val suspendPermissions: SuspendPermissions) :
    BaseCoroutineViewModel() {


    private val mutableViewEffectData = MutableLiveData<LifecycledObject<PostcardViewEffect>>()
    val viewEffect: LiveData<LifecycledObject<PostcardViewEffect>> = mutableViewEffectData

    private val _cameraPermissionGranted: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val cameraPermissionGranted: StateFlow<Boolean> = _cameraPermissionGranted


    fun checkCameraPermission() {
        launch {
            val granted = suspendPermissions.requestCamera()
            if (granted) {
                mutableViewEffectData.postEvent(PostcardViewEffect.StartCamera)
            } else {
                mutableViewEffectData.postEvent(PostcardViewEffect.NoCameraPermission)
            }
            // The flow is updated only after the effect has been posted, so a read right after the
            // event can still see the previous value.
            _cameraPermissionGranted.value = granted
        }
    }


}
