// Stand-in for facebook-core's FacebookException with the obfuscated static field the merged library code reads (a); it replaces the served class, with the same constructors.
package com.facebook;

public class FacebookException extends RuntimeException {
    public static int a;

    public FacebookException() {
    }

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String format, Object... args) {
        super(args == null || args.length == 0 ? format : String.format(format, args));
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }

    public FacebookException(Throwable cause) {
        super(cause);
    }
}
