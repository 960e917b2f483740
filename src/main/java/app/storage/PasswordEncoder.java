/*
 * Hashes a password's UTF-8 bytes with SHA-256 and spells the 32-byte digest as 64 lowercase hex
 * characters.
 */
package app.storage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The form a password is sent in: its SHA-256 digest as lowercase hex, never the plain text. */
public final class PasswordEncoder {
    private PasswordEncoder() {
    }

    public static String encode(String password) {
        // A null password passes through as null instead of throwing.
        if (password == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two digits, high nibble first; masking with 0xF drops sign
                // extension, so byte -85 (0xAB) gives "ab".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must support SHA-256; the checked exception is wrapped because encode
            // declares none.
            throw new IllegalStateException(e);
        }
    }
}
