package config

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.config.ActionClickListener
import app.config.QrScanner
import com.google.zxing.Result
import com.zq.meetingdraw.R

/**
 * Base of the QR scan screen (zxing-lite's CaptureActivity): shows getLayoutId(), runs the camera
 * scanner on its previewView once the camera may be used, switches the torch from ivFlashlight (if
 * the layout has one) and hands the first decoded result to onScanResult.
 */
abstract class ConfigActivity : AppCompatActivity() {

    @JvmField var cameraHelper: QrScanner? = null
    @JvmField var torchView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Runs after setContentView and before the scanner is built from previewView.
        onInitView()
        // Null when the layout has no ivFlashlight; the torch then has no control.
        torchView = findViewById(R.id.ivFlashlight)
        torchView?.setOnClickListener(ActionClickListener(0, this))
        val scanner = QrScanner(this, findViewById(R.id.previewView))
        scanner.torchView = torchView
        scanner.onResult = { onScanResult(it) }
        cameraHelper = scanner
        // onInitData and onInitListener run before the camera starts, whether it starts now or
        // after the permission prompt.
        onInitData()
        onInitListener()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            scanner.startCamera()
        } else {
            // If the user grants it, the camera starts from onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A cancelled request gives an empty grantResults. firstOrNull then returns null, so the
        // camera stays off, as it does on a denial.
        if (requestCode == CAMERA_REQUEST && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            cameraHelper?.startCamera()
        }
    }

    override fun onDestroy() {
        cameraHelper?.release()
        super.onDestroy()
    }

    abstract fun getLayoutId(): Int

    abstract fun onInitView()

    abstract fun onInitData()

    abstract fun onInitListener()

    /** The decoded code; the screen decides what to do with it. */
    abstract fun onScanResult(result: Result?)

    /** registerForActivityResult, with the arguments in the order the scan screen passes them. */
    @Suppress("UNCHECKED_CAST")
    fun r(callback: ActivityResultCallback<*>, contract: ActivityResultContract<*, *>): ActivityResultLauncher<*> =
        registerForActivityResult(contract as ActivityResultContract<Any?, Any?>, callback as ActivityResultCallback<Any?>)

    companion object {
        // Matched in onRequestPermissionsResult; it must differ from other request codes this
        // activity uses.
        const val CAMERA_REQUEST = 134
    }
}
