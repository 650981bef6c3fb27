package com.zq.meetingdraw.ui.draw

import android.net.Uri
import androidx.camera.camera2.internal.t0_2
import app.ui.listener.PageActionClickListener
import com.zq.meetingdraw.R
import com.zq.meetingdraw.service.DeviceService
import com.zq.meetingdraw.ui.common.DispatchClickListener
import com.zq.meetingdraw.ui.draw.board.DrawBoardActivity
import com.zq.meetingdraw.vm.DrawVM
import app.ui.listener.BasePageActivity
import viewmodel.ViewModelLookup
import java.io.File

class DrawDetailActivity : BasePageActivity<DrawDetailDelegate>() {
    private val drawVM by lazy {
        ViewModelLookup.get(this, DrawVM::class.java)
    }
    val imagePath by lazy {
        // This page cannot work without an image path, so a missing extra throws on first use.
        intent.getStringExtra("imagePath") ?: throw IllegalArgumentException("filePath is null")
    }
    val deviceService = lazy {
        DeviceService.getInstance()
    }

    override fun onPageCreated() {
        delegate.viewBinding.image.setImageURI(Uri.fromFile(File(imagePath)))
        // A finished delete posts the deleted event, shows a toast and closes the page.
        observeResult(drawVM.deleteResultView, t0_2(7, this))
        delegate.setOnClick({
            when (it.id) {
                R.id.vEdit -> {
                    // The board opens on this picture (through the connect screen when no tablet
                    // is connected), and this page closes.
                    DrawBoardActivity.launch(this)
                    finish()
                }
                R.id.vOCR -> {
                    PageActionClickListener(2, this).onClick(it)
                }
                R.id.v_right -> {
                    // The delete request only goes out here; closing the page is left to the
                    // deleteResult observer.
                    drawVM.deleteDraw(imagePath)
                }
                R.id.vShare -> {
                    DispatchClickListener(1, this).onClick(it)
                }
            }
        } , R.id.vEdit, R.id.vOCR, R.id.v_right, R.id.vShare)
    }

    override fun delegateClass(): Class<DrawDetailDelegate> {
        return DrawDetailDelegate::class.java
    }

    /** The view model as a Lazy, as the delete click reads it. */
    val drawVMLazy: Lazy<DrawVM>
        get() = lazyOf(drawVM)


}

/** The picture's path, under the getter name the edit click reads it by. */
fun DrawDetailActivity.getImagePath(): String = imagePath
