/*
 * Renders connection-setup form sections as three-argument composable bodies, choosing a variant
 * by caseIndex. Index 1 shows two settings cards separated by a spacer; the second card holds an
 * index-0 instance of this same class, built from the same status, flags and callback. Index 0
 * shows either WireGuard fields for address and port, or host and backend-protocol fields. Index 2
 * shows a single SSH port input. Validation messages appear only when the validate flag is set,
 * and portError controls the port-clash and port-error states.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.res.StringResources_androidKt;
import com.belrilix.app.R;

import java.util.List;

import kotlin.Unit;
import kotlin.text.StringsKt;

public final class SetupFormContent implements Lambda3 {
    /**
     * Selects the branch in invoke. The constructors set it to 0, 1 or 2, and the three overloads
     * are told apart only by parameter order.
     */
    public final int caseIndex;
    /**
     * Holds a ProxyStatus for indexes 0 and 1, and the port string for index 2.
     */
    public final Object source;
    public final SettingFunction onChange;
    public final boolean validate;
    public final boolean portError;

    /**
     * Builds the two-card variant (index 1). Compare the overload further down that takes the same
     * types with the boolean in second place and yields index 0.
     */
    public SetupFormContent(ProxyStatus source, SettingFunction onChange, boolean validate, boolean portError) {
        caseIndex = 1;
        this.source = source;
        this.onChange = onChange;
        this.validate = validate;
        this.portError = portError;
    }

    /**
     * scopeArg is the page scope, composerArg the composer, and changedArg the changed flags.
     */
    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        int caseIdx = this.caseIndex;
        // Sentinel that marks an empty remembered slot; a callback is created whenever the slot
        // still holds it.
        Object empty = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        // The host error starts out true and is cleared only when validation is off or the trimmed
        // host passes the check.
        boolean hostError = true;
        SettingFunction callback = onChange;
        Object src = this.source;
        boolean hasPortError = portError;
        boolean showErrors = validate;
        switch (caseIdx) {
            case 0: {
                ProxyStatus status = (ProxyStatus) src;
                PageScope scope = (PageScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int flags = (Integer) changedArg;
                scope.getClass();
                // Composition is skipped only when the flags masked with 0x11 equal 16 and the
                // composer reports that it is skipping. Every other combination runs the body.
                if ((flags & 0x11) != 16 || !composer.getSkipping()) {
                    // WireGuard status shows the address and port fields, and any other status
                    // shows the host and protocol fields. Each branch gets its own group key so
                    // switching between them swaps the whole group.
                    if (status.isWireGuard()) {
                        composer.startReplaceableGroup(-2072530192);
                        boolean cidrError;
                        // The address is checked as an IPv4 CIDR only while validating. Otherwise
                        // no error is shown, whatever the text is.
                        if (showErrors) {
                            List types = IpCidrValidator.allowedTypes;
                            if (!IpCidrValidator.isValidIpv4Cidr(status.cidr)) {
                                cidrError = true;
                            } else {
                                cidrError = false;
                            }
                        } else {
                            cidrError = false;
                        }
                        String cidr = status.cidr;
                        FillModifier fillWidth = SizeKt.FILL_WIDTH;
                        // The address field and the host field both use options (5, 6, 115).
                        ConfigFieldOptions options = new ConfigFieldOptions(5, 6, 115);
                        // Both change checks run because a bitwise | is used. The callback is
                        // rebuilt when either the outer callback instance or the status changes.
                        boolean cidrChanged = composer.changedInstance(callback) | composer.changed(status);
                        Object cidrCallback = composer.rememberedValue();
                        if (cidrChanged || cidrCallback == empty) {
                            // The first argument tags the field this callback updates: 4 for
                            // address, 5 for port, 6 for host and 7 for protocol. The field still
                            // goes through the same outer callback and status.
                            cidrCallback = new ChangeCallback(4, callback, status);
                            composer.updateRememberedValue(cidrCallback);
                        }
                        SettingFunction onCidrChange = (SettingFunction) cidrCallback;
                        // The trailing content is built from the address error flag, so it can
                        // change along with the error state.
                        ComposeLambdaContent trailing = ComposableLambdaFactory.composableLambda(-1374240660,
                                new ArgsHolder(cidrError, 5, (byte) 0), composer);
                        ProxyField.TextField(cidr, onCidrChange, fillWidth, false, false, null,
                                SetupFieldLabels.addressLabel, null, null, trailing, cidrError, null, options, null,
                                true, 0, 0, null, null, composer, 1573248, 12779904, 8212408);
                        String port = status.port;
                        boolean portChanged = composer.changedInstance(callback) | composer.changed(status);
                        Object portCallback = composer.rememberedValue();
                        if (portChanged || portCallback == empty) {
                            portCallback = new ChangeCallback(5, callback, status);
                            composer.updateRememberedValue(portCallback);
                        }
                        SettingFunction onPortChange = (SettingFunction) portCallback;
                        // The port message is chosen in this order. A clash shows the clash text.
                        // Otherwise, while validating, a port that parses to 1 through 65535 shows
                        // no message, and anything else shows the invalid text. When not
                        // validating there is no message.
                        String portLabel = StringResources_androidKt.stringResource(R.string.setup_wg_port_label, composer, 0);
                        int groupKey;
                        int messageRes;
                        String portMessage;
                        if (!hasPortError) {
                            if (showErrors) {
                                Number number = NumberUtils.parseNumber(status.port);
                                if (number != null) {
                                    int portNumber = number.intValue();
                                    // The range is checked on the int value. For example, "0" and
                                    // "65536" both fall outside it and get the invalid-port text,
                                    // while "51820" passes with no message.
                                    if (1 <= portNumber && portNumber < 65536) {
                                        // This empty group means the no-message path also leaves a
                                        // group at this position, as the errorText paths do with
                                        // their own keys.
                                        composer.startReplaceableGroup(-2071107665);
                                        composer.endReplaceableGroup();
                                        portMessage = null;
                                    } else {
                                        groupKey = -1452285639;
                                        messageRes = R.string.setup_port_invalid;
                                        portMessage = Strings.errorText(composer, groupKey, messageRes, composer,
                                                false);
                                    }
                                } else {
                                    // The invalid-port text is also used when parsing returns
                                    // null, so both unparsable and out-of-range ports get the same
                                    // message.
                                    groupKey = -1452285639;
                                    messageRes = R.string.setup_port_invalid;
                                    portMessage = Strings.errorText(composer, groupKey, messageRes, composer, false);
                                }
                            } else {
                                composer.startReplaceableGroup(-2071107665);
                                composer.endReplaceableGroup();
                                portMessage = null;
                            }
                        } else {
                            // The clash check comes before validation, so the clash message
                            // appears even when the validate flag is off.
                            groupKey = -1452289032;
                            messageRes = R.string.setup_ports_clash;
                            portMessage = Strings.errorText(composer, groupKey, messageRes, composer, false);
                        }
                        // A null portMessage here means the port field is drawn without an error
                        // message.
                        SetupFieldsKt.PortField(port, onPortChange, portLabel, null, null, portMessage, composer, 0,
                                24);
                        composer.endReplaceableGroup();
                    } else {
                        composer.startReplaceableGroup(-2071001830);
                        if (showErrors) {
                            HostPattern pattern = HostValidator.PATTERN;
                            // The host is trimmed before it is checked, so leading or trailing
                            // spaces do not cause an error. The field itself still displays the
                            // untrimmed status.host.
                            if (HostValidator.isValid(StringsKt.trim(status.host).toString())) {
                                hostError = false;
                            }
                        } else {
                            hostError = false;
                        }
                        // Unlike the address field, the host field also passes a placeholder.
                        String host = status.host;
                        FillModifier fillWidth = SizeKt.FILL_WIDTH;
                        ConfigFieldOptions options = new ConfigFieldOptions(5, 6, 115);
                        boolean hostChanged = composer.changedInstance(callback) | composer.changed(status);
                        Object hostCallback = composer.rememberedValue();
                        if (hostChanged || hostCallback == empty) {
                            hostCallback = new ChangeCallback(6, callback, status);
                            composer.updateRememberedValue(hostCallback);
                        }
                        SettingFunction onHostChange = (SettingFunction) hostCallback;
                        ComposeLambdaContent trailing = ComposableLambdaFactory.composableLambda(1306110403,
                                new ArgsHolder(hostError, 6, (byte) 0), composer);
                        ProxyField.TextField(host, onHostChange, fillWidth, false, false, null,
                                SetupFieldLabels.hostLabel, SetupFieldLabels.hostPlaceholder, null, trailing, hostError,
                                null, options, null, true, 0, 0, null, null, composer, 14156160, 12779904, 8212280);
                        // The backend-protocol toggle shows the status flag. Its remembered
                        // callback follows the same rebuild rule as the text fields.
                        boolean protocol = status.backendProtocol;
                        boolean protocolChanged = composer.changedInstance(callback) | composer.changed(status);
                        Object protocolCallback = composer.rememberedValue();
                        if (protocolChanged || protocolCallback == empty) {
                            protocolCallback = new ChangeCallback(7, callback, status);
                            composer.updateRememberedValue(protocolCallback);
                        }
                        ToggleKt.Toggle(protocol, (SettingFunction) protocolCallback,
                                StringResources_androidKt.stringResource(R.string.setup_backend_protocol_label, composer, 0), null,
                                null, composer, 0, 24);
                        // A description string is shown under the toggle.
                        SetupFieldsKt.Description(StringResources_androidKt.stringResource(R.string.setup_backend_protocol_desc,
                                composer, 0), composer, 0);
                        composer.endReplaceableGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // The first card takes a FieldRow tagged 3, built with the same callback and status.
            case 1: {
                ProxyStatus status = (ProxyStatus) src;
                PageScope scope = (PageScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int flags = (Integer) changedArg;
                scope.getClass();
                if ((flags & 0x11) != 16 || !composer.getSkipping()) {
                    SectionKt.SettingsCard(0.0F, ComposableLambdaFactory.composableLambda(-901300041,
                            new FieldRow(3, callback, status), composer), composer, 48);
                    SectionKt.SettingsSpacer(0, composer);
                    // This nested instance uses the (status, boolean, callback, boolean) overload,
                    // which gives index 0. As a result, the second card renders the branch above
                    // with the same flags.
                    SectionKt.SettingsCard(0.0F, ComposableLambdaFactory.composableLambda(1888989422,
                            new SetupFormContent(status, showErrors, callback, hasPortError), composer), composer, 48);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Reached for caseIndex 2, where source is the port text.
            default: {
                String port = (String) src;
                PageScope scope = (PageScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int flags = (Integer) changedArg;
                scope.getClass();
                if ((flags & 0x11) != 16 || !composer.getSkipping()) {
                    // The port error appears only when validation is on and a port error was
                    // reported. For example, validate false with portError true shows no error.
                    boolean showPortError = showErrors && hasPortError;
                    ConfigFieldOptions options = new ConfigFieldOptions(3, 6, 115);
                    // The port callback depends only on the outer callback, so a change in that
                    // instance is the only trigger for rebuilding it.
                    boolean changed = composer.changedInstance(callback);
                    Object portCallback = composer.rememberedValue();
                    if (changed || portCallback == empty) {
                        portCallback = new HashCallback(9, callback);
                        composer.updateRememberedValue(portCallback);
                    }
                    // The field is labelled with the SSH port string and uses the invalid-port
                    // text as its error. It uses options (3, 6, 115), where both earlier text
                    // fields use (5, 6, 115).
                    PortInputKt.PortInput(port, (SettingFunction) portCallback, R.string.ssh_port, null, null, null,
                            R.string.setup_port_invalid, showPortError, false, false, options, null, composer, 0, 6,
                            6968);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * Builds the index-0 form variant; the two-card variant builds one of these inside its second
     * card.
     */
    public SetupFormContent(ProxyStatus source, boolean validate, SettingFunction onChange, boolean portError) {
        caseIndex = 0;
        this.source = source;
        this.validate = validate;
        this.onChange = onChange;
        this.portError = portError;
    }

    /**
     * Builds the SSH port variant (index 2). Here source holds a String, not a ProxyStatus.
     */
    public SetupFormContent(boolean validate, boolean portError, String source, SettingFunction onChange) {
        caseIndex = 2;
        this.validate = validate;
        this.portError = portError;
        this.source = source;
        this.onChange = onChange;
    }
}
