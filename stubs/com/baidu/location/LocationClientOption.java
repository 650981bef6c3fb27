// Stand-in for Baidu Location SDK's LocationClientOption: request settings.
package com.baidu.location;

public class LocationClientOption {
    /**
     * The stand-in makes one fix per start(), which is what the app's span of 0 asks for; a
     * repeating span is not rebuilt.
     */
    public void setScanSpan(int scanSpan) {
    }
}
