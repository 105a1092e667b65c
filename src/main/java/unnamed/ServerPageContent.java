/*
 * Composable-lambda object with two layouts, chosen by the constructor that built it. Variant 0
 * draws a scrollable server page with a connection card, a mode header, connection options, an
 * optional manage card and a management group. Variant 1 draws the authentication rows of a
 * settings section. The untyped fields request, connection, callbacks, actions and visibleState
 * hold different types per variant and are cast back inside invoke, so a constructor and its
 * branch must agree on what each slot holds. Both branches compute change flags, skip when allowed
 * and close every node or group they open.
 */
package unnamed;

import android.content.Context;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.State;

import androidx.compose.ui.res.StringResources_androidKt;
import com.belrilix.app.R;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ServerPageContent implements Lambda3 {
    /**
     * Set to 0 by the first constructor and 1 by the second. Any value other than 0 runs the
     * default branch of invoke.
     */
    public final int variant;
    /**
     * Holds a ConnectRequest in variant 0 and the row value String in variant 1. In the same way,
     * connection, callbacks and actions hold a ConnectionState, a ServerManager and a ServerEditor
     * in variant 0 but Strings in variant 1.
     */
    public final Object request;
    public final Object connection;
    public final Object callbacks;
    public final Object actions;
    public final boolean isCompact;
    public final MutableBoolState otherState;
    /**
     * Holds a State read as the manage-card flag in variant 0, and an EventMapper used as the key
     * handler in variant 1.
     */
    public final Object visibleState;
    public final Context context;
    public final String title;
    public final boolean expanded;
    public final EventMapper onFirst;
    public final EventMapper onSecond;
    public final EventMapper onThird;
    public final EventMapper onManage;
    public final MutableBoolState enabledState;

    /**
     * Variant 0 constructor. The otherState argument lands in field visibleState and the
     * visibleState argument lands in field otherState, so invoke reads the manage flag from
     * visibleState and passes otherState to the management group.
     */
    public ServerPageContent(ConnectRequest connectRequest, ConnectionState connectionState, Context context, ServerManager serverManager, String title, ServerEditor serverEditor, boolean isCompact, boolean expanded, EventMapper onFirst, EventMapper onSecond, EventMapper onThird, MutableBoolState otherState, EventMapper onManage, MutableBoolState enabledState, MutableBoolState visibleState) {
        this.variant = 0;
        this.request = connectRequest;
        this.connection = connectionState;
        this.context = context;
        this.callbacks = serverManager;
        this.title = title;
        this.actions = serverEditor;
        this.isCompact = isCompact;
        this.expanded = expanded;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.visibleState = otherState;
        this.onManage = onManage;
        this.enabledState = enabledState;
        this.otherState = visibleState;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        int i = this.variant;
        Object unit = Unit.INSTANCE;
        MutableBoolState visibleState = this.otherState;
        Object builder = this.visibleState;
        Object actions = this.actions;
        Object callbacks = this.callbacks;
        Object connection = this.connection;
        Object request = this.request;
        boolean isCompact = this.isCompact;
        switch (i) {
            case 0: {
                ConnectRequest connectRequest = (ConnectRequest) request;
                ConnectionState connectionState = (ConnectionState) connection;
                ServerManager serverManager = (ServerManager) callbacks;
                ServerEditor serverEditor = (ServerEditor) actions;
                State onManage = (State) builder;
                PaddingValues columnScope = (PaddingValues) scope;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                columnScope.getClass();
                // When the caller left the scope's flag bits (mask 6) at zero, they are filled in
                // here: 4 if the composer sees a changed scope, 2 if it is unchanged.
                if ((changed & 6) == 0) {
                    changed |= composer.changed(columnScope) ? 4 : 2;
                }
                // The body is skipped only when the masked flags equal 18 and the composer allows
                // skipping. For example, incoming 16 with an unchanged scope gives 18 and jumps to
                // the group end, while a changed scope gives 20 & 0x13 = 16 and the body runs.
                if ((changed & 0x13) != 18 || !composer.getSkipping()) {
                    // The outer column fills the size, is inset by the scope's padding values and
                    // scrolls vertically with a scroll state remembered across recompositions.
                    UiModifier scrollModifier = ScrollModifiers.verticalScroll(PaddingModifiers.padding(SizeModifiers.FILL_MAX_SIZE, columnScope), ScrollModifiers.rememberScrollState(composer), false, 14);
                    HorizontalAnchor centerHorizontally = Alignments.CENTER_HORIZONTALLY;
                    ColumnPolicy outerPolicy = ColumnLayouts.columnMeasurePolicy(Arrangements.TOP, centerHorizontally, composer, 48);
                    int keyHash = Long.hashCode(composer.getCompoundKeyHash());
                    CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                    UiModifier outerModifier = ModifierMaterializer.materialize(composer, scrollModifier);
                    NodeDefaults.COMPANION.getClass();
                    // Emits a layout node: a new one while inserting, otherwise the existing one
                    // is reused. Its measure policy, local map, key hash and modifier are then set
                    // in that order. It stays open until the second endNode near the end.
                    composer.startReusableNode();
                    boolean inserting = composer.getInserting();
                    NodeFactory nodeFactory = LayoutNodes.CONSTRUCTOR;
                    if (inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeSetter setPolicy = NodeSetters.SET_MEASURE_POLICY;
                    NodeUpdater.set(setPolicy, composer, outerPolicy);
                    NodeSetter setLocalMap = NodeSetters.SET_LOCAL_MAP;
                    NodeUpdater.set(setLocalMap, composer, localMap);
                    Integer keyHashValue = keyHash;
                    NodeSetter setKeyHash = NodeSetters.SET_KEY_HASH;
                    NodeUpdater.set(setKeyHash, composer, keyHashValue);
                    NodeUpdater.syncKeyHash(composer);
                    NodeSetter setModifier = NodeSetters.SET_MODIFIER;
                    NodeUpdater.set(setModifier, composer, outerModifier);
                    EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
                    // The content column is capped at width 840 while filling the available width,
                    // gets padding of 16 and 12, and places its children 16 apart aligned to the
                    // start.
                    UiModifier contentModifier = PaddingModifiers.padding(SizeModifiers.widthIn(emptyModifier, 840.0F, 1).then(SizeModifiers.FILL_MAX_WIDTH), 16.0F, 12.0F);
                    IndexedLambda spacingLambda = new IndexedLambda(24);
                    ColumnPolicy innerPolicy = ColumnLayouts.columnMeasurePolicy(new SpacedArrangement(16.0F, spacingLambda), Alignments.START, composer, 0);
                    int innerKeyHash = Long.hashCode(composer.getCompoundKeyHash());
                    CompositionLocalMap innerLocalMap = composer.getCurrentCompositionLocalMap();
                    UiModifier innerModifier = ModifierMaterializer.materialize(composer, contentModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(setPolicy, composer, innerPolicy);
                    NodeUpdater.set(setLocalMap, composer, innerLocalMap);
                    CommonUtils.applyKeyHash(innerKeyHash, composer, setKeyHash, composer);
                    NodeUpdater.set(setModifier, composer, innerModifier);
                    String title = this.title;
                    // Each conditional branch opens its own replace group with a distinct key, and
                    // the empty else groups keep the group structure the same shape whichever
                    // branch runs.
                    if (connectRequest != null) {
                        composer.startReplaceGroup(-387844008);
                        boolean addressBlank = AddressChecks.isBlank(connectRequest.address());
                        boolean hasAddress = !addressBlank;
                        // The card toggle is enabled only with a non-blank address and an enabled
                        // config; hasAddress alone goes to the info card.
                        boolean canToggle = !addressBlank && connectRequest.config.enabled;
                        Context context = this.context;
                        // The click action is recreated only when the context, serverManager or
                        // title changed, or when nothing is remembered yet. Using | rather than ||
                        // runs every changed call on every pass, so the composer sees the same
                        // checks each time.
                        boolean clickChanged = composer.changedInstance(context) | composer.changedInstance(serverManager) | composer.changed(title);
                        Object clickAction = composer.rememberedValue();
                        Object empty = Composer.Companion.getEmpty();
                        if (clickChanged || clickAction == empty) {
                            clickAction = new ServerClickAction(context, serverManager, title, 0);
                            composer.updateRememberedValue(clickAction);
                        }
                        Provider onServerClick = (Provider) clickAction;
                        // The edit action follows the same remember pattern, keyed on the context
                        // and serverEditor.
                        boolean editChanged = composer.changedInstance(context) | composer.changedInstance(serverEditor);
                        Object editAction = composer.rememberedValue();
                        if (editChanged || editAction == empty) {
                            editAction = new ContextAction(context, serverEditor, 6);
                            composer.updateRememberedValue(editAction);
                        }
                        ServerCards.connectionCard(connectionState, canToggle, onServerClick, (Provider) editAction, composer, 0);
                        boolean expanded = this.expanded;
                        SectionLayout.card(null, ComposableLambdas.remember(-1519636938, new ServerInfoContent(hasAddress, connectRequest, expanded, serverManager, title), composer), composer, 48, 1);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-386490920);
                        composer.endReplaceGroup();
                    }
                    ServerSettings settings;
                    String mode;
                    // The mode falls back to an empty string when the request, its config or the
                    // mode is null, so the header label always gets a non-null string.
                    if (connectRequest == null || (settings = connectRequest.config) == null || (mode = settings.mode) == null) {
                        mode = "";
                    }
                    SectionLayout.header(ModeLabels.label(mode, composer), composer, 0);
                    ServerSettings currentSettings;
                    int enabledFlag;
                    if (connectRequest != null && (currentSettings = connectRequest.config) != null && currentSettings.enabled) {
                        enabledFlag = 1;
                    } else {
                        enabledFlag = 0;
                    }
                    // The connection counts as busy only in the connecting or stopping state.
                    int busyFlag = !(connectionState instanceof ConnectingState) && !(connectionState instanceof StoppingState) ? 0 : 1;
                    boolean showAll;
                    // showAll is false only when the layout is not compact, not busy and enabled.
                    // For example, non-compact, idle and enabled gives two options, while any busy
                    // state gives three.
                    if (!isCompact && busyFlag == 0 && enabledFlag != 0) {
                        showAll = false;
                    } else {
                        showAll = true;
                    }
                    int optionCount = showAll ? 3 : 2;
                    EventMapper onFirst = this.onFirst;
                    EventMapper onSecond = this.onSecond;
                    EventMapper onThird = this.onThird;
                    GroupLayout.group(ComposableLambdas.remember(-1166634549, new ConnectionOptionsContent(optionCount, showAll, onFirst, connectRequest.id, onSecond, onThird), composer), composer, 6);
                    // The manage card needs both the State flag held in the visibleState field and
                    // a non-null request.
                    if ((Boolean) onManage.getValue() && connectRequest != null) {
                        composer.startReplaceGroup(-383545951);
                        EventMapper manageHandler = this.onManage;
                        SectionLayout.card(null, ComposableLambdas.remember(-28050323, new RowContent(manageHandler, title, 3), composer), composer, 48, 1);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-383124072);
                        composer.endReplaceGroup();
                    }
                    if (connectRequest != null) {
                        composer.startReplaceGroup(-383025275);
                        SectionLayout.header(StringResources_androidKt.stringResource(R.string.server_management, composer, 0), composer, 0);
                        boolean blank = AddressChecks.isBlank(connectRequest.address());
                        boolean hasServerAddress = !blank;
                        // The management group gets two items when the address is non-blank and
                        // one when it is blank.
                        int itemCount = !blank ? 2 : 1;
                        MutableBoolState enabledState = this.enabledState;
                        // visibleState here is the otherState field read at the top, which came
                        // from the constructor's visibleState argument.
                        GroupLayout.group(ComposableLambdas.remember(-2082918306, new ManagementContent(hasServerAddress, itemCount, enabledState, visibleState), composer), composer, 6);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-381131144);
                        composer.endReplaceGroup();
                    }
                    // Adds a spacer of height 88 at the bottom of the content column.
                    Spacers.spacer(composer, SizeModifiers.height(emptyModifier, 88.0F));
                    // Closes the content column node and then the outer scroll column node,
                    // matching the two startReusableNode calls.
                    composer.endNode();
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // Variant 1 reads the four slot fields as the row value, login, secret and key
                // strings, and reads visibleState as the key handler.
                String rowValue = (String) request;
                String loginValue = (String) connection;
                String secretValue = (String) callbacks;
                String keyValue = (String) actions;
                EventMapper keyHandler = (EventMapper) builder;
                ColumnScope columnScope = (ColumnScope) scope;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                columnScope.getClass();
                // Here the flags are masked with 0x11 and the scope's change bits are never filled
                // in, so the body is skipped only for incoming flags of 16 with a skipping
                // composer. For example, 17 always runs the body.
                if ((changed & 0x11) != 16 || !composer.getSkipping()) {
                    EventMapper onFirst = this.onFirst;
                    // Three rows separated by dividers: the row value with onFirst, the auth type
                    // taken from title with onSecond, and the auth fields with the other handlers,
                    // enabledState and context.
                    SectionLayout.item(0.0F, ComposableLambdas.remember(-1485370551, new RowContent(rowValue, onFirst, 8), composer), composer, 48);
                    SectionLayout.divider(0, composer);
                    String authType = this.title;
                    EventMapper onSecond = this.onSecond;
                    SectionLayout.item(0.0F, ComposableLambdas.remember(-160116878, new RowContent(authType, onSecond, 9), composer), composer, 48);
                    SectionLayout.divider(0, composer);
                    boolean expanded = this.expanded;
                    EventMapper onThird = this.onThird;
                    EventMapper onManage = this.onManage;
                    MutableBoolState enabledState = this.enabledState;
                    Context context = this.context;
                    SectionLayout.item(0.0F, ComposableLambdas.remember(1935718673, new AuthFieldsContent(authType, expanded, loginValue, onThird, secretValue, onManage, enabledState, context), composer), composer, 48);
                    // The SSH key row appears only when isCompact is true and the auth type equals
                    // "SSH_KEY" exactly.
                    if (isCompact && Intrinsics.areEqual(authType, "SSH_KEY")) {
                        composer.startReplaceGroup(1243582624);
                        SectionLayout.divider(0, composer);
                        SectionLayout.item(0.0F, ComposableLambdas.remember(1542911950, new SshKeyContent(keyValue, keyHandler, visibleState, context), composer), composer, 48);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(1245027968);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * Variant 1 constructor. title carries the auth type, and the slot fields take the row, login,
     * secret and key strings.
     */
    public ServerPageContent(boolean isCompact, String title, String request, EventMapper onFirst, EventMapper onSecond, boolean expanded, String connection, EventMapper onThird, String callbacks, EventMapper onManage, MutableBoolState enabledState, Context context, String actions, EventMapper visibleState, MutableBoolState otherState) {
        this.variant = 1;
        this.isCompact = isCompact;
        this.title = title;
        this.request = request;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.expanded = expanded;
        this.connection = connection;
        this.onThird = onThird;
        this.callbacks = callbacks;
        this.onManage = onManage;
        this.enabledState = enabledState;
        this.context = context;
        this.actions = actions;
        this.visibleState = visibleState;
        this.otherState = otherState;
    }
}
