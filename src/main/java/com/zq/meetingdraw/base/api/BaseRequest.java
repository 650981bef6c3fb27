/*
 * Empty serializable base type that request objects such as PageRequest extend.
 */
package com.zq.meetingdraw.base.api;

import java.io.Serializable;

public class BaseRequest implements Serializable {
}
