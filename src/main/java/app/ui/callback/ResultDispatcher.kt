/*
 * Routes values from LiveData observers, activity-result launchers and RxJava consumers to one
 * receiver, with the constructor's key choosing the behaviour. Each callback casts receiver and
 * value to the concrete types its branch needs, so a mismatched key, receiver or value fails with
 * a cast exception when the value is delivered. accept forwards a Long to the draw view model,
 * onActivityResult reads a picked image as a QR code, and onChanged switches on key to update one
 * screen. Any key that onChanged does not list is handled as a password-recovery result.
 */
package app.ui.callback

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.TypedValue
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import app.media.QrCodes
import app.ui.util.AppLog
import com.google.android.material.appbar.AppBarLayout
import com.pritarel.vsonblelib.drawlib.BleDrawViewModel
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.service.FontSizeEnum
import com.zq.meetingdraw.service.TabletConnectEnum
import com.zq.meetingdraw.ui.draw.ConnectTabletActivity
import com.zq.meetingdraw.ui.home.HomeDelegate
import com.zq.meetingdraw.ui.home.HomeFragment
import com.zq.meetingdraw.ui.meeting.MeetingDetailActivity
import com.zq.meetingdraw.ui.meeting.MeetingFragment
import com.zq.meetingdraw.ui.note.CreateNoteActivity
import com.zq.meetingdraw.ui.note.CreateNoteDelegate
import com.zq.meetingdraw.ui.note.CreateNoteErrorHandler
import com.zq.meetingdraw.ui.note.NoteFragment
import com.zq.meetingdraw.ui.scan.QRCodeActivity
import com.zq.meetingdraw.ui.tablet.TabletListActivity
import com.zq.meetingdraw.ui.tablet.TabletListDelegate
import com.zq.meetingdraw.ui.user.AccountSignInActivity
import com.zq.meetingdraw.ui.user.FindPasswordActivity
import com.zq.meetingdraw.vm.bean.Note
import io.reactivex.functions.Consumer
import app.device.ConnectResult
import app.device.DrawHistory
import com.zq.meetingdraw.base.api.PageResponse
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * @property key 分发事件值
 * @property receiver 事件接收者
 */
