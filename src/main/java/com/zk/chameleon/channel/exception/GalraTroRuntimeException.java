package com.zk.chameleon.channel.exception;

/**
 * The tests expect this when onLoginRsp is called before init.
 */
public class GalraTroRuntimeException extends RuntimeException {

    public GalraTroRuntimeException(String message) {
        super(message);
    }
}
