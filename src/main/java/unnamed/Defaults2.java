package unnamed;

public abstract class Defaults2 {
	public static final int DEFAULT_FLAGS;

	static {
		DEFAULT_FLAGS = 0;
		// Reading the field makes sure the holder class is initialized.
		SharedConfig current = SharedConfigs.DEFAULT;
	}
}
