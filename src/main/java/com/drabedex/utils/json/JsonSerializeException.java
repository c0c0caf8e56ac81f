package com.drabedex.utils.json;

/**
 * Thrown when JSON text can't be loaded, mapped to an object or written from one.
 */
public class JsonSerializeException extends Exception {
    public JsonSerializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
