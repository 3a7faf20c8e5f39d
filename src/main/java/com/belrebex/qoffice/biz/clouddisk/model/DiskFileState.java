package com.belrebex.qoffice.biz.clouddisk.model;

/** Where a disk file's upload or download stands; value() is what the database keeps. */
public enum DiskFileState {
    STOPPED(0), WAITING(1), STARTED(2), FINISHED(3), ERROR(4);

    private final int value;

    DiskFileState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static DiskFileState valueOf(int value) {
        for (DiskFileState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return STOPPED;
    }
}
