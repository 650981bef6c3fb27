/*
 * Inflates every layout file under src/main/res/layout inside a themed FrameLayout, then, for each
 * layout listed in bindings, loads the binding class by name and calls its static bind(View) on
 * the inflated root. Errors are collected instead of thrown, so one run reports every broken
 * layout at once. Each entry names the stage that failed, inflate or bind, and the innermost
 * cause. Layouts missing from the map are only inflated; map keys must all name existing layout
 * files.
 */
package com.zq.meetingdraw

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.InvocationTargetException

@RunWith(RobolectricTestRunner::class)
class LayoutBindingTest {

    // layout -> the binding class its callers bind it with (looked up by name)
    private val bindings = mapOf(
        "common_edit_content_dialog" to "app.ui.binding.DialogInputBinding",
        "dialog_permission_prompt" to "com.zq.meetingdraw.base.databinding.DialogPermissionPromptBinding",
        "draw_board_activity" to "app.ui.binding.DrawActivityBinding",
        "draw_color_panel_fragment" to "app.ui.binding.ColorPanelBinding",
        "draw_color_panel_item" to "app.ui.binding.ColorSectionBinding",
        "draw_connect_tablet_activity" to "app.ui.binding.ScanBinding",
        "draw_detail_activity" to "app.ui.binding.DrawToolsBinding",
        "draw_edit_history_activity" to "app.ui.binding.DrawSelectionBinding",
        "draw_edit_history_list_item" to "app.ui.binding.ImagePairBinding",
        "draw_eraser_panel_fragment" to "app.ui.binding.EraserBinding",
        "draw_eraser_panel_item" to "app.ui.binding.ColorBinding",
        "draw_ocr_result_activity" to "app.ui.binding.ResultBinding",
        "draw_pen_size_panel_fragment" to "app.ui.binding.PenSettingsBinding",
        "home_fragment" to "app.ui.binding.MainBinding",
        "home_list_item" to "app.ui.binding.SnapshotBinding",
        "layout_common_back_title" to "common.TitleBarBinding",
        "main_tab_activity" to "app.ui.binding.TabsBinding",
        "meeting_create_activity" to "app.ui.binding.CreateMeetingBinding",
        "meeting_create_success_activity" to "app.ui.binding.MeetingEntryBinding",
        "meeting_detail_activity" to "app.ui.binding.MeetingDetailBinding",
        "meeting_detail_item" to "app.ui.binding.ChatMessageBinding",
        "meeting_fragment" to "app.ui.binding.MeetingListBinding",
        "meeting_list_item" to "app.ui.binding.MeetingListItemBinding",
        "meeting_share_dialog" to "app.ui.binding.ShareOptionsBinding",
        "note_create_activity" to "app.ui.binding.NoteEditBinding",
        "note_fragment" to "app.ui.binding.NoteListBinding",
        "setting_app_upgrade_dialog" to "app.ui.binding.RocketDialogBinding",
        "tablet_detail_activity" to "app.ui.binding.DeviceConnectBinding",
        "tablet_list_activity" to "app.ui.binding.TabletListBinding",
        "tablet_list_item" to "app.ui.binding.DeviceItemBinding",
        "user_account_deactivate_activity" to "app.ui.binding.AccountDeactivateBinding",
        "user_account_sign_in" to "app.ui.binding.LoginBinding",
        "user_bind_phone" to "app.ui.binding.BindPhoneBinding",
        "user_find_password_activity" to "app.ui.binding.StepsBinding",
        "user_find_password_step1" to "app.ui.binding.PhoneCodeBinding",
        "user_find_password_step2" to "app.ui.binding.ResetPasswordBinding",
        "user_fragment" to "app.ui.binding.ProfileBinding",
        "user_menu_item" to "app.ui.binding.MenuBinding",
        "user_privacy_dialog" to "app.ui.binding.ConfirmDialogBinding",
        "user_sign_up" to "app.ui.binding.SignUpBinding",
        "webview_activity" to "app.ui.binding.WebViewBinding",
    )

    /**
     * Every layout inflates in the app theme the way a page does (into a content container), and
     * its binding class binds the container's first child.
     */
    @Test
    fun everyLayoutInflatesAndItsBindingBindsIt() {
        // Wrapping the application in AppTheme lets theme attributes that the layouts reference
        // resolve during inflation, as they would on a real page.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // The path is resolved against the process working directory, so the test must run from
        // the module root. list() returns null when the directory is missing, and !! then fails
        // the test at once. Sorting keeps the failure report in alphabetical order.
        val layouts = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.sorted()
        // Catches stale map entries: a key naming a deleted or renamed layout would otherwise
        // never be visited by the loop and would pass unnoticed.
        assertTrue(layouts.containsAll(bindings.keys))
        val failures = mutableListOf<String>()
        for (name in layouts) {
            val binding = bindings[name]
            try {
                // A fresh container for each layout makes getChildAt(0) this layout's root. With
                // attachToRoot true, a <merge> layout's children are added directly, so child 0 is
                // then its first merged view.
                val content = FrameLayout(context)
                // The resource id is read reflectively from the generated R.layout field of the
                // same name. A name with no such field throws here and is reported as an inflate
                // failure.
                val id = R.layout::class.java.getField(name).getInt(null)
                LayoutInflater.from(context).inflate(id, content, true)
                if (binding == null) continue
                val bind = Class.forName(binding).getMethod("bind", View::class.java)
                // invoke with a null receiver only works for a static bind. A null result is
                // recorded as a failure rather than thrown.
                if (bind.invoke(null, content.getChildAt(0)) == null) failures += "$name: $binding.bind returned null"
            } catch (e: Throwable) {
                var cause: Throwable = e
                // Follows the cause chain to its end, so the report shows the underlying error
                // instead of wrappers such as InvocationTargetException. The !== check stops on an
                // exception that is its own cause.
                while (cause.cause != null && cause.cause !== cause) cause = cause.cause!!
                // The stage comes from the outer exception. ClassNotFoundException from
                // Class.forName, or InvocationTargetException from bind throwing, counts as
                // "bind"; anything else counts as "inflate". An entry then reads like
                // "home_fragment (bind with app.ui.binding.MainBinding): <cause>".
                val stage = if (e is ClassNotFoundException || e is InvocationTargetException) "bind" else "inflate"
                failures += "$name ($stage${binding?.let { " with $it" } ?: ""}): $cause"
            }
        }
        // One assertion after the loop carries the whole report. For example, with 2 failures
        // among 41 layouts the message starts "2 of 41 layouts failed:", followed by one line per
        // failure.
        assertTrue(failures.size.toString() + " of " + layouts.size + " layouts failed:\n" + failures.joinToString("\n"),
            failures.isEmpty())
    }
}
