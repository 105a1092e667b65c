/*
 * Renders the KCP options section inside a settings column. The mode row always appears; the
 * parameter row and three switch rows, separated by dividers, appear only when the mode is custom.
 * Each switch reads its flag from options and, when toggled, calls a KcpToggle bound to
 * onOptionsChange and options. The toggle callbacks are remembered in composer slots and rebuilt
 * when either input changes, so they always capture the current options. expandedState is passed
 * only to the mode row.
 */
package unnamed;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import androidx.compose.ui.res.StringResources_androidKt;
import com.belrilix.app.R;

import kotlin.Unit;

/**
 * The KCP transport options (case 6 of ContentLambda): the mode row and, in custom mode, the parameter row and
 * the nodelay, nc and acknodelay switches. Changes go to onOptionsChange as a mode or as new options.
 */
public final class KcpOptionsContent implements Lambda3 {
    /**
     * first holds the mode string, second the KcpOptions, third the change callback and fourth the
     * expanded state. invoke casts them back in that order.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public KcpOptionsContent(String mode, KcpOptions options, SettingFunction onOptionsChange, MutableBoolState expandedState) {
        this.first = mode;
        this.second = options;
        this.third = onOptionsChange;
        this.fourth = expandedState;
    }

    @Override
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        Object empty = Composer.Companion.getEmpty();
        String mode = (String) first;
        KcpOptions options = (KcpOptions) second;
        SettingFunction onOptionsChange = (SettingFunction) third;
        MutableBoolState expandedState = (MutableBoolState) fourth;
        ColumnScope scope = (ColumnScope) receiver;
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // This call only throws on a null receiver. The column scope is otherwise unused.
        scope.getClass();
        if ((changed & 0x11) != 16 || !composer.getSkipping()) {
            // The mode row is composed before the mode check in every pass, so it stays in place
            // when the custom rows appear or vanish.
            SettingsGroups.item(0.0F, ComposableLambdas.remember(1644541683, new KcpModeRow(mode, onOptionsChange, expandedState, 4), composer), composer, 48);
            // mode must not be null, since equals is called on it. The extra rows
            // appear only for "custom".
            if (mode.equals("custom")) {
                // The custom and non-custom branches use different group keys. Switching the mode
                // away from custom therefore removes these rows and their remembered callbacks
                // instead of reusing their slots.
                composer.startReplaceGroup(-1258977289);
                SettingsGroups.divider(0, composer);
                SettingsGroups.item(0.0F, ComposableLambdas.remember(323009592, new KcpParamsRow(9, options, onOptionsChange), composer), composer, 48);
                SettingsGroups.divider(0, composer);
                String noDelayTitle = StringResources_androidKt.stringResource(R.string.kcp_nodelay_title, composer, 0);
                String noDelayDesc = StringResources_androidKt.stringResource(R.string.kcp_nodelay_desc, composer, 0);
                // The a and d fields count as on only when equal to 1. The h field is
                // read as a boolean.
                boolean noDelay = options.noDelay == 1;
                // onOptionsChange is compared by identity and options by equality. An equal copy
                // of options keeps the existing callback, which captured an equal value.
                boolean changedNoDelay = composer.changedInstance(onOptionsChange) | composer.changed(options);
                Object noDelayCallback = composer.rememberedValue();
                if (changedNoDelay || noDelayCallback == empty) {
                    // The three KcpToggle callbacks differ only in their last argument. Each
                    // is rebuilt when onOptionsChange or options changes.
                    noDelayCallback = new KcpToggle(onOptionsChange, options, 3);
                    composer.updateRememberedValue(noDelayCallback);
                }
                // The row shows noDelay as its checked state. Toggling it goes through the
                // remembered callback, not straight to onOptionsChange.
                RowComponentsKt.ActionRow(noDelayTitle, noDelay, (SettingFunction) noDelayCallback, null, noDelayDesc, false, composer, 0, 40);
                SettingsGroups.divider(0, composer);
                String ncTitle = StringResources_androidKt.stringResource(R.string.kcp_nc_title, composer, 0);
                String ncDesc = StringResources_androidKt.stringResource(R.string.kcp_nc_desc, composer, 0);
                boolean nc = options.nc == 1;
                boolean changedNc = composer.changedInstance(onOptionsChange) | composer.changed(options);
                Object ncCallback = composer.rememberedValue();
                if (changedNc || ncCallback == empty) {
                    ncCallback = new KcpToggle(onOptionsChange, options, 4);
                    composer.updateRememberedValue(ncCallback);
                }
                RowComponentsKt.ActionRow(ncTitle, nc, (SettingFunction) ncCallback, null, ncDesc, false, composer, 0, 40);
                SettingsGroups.divider(0, composer);
                String ackNoDelayTitle = StringResources_androidKt.stringResource(R.string.kcp_acknodelay_title, composer, 0);
                String ackNoDelayDesc = StringResources_androidKt.stringResource(R.string.kcp_acknodelay_desc, composer, 0);
                // Unlike the other two switches, this flag is used as stored, with no comparison
                // against 1.
                boolean ackNoDelay = options.ackNoDelay;
                boolean changedAckNoDelay = composer.changedInstance(onOptionsChange) | composer.changed(options);
                Object ackNoDelayCallback = composer.rememberedValue();
                if (changedAckNoDelay || ackNoDelayCallback == empty) {
                    ackNoDelayCallback = new KcpToggle(onOptionsChange, options, 5);
                    composer.updateRememberedValue(ackNoDelayCallback);
                }
                RowComponentsKt.ActionRow(ackNoDelayTitle, ackNoDelay, (SettingFunction) ackNoDelayCallback, null, ackNoDelayDesc, false, composer, 0, 40);
                // Closes the custom group opened above. Every path through this branch reaches it,
                // so the groups stay balanced.
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1256917866);
                composer.endReplaceGroup();
            }
        } else {
            // Skipping keeps the rows emitted last time, including the custom rows if they were
            // shown.
            composer.skipToGroupEnd();
        }
        // Always returns Unit. The section's output is emitted through the composer.
        return Unit.INSTANCE;
    }
}
