/*
 * Draws the SSH connection form inside a Scaffold. A full-size, scrollable root column padded by
 * the Scaffold's padding holds an inner column at most 840 wide. Unless testing is set, the inner
 * column shows the connection fields, each wired to its text state through a remembered setter,
 * and the test error below them. While testing, it shows only the connecting label. A spacer whose
 * height follows connecting ends the inner column.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.State;

import androidx.compose.ui.res.StringResources_androidKt;
import com.belrilix.app.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The wizard's SSH step, a Scaffold's content: the host, user, password or key, port and sudo fields with
 * the test's error, or the connecting label while the test runs. (Variant 0 of SshConnectionContent, whose
 * other variant is material3's text-field decoration.)
 */
public final class SshFormContent implements Function3<Object, Object, Object, Object> {
    /**
     * Always 0 in this class, and invoke never reads it.
     */
    public final int variant;
    /**
     * The states are kept as Object and cast back in invoke; a state of another type fails there
     * with ClassCastException on the first composition.
     */
    public final Object hostName;
    public final Object authType;
    public final Object password;
    public final Object sudoPassword;
    public final Object status;
    public final Object keyState;
    public final Object needsSudoPassword;
    public final Object username;
    public final Object port;
    /**
     * Chooses between the editable form and the connecting label.
     */
    public final boolean testing;
    /**
     * Makes the spacer jump to its height instead of animating.
     */
    public final boolean compact;
    /**
     * Picks the spacer's target height, 88 or 24.
     */
    public final boolean connecting;

