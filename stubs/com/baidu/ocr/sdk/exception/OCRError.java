// Stand-in for Baidu OCR SDK's OCRError: a failed recognition.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
}
