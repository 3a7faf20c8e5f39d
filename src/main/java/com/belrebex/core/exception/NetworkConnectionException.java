package com.belrebex.core.exception;

/**
 * The device has no network connection.
 */
public class NetworkConnectionException extends Exception {
}
