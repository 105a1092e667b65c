/*
 * Keeps its own copy of the first length bytes of the source array.
 */
package unnamed;

public final class CopiedBytes implements ByteSource {
    public final byte[] bytes;

    public CopiedBytes(byte[] source, int length) {
        this.bytes = new byte[length];
        System.arraycopy(source, 0, this.bytes, 0, length);
    }
}
