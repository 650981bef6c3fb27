package app.config

import android.content.Context
import android.hardware.SensorManager
import android.view.View
import androidx.camera.camera2.internal.p_2
import androidx.camera.core.Camera
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.camera.config.TargetResolutionConfig
import app.camera.config.UseCaseConfigBase
import app.decode.ImageHandler
import com.google.common.util.concurrent.ListenableFuture
import com.google.zxing.Result
import light.feedback.BeepVibrator
import light.feedback.LightSensorListener

/**
 * The scan screen's camera scanner (zxing-lite's DefaultCameraScan): startCamera binds preview and
 * frame analysis to the screen's lifecycle (p_2 kind 4); the analyzer (t0_2) posts each frame's
 * decode to resultData; the first result while analysing goes to onResult.
 */
class QrScanner(activity: FragmentActivity, @JvmField val view: PreviewView) : Observer<Result?> {

    @JvmField val context: Context = activity
    @JvmField val owner: LifecycleOwner = activity
    @JvmField val useCaseConfig: UseCaseConfigBase = TargetResolutionConfig(activity, 1080)
    lateinit var provider: ListenableFuture<ProcessCameraProvider>
    @JvmField var handle: Camera? = null
    val camera: Camera? get() = handle

    @Volatile @JvmField var analyzeEnabled = true
    /**
     * Nothing in this class clears the flag, so without an outside reset a scanner hands on at
     * most one result.
     */
    @Volatile @JvmField var resultReceived = false
    @JvmField var imageHandler: ImageHandler? = ImageHandler()
    @JvmField val orientation: Int = activity.resources.configuration.orientation
    @JvmField val resultData = MutableLiveData<Result?>()
    @JvmField var onResult: ((Result) -> Unit)? = null

    @JvmField val beep = BeepVibrator(activity)
    @JvmField val light = LightSensorListener(activity)
    /** The torch switch: shown when it gets dark, hidden again in bright light while the torch is off. */
    @JvmField var torchView: View? = null

    init {
        // With the screen as owner, results arrive on the main thread and only while the screen is
        // at least started. The observer is removed when the screen is destroyed.
        resultData.observe(owner, this)
        light.listener = LightSensorListener.LightCallback { dark, _ ->
            torchView?.let {
                if (dark) {
                    it.visibility = View.VISIBLE
                } else if (camera?.cameraInfo?.torchState?.value != TorchState.ON) {
                    it.visibility = View.INVISIBLE
                }
            }
        }
    }

    fun startCamera() {
        provider = ProcessCameraProvider.getInstance(context)
        provider.addListener(p_2(4, this), ContextCompat.getMainExecutor(context))
        // On devices without a light sensor, registration is skipped and the light callback never
        // changes the torch switch.
        if (light.lightSensor != null) {
            light.sensorManager.registerListener(light, light.lightSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /** One result per scan: the first one while analysing plays the feedback and is handed on. */
    override fun onChanged(value: Result?) {
        if (value != null) {
            // Both flags are checked and resultReceived is set under one lock, so two results that
            // arrive close together cannot both get through.
            synchronized(this) {
                if (!resultReceived && analyzeEnabled) {
                    resultReceived = true
                    // The beep/vibrate hook; in this build it plays nothing (zxing-lite has both off
                    // by default and the app never turns them on).
                    beep.warmUp()
                    onResult?.invoke(value)
                }
            }
        }
    }

    fun release() {
        // Turning analysis off first keeps a result still queued on resultData from being handed
        // on.
        analyzeEnabled = false
        light.sensorManager.unregisterListener(light)
        beep.close()
    }
}
