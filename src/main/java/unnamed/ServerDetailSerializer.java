package unnamed;

public final class ServerDetailSerializer implements he1 {
    private static final eg3 descriptor;
    public static final ServerDetailSerializer INSTANCE;

    static {
        ServerDetailSerializer serverDetailSerializer = new ServerDetailSerializer();
        INSTANCE = serverDetailSerializer;
        // The descriptor has a single element, serverId, at index 0. The encoder and decoder below
        // depend on that index.
        wu2 pluginDescriptor = new wu2("com.belrilix.app.ui.navigation.ServerDetail", serverDetailSerializer, 1);
        pluginDescriptor.l("serverId", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public final void a(hl5 encoder, Object obj) {
        ServerDetail value = (ServerDetail) obj;
        value.getClass();
        eg3 serialDesc = ServerDetailSerializer.descriptor;
        hl5 output = encoder.a(serialDesc);
        // Writes the only field at index 0 and then closes the structure.
        output.w(serialDesc, 0, value.serverId);
        output.y(serialDesc);
    }

    @Override
    public final Object b(tp0 decoder) {
        eg3 serialDesc = ServerDetailSerializer.descriptor;
        zg0 input = decoder.C(serialDesc);
        String str = null;
        int seenMask = 0;
        boolean reading = true;
        while (reading) {
            int index = input.h(serialDesc);
            // An index of -1 ends decoding. Any index other than 0 throws yb4.
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                str = input.o(serialDesc, 0);
                // Bit 0 of seenMask records that serverId was read. If serverId is absent,
                // ServerDetail receives mask 0 and a null string.
                seenMask = 1;
            } else {
                throw new yb4(index);
            }
        }
        input.r(serialDesc);
        return new ServerDetail(seenMask, str);
    }

    @Override
    public final nu1[] c() {
        nu1[] childSerializers = new nu1[]{ix3.a};
        return childSerializers;
    }

    @Override
    public final eg3 d() {
        return ServerDetailSerializer.descriptor;
    }
}
