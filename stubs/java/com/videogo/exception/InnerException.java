// Stand-in for the EZVIZ open SDK (com.videogo), written for this project: only the members the app calls.
package com.videogo.exception;

public class InnerException extends Exception {

    public InnerException(String message) {
        super(message);
    }
}
