package com.belrebex.qoffice.biz.clouddisk.file;

import android.webkit.MimeTypeMap;

/**
 * The MIME type of a file extension as the platform knows it, null for an unknown one.
 */
class MimeTypeTable {

    static String fromExtension(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
