package com.zq.meetingdraw.base.api;

import java.util.List;

/**
 * One page of a paged list; a page shorter than the page size is the last one.
 */
public class PageResponse<T> {

    private List<T> list;

    public List<T> getList() {
        // This is null when the JSON has no list field, so check it before reading the page.
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
