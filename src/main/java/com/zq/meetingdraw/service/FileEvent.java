package com.zq.meetingdraw.service;

import java.io.File;

/**
 * Shared single-delivery event carrying a File.
 */
public final class FileEvent extends SingleLiveEvent<File> {
    public static final FileEvent instance = new FileEvent();
    /** The same event under the names its users read it by. */
    public static final FileEvent event = instance;
    public static final FileEvent stateData = instance;
}
