/*
 * Adapts the OCR SDK result listener to ServiceHolder.StringCallback, passing on either the
 * recognized text or the error message.
 */
package com.zq.meetingdraw.service

import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.OcrResponseResult
import org.json.JSONArray
import org.json.JSONObject

class OcrResultListener(private val callback: ServiceHolder.StringCallback) : OnResultListener<OcrResponseResult> {

    override fun onResult(result: OcrResponseResult) {

        val resultBuilder = StringBuilder()
        // Joins each entry's "words" with no separator, e.g. ["ab","cd"] gives "abcd". A missing
        // key makes org.json throw JSONException.
        val wordsResult: JSONArray = JSONObject(result.jsonRes).getJSONArray("words_result")

        val wordsCount = wordsResult.length()
        for (i in 0 until wordsCount){
            val item = wordsResult.getJSONObject(i)
            resultBuilder.append(item.getString("words"))
        }

        val text = resultBuilder.toString()
        callback.onSuccess(text)
    }

    override fun onError(error: OCRError) {
        callback.onFailure(error.message)
    }

}
