/*
 * Message type that holds a server endpoint, a name, a kind, an id and four repeated lists. One
 * default instance is built and registered when the class loads. dynamicMethod answers numbered
 * requests: the memoized initialization flag, schema info, a new message, a builder or the default
 * instance. Getters return the fields directly and substitute the endpoint default when the
 * endpoint is unset.
 */
package unnamed;

public final class ServerConfigMessage extends ProtoMessage implements ProtoMessageView {
    private static final ServerConfigMessage DEFAULT_INSTANCE;
    private int bitField;
    private ServerEndpoint server_;
    private byte memoizedIsInitialized;
    private String name_;
    private String kind_;
    private ProtoList someRepeated_;
    private ProtoList copiedList;
    private ProtoList sortedRepeated_;
    private ProtoList externalList;
    private String id_;

    public ServerConfigMessage() {
        // The flag starts at 2 until dynamicMethod stores 0 or 1.
        this.memoizedIsInitialized = (byte) 2;
        this.name_ = "";
        this.kind_ = "";
        // The strings start empty and all four lists start as the one shared EMPTY list, so none
        // of their getters returns null on a fresh message.
        ProtoList intRepeat = EmptyProtoList.EMPTY;
        this.someRepeated_ = intRepeat;
        this.sortedRepeated_ = intRepeat;
        this.externalList = intRepeat;
        this.copiedList = intRepeat;
        this.id_ = "";
    }

    public static ServerConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Created once during class initialization and registered with ProtoMessage, so
        // getDefaultInstance and code 6 of dynamicMethod hand back this same object.
        ServerConfigMessage defaultInstance = new ServerConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(ServerConfigMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i, ProtoMessage message) {
        // Codes are shifted down by one: 1 reads the flag, 3 builds schema info, 4 makes a new
        // message, 5 makes a builder over the default instance and 6 returns the default instance.
        // For example, code 4 gives i2 = 3 and returns a fresh ServerConfigMessage.
        int i2 = i - 1;
        if (i2 == 0) {
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        if (i2 != 2) {
            if (i2 != 3) {
                if (i2 != 4) {
                    if (i2 != 5) {
                        // Every other code, such as 2 (i2 = 1), lands here. It stores 1 when
                        // message is non-null and 0 when it is null, then returns null.
                        this.memoizedIsInitialized = message == null ? (byte) 0 : (byte) 1;
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new ProtoBuilder(DEFAULT_INSTANCE);
            }
            return new ServerConfigMessage();
        }
        // Besides the strings, the schema array lists the entry classes AddressEntry, ProfileEntry
        // and RuleEntry.
        Object[] objArr = {"", "", "", "", "", AddressEntry.class, "", ProfileEntry.class, "", "", RuleEntry.class,
                ""};
        return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objArr);
    }

    public final ServerEndpoint getServerOrDefault() {
        ServerEndpoint server = this.server_;
        // Never returns null: it falls back to ServerEndpoint's default instance when server_ was
        // never set.
        return server == null ? ServerEndpoint.getDefaultInstance() : server;
    }

    public final String getName() {
        return this.name_;
    }

    public final String getKind() {
        return this.kind_;
    }

    public final ProtoList getSomeRepeated() {
        return this.someRepeated_;
    }

    public final ProtoList getSortedRepeated() {
        return this.sortedRepeated_;
    }

    public final ProtoList getListA() {
        return this.copiedList;
    }

    public final ProtoList getListB() {
        return this.externalList;
    }
}
