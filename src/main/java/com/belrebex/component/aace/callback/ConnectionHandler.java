/*
 * Lets AaceManager open channels its own way. A non-null result for a call that needs login marks
 * the session logged in.
 */
package com.belrebex.component.aace.callback;

import java.nio.channels.SocketChannel;

public interface ConnectionHandler {
    SocketChannel openChannel(boolean isException, boolean isLogin);
}
