/*
 * Holds the fields of a lite message and answers the framework's requests for schema, new
 * instances, builders and the shared default through one integer-keyed method. The default
 * instance is built once when the class loads and registered, so lookups by class find it.
 */
package unnamed;

public final class ConfigMessage extends LiteMessage implements LiteMessageView {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private boolean enabled_;
    private int height_;
    private int mode_;
    private boolean visible_;
    private int width_;
    private int bitField0_;
    private String name_ = "";
    private String version_ = "";
    private ProtoList style_;
    private String locale_ = "";
    private boolean cacheEnabled_;
    private boolean strict_;
    private long timestampMillis_;

    static {
        ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        LiteMessage.registerDefault(ConfigMessage.class, configMessage);
    }

    @Override
    public final Object newMessage(int i, LiteMessage other) {
        // The code is shifted down by one: 1 gives the byte 1, 3 the schema, 4 a new empty
        // message, 5 a builder over the default, 6 the default itself; 2 and any other code give
        // null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawSchema(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", SchemaConstants.LIST_CHECK, "", "", "", "", SchemaConstants.VALUE_CHECK, "", "", "", ""});
            case 3:
                return new ConfigMessage();
            case 4:
                return new ConfigMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
