package com.zq.meetingdraw.service;

import java.io.File;

/**
 * Shared single-delivery event carrying a File.
 */
public final class FileEvent extends SingleLiveEvent<File> {
    public static final FileEvent instance = new FileEvent();

    /** instance, under the name the draw board posts by. */
    public static final FileEvent event = instance;
}
