/*
 * Runs the create-meeting screen: it connects MeetingVM results to observers, sends the typed name
 * and chosen duration when Create is tapped, and builds a one-wheel options picker for durations.
 * Tapping the duration label only asks the view model for the list. showDurationPicker turns a
 * list into a picker whose confirm writes into the delegate's selectedDuration, updates the label
 * and rechecks the Create button. That selectedDuration field on the delegate is the state shared
 * by the picker callback and the Create handler.
 */
package com.zq.meetingdraw.ui.meeting

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.camera.camera2.internal.g_2
import app.ui.listener.BasePageActivity
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.view.LinkageListener
import com.bigkoo.pickerview.view.OnWheelSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.zq.meetingdraw.R
import com.zq.meetingdraw.vm.MeetingVM
import com.zq.meetingdraw.vm.bean.MeetingDuration
import compat.ColorUtils
import viewmodel.ViewModelLookup

class CreateMeetingActivity : BasePageActivity<CreateMeetingDelegate>() {
    /**
     * Found lazily on first use, which is inside onPageCreated, so the observers and click
     * handlers all share one MeetingVM instance.
     */
    val meetingVM: MeetingVM by lazy { ViewModelLookup.find(this, MeetingVM::class.java) }

    override fun onPageCreated() {
        observeResult(meetingVM.createMeeting) {
            //创建成功，进入会议入口页
            ActivityResultObserver(this, 0).onChanged(it)
        }
        observeResult(meetingVM.durationList) {
            //会议时长
            g_2(9, this).onChanged(it)
        }
        delegate.setClickListener({
            // Leading and trailing spaces are removed before the name is sent.
            val meetingName = delegate.binding.etName.text?.trim().toString()
            // Stays null until a picker choice is confirmed, and is passed on as it stands.
            val meetingDuration = delegate.selectedDuration
            meetingVM.createMeeting(meetingName, meetingDuration)
        }, R.id.btnCreate)
        delegate.setClickListener({
            // A fresh list is requested on every tap; nothing is shown here directly, only after
            // the durationList result arrives.
            meetingVM.getDurationList()
        }, R.id.tvDuration)
    }

    /**
     * Uses only the first wheel: the list fills it, the other two wheels get no data and are
     * hidden, and the picker's root view is added to the activity's content view.
     */
    fun showDurationPicker(list: List<MeetingDuration>) {
        val callback = object : MeetingDurationCallback {
            // Stores the choice, shows its timeDesc in the label and rechecks whether Create may
            // be enabled.
            override fun onDurationSelected(meetingDuration: MeetingDuration) {
                delegate.selectedDuration = meetingDuration
                delegate.binding.tvDuration.text = meetingDuration.timeDesc
                delegate.updateConfirmState()
            }

            // Cancelling keeps any earlier selection unchanged.
            override fun onCancel() {}
        }
        val builder = PickerOptions().apply {
            context = this@CreateMeetingActivity
            // options1 is the first wheel's index and is used directly as a list index, so the
            // third row gives list[2]; the other indices are ignored because only one wheel is
            // visible.
            optionsSelectListener = { options1, _, _, _ -> callback.onDurationSelected(list[options1]) }
            cancelListener = View.OnClickListener { callback.onCancel() }
            cancelText = getString(R.string.app_cancel)
            confirmText = getString(R.string.app_confirm)
            submitColor = ColorUtils.getColor(this@CreateMeetingActivity, R.color.primary_color)
            cancelColor = ColorUtils.getColor(this@CreateMeetingActivity, R.color.text_color_second)
            bgColor = ColorUtils.getColor(this@CreateMeetingActivity, R.color.c_ffffff)
            titleColor = ColorUtils.getColor(this@CreateMeetingActivity, R.color.text_color_first)
            centerColor = ColorUtils.getColor(this@CreateMeetingActivity, R.color.c_ffffff)
            centerTextColor = ColorUtils.getColor(this@CreateMeetingActivity, R.color.text_color_first)
            submitTextSize = 16
            cancelTextSize = 14
            lineSpacing = 2f
            dividerColor = ColorUtils.getColor(this@CreateMeetingActivity, R.color.c_999999)
            decorBgColor = ColorUtils.getColor(this@CreateMeetingActivity, R.color.c_ffffff)
            cancelable = true
            // The picker's root view is attached to this container at the end of
            // showDurationPicker.
            container = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        }
        val picker = OptionsPickerView<MeetingDuration>(builder)

        // 只有一级选项，二三级为空
        val wheels = picker.wheelOptions
        wheels.firstItems = list
        wheels.secondItems = null
        wheels.thirdItems = null
        val firstWheel = wheels.firstWheel
        firstWheel.setAdapter(ArrayWheelAdapter(list))
        firstWheel.setCurrentItem(0)
        val secondItems = wheels.secondItems
        val secondWheel = wheels.secondWheel
        if (secondItems != null) {
            secondWheel.setAdapter(ArrayWheelAdapter(secondItems[0] as List<*>))
        }
        secondWheel.setCurrentItem(secondWheel.currentItem)
        val thirdItems = wheels.thirdItems
        val thirdWheel = wheels.thirdWheel
        if (thirdItems != null) {
            thirdWheel.setAdapter(ArrayWheelAdapter((thirdItems[0] as List<*>)[0] as List<*>))
        }
        thirdWheel.setCurrentItem(thirdWheel.currentItem)
        firstWheel.setIsOptions(true)
        secondWheel.setIsOptions(true)
        thirdWheel.setIsOptions(true)
        // Because secondItems and thirdItems were just set to null, both extra wheels end up
        // hidden.
        if (wheels.secondItems == null) {
            secondWheel.visibility = View.GONE
        } else {
            secondWheel.visibility = View.VISIBLE
        }
        if (wheels.thirdItems == null) {
            thirdWheel.visibility = View.GONE
        } else {
            thirdWheel.visibility = View.VISIBLE
        }
        val selectListener = OnWheelSelectListener(wheels)
        wheels.linkageListener = LinkageListener(wheels)
        // Only the first wheel gets a selection listener, matching the single visible wheel.
        firstWheel.setOnItemSelectedListener(selectListener)

        // 重置各级选中项
        val currentWheels = picker.wheelOptions
        // Puts the first wheel back on its first row every time the picker is built.
        if (currentWheels != null) {
            if (currentWheels.firstItems != null) {
                currentWheels.firstWheel.setCurrentItem(0)
            }
            val secondOptions = currentWheels.secondItems
            if (secondOptions != null) {
                val adapter = ArrayWheelAdapter(secondOptions[0] as List<*>)
                val wheel = currentWheels.secondWheel
                wheel.setAdapter(adapter)
                wheel.setCurrentItem(0)
            }
            val thirdOptions = currentWheels.thirdItems
            if (thirdOptions != null) {
                val adapter = ArrayWheelAdapter((thirdOptions[0] as List<*>)[0] as List<*>)
                val wheel = currentWheels.thirdWheel
                wheel.setAdapter(adapter)
                wheel.setCurrentItem(0)
            }
        }

        // 未在显示时才加入到页面中
        if (!(picker.rootView.parent != null || picker.isShowing)) {
            // The flag is set before the view is added, so it already reads as showing while it
            // attaches.
            picker.isShowing = true
            val rootView = picker.rootView
            picker.builder.container.addView(rootView)
            // The entrance animation runs on the content container once it is in the view tree.
            picker.contentContainer.startAnimation(picker.inAnim)
            picker.rootView.requestFocus()
        }
    }

    /**
     * Gives the base page the delegate class that backs this activity.
     */
    override fun delegateClass() = CreateMeetingDelegate::class.java
}
