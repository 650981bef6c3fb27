/*
 * Paging request holding a page number and size, stored without range checks.
 */
package com.zq.meetingdraw.base.api;

public class PageRequest extends BaseRequest {

    int pageNum;

    int pageSize;

    public PageRequest(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
