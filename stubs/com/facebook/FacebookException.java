// Stand-in for the Facebook SDK (com.facebook): a failure in the SDK or the Facebook service.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
