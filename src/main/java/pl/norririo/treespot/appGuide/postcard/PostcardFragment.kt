package pl.norririo.treespot.appGuide.postcard

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.view.PixelCopy
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.android_utils_library.bitmap.saveToCache
import pl.norririo.library.android_utils_library.shareImage
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toBitmap
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory

@Suppress("DEPRECATION")
class PostcardFragment : Fragment(R.layout.fragment_postcard) {

    /**
     * Authority handed to saveToCache when the shared image is written.
     */
    private val fileProviderAuthority = "pl.norririo.treespot.powiat_nyski"
    private var mCamera: Camera? = null
    private var mPreview: CameraPreview? = null

    private fun getCameraInstance(): Camera? {
        return try {
            // Only the front camera is opened, by the id of the first camera facing front. Any
            // failure, or no such camera, shows a toast and yields null, so callers use safe calls.
            Camera.open((0 until Camera.getNumberOfCameras()).first { id ->
                Camera.CameraInfo().also { Camera.getCameraInfo(id, it) }.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
            })
        } catch (e: Exception) {
            Toast.makeText(context, "Failed to open camera", Toast.LENGTH_SHORT).show()
            null
        }
    }

    // view model scoped to the postcard navigation graph
    private val viewModel: PostcardViewModel by createViewModelLazy(
        PostcardViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_postcard).viewModelStore },
        { KoinViewModelFactory<PostcardViewModel>(null, null) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner, so effects stop arriving once the view is destroyed.
        viewModel.viewEffect.observeEvent(viewLifecycleOwner, ::renderEffect)
        // The outcome comes back as a view effect: StartCamera opens the camera, and
        // NoCameraPermission shows a message.
        viewModel.checkCameraPermission()
        changeShareViewsVisibility(View.GONE)
        requireView().findViewById<MaterialButton>(R.id.take_a_photo_button).onClick {
            //permission and an opened camera; otherwise the check opens the camera again
            if (viewModel.cameraPermissionGranted.value == true && mPreview != null) {
                //take a photo
                drawBitmap()
                onPictureTaken()
            } else {
                viewModel.checkCameraPermission()
            }
        }
        requireView().findViewById<MaterialButton>(R.id.retake_a_photo_button).onClick {
            //retake
            requireView().findViewById<ImageView>(R.id.camera_photo).setImageBitmap(null)
            // Skipped when no camera is held.
            mCamera?.startPreview()
            onRetakeStart()
        }

        requireView().findViewById<MaterialButton>(R.id.share_button).onClick {
            //share postcard
            sharePostcard(fileProviderAuthority)
        }
    }

    private fun drawBitmap() {
        val bitmap: Bitmap =
            Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)
        // PixelCopy reads the SurfaceView's pixels and scales them to fit the 800×800 bitmap, and
        // the photo is shown once the copy has filled it. This overload needs API 24.
        PixelCopy.request(
            mPreview!!, bitmap, {
                view?.findViewById<ImageView>(R.id.camera_photo)?.setImageBitmap(bitmap)
            }, ResourcesCompat.FontCallback.getHandler(Handler())
        )
    }

    fun renderEffect(state: PostcardViewEffect) {
        when (state) {
            PostcardViewEffect.NoCameraPermission -> {
                toast(R.string.msg_require_camera)
            }
            PostcardViewEffect.StartCamera -> {
                initCamera()
            }
        }
    }

    private fun onRetakeStart() {
        changePictureViewsVisibility(View.VISIBLE)
        changeShareViewsVisibility(View.GONE)
    }

    private fun onPictureTaken() {
        changePictureViewsVisibility(View.GONE)
        changeShareViewsVisibility(View.VISIBLE)
    }

    private fun initCamera() {
        // A held camera is kept: opening it again would fail and lose it.
        if (mCamera != null) return
        mCamera = getCameraInstance()
        mPreview = mCamera?.run {
            // A preview is created only when the camera opened.
            CameraPreview(requireContext(), this)
        }
        mPreview?.also {
            // Rotates the preview 90 degrees to match the portrait orientation locked in onResume.
            mCamera?.setDisplayOrientation(90)
            requireView().findViewById<FrameLayout>(R.id.camera_preview).addView(it)
        }
    }

    private fun sharePostcard(
        fileProviderAuthority: String,
    ) {
        // The block runs only while the view lifecycle is at least CREATED.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // The buttons are hidden before the root layout is rendered, so they don't appear in
            // the shared image.
            requireView().findViewById<MaterialButton>(R.id.take_a_photo_button).hideView()
            requireView().findViewById<MaterialButton>(R.id.retake_a_photo_button).hideView()
            requireView().findViewById<MaterialButton>(R.id.share_button).hideView()
            val bitmap = requireView().findViewById<ConstraintLayout>(R.id.root).toBitmap()
            val uri = bitmap.saveToCache(requireContext(), fileProviderAuthority)
            withContext(DispatcherProvider.main) {
                shareImage(requireContext(), uri!!)
                // Only retake and share are shown again. Take-a-photo stays hidden, matching the
                // picture-taken state.
                requireView().findViewById<MaterialButton>(R.id.retake_a_photo_button).showView()
                requireView().findViewById<MaterialButton>(R.id.share_button).showView()
            }
        }
    }

    private fun changePictureViewsVisibility(visibility: Int) {
        requireView().findViewById<MaterialButton>(R.id.take_a_photo_button).setVisibility(visibility)
    }

    private fun changeShareViewsVisibility(visibility: Int) {
        requireView().findViewById<MaterialButton>(R.id.retake_a_photo_button)
            .setVisibility(visibility)
        requireView().findViewById<MaterialButton>(R.id.share_button).setVisibility(visibility)
    }

    private fun releaseCamera() {
        mCamera?.release()
        mCamera = null
    }

    override fun onPause() {
        super.onPause()
        // The preview is stopped and the camera released with its preview view, so other apps
        // and screens can use it; onResume opens it again.
        mCamera?.stopPreview()
        view?.findViewById<FrameLayout>(R.id.camera_preview)?.removeView(mPreview)
        mPreview = null
        releaseCamera()
    }

    override fun onResume() {
        super.onResume()
        // The camera is opened only when none is held, such as on first resume, after onPause
        // released it, or after a failed open.
        if (mCamera == null) {
            initCamera()
        }
        // Portrait is locked on every resume, to match the 90 degree display orientation.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseCamera()
    }
}
