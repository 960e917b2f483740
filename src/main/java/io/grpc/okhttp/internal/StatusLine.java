/*
 * Parses an HTTP/1.0, HTTP/1.1 or ICY status line into a StatusLine of kind 0 and renders
 * instances back to text. The class also serves as a scheme/host/port holder of kind 8, printed as
 * an authority string, and kind 11 starts with a map and an eight-slot array. The static parse
 * builds its result through the four-argument constructor, and toString picks its format from
 * classId.
 */
package io.grpc.okhttp.internal;

import java.math.BigInteger;
import java.net.ProtocolException;
import java.util.WeakHashMap;

/**
 * One class serves several unrelated roles, chosen by classId. The fields protocol, message
 * and code hold different types in each role, and every method casts them to the types its own
 * role expects. Calling a method on an instance built for another role fails with
 * ClassCastException.
 */
public final class StatusLine {
    /**
     * Selects the role: toString formats kinds 0 and 8 itself and falls back to Object.toString
     * for any other kind.
     */
    public final int classId;
    public Object protocol;
    public Object message;
    public int code;

    /**
     * Returns a kind 0 instance holding the Protocol, the three-digit code and the message text,
     * or throws ProtocolException for any other shape.
     */
    public static StatusLine parse(String statusLine) throws ProtocolException {
        int status;
        Protocol protocol;
        int offset;
        String message;
        if (statusLine.startsWith("HTTP/1.")) {
            offset = statusLine.length();
            // Index where the code starts. For "HTTP/1.1 404 Not Found" it is 9, the eighth
            // character is '1' giving HTTP_1_1, and the code is read from indices 9 to 12.
            status = 9;
            if (offset < status || statusLine.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            } else {
                // Converts the minor-version character to its digit by subtracting the code of
                // '0'.
                offset = statusLine.charAt(7) - 48;
                if (offset == 0) {
                    protocol = Protocol.HTTP_1_0;
                } else if (offset == 1) {
                    protocol = Protocol.HTTP_1_1;
                } else {
                    throw new ProtocolException("Unexpected status line: " + statusLine);
                }
            }
        } else {
            if (!statusLine.startsWith("ICY ")) {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }

            protocol = Protocol.HTTP_1_0;
            // An "ICY " prefix is treated as HTTP/1.0, with the code starting at index 4, as in
            // "ICY 200 OK".
            status = 4;
        }

        offset = statusLine.length();
        int codeDigits = status + 3;
        StringBuilder errorBuilder;
        if (offset < codeDigits) {
            throw new ProtocolException("Unexpected status line: " + statusLine);
        } else {
            readMessage:
            {
                try {
                    // Any three characters that Integer.parseInt rejects end in ProtocolException
                    // rather than NumberFormatException.
                    offset = Integer.parseInt(statusLine.substring(status, codeDigits));
                } catch (NumberFormatException e) {
                    throw new ProtocolException("Unexpected status line: " + statusLine);
                }

                // A line that ends right after the code gets an empty message, not null.
                if (statusLine.length() <= codeDigits) {
                    message = "";
                    break readMessage;
                }

                if (statusLine.charAt(codeDigits) != ' ') {
                    errorBuilder = new StringBuilder();
                    throw new ProtocolException(errorBuilder.append("Unexpected status line: ").append(statusLine).toString());
                }

                // Skips the code and its following space, so "HTTP/1.1 404 Not Found" yields "Not
                // Found".
                message = statusLine.substring(status + 4);
            }

            return new StatusLine(protocol, offset, message, 0);
        }
    }

    @Override
    public final String toString() {
        switch (this.classId) {
            case 0:
                StringBuilder result = new StringBuilder();
                // Any protocol other than HTTP_1_0 is printed as HTTP/1.1.
                result.append(this.protocol == Protocol.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1");
                result.append(' ').append(this.code);
                if ((String) this.message != null) {
                    result.append(' ').append((String) this.message);
                }

                return result.toString();
            // In this role, message holds the scheme, protocol the host and code the port.
            case 8:
                StringBuilder result1 = new StringBuilder();
                result1.append((String) this.message);
                result1.append("://");
                // A host containing a colon, such as an IPv6 literal, is wrapped in brackets.
                if (((String) this.protocol).indexOf(':') != -1) {
                    result1.append('[');
                    result1.append((String) this.protocol);
                    result1.append(']');
                } else {
                    result1.append((String) this.protocol);
                }

                int effectivePort = this.code;
                // A port of -1 means unset and resolves to 80 for http or 443 for https. Other
                // schemes keep -1 and match their default of -1, so no port is printed.
                if (effectivePort == -1) {
                    String scheme = (String) this.message;
                    if (scheme.equals("http")) {
                        effectivePort = 80;
                    } else if (scheme.equals("https")) {
                        effectivePort = 443;
                    } else {
                        effectivePort = -1;
                    }
                }

                // the port is only written when it differs from the scheme's default
                int defaultPort = -1;
                String scheme = (String) this.message;
                if (scheme.equals("http")) {
                    defaultPort = 80;
                } else if (scheme.equals("https")) {
                    defaultPort = 443;
                }

                if (effectivePort != defaultPort) {
                    result1.append(':').append(effectivePort);
                }

                return result1.toString();
            default:
                return super.toString();
        }
    }



    /**
     * Kind 11 gets a WeakHashMap and an eight-element BigInteger array with code 0. Every other
     * kind leaves both fields null and sets code to -1, the unset port value.
     */
    public StatusLine(int kind) {
        this.classId = kind;
        if (kind != 11) {
            this.code = -1;
        } else {
            this.protocol = new WeakHashMap();
            this.message = new BigInteger[8];
            this.code = 0;
        }
    }

    public StatusLine(Object protocol, int code, Object message, int kind) {
        this.classId = kind;
        this.protocol = protocol;
        this.code = code;
        this.message = message;
    }

}
