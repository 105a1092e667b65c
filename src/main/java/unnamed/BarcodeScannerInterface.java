/*
 * Android binder interface with one factory call that builds a BarcodeScanner from wrapped
 * on-device options and scanner options.
 */
package unnamed;

import android.os.IInterface;

public interface BarcodeScannerInterface extends IInterface {
    BarcodeScanner newBarcodeScanner(ObjectWrapper onDeviceBarcodeScannerOptions,
            BarcodeScannerOptions options);
}
