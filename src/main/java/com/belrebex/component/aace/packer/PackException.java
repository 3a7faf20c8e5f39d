package com.belrebex.component.aace.packer;

public class PackException extends Exception {

    public PackException(int code, String message) {
        super(code + " " + message);
    }
}
