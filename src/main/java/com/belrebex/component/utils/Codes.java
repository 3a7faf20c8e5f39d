package com.belrebex.component.utils;

public class Codes {

    public static final short FRIEND_REQUEST = 1;
}