class ResultDispatcher(
    val key: Int,
    val receiver: Any,
) : Observer<Any?>,
    ActivityResultCallback<Any?>,
    Consumer<Any?> {

    /**
     * Ignores key; the value must be a non-null Long, because the cast fails on null.
     */
    override fun accept(value: Any?) {
        (receiver as BleDrawViewModel).invokeSendPendingPages(value as Long)
    }

    /**
     * With a null uri the callback only logs that no image was chosen, and the activity stays
     * open.
     */
    override fun onActivityResult(uri: Any?) {
        with(receiver as QRCodeActivity) {
            if (uri != null) {
                // An exception from opening, decoding or returning the result is logged, and the
                // activity is left open without a result.
                try {
                    // decodeStream yields null for unreadable data, and that null is passed on to
                    // decodeQrBitmap unchanged. The stream is closed once read.
                    val bitmap: Bitmap? = contentResolver.openInputStream(uri as Uri)?.use {
                        BitmapFactory.decodeStream(it)
                    }
                    // Passes the output of QrCodes.decodeQrBitmap back to the caller under the
                    // extra named result.
                    setResult(Activity.RESULT_OK,
                        Intent().putExtra("result",
                            QrCodes.decodeQrBitmap(bitmap)))
                    finish()
                } catch (e: Exception) {
                    AppLog.logError(e)
                }
            } else {
                AppLog.logInfo("未选择图片")
            }
        }
    }

    /**
     * The value's type depends on key, so each key must be paired with a source that emits the
     * type its branch casts to.
     */
    override fun onChanged(value: Any?) {
        when (key) {
            // Key 3 handles a tablet connect outcome. Failures hide the loading view and show a
            // toast. Success leaves loading shown and asks deviceService to connect.
            3 -> {
                with(receiver as ConnectTabletActivity) {
                    val value = value as ConnectResult
                    // The when covers every case of the sealed ConnectResult, so a new case needs
                    // a branch here.
                    when (value) {
                        is ConnectResult.ScanError -> {
                            delegate.hideLoading()
                            delegate.showToast(getString(R.string.tablet_not_found))
                        }
                        is ConnectResult.ConnectSuccess -> {
                            AppLog.logInfo("正在连接手写板：$value")
                            // Sets connectType to Draw before the connection starts.
                            connectType = TabletConnectEnum.Draw
                            deviceService.connectTablet(value.name, value.address)
                        }
                        is ConnectResult.SaveError -> {
                            delegate.hideLoading()
                            delegate.showToast(value.msg)
                        }
                    }
                }
            }
            // Key 4 handles the home page's draw history. A null or empty list shows the empty
            // view and pins the toolbar. Otherwise the list is shown, the toolbar scrolls away on
            // scroll, and the adapter gets the new items.
            4 -> {
                with(receiver as HomeFragment) {
                    val n = value as MutableList<DrawHistory>?
                    val showEmpty = n.isNullOrEmpty()
                    with(delegate as HomeDelegate) {
                        viewBinding.refresh.finishRefresh(true)
                        viewBinding.emptyView.visibility = if (showEmpty) View.VISIBLE else View.GONE
                        viewBinding.loadingView.visibility = View.GONE
                        viewBinding.listView.visibility = if (showEmpty) View.GONE else View.VISIBLE
                        // AppBarLayout的滚动行为根据数据调整
                        val appBarLayout = viewBinding.appBarLayout
                        // Assumes the toolbar is the first child of the AppBarLayout.
                        val toolbar = appBarLayout.getChildAt(0)
                        val toolbarLayoutParams = toolbar.layoutParams as AppBarLayout.LayoutParams
                        if (showEmpty) {
                            // Flags of 0 keep the toolbar fixed while the empty view is showing.
                            toolbarLayoutParams.scrollFlags = 0
                        } else {
                            toolbarLayoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                            // The adapter is updated only for a non-empty list, so after an empty
                            // result it still holds the old items, hidden behind the empty view.
                            drawAdapter.items = n
                            drawAdapter.notifyDataSetChanged()
                        }
                        // Assigning layoutParams back makes the view apply the changed scroll
                        // flags.
                        toolbar.layoutParams = toolbarLayoutParams
                    }
                }
            }
            // Key 5 takes a File, shows loading and sends the file with the current meeting's
            // code; this branch does not hide loading.
            5 -> {
                with(receiver as MeetingDetailActivity) {
                    val file = value as File
                    delegate.showLoading(null)
                    meetingVM.sendPic(file, meeting.code)
                }
            }
            // Key 6 handles a meeting operation result: success reloads the list and failure
            // toasts its message.
            6 -> {
                with(receiver as MeetingFragment) {
                    val it = value as InfoResult<*>
                    delegate.hideLoading()
                    if (it.isSuccess) {
                        refreshList()
                    } else {
                        delegate.showToast(it.msg)
                    }
                }
            }
            // Key 7 handles a loaded note. Failure shows the message with a CreateNoteErrorHandler
            // built from this activity and 1.
            7 -> {
                with(receiver as CreateNoteActivity) {
                    val it = value as InfoResult<*>
                    if (it.isSuccess) {
                        with(delegate as CreateNoteDelegate) {
                            stateHolder?.switchView()
                            // Stores the note on the delegate. The local val then shadows it as a
                            // non-null reference for the lines below.
                            note = it.data as Note
                            val note = this.note!!
                            // valueOf throws IllegalArgumentException unless fontSizeLevel exactly
                            // matches a FontSizeEnum constant name.
                            fontSize = FontSizeEnum.valueOf(note.fontSizeLevel)
                            // Parses year-month-day and 24-hour time. An unparseable value is
                            // logged, and the date label's text is set to null.
                            val date = try {
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                    Locale.getDefault()).parse(note.publishDate)
                            } catch (e: ParseException) {
                                AppLog.logError(e)
                                null
                            }
                            viewBinding.publishDateView.text = date?.let {
                                // Shows month, day, the locale's AM/PM marker and the 24-hour
                                // time.
                                SimpleDateFormat("MM月dd日 a HH:mm", Locale.getDefault()).format(date)
                            }
                            viewBinding.titleEdit.setText(note.title)
                            viewBinding.etContent.setText(note.content)
                            // The dimension is already in pixels, so setting the size in PX avoids
                            // scaling it by density a second time.
                            viewBinding.etContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                viewBinding.etContent.resources.getDimensionPixelSize(fontSize.textSize).toFloat())
                            applyFontSize()
                        }
                    } else {
                        delegate.showMessage(it.msg,
                            CreateNoteErrorHandler(this@with, 1)
                        )
                    }
                }
            }
            // Key 8 does not read the value; any emission shows loading and forces the note list
            // to reload.
            8 -> {
                with(receiver as NoteFragment) {
                    delegate.showLoading()
                    loader.refresh(true)
                }
            }
            // Key 10 handles a page of tablets. Emptiness is judged from the adapter's item count
            // after showPage, not from the page alone.
            10 -> {
                with(receiver as TabletListActivity) {
                    val it = value as InfoResult<PageResponse<*>>
                    val delegate = delegate as TabletListDelegate
                    if (it.isSuccess) {
                        delegate.showPage(it.data)
                        val empty = delegate.tabletAdapter.itemCount == 0
                        delegate.viewBinding.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
                        delegate.viewBinding.listView.visibility = if (empty) View.GONE else View.VISIBLE
                    } else {
                        delegate.showLoadError(it.msg)
                    }
                }
            }
            // Key 11 passes the String to accountVM.signInByWx after showing loading.
            11 -> {
                with(receiver as AccountSignInActivity) {
                    val it = value as String
                    delegate.showLoading(null)
                    accountVM.signInByWx(it)
                }
            }
            else -> {
                with(receiver as FindPasswordActivity) {
                    val it = value as InfoResult<*>
                    delegate.hideLoading()
                    if (it.isSuccess) {
                        delegate.showToast(getString(R.string.user_find_password_success))
                        finish()
                    } else {
                        delegate.showToast(it.msg)
                    }
                }
            }
        }
    }
}
