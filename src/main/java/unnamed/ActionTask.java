/*
 * Runs one of many small actions from a single entry point, invoke, choosing the branch by the
 * variant fixed at construction and casting the inherited target to the type that branch expects.
 * Branches set up content capture for a view, run a Runnable, read lifecycle state, reconcile node
 * states in a tree, emit on a shared flow, and update view model state for tunnel, import, config
 * and proxy service screens. Most state updates go through compareAndSet retry loops on a
 * MutableStateFlow, so concurrent writers do not overwrite each other. Several branches launch
 * coroutines after first setting a flag or cancelling an earlier job.
 */
package unnamed;

import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

import androidx.lifecycle.ViewModelKt;
import com.belrilix.app.service.ProxyService;
import androidx.core.view.contentcapture.ContentCaptureSessionCompat;
import androidx.lifecycle.Lifecycle;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ActionTask extends BaseTask implements Provider {
    /**
     * Selects the branch of invoke; it is set only in the constructor, so one instance always
     * performs the same action on its target.
     */
    public final int variant;

    @Override
    public final Object invoke() {
        // Stays null below API 29 or when the view has no session, so callers of this variant must
        // accept a null result.
        ContentCaptureSessionCompat session = null;
        switch (this.variant) {
            case 0:
                View view = (View) this.target;
                int sdk = Build.VERSION.SDK_INT;
                // setImportantForContentCapture is only called from API 30 while the session is
                // read from API 29, hence two separate checks; on API 29 the session is fetched
                // without marking the view.
                if (sdk >= Build.VERSION_CODES.R) {
                    view.setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_YES);
                }
                if (sdk >= Build.VERSION_CODES.Q) {
                    ContentCaptureSession contentCaptureSession = view.getContentCaptureSession();
                    if (contentCaptureSession != null) {
                        session = ContentCaptureSessionCompat.toContentCaptureSessionCompat(contentCaptureSession, view);
                    }
                }
                return session;
            case 1:
                ((Runnable) this.target).run();
                return Unit.INSTANCE;
            case 3:
                // Returns the lifecycle's current state rather than Unit, so this variant yields a
                // value to its caller.
                return ((Lifecycle) this.target).getCurrentState();
            case 4:
                Object target = this.target;
                // Inactive is given to every visited node that the ancestor walk below does not
                // reassign and remove.
                NodeState nodeState = NodeState.Inactive;
                TreeOwner treeOwner = (TreeOwner) target;
                NodeSet nodeSet = treeOwner.invalidated;
                NodeSet nodeSet2 = treeOwner.visited;
                NodeOwner nodeOwner = treeOwner.nodeOwner;
                LayoutNode layoutNode = nodeOwner.getLayoutNode();
                // Without a layout node there is no ancestor walk, so every entry still in the
                // visited set is marked Inactive.
                if (layoutNode == null) {
                    // Deactivate every node still in the visited set by scanning its occupied slots
                    Object[] elements = nodeSet2.elements;
                    long[] metadata = nodeSet2.metadata;
                    // Groups 0 through metadata.length - 2 are scanned; the final long is never
                    // read as a group, and an array of length one gives -1, so nothing is scanned.
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long slots = metadata[group];
                            // When this masked value equals the constant on the right, the whole
                            // group is passed over without examining its bytes one by one.
                            if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                // Before lastGroup, group - lastGroup is negative, its complement
                                // is non-negative and the shift gives 0, so count is 8; at
                                // lastGroup the difference is 0, ~0 shifted gives 1, so count is
                                // 7. Example: with lastGroup 2, groups 0 and 1 scan 8 slots and
                                // group 2 scans 7.
                                int count = 8 - (~(group - lastGroup) >>> 31);
                                for (int slot = 0; slot < count; slot++) {
                                    // The low byte of slots describes the current slot; a value
                                    // below 128 marks it occupied, and its element sits at index
                                    // group * 8 + slot.
                                    if ((slots & 0xffL) < 128L) {
                                        ((NodeCallback) elements[(group << 3) + slot]).setState(nodeState);
                                    }
                                    // Shifting by one byte brings the next slot's metadata into
                                    // the low byte.
                                    slots >>= 8;
                                }
                                // A count other than 8 only occurs at lastGroup, so this ends the
                                // scan there; the group == lastGroup check below ends it when that
                                // group was passed over.
                                if (count != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                } else if (layoutNode.attached) {
                    // detachNode runs before getAggregateState, so the state read next is taken
                    // after the detach.
                    if (nodeSet.contains(layoutNode)) {
                        layoutNode.detachNode();
                    }
                    NodeState nodeState2 = layoutNode.getAggregateState();
                    if (!layoutNode.node.attached) {
                        Assertions.fail("visitAncestors called on an unattached node");
                    }
                    NodeChain nodeChain = layoutNode.node;
                    NodeParent findParent = NodeTreeUtils.findParent(layoutNode);
                    // Counts, over the whole upward walk, nodes whose mask has the 0x400 bit; once
                    // more than one has been seen, later visited callbacks receive ActiveParent
                    // instead of the aggregate state.
                    int focusCount = 0;
                    while (findParent != null) {
                        // When the head's aggregateMask shares no bits with 0x1400, that
                        // ancestor's chain is not walked at all.
                        if ((((NodeChain) findParent.link.head).aggregateMask & 0x1400) != 0) {
                            for (; nodeChain != null; nodeChain = nodeChain.parent) {
                                int mask = nodeChain.mask;
                                if ((mask & 0x1400) != 0) {
                                    if ((mask & 0x400) != 0) {
                                        focusCount++;
                                    }
                                    // Each matched callback is removed from the visited set once
                                    // assigned, so the later scan marks Inactive only visited
                                    // nodes this walk never reached. Example: the first node
                                    // carrying 0x400 raises the count to 1 and gets the aggregate
                                    // state; a visited node reached after a second such node gets
                                    // ActiveParent.
                                    if (nodeChain instanceof NodeCallback && nodeSet2.contains(nodeChain)) {
                                        if (focusCount <= 1) {
                                            ((NodeCallback) nodeChain).setState(nodeState2);
                                        } else {
                                            ((NodeCallback) nodeChain).setState(NodeState.ActiveParent);
                                        }
                                        nodeSet2.remove(nodeChain);
                                    }
                                }
                            }
                        }
                        // Moves to the next ancestor and restarts from the tail of its chain; if
                        // that ancestor has no link, nodeChain becomes null and its nodes are not
                        // walked, and the loop ends once findParent is null.
                        findParent = findParent.getParent();
                        if (findParent != null) {
                            NodeLink link = findParent.link;
                            if (link != null) {
                                nodeChain = (TailNode) link.tail;
                                continue;
                            }
                        }
                        nodeChain = null;
                    }
                    // Deactivate the visited nodes that were not reached among the ancestors
                    Object[] elements = nodeSet2.elements;
                    long[] metadata = nodeSet2.metadata;
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long slots = metadata[group];
                            if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                int count = 8 - (~(group - lastGroup) >>> 31);
                                for (int slot = 0; slot < count; slot++) {
                                    if ((slots & 0xffL) < 128L) {
                                        ((NodeCallback) elements[(group << 3) + slot]).setState(nodeState);
                                    }
                                    slots >>= 8;
                                }
                                if (count != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                }
                // The owner is detached when there is no layout node or when the root's aggregate
                // state is Inactive after the updates above.
                if (nodeOwner.getLayoutNode() == null || nodeOwner.root.getAggregateState() == nodeState) {
                    nodeOwner.detach();
                }
                // Both sets are cleared and attached reset on every path through this branch, so
                // the next run starts from empty sets.
                nodeSet.clear();
                nodeSet2.clear();
                treeOwner.attached = false;
                return Unit.INSTANCE;
            case 5:
                // Returns the layout node obtained from the holder's node.
                return LayoutNode.fromNode(((NodeHolder) this.target).node);
            case 9:
                Object stateHolder = this.target;
                MutableSharedFlow events = ((StateHolder) stateHolder).events;
                Unit unit = Unit.INSTANCE;
                // tryEmit does not suspend; its boolean result is not used and Unit is returned
                // either way.
                events.tryEmit(unit);
                return unit;
            case 10:
                ((ImportViewModel) this.target).clearState();
                return Unit.INSTANCE;
            case 11:
                ((ImportViewModel) this.target).clearState();
                return Unit.INSTANCE;
            case 12:
                ((ImportViewModel) this.target).clearState();
                return Unit.INSTANCE;
            case 13:
                ProxyService proxyService = (ProxyService) this.target;
                // Acts only while the service is not stopped and has a check time other than 0.
                if (!proxyService.stopped.get() && proxyService.getStatus().lastCheckTime != 0) {
                    // Time spent in deep sleep since the last check, in seconds
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // elapsedRealtime includes deep sleep and uptimeMillis does not, so their
                    // difference is sleep since boot; subtracting bootOffset leaves the sleep
                    // beyond that offset. Example: 500000 elapsed, 300000 uptime and bootOffset
                    // 120000 give 80000 ms, logged as 80 after integer division.
                    long sleptMs = (elapsedRealtime - SystemClock.uptimeMillis()) - proxyService.bootOffset;
                    SessionLogger.logEvent(proxyService.getLogger(), "Смена сети - переподключение (сон с прошлой проверки " + (sleptMs / 1000) + " c)");
                    // ProxyServiceAction variant 1 is handed to NetworkSwitchWork with the current
                    // netId; the DNS branch below builds variant 0 instead.
                    ProxyServiceAction action = new ProxyServiceAction(proxyService, 1);
                    long network = proxyService.netId;
                    AppScope appScope = proxyService.appScope;
                    // A missing scope raises the Kotlin uninitialized-property exception named
                    // scope; that call always throws, so the throw null after it is never reached.
                    if (appScope != null) {
                        CoroutineBuilders.launch(appScope, null, null, new NetworkSwitchWork(proxyService, network, action, null, 3), 3);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("scope");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            case 14:
                ProxyService dnsService = (ProxyService) this.target;
                if (!dnsService.stopped.get() && dnsService.getStatus().lastCheckTime != 0) {
                    // Uses the same guard as the network branch, but logs a DNS change and builds
                    // action variant 0.
                    SessionLogger.logEvent(dnsService.getLogger(), "Сеть: сменились DNS - обновляем резолверы ядра");
                    ProxyServiceAction dnsAction = new ProxyServiceAction(dnsService, 0);
                    long dnsNetwork = dnsService.netId;
                    AppScope dnsScope = dnsService.appScope;
                    if (dnsScope != null) {
                        CoroutineBuilders.launch(dnsScope, null, null, new NetworkSwitchWork(dnsService, dnsNetwork, dnsAction, null, 3), 3);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("scope");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            case 15:
                // Replaces one proxy status field with a number from
                // PortRandomizer.randomInRange(56000, 57000), stored as a string; a new number is
                // drawn on every retry of the loop.
                MutableStateFlow portState = ((TunnelViewModel) this.target).state;
                Object value;
                TunnelUiState tunnelUiState;
                // Each attempt rebuilds the copy from the latest value, and compareAndSet only
                // succeeds if no other writer changed the state since it was read.
                do {
                    value = portState.getValue();
                    tunnelUiState = (TunnelUiState) value;
                } while (!portState.compareAndSet(value, TunnelUiState.copy$default(tunnelUiState, null, null, false, null, false, false, ProxyStatus.copy$default(tunnelUiState.proxyStatus, null, null, null, null, null, false, null, null, String.valueOf(PortRandomizer.DEFAULT.randomInRange(56000, 57000)), null, 767), null, 191)));
                return Unit.INSTANCE;
            case 16:
                TunnelViewModel tunnelViewModel = (TunnelViewModel) this.target;
                MutableStateFlow stepState = tunnelViewModel.state;
                Steps steps = ((TunnelUiState) stepState.getValue()).steps;
                // Nothing happens unless steps exist and have a current entry.
                if (steps != null && steps.current != null) {
                    while (true) {
                        Object stepValue = stepState.getValue();
                        if (stepState.compareAndSet(stepValue, TunnelUiState.copy$default((TunnelUiState) stepValue, null, null, false, null, false, false, null, Steps.copy$default(steps, 0, null, null, 27), 127))) {
                            break;
                        }
                    }
                    // Any earlier job is cancelled before the new ProxyConnectWork starts, and the
                    // new job is stored so the next call can cancel it in turn.
                    Job coroutine = tunnelViewModel.job;
                    if (coroutine != null) {
                        coroutine.cancel(null);
                    }
                    tunnelViewModel.job = CoroutineBuilders.launch(ViewModelKt.getViewModelScope(tunnelViewModel), null, null, new ProxyConnectWork(tunnelViewModel, null), 3);
                }
                return Unit.INSTANCE;
            case 17:
                ((TunnelViewModel) this.target).reset();
                return Unit.INSTANCE;
            case 18:
                MutableStateFlow sshState = ((TunnelViewModel) this.target).state;
                while (true) {
                    Object sshValue = sshState.getValue();
                    // Sets the connection type to Ssh, retrying until the swap succeeds, and
                    // returns from inside the loop.
                    if (sshState.compareAndSet(sshValue, TunnelUiState.copy$default((TunnelUiState) sshValue, ConnectionType.Ssh, null, false, null, false, false, null, null, 254))) {
                        return Unit.INSTANCE;
                    }
                }
            case 19:
                ((TunnelViewModel) this.target).reset();
                return Unit.INSTANCE;
            case 20:
                ConfigViewModel configViewModel = (ConfigViewModel) this.target;
                MutableStateFlow removeState = configViewModel.state;
                // Without an id the branch does nothing; with one the cache entry is removed
                // first, the state updated next and onRemoved called last.
                String id = ((ConfigState) removeState.getValue()).id;
                if (id != null) {
                    configViewModel.configCache.remove(id);
                    while (true) {
                        Object removeValue = removeState.getValue();
                        if (removeState.compareAndSet(removeValue, ConfigState.copy$default((ConfigState) removeValue, null, null, null, false, null, null, null, false, null, false, null, null, null, false, false, null, null, null, false, 524271))) {
                            break;
                        }
                    }
                    configViewModel.onRemoved(id);
                }
                return Unit.INSTANCE;
            case 21:
                ((ConfigViewModel) this.target).sync();
                return Unit.INSTANCE;
            case 22:
                ((ConfigViewModel) this.target).sync();
                return Unit.INSTANCE;
            case 23:
                MutableStateFlow noticeState = ((ConfigViewModel) this.target).state;
                while (true) {
                    Object noticeValue = noticeState.getValue();
                    // Retries a copy of the current config state until compareAndSet accepts it,
                    // then returns.
                    if (noticeState.compareAndSet(noticeValue, ConfigState.copy$default((ConfigState) noticeValue, null, null, null, false, null, null, null, false, null, false, null, null, null, false, false, null, null, null, false, 522239))) {
                        return Unit.INSTANCE;
                    }
                }
            case 24:
                ConfigViewModel saveModel = (ConfigViewModel) this.target;
                MutableStateFlow saveState = saveModel.state;
                ConfigState configState = (ConfigState) saveState.getValue();
                // A save starts only with a request from toRequest, a stored original request and
                // no save already in progress.
                ConnectRequest request = configState.toRequest();
                if (request != null) {
                    ConfigRequest original = configState.request;
                    if (original != null && !configState.saving) {
                        while (true) {
                            Object saveValue = saveState.getValue();
                            // The saving flag is set before the launch, so a repeated call while
                            // it stays set fails the saving check above and launches nothing.
                            if (saveState.compareAndSet(saveValue, ConfigState.copy$default((ConfigState) saveValue, null, null, null, false, null, null, null, false, null, false, null, null, null, false, false, null, null, null, true, 262143))) {
                                break;
                            }
                        }
                        CoroutineBuilders.launch(ViewModelKt.getViewModelScope(saveModel), null, null, new ConfigSaveWork(saveModel, request, original, null, 18), 3);
                    }
                }
                return Unit.INSTANCE;
            default:
                // Any variant value not matched by an earlier case reaches this branch and treats
                // target as a ConfigViewModel.
                MutableStateFlow confirmState = ((ConfigViewModel) this.target).state;
                // The state is only updated while no save is in progress; this check reads the
                // value once, before the retry loop.
                if (!((ConfigState) confirmState.getValue()).saving) {
                    while (true) {
                        Object confirmValue = confirmState.getValue();
                        if (confirmState.compareAndSet(confirmValue, ConfigState.copy$default((ConfigState) confirmValue, null, null, null, false, null, null, null, false, null, false, null, null, null, false, false, null, null, null, false, 393215))) {
                            break;
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * All arguments except variant go to BaseTask; variant decides which branch invoke runs.
     */
    public ActionTask(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int variant) {
        super(arity, receiver, owner, name, signature, flags, unused);
        this.variant = variant;
    }
}
