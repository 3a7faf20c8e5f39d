package com.belrebex.router;

public class RouterConfig {

    // Scheme of the route links that Router opens screens with; set by the application at start.
    public static String appPackage;
}