    /**
     * The parameter order differs from the field order, so callers must pass the states by
     * position exactly as declared here.
     */
    public SshFormContent(boolean testing, MutableBoolState hostName, MutableBoolState username, MutableBoolState password, MutableBoolState port, MutableBoolState keyState, boolean connecting, boolean compact, MutableBoolState authType, MutableBoolState needsSudoPassword, MutableBoolState sudoPassword, MutableBoolState status) {
        // In invoke, needsSudoPassword is read as a Boolean, status as a ConnectionStatus and the
        // other states as Strings.
        this.variant = 0;
        this.testing = testing;
        this.hostName = hostName;
        this.username = username;
        this.password = password;
        this.port = port;
        this.keyState = keyState;
        this.connecting = connecting;
        this.compact = compact;
        this.authType = authType;
        this.needsSudoPassword = needsSudoPassword;
        this.sudoPassword = sudoPassword;
        this.status = status;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        // Returned on every path, because Compose expects the content lambda to yield Unit.
        Object unit = Unit.INSTANCE;
        MutableBoolState hostNameState = (MutableBoolState)this.hostName;
        MutableBoolState usernameState = (MutableBoolState)this.username;
        MutableBoolState passwordState = (MutableBoolState)this.password;
        MutableBoolState portState = (MutableBoolState)this.port;
        MutableBoolState keyStateValue = (MutableBoolState)this.keyState;
        MutableBoolState authTypeState = (MutableBoolState)this.authType;
        State needsSudoPasswordState = (MutableBoolState)this.needsSudoPassword;
        MutableBoolState sudoPasswordState = (MutableBoolState)this.sudoPassword;
        State statusState = (MutableBoolState)this.status;
        // Compose passes the Scaffold's inner padding first, then the composer, then the change
        // bits that cover the padding.
        PaddingValues boxScope = (PaddingValues)object;
        Composer composer = (Composer)object2;
        int changed = (Integer)object3;
        // getClass throws at once if boxScope is null.
        boxScope.getClass();
        // When the caller left the padding's change bits unset, the composer compares it with the
        // last value: 4 marks it changed, 2 unchanged.
        if ((changed & 6) == 0) {
            changed |= composer.changed(boxScope) ? 4 : 2;
        }
        // The body is skipped only when the masked change bits equal 18 and the composer is
        // skipping; otherwise the whole layout is emitted again.
        if ((changed & 0x13) != 18 || !composer.getSkipping()) {
            // The chain reads fill the size, pad by the Scaffold padding, apply insets, then
            // scroll vertically with a scroll state that survives recompositions.
            LayoutModifier rootModifier = ScrollModifiers.verticalScroll(InsetsSupport.applyInsets(PaddingModifiers.padding(SizeModifiers.FILL_MAX_SIZE, boxScope), InsetsSupport.DEFAULT), ScrollModifiers.rememberScrollState(composer), false, 14);
            HorizontalAlign centerAlign = Alignments.CENTER_HORIZONTALLY;
            // Children stack from the top and are centered horizontally, so on wide screens the
            // width-capped inner column sits in the middle.
            ColumnPolicy rootPolicy = ColumnLayout.measurePolicy(Arrangements.TOP, centerAlign, composer, 48);
            // The key hash, the composition locals and the materialized modifier are read before
            // the node starts, then applied by the setters below.
            int rootHash = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap rootLocals = composer.getCurrentCompositionLocalMap();
            LayoutModifier rootMaterialized = ModifierMaterializer.materialize(composer, rootModifier);
            NodeDefaults.COMPANION.getClass();
            // Each startReusableNode is matched by one of the two endNode calls at the end.
            // A return in between would leave nodes open.
            composer.startReusableNode();
            boolean inserting = composer.getInserting();
            NodeConstructor constructor = LayoutNodes.CONSTRUCTOR;
            // A node is created only while inserting; on recomposition the existing node
            // is reused and only its setters run.
            if (inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter setPolicy = NodeSetters.SET_MEASURE_POLICY;
            // Each pass gives the node its measure policy, locals, key hash and modifier in this
            // order, whether the node was just created or reused.
            NodeUpdater.set(setPolicy, composer, rootPolicy);
            NodeSetter setLocals = NodeSetters.SET_LOCAL_MAP;
            NodeUpdater.set(setLocals, composer, rootLocals);
            Integer rootHashValue = rootHash;
            NodeSetter setHash = NodeSetters.SET_KEY_HASH;
            NodeUpdater.set(setHash, composer, rootHashValue);
            NodeUpdater.syncKeyHash(composer);
            NodeSetter setModifier = NodeSetters.SET_MODIFIER;
            NodeUpdater.set(setModifier, composer, rootMaterialized);
            EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
            // The inner column is capped at 840 wide, fills the width up to that cap and
            // is padded by 16 and 12.
            LayoutModifier columnModifier = PaddingModifiers.padding(SizeModifiers.widthIn(emptyModifier, 840.0F, 1).then(SizeModifiers.FILL_MAX_WIDTH), 16.0F, 12.0F);
            // Children are start-aligned and spaced 16 apart.
            ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(new SpacedArrangement(16.0F, new ArrangementLambda(24)), Alignments.START, composer, 0);
            int columnHash = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            LayoutModifier columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier);
            // The inner column is a child node of the root and is built with the same constructor.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setPolicy, composer, columnPolicy);
            NodeUpdater.set(setLocals, composer, columnLocals);
            // Sets the key hash in one helper call; the root did the same in two steps.
            CommonUtils.applyKeyHash(columnHash, composer, setHash, composer);
            NodeUpdater.set(setModifier, composer, columnMaterialized);
            // When enabled is false, the editable fields and any error are shown; when
            // true, only the connecting label appears.
            if (!this.testing) {
                // The form, the error and the label each run in their own replace group, so
                // flipping testing swaps whole groups instead of patching slots in place.
                composer.startReplaceGroup(-2138091152);
                String hostNameValue = (String)hostNameState.getValue();
                // Remembered slots are read in call order, so these lookups must run in
                // the same sequence on every recomposition. A setter is rebuilt when its
                // state changes or its slot is empty.
                boolean hostNameChanged = composer.changed(hostNameState);
                Object hostNameSetter = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (hostNameChanged || hostNameSetter == empty) {
                    hostNameSetter = new StateUpdateLambda(hostNameState, 20);
                    composer.updateRememberedValue(hostNameSetter);
                }
                EventMapper onHostNameChange = (EventMapper)hostNameSetter;
                String usernameValue = (String)usernameState.getValue();
                boolean usernameChanged = composer.changed(usernameState);
                Object usernameSetter = composer.rememberedValue();
                if (usernameChanged || usernameSetter == empty) {
                    usernameSetter = new StateUpdateLambda(usernameState, 21);
                    composer.updateRememberedValue(usernameSetter);
                }
                EventMapper onUsernameChange = (EventMapper)usernameSetter;
                String passwordValue = (String)passwordState.getValue();
                boolean passwordChanged = composer.changed(passwordState);
                Object passwordSetter = composer.rememberedValue();
                if (passwordChanged || passwordSetter == empty) {
                    passwordSetter = new StateUpdateLambda(passwordState, 22);
                    composer.updateRememberedValue(passwordSetter);
                }
                EventMapper onPasswordChange = (EventMapper)passwordSetter;
                String authTypeValue = (String)authTypeState.getValue();
                Object authTypeSetter = composer.rememberedValue();
                // This setter and the sudo password setter are built only when their slot is empty.
                if (authTypeSetter == empty) {
                    authTypeSetter = new StateUpdateLambda(authTypeState, 23);
                    composer.updateRememberedValue(authTypeSetter);
                }
                EventMapper onAuthTypeChange = (EventMapper)authTypeSetter;
                String portValue = (String)portState.getValue();
                boolean portChanged = composer.changed(portState);
                Object portSetter = composer.rememberedValue();
                if (portChanged || portSetter == empty) {
                    portSetter = new StateUpdateLambda(portState, 24);
                    composer.updateRememberedValue(portSetter);
                }
                EventMapper onPortChange = (EventMapper)portSetter;
                String keyValue = (String)keyStateValue.getValue();
                boolean keyChanged = composer.changed(keyStateValue);
                Object keySetter = composer.rememberedValue();
                if (keyChanged || keySetter == empty) {
                    keySetter = new StateUpdateLambda(keyStateValue, 25);
                    composer.updateRememberedValue(keySetter);
                }
                EventMapper onKeyChange = (EventMapper)keySetter;
                // Unboxed here, so a null in needsSudoPassword throws NullPointerException.
                boolean needsSudoPasswordValue = (Boolean)needsSudoPasswordState.getValue();
                String sudoPasswordValue = (String)sudoPasswordState.getValue();
                Object sudoPasswordSetter = composer.rememberedValue();
                if (sudoPasswordSetter == empty) {
                    sudoPasswordSetter = new StateUpdateLambda(sudoPasswordState, 26);
                    composer.updateRememberedValue(sudoPasswordSetter);
                }
                // Each value goes next to the setter that writes its state, in this order: host,
                // user, password, auth type, port, key, sudo.
                ConnectionFields.show(hostNameValue, onHostNameChange, usernameValue, onUsernameChange, passwordValue, onPasswordChange, authTypeValue, onAuthTypeChange, portValue, onPortChange, keyValue, onKeyChange, needsSudoPasswordValue, sudoPasswordValue, (EventMapper)sudoPasswordSetter, true, composer, 12582912, 221184);
                // Read after the fields are emitted, so an error appears below them in the column.
                ConnectionStatus status = (ConnectionStatus)statusState.getValue();
                ConnectionError error;
                // Only a ConnectionError produces a message; any other status, including
                // null, shows nothing.
                if (status instanceof ConnectionError) {
                    error = (ConnectionError)status;
                } else {
                    error = null;
                }
                // Both outcomes open a group under a different key, so the two cases stay
                // distinct across recompositions.
                if (error == null) {
                    composer.startReplaceGroup(-2137327716);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-2137327715);
                    String message;
                    // A changed host key shows a fixed resource string instead of the
                    // error's own message. The other path opens an empty group to keep
                    // groups balanced.
                    if (error.hostKeyChanged) {
                        // The resource text replaces error.message entirely.
                        message = Strings.errorText(composer, 1058052389, R.string.error_ssh_host_key_changed, composer, false);
                    } else {
                        composer.startReplaceGroup(1058054265);
                        composer.endReplaceGroup();
                        message = error.message;
                    }
                    // Placed in the same column as the fields, so it also gets the 16 spacing.
                    ErrorText.show(message, composer, 0);
                    composer.endReplaceGroup();
                }
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-2137095804);
                // The label takes the place of the fields, so no field is drawn while a test runs;
                // their states are not touched here.
                ProgressLabel.show(StringResources_androidKt.stringResource(R.string.ssh_connecting, composer, 0), composer, 0);
                composer.endReplaceGroup();
            }
            // The spacer height animates to 88 while connecting and 24 otherwise. In
            // compact mode an instant spec makes it jump without animating.
            Spacers.spacer(composer,
                    SizeModifiers.height(emptyModifier,
                    ((DpValue)Animations.animateDp(this.connecting ? 88.0F : 24.0F, this.compact ? AnimSpecs.instant() : AnimSpecs.springOf(0.0F, 0.0F, null, 7), composer, 384, 8)
                    .getValue()).value));
            // Closes the inner column node first, then the root node, mirroring the two
            // startReusableNode calls.
            composer.endNode();
            composer.endNode();
        } else {
            // Nothing is emitted, and the nodes from the last composition stay as they were.
            composer.skipToGroupEnd();
        }
        return unit;
    }
}
