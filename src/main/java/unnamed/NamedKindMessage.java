/*
 * Protobuf-lite message with a name string and an integer kind. Its single default instance is
 * built and registered with GeneratedMessageLite when the class loads. The lite runtime reaches
 * the class through numbered dynamicMethod requests, and getKindNumber turns the stored kind into
 * a number from 1 to 5.
 */
package unnamed;

public final class NamedKindMessage extends GeneratedMessageLite implements DynamicMethodHost {
    private static final NamedKindMessage DEFAULT_INSTANCE;
    private int bitField;
    private int kind;
    private String name;

    static {
        DEFAULT_INSTANCE = new NamedKindMessage();
        GeneratedMessageLite.registerDefaultInstance(NamedKindMessage.class, DEFAULT_INSTANCE);
    }

    public NamedKindMessage() {
        super();
        // name starts empty rather than null.
        this.name = "";
    }

    public static NamedKindMessage getDefaultInstance() {
        return NamedKindMessage.DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageLite message) {
        // Request 1 answers the byte 1, 3 a RawMessageInfo, 4 a new empty message, 5 a
        // ForwardingMessage over the default instance, and 6 the default itself. Any other request
        // yields null.
        switch (methodToInvoke) {
            case 1: {
                return (byte) 1;
            }
            case 3: {
                Object[] objectInfoFields = new Object[]{"", "", MessageFields.KIND_TYPE, ""};
                return new RawMessageInfo(NamedKindMessage.DEFAULT_INSTANCE, "", objectInfoFields);
            }
            case 4: {
                return new NamedKindMessage();
            }
            case 5: {
                return new ForwardingMessage(11, NamedKindMessage.DEFAULT_INSTANCE);
            }
            case 6: {
                return NamedKindMessage.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

    public final String getName() {
        return this.name;
    }

    public final int getKindNumber() {
        int result;
        int kind = this.kind;
        // Stored kinds 0 to 4 map to 1 to 5; for example, 2 gives 3. Any other value falls to 0
        // and is then raised to 1, so unknown kinds read like kind 0.
        switch (kind) {
            case 0: {
                result = 1;
                break;
            }
            case 1: {
                result = 2;
                break;
            }
            case 2: {
                result = 3;
                break;
            }
            case 3: {
                result = 4;
                break;
            }
            case 4: {
                result = 5;
                break;
            }
            default: {
                result = 0;
            }
        }
        if (result == 0) {
            result = 1;
        }
        return result;
    }
}
