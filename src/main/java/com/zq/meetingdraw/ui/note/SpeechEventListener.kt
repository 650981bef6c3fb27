/*
 * Turns the speech engine's recognition events into text in the editor's focused field.
 */
package com.zq.meetingdraw.ui.note

import com.baidu.speech.EventListener
import org.json.JSONObject

class SpeechEventListener(private val activity: CreateNoteActivity) : EventListener {
    override fun onEvent(name: String?, params: String?, data: ByteArray?,
                         offset: Int, length: Int) {
        // Other event names are ignored.
        when (name) {
            "asr.partial" -> {
                // 识别相关的结果都在这里
                JSONObject(params).also { json ->
                    if (json.optInt("error") == 0) {
                        // A final result commits the phrase (concact true), while a partial result
                        // only previews it and is replaced by the next one.
                        if (json.getString("result_type") == "final_result") {
                            // Only the first candidate is used, and an empty array changes
                            // nothing.
                            json.getJSONArray("results_recognition").also { results ->
                                if (results.length() > 0) {
                                    activity.delegate.appendText(results.get(0).toString(), concact = true)
                                }
                            }
                        } else if (json.getString("result_type") == "partial_result") {
                            json.getJSONArray("results_recognition").also { results ->
                                if (results.length() > 0) {
                                    activity.delegate.appendText(results.get(0).toString(), concact = false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
