// Stand-in for ML Kit barcode scanning (com.google.mlkit.vision.barcode), which needs Play
// services and native code. The scanner hands the decoding on to ZXing.
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
