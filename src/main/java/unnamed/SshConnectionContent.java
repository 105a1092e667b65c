/*
 * Lambda that renders a form through EmptyMarker.content, passing the host name, input states,
 * flags and slot lambdas captured at construction together with the content lambda it receives.
 * The constructor always sets variant to 1, and invoke has only a default branch, so every call
 * takes that path. invoke follows the composer's change-flag convention: it records whether the
 * content argument changed, then either renders or skips to the end of the group.
 */
package unnamed;

import com.belrilix.app.R;
import kotlin.Unit;

public final class SshConnectionContent implements TripleLambda {
    public final int variant;
    public final Object hostName;
    public final Object onConnect;
    public final Object password;
    public final Object hostState;
    public final Object dialogState;
    public final Object keyState;
    public final Object onCancel;
    public final Object username;
    public final Object port;
    public final boolean enabled;
    public final boolean compact;
    public final boolean connecting;

    public SshConnectionContent(String string, boolean z, boolean z2, TextInputState textInputState, PasswordState passwordState, boolean z3, PairLambda portContent, PairLambda keyContent, PairLambda connectContent, PairLambda cancelContent, HostState hostState, OutlineFactory outlineFactory) {
        this.variant = 1;
        this.hostName = string;
        this.enabled = z;
        this.connecting = z2;
        this.username = textInputState;
        this.password = passwordState;
        this.compact = z3;
        this.port = portContent;
        this.keyState = keyContent;
        this.onConnect = connectContent;
        this.onCancel = cancelContent;
        this.hostState = hostState;
        this.dialogState = outlineFactory;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        int n = this.variant;
        Unit unit = Unit.INSTANCE;
        switch (n) {
            default: {
                String string = (String)this.hostName;
                TextInputState textInputState = (TextInputState)this.username;
                PasswordState passwordState = (PasswordState)this.password;
                PairLambda portContent = (PairLambda)this.port;
                PairLambda keyContent = (PairLambda)this.keyState;
                PairLambda connectContent = (PairLambda)this.onConnect;
                PairLambda cancelContent = (PairLambda)this.onCancel;
                HostState hostState = (HostState)this.hostState;
                OutlineFactory outlineFactory = (OutlineFactory)this.dialogState;
                PairLambda content = (PairLambda)object;
                UiComposer composer = (UiComposer)object2;
                int changed = (Integer)object3;
                // When neither of the two low bits is set, the content's change state is unknown,
                // so the composer is asked: 4 marks it changed and 2 unchanged; for example,
                // changed 0 with a new content lambda becomes 4.
                if ((changed & 6) == 0) {
                    changed |= composer.changedInstance(content) ? 4 : 2;
                }
                // Rendering can be skipped only when the masked bits equal 18, meaning content is
                // known unchanged (2) plus bit 16, and the composer agrees; for example, changed
                // 0x12 may skip, while 0x14 masks to 16 and always renders.
                if (composer.shouldRender(changed & 1, (changed & 0x13) != 18)) {
                    EmptyMarker emptyMarker = EmptyMarker.DEFAULT;
                    boolean enabledValue = this.enabled;
                    boolean compactValue = this.compact;
                    // ConnectionActions receives the enabled and compact flags plus the password,
                    // host and outline states, and rememberLambda wraps it under a fixed key with
                    // the current composer.
                    ComposeLambdaContent composeLambdaContent = LambdaFactory.rememberLambda(-656940872, new ConnectionActions(enabledValue, compactValue, passwordState, hostState, outlineFactory), composer);
                    // changed << 3 & 0x70 moves the content's flag bits up into the 0x70 range, so
                    // 4 becomes 32; null fills the argument just before the wrapped lambda.
                    emptyMarker.content(string, content, enabledValue, this.connecting, textInputState, passwordState, compactValue, portContent, keyContent, connectContent, cancelContent, hostState, null, composeLambdaContent, composer, changed << 3 & 0x70);
                    return unit;
                }
                composer.skipToGroupEnd();
                return unit;
            }
        }
        return unit;
    }
}
