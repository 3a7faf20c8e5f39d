package com.fsck.k9.mail.internet;

import java.io.File;

/** Stand-in for K9 mail's BinaryTempFileBody (not served): where large bodies may be spooled. */
public class BinaryTempFileBody {
    private static File tempDirectory;

    public static void setTempDirectory(File directory) {
        tempDirectory = directory;
    }
}
