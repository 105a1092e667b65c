/*
 * Draws one of six text input fields of a server setup form as a composable block, chosen by kind
 * and given a composer and change flags. Each call either draws the field or, when the flags and
 * composer allow skipping, jumps to the end of its group. Kinds 0, 2, 3 and 4 show a formatted
 * form of the address and wrap onValueChange in a remembered callback tagged per kind. Kind 1 and
 * the default kind pass the raw address and onValueChange straight to the field.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.belrilix.app.R;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class ServerFormFieldLambda implements TriFunction {
    /**
     * Selects the branch of invoke. Values 0 to 4 pick their own case, and any other value falls
     * to the default server IP field, including the 5 set by the boolean-first constructor.
     */
    public final int kind;
    public final String address;
    public final boolean enabled;
    public final UnaryFunction onValueChange;

    /**
     * Always builds kind 1.
     */
    public ServerFormFieldLambda(String address, UnaryFunction onValueChange, boolean enabled) {
        this.kind = 1;
        this.address = address;
        this.onValueChange = onValueChange;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object flagsArg) {
        // The first argument is not used; only the composer and the integer flags matter.
        int flags = ((Integer) flagsArg).intValue();
        int kind = this.kind;
        // Sentinel the composer returns for a slot that has never stored a value.
        EmptyMarker empty = Composer.Companion.getEmpty();
        UnaryFunction onValueChange = this.onValueChange;
        String address = this.address;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                ComposeContext composer = (ComposeContext) composerArg;
                // The first argument passes bit 0 of the flags. The second is false only when bit
                // 4 is set and bit 0 is clear: 16 gives false, while 17 or 0 give true.
                if (composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    boolean enabled = this.enabled;
                    String text = FieldLabelFormatter.format(address, enabled);
                    ModifierElement modifier = CommonModifiers.FIELD;
                    // The non-short-circuit | makes both change checks run on every pass, even
                    // when the first already reports a change.
                    boolean changed = composer.changedBoolean(enabled) | composer.changed(onValueChange);
                    Object callback = composer.rememberedValue();
                    // The callback is rebuilt only when enabled or onValueChange changed or the
                    // slot is still empty. Otherwise the stored instance is reused across passes.
                    if (changed || callback == empty) {
                        callback = new TextFieldCallbackFactory(enabled, onValueChange, 0);
                        composer.updateRememberedValue(callback);
                    }
                    // Draws the field from the formatted text and the remembered callback, with
                    // the label, placeholder and trailing icon taken from PrimaryFieldSlots.
                    TextFieldComposable.render(text, (UnaryFunction) callback, modifier, false, enabled, null, PrimaryFieldSlots.label, PrimaryFieldSlots.placeholder, null, PrimaryFieldSlots.trailingIcon, false, null, null, null, true, 0, 0, null, null, composer, 14156160, 12583296, 8253224);
                } else {
                    // On skip, nothing in this group is drawn or remembered on this pass.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                ComposeContext composer = (ComposeContext) composerArg;
                if (composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    ModifierElement modifier = CommonModifiers.FIELD;
                    TextFieldOptions textFieldOptions = new TextFieldOptions(2, 0, 123);
                    boolean enabled = this.enabled;
                    // The trailing content is a composable block that captures enabled.
                    ComposableBlock trailingIcon = ComposableLambdaFactory.composableLambda(1264826753, new CallLinkArguments(enabled, 2, (byte) 0), composer);
                    // Unlike case 0, the raw address and onValueChange go straight to the field
                    // with no formatted text or remembered wrapper. enabled is passed at a later
                    // argument position, beside the trailing block and options.
                    TextFieldComposable.render(this.address, this.onValueChange, modifier, false, false, null, SecondaryFieldSlots.label, SecondaryFieldSlots.placeholder, null, trailingIcon, enabled, null, textFieldOptions, null, true, 0, 0, null, null, composer, 14156160, 12779904, 8212280);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                ComposeContext composer = (ComposeContext) composerArg;
                if (composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    boolean enabled = this.enabled;
                    // Cases 2, 3 and 4 share this shape. They differ only in the callback tag (3,
                    // 2 and 1) and in the label, placeholder and support string resources.
                    String text = FieldLabelFormatter.format(address, enabled);
                    boolean changed = composer.changedBoolean(enabled) | composer.changed(onValueChange);
                    Object callback = composer.rememberedValue();
                    if (changed || callback == empty) {
                        callback = new TextFieldCallbackFactory(enabled, onValueChange, 3);
                        composer.updateRememberedValue(callback);
                    }
                    OutlinedFieldComposable.render(text, (UnaryFunction) callback, R.string.server_address_label, null, R.string.server_address_placeholder, R.string.server_address_support, null, false, enabled, false, new TextFieldOptions(5, 0, 123), null, composer, 0, 6, 6856);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                ComposeContext composer = (ComposeContext) composerArg;
                if (composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    boolean enabled = this.enabled;
                    String text = FieldLabelFormatter.format(address, enabled);
                    boolean changed = composer.changedBoolean(enabled) | composer.changed(onValueChange);
                    Object callback = composer.rememberedValue();
                    if (changed || callback == empty) {
                        callback = new TextFieldCallbackFactory(enabled, onValueChange, 2);
                        composer.updateRememberedValue(callback);
                    }
                    OutlinedFieldComposable.render(text, (UnaryFunction) callback, R.string.call_link_label, null, R.string.call_link_placeholder, R.string.call_link_support, null, false, enabled, false, new TextFieldOptions(5, 0, 123), null, composer, 0, 6, 6856);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                ComposeContext composer = (ComposeContext) composerArg;
                if (composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    boolean enabled = this.enabled;
                    String text = FieldLabelFormatter.format(address, enabled);
                    boolean changed = composer.changedBoolean(enabled) | composer.changed(onValueChange);
                    Object callback = composer.rememberedValue();
                    if (changed || callback == empty) {
                        callback = new TextFieldCallbackFactory(enabled, onValueChange, 1);
                        composer.updateRememberedValue(callback);
                    }
                    OutlinedFieldComposable.render(text, (UnaryFunction) callback, R.string.local_listen_address, null, R.string.local_listen_placeholder, R.string.local_listen_support, null, false, enabled, false, new TextFieldOptions(5, 0, 123), null, composer, 0, 6, 6856);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                ComposeContext composer = (ComposeContext) composerArg;
                if (composer.shouldExecute(flags & 1, (flags & 17) != 16)) {
                    boolean enabled = this.enabled;
                    String value = this.address;
                    // An enabled but blank field is shown as an error.
                    boolean showError = enabled && StringsKt.isBlank(value);
                    // These options differ from the other outlined fields, using 6 and 115 where
                    // those use 0 and 123.
                    TextFieldOptions textFieldOptions = new TextFieldOptions(5, 6, 115);
                    Integer placeholder = R.string.server_ip_placeholder;
                    Integer requiredText = R.string.setup_field_required;
                    // This field gets the required-text resource and showError but no support
                    // string, and the raw value and onValueChange are passed directly.
                    OutlinedFieldComposable.render(value, this.onValueChange, R.string.server_ip_label, null, placeholder, null, requiredText, showError, false, false, textFieldOptions, null, composer, 0, 6, 6952);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * General constructor; the caller picks kind directly.
     */
    public ServerFormFieldLambda(String address, boolean enabled, UnaryFunction onValueChange, int kind) {
        this.kind = kind;
        this.address = address;
        this.enabled = enabled;
        this.onValueChange = onValueChange;
    }

    public ServerFormFieldLambda(boolean enabled, String address, UnaryFunction onValueChange) {
        this.kind = 5;
        this.enabled = enabled;
        this.address = address;
        this.onValueChange = onValueChange;
    }
}
