// Stand-in for ML Kit text recognition (com.google.mlkit.vision.text), which needs Play services
// and native code. The recognizer hands the reading on to the tesseract command (Debian's
// tesseract-ocr).
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public class TextRecognition {

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer();
    }
}
