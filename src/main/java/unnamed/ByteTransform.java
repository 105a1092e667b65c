package unnamed;

/**
 * A single abstract method, so a lambda can implement it.
 */
public interface ByteTransform {
	public byte[] transform(byte[] data, int start, int length);
}
