/*
 * Writes a client-info model into a field-based encoder sink: first the fixed ANDROID_FIREBASE
 * kind under "clientType", then the model's android client info under "androidClientInfo". The
 * shared instance and both keys are built once in the static initializer.
 */
package unnamed;

import java.io.IOException;

public final class AndroidClientInfoEncoder implements ModelEncoder {
    public static final AndroidClientInfoEncoder INSTANCE;
    public static final FieldKey CLIENT_TYPE_KEY;
    public static final FieldKey ANDROID_CLIENT_INFO_KEY;

    @Override
    public final void encode(Object model, Object encoder) throws IOException {
        ClientInfoModel clientInfo = (ClientInfoModel) model;
        EncoderSink sink = (EncoderSink) encoder;
        ((ClientInfoValue) clientInfo).getClass();
        ClientKind type = ClientKind.ANDROID_FIREBASE;
        sink.add(CLIENT_TYPE_KEY, type);
        AndroidInfoModel androidInfo = ((ClientInfoValue) clientInfo).androidClientInfo;
        sink.add(ANDROID_CLIENT_INFO_KEY, androidInfo);
    }

    static {
        AndroidClientInfoEncoder instance = new AndroidClientInfoEncoder();
        INSTANCE = instance;
        CLIENT_TYPE_KEY = FieldKey.named("clientType");
        ANDROID_CLIENT_INFO_KEY = FieldKey.named("androidClientInfo");
    }
}
