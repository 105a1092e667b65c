/*
 * Bundles several unrelated callbacks and throw helpers behind one class whose int field selects
 * behaviour where it matters. applyGamma is the only method that switches on it, mapping a value
 * through sRGB, PQ or HLG transfer curves. The static fail helpers build a message and throw.
 * attachSurface hands an output request a detached SurfaceTexture-backed Surface, and
 * onImageAvailable closes any image it is handed.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.WindowManager;
import android.view.contentcapture.ContentCaptureSession;

import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;

public final class CaptureProcessor implements FloatEasing, CancelHandle, ImageListener, SurfaceSupplier, TransferFunction, CaptureCallback {
   public final int switchingField;

   public CaptureProcessor(int switchingField) {
     this.switchingField = switchingField;
  }

   public CaptureProcessor(CaptureProcessorTag tag) {
     // The tag only selects this constructor, and the field is fixed at 10, which applyGamma
     // treats like any unlisted value.
     this.switchingField = 10;
  }

     public static final void fail() {
        throw new AbortException();
     }

     public static final void failIndex(String message) {
        throw new IndexOutOfBoundsException(message);
     }

     public static final void failArgument(Object detail, String message) {
        // The message comes first and the detail is appended after it, so "bad size: " and 5 give
        // "bad size: 5".
        throw new IllegalArgumentException(new StringBuilder(message).append(detail).toString().toString());
     }

     public static final void failWith(Object detail, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(detail).toString().toString());
     }

     public static final void failWithBuilder(StringBuilder builder, Object detail, Object params) {
        builder.append(detail);
        builder.append(params);
        throw new IllegalStateException(builder.toString().toString());
     }

     public static final void failWithDetails(String message, Object first, Object second, Object third) {
        // The parts are joined with no separators: message "state " with 1, 2 and 3 gives "state
        // 123!".
        String text = (new StringBuilder(message)).append(first).append(second).append(third).append('!').toString();
        throw new IllegalStateException(text.toString());
     }

     public static final void throwJsch(Throwable cause) {
        try {
           // The checked JSchException is thrown inside the try only so sneakyThrow can pass it
           // out without a throws clause on this method.
           throw new JSchException(cause.toString(), cause);
        } catch (Throwable thrown) {
           throw sneakyThrow(thrown);
        }
     }

     public static final void rethrowSftp(Throwable cause) throws SftpException {
        throw new SftpException(4, cause.toString(), cause);
     }

     public static final void setCutoutMode(WindowManager.LayoutParams $this$cutoutMode, int mode) {
        // Only the params object changes here; nothing in this method applies it to a window.
        $this$cutoutMode.layoutInDisplayCutoutMode = mode;
     }

     public static final ContentCaptureSession asContentCaptureSession(Object session) {
        return (ContentCaptureSession)session;
     }
  

    @Override
    public float transform(float x) {
      // Identity: each input comes back unchanged.
      return x;
    }

    @Override
    public double applyGamma(double x) {
      switch(this.switchingField) {
        case 16: {
          // sRGB encoding: linear value to gamma-encoded value
          double magnitude;
          // The curve works on the magnitude, and copySign restores the sign afterwards, so -x
          // maps to minus the result for x.
          if (x < 0.0) {
            magnitude = -x;
          } else {
            magnitude = x;
          }

          return Math.copySign(magnitude >= 0.0031308049535603718
                  ? (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                  : magnitude / 0.07739938080495357, x);
        }

        case 17: {
          // sRGB decoding: gamma-encoded value to linear value
          double magnitude;
          if (x < 0.0) {
            magnitude = -x;
          } else {
            magnitude = x;
          }

          // Below the threshold the curve is linear: 0.04 gives 0.04 × 0.0774, about 0.0031, while
          // 0.5 takes the power branch.
          return Math.copySign(magnitude >= 0.04045
                  ? Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
                  : magnitude * 0.07739938080495357, x);
        }

        case 18: {
          float[] primaries = ColorSpaceType.SRGB_PRIMARIES;
          // Cases 18 to 20 and the default pass x to ColorSpaceType helpers along with the PQ or
          // HLG parameters stored there.
          return ColorSpaceType.encodePq(ColorSpaceType.PQ_TRANSFER, x);
        }

        case 19: {
          float[] primaries = ColorSpaceType.SRGB_PRIMARIES;
          return ColorSpaceType.decodePq(ColorSpaceType.PQ_TRANSFER, x);
        }

        case 20: {
          float[] primaries = ColorSpaceType.SRGB_PRIMARIES;
          return ColorSpaceType.encodeHlg(ColorSpaceType.HLG_TRANSFER, x);
        }

        // Value 10 from the tag constructor, and any other unlisted value, ends up in this HLG
        // decode.
        default: {
          float[] primaries = ColorSpaceType.SRGB_PRIMARIES;
          return ColorSpaceType.decodeHlg(ColorSpaceType.HLG_TRANSFER, x);
        }
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public void attachSurface(OutputSurfaceRequest outputSurfaceRequest) {
      // The texture is created with name 0 and sized to the requested resolution before the
      // Surface is built on it.
      SurfaceTexture texture = new SurfaceTexture(0);

      texture.setDefaultBufferSize(outputSurfaceRequest.resolution.getWidth(), outputSurfaceRequest.resolution.getHeight());
      // Detaching leaves the texture unattached to any GL context, so a consumer can attach it to
      // its own context later.
      texture.detachFromGLContext();

      Surface surface = new Surface(texture);
      // The releaser is given both the surface and the texture that were created here.
      outputSurfaceRequest.provideSurface(surface, DispatcherFactory.directExecutor(), new SurfaceReleaser(0, surface, texture));
    }

    @Override
    public void onImageAvailable(ImageSource reader) {
      try {
        try {
          // An image obtained here is not processed: it is logged and closed at once.
          AutoCloseable image = reader.acquireImage();
          CameraLog.debug("CaptureNode", "OnImageAvailableListener: mCurrentRequest ID = " + null + ", image.isNull = " + (image == null));
          if (image != null) {
            // The main-thread check runs before the image is closed.
            ThreadChecks.checkMainThread();
            CameraLog.warn("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + image);
            image.close();
          }
        } catch (IllegalStateException e) {
          // an image that can no longer be acquired is ignored
        }
      } catch (Throwable thrown) {
        // Anything other than IllegalStateException propagates unchanged, whether it is checked or
        // not.
        throw sneakyThrow(thrown);
      }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
}
