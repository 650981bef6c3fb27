package com.zq.meetingdraw.ui.draw

import android.net.Uri
import com.zq.meetingdraw.R
import com.zq.meetingdraw.service.DeviceService
import com.zq.meetingdraw.ui.draw.board.DrawBoardActivity
import com.zq.meetingdraw.vm.DrawVM
import app.ui.listener.BasePageActivity
import viewmodel.ViewModelLookup
import java.io.File

class DrawDetailActivity : BasePageActivity<DrawDetailDelegate>() {
    private val drawVM by lazy {
        ViewModelLookup.get(this, DrawVM::class.java)
    }
    private val imagePath by lazy {
        // This page cannot work without an image path, so a missing extra throws on first use.
        intent.getStringExtra("imagePath") ?: throw IllegalArgumentException("filePath is null")
    }
    private val deviceService by lazy {
        DeviceService.getInstance()
    }

    override fun onPageCreated() {
        delegate.viewBinding.image.setImageURI(Uri.fromFile(File(imagePath)))
        // The page only closes when the delete returns code 2000; any other code leaves it open.
        observeResult(drawVM.deleteResult) {
            it.fold({ deleteResult ->
                if (deleteResult.code == 2000) {
                    finish()
                }
            }, { error ->
                error.printStackTrace()
            })
        }
        delegate.setOnClick({
            when (it.id) {
                R.id.vEdit -> {
                    // The edit screen opens without the image path, and this page closes.
                    DrawBoardActivity.launch(this)
                    finish()
                }
                R.id.vOCR -> {
                    QuestionImageActivity.launch(this, imagePath)
                }
                R.id.v_right -> {
                    // The delete request only goes out here; closing the page is left to the
                    // deleteResult observer.
                    drawVM.delete(imagePath)
                }
                R.id.vShare -> {
                    shareImageFile(File(imagePath))
                }
            }
        } , R.id.vEdit, R.id.vOCR, R.id.v_right, R.id.vShare)
    }

    override fun delegateClass(): Class<DrawDetailDelegate> {
        return DrawDetailDelegate::class.java
    }


}
