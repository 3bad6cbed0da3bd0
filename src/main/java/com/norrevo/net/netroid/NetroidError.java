package com.norrevo.net.netroid;

/**
 * A failed request: no connection, a timeout after the last retry, an HTTP error status, or a
 * body that could not be parsed.
 */
public class NetroidError extends Exception {

    public NetroidError(String message) {
        super(message);
    }

    public NetroidError(Throwable cause) {
        super(cause.toString(), cause);
    }
}
