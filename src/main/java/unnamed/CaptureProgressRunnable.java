/*
 * Runnable that holds one capture-progress event for a listener: the session, the request and the
 * partial result. It delivers them to the listener's callback later, on whatever thread runs it.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

public final class CaptureProgressRunnable implements Runnable{
    public final int type;
    public final CameraCallbacks listener;
    public final CameraCaptureSession captureSession;
    public final CaptureRequest captureRequest;
    public final CaptureResult captureResult;


    public CaptureProgressRunnable(CameraCallbacks listener, CameraCaptureSession captureSession, CaptureRequest captureRequest, CaptureResult captureResult, int type) {
        this.type = type;
        this.listener = listener;
        this.captureSession = captureSession;
        this.captureRequest = captureRequest;
        this.captureResult = captureResult;
    }



    @Override
    public final void run() {
        // Every value of type, zero or any other, ends in the same onCaptureProgressed call with
        // the three stored arguments.
        switch (type) {
            case 0:
                this.listener.callback.onCaptureProgressed(this.captureSession, this.captureRequest, this.captureResult);
                return;
            default:
                this.listener.callback.onCaptureProgressed(this.captureSession, this.captureRequest, this.captureResult);
                return;
        }
    }
}
