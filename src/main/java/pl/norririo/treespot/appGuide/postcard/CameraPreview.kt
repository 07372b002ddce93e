/*
 * Shows a camera's live preview on a SurfaceView, acting as its own holder callback. When the
 * surface is created, the camera is bound to it and the preview starts; on each size or format
 * change, the preview is stopped and bound again. Open failures show a toast instead of throwing.
 * The camera is passed in from outside and is never released here.
 */
package pl.norririo.treespot.appGuide.postcard

import android.content.Context
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.Toast
import java.io.IOException

@Suppress("DEPRECATION")
class CameraPreview(context: Context, private val mCamera: Camera) : SurfaceView(context),
    SurfaceHolder.Callback {

    private val mHolder: SurfaceHolder = holder.apply {
        addCallback(this@CameraPreview)
        // Deprecated setting, covered by the class-level suppression.
        setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            mCamera.run {
                setPreviewDisplay(holder)
                startPreview()
            }
        } catch (e: IOException) {
            Toast.makeText(context, "Failed to open camera", Toast.LENGTH_SHORT).show()
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
        // No surface yet means there is nothing to bind the preview to.
        if (mHolder.surface == null) {
            return
        }
        // stopping a preview that is not running may throw; that is ignored
        try {
            mCamera.run {
                stopPreview()
            }
        } catch (e: Exception) {
        }
        try {
            mCamera.run {
                setPreviewDisplay(mHolder)
                startPreview()
            }
        } catch (e: Exception) {
            Toast.makeText(context, "Failed to open camera", Toast.LENGTH_SHORT).show()
        }
    }

}
