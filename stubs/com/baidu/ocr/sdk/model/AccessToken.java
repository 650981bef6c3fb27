// Stand-in for Baidu OCR SDK's AccessToken: the grant the SDK holds once initialised.
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
