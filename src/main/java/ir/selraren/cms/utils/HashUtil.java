/*
 * Computes a lowercase hex MD5 digest of a string through java.security.MessageDigest. The enum
 * gives each algorithm its name and hex length. toHex writes two hex characters per digest byte.
 */
package ir.selraren.cms.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    @SuppressWarnings("unused")
    private static final String TAG = HashUtil.class.getSimpleName();

    /**
     * Lowercase digits, indexed by a 4-bit value.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * toString supplies the name given to MessageDigest.getInstance. digestLength counts hex
     * characters, twice the digest's byte count: MD5 has 16 bytes, so 32 characters, and SHA-1 has
     * 20 bytes, so 40.
     */
    public enum HashAlgorithm {
        MD5("MD5", 32), SHA1("SHA-1", 40);

        private String algorithmName;
        private Integer digestLength;

        HashAlgorithm(String algorithmName, Integer digestLength) {
            this.algorithmName = algorithmName;
            this.digestLength = digestLength;
        }

        @Override
        public String toString() {
            return algorithmName;
        }
    }

    private static String digest(String input, HashAlgorithm hashAlgorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(hashAlgorithm.toString());
            // getBytes() without arguments uses the platform default charset.
            md.update(input.getBytes());
            return new String(toHex(md.digest(), hashAlgorithm));
        } catch (NoSuchAlgorithmException ignored) {
            return "";
        }
    }

    public static String md5(String input) {
        return digest(input, HashAlgorithm.MD5);
    }

    private static char[] toHex(byte[] input, HashAlgorithm hashAlgorithm) {
        // Each input byte maps to two hex characters
        int length = hashAlgorithm.digestLength;
        // The output size comes from the enum, not from the input; j advances once for every two
        // output characters.
        final char[] out = new char[length];

        // two characters form the hex value.
        for (int j = 0, i = 0; i < out.length; i += 2) {
            // The byte widens to a sign-extended int, so the mask drops the extra bits. For 0xA7
            // (-89) the result is 'a' followed by '7'.
            out[i] = HEX_DIGITS[(input[j] >>> 4) & 0x0F];
            out[i + 1] = HEX_DIGITS[input[j] & 0x0F];
            j += 1;
        }

        return out;
    }
}
