/*
 * Holds the server base URL in a mutable static field, initialised from AppUrls.baseUrl.
 */
package com.belrebex.core;

import com.belrebex.uban.AppUrls;

public class ServerConfig {

    public static String baseUrl = AppUrls.baseUrl;
}
