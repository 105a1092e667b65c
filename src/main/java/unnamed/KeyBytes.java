package unnamed;

/**
 * Holds a copy of a raw key: 56 bytes for variant 1, otherwise 32 bytes.
 */
public final class KeyBytes extends KeyBase {
    public final byte[] key;

    /**
     * input must hold at least 56 bytes for variant 1 and 32 otherwise, or arraycopy throws. Extra
     * bytes are ignored.
     */
    public KeyBytes(byte[] input, int variant) {
        super();
        switch (variant) {
            case 1:
                key = new byte[56];
                System.arraycopy(input, 0, key, 0, 56);
                break;
            default:
                key = new byte[32];
                System.arraycopy(input, 0, key, 0, 32);
                break;
        }
    }
}
