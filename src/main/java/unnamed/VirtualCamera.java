/*
 * CameraUnit that wraps another camera. Its control and zoom state are exposed through forwarding
 * wrappers built once at construction. Torch, zoom and capture calls are checked to run on the
 * main thread and handed to the controller. Camera info comes straight from the wrapped camera.
 * Error access and use-case binding or unbinding throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class VirtualCamera implements CameraUnit {
    public final CameraUnit camera;
    public final CameraController controller;
    public final ForwardingCameraControl cameraControl;
    public final ForwardingZoomState zoomState;

    public VirtualCamera(CameraUnit camera, CameraController controller, CameraInfoSource cameraInfoSource) {
        this.camera = camera;
        this.controller = controller;
        // The wrappers take the wrapped camera's control and zoom state at construction, and the
        // getters return these same wrapper instances on every call.
        this.cameraControl = new ForwardingCameraControl(camera.getCameraControl());
        this.zoomState = new ForwardingZoomState(camera.getZoomState());
    }

    @Override
    public final CameraControlView getCameraControl() {
        return this.cameraControl;
    }

    @Override
    public final void enableTorch(CaptureCallback callback) {
        // The main-thread check runs before each controller call.
        ThreadChecks.checkMainThread();
        this.controller.p(callback);
    }

    @Override
    public final void setZoomRatio(CaptureCallback futureCallback) {
        ThreadChecks.checkMainThread();
        this.controller.r(futureCallback);
    }

    @Override
    public final ZoomStateView getZoomState() {
        return this.zoomState;
    }

    @Override
    public final void startCapture(CaptureCallback callback) {
        ThreadChecks.checkMainThread();
        this.controller.e(callback);
    }

    @Override
    public final void stopCapture(CaptureCallback callback) {
        ThreadChecks.checkMainThread();
        this.controller.n(callback);
    }

    @Override
    public final CameraInfoView getCameraInfo() {
        return this.camera.getCameraInfo();
    }

    @Override
    public final CameraErrorView getCameraError() {
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    @Override
    public final void bindUseCases(Collection useCases) {
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    @Override
    public final void unbindUseCases(ArrayList useCases) {
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    @Override
    public final boolean isVirtual() {
        // Always true for this wrapper.
        return true;
    }
}
