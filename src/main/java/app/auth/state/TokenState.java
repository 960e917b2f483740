/*
 * Holds an access and refresh token pair with expired and valid flags.
 */
package app.auth.state;

public final class TokenState {
    public boolean expired;
    public boolean valid;
    public String refreshToken;
    public String accessToken;
}
