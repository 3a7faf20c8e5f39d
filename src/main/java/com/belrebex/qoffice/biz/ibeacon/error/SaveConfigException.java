package com.belrebex.qoffice.biz.ibeacon.error;

import com.belrebex.core.exception.AceException;

/**
 * Writing the config to the beacon device failed.
 */
public class SaveConfigException extends AceException {
    public static final int SAVE_ERROR_CODE = -1001;

    public SaveConfigException(String message) {
        super(SAVE_ERROR_CODE, message);
    }
}
