/*
 * Reacts to a ResultEvent in one of two ways chosen by kind. Kind 0 rebuilds a ConnectController's
 * item and publishes it as a single-element list. Any other kind publishes a CameraController's
 * value resolved from a Size payload. Both paths end by notifying the controller of the change.
 */
package unnamed;

import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class ResultConsumer implements ResultListener {
    public final int kind;
    public final Object payload;
    public final ResultTarget target;

    public ResultConsumer(ResultTarget resultTarget, Object obj, int i) {
        this.kind = i;
        this.target = resultTarget;
        this.payload = obj;
    }

    @Override
    public final void accept(ResultEvent t) {
        Object data;
        switch (this.kind) {
            case 0:
                ConnectController target = (ConnectController) this.target;
                ConnectRequestHolder holder = (ConnectRequestHolder) this.payload;
                // Without a source, the event is ignored.
                if (target.getSource() != null) {
                    Tracing.begin();
                    SubscriptionHandle handle = target.subscription;
                    if (handle != null) {
                        handle.cancel();
                        target.subscription = null;
                    }
                    ResourceHandle handle2 = target.resource;
                    if (handle2 != null) {
                        handle2.release();
                        target.resource = null;
                    }
                    // The old subscription, resource and request holder are released and state is
                    // cleared before a new item is created from the current request and config.
                    holder.close();
                    target.clearState();
                    Request request = (Request) target.request;
                    ViewConfig config = target.config;
                    config.getClass();
                    data = (target.item = target.createItem(request, config)).getValue();
                    ArrayList wrapper = new ArrayList(1);
                    Object value = data;
                    // The published list must not hold null, so a null item value throws here.
                    Objects.requireNonNull(value);
                    wrapper.add(value);
                    target.publish(Collections.unmodifiableList(wrapper));
                    target.notifyChanged();
                    return;
                }
                return;
            default:
                CameraController controller = (CameraController) this.target;
                Size size = (Size) payload;
                // The event itself is only null-checked. The published value comes from the Size
                // payload.
                t.getClass();
                controller.publish(Lists.immutable(controller.resolveSize(size).getValue()));
                controller.notifyChanged();
                return;
        }
    }
}
