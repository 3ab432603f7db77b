// Stand-in for ML Kit's Barcode (com.google.mlkit.vision.barcode.common), which needs Play
// services and native code. Made from a ZXing result: the raw text, ZXing's parse of it for the
// value type (WiFi, URL, else text), and the box of ZXing's result points. For a QR code those
// points are the centres of the finder patterns, so the corners are the parallelogram they
// span (top-left, top-right, bottom-right, bottom-left), a little inside the printed code.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

public class Barcode {

    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_AZTEC = 4096;

    private static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;
    public static final int TYPE_WIFI = 9;

    private final String rawValue;
    private final Point[] cornerPoints;
    private final Rect boundingBox;
    private final int valueType;
    private WiFi wifi;
    private UrlBookmark url;

    public Barcode(Result result) {
        rawValue = result.getText();
        cornerPoints = corners(result);
        boundingBox = new Rect(cornerPoints[0].x, cornerPoints[0].y, cornerPoints[0].x, cornerPoints[0].y);
        for (Point point : cornerPoints) {
            boundingBox.union(point.x, point.y);
        }
        ParsedResult parsed = ResultParser.parseResult(result);
        // Only WiFi and URL results get a type of their own here; every other ZXing parse, such as
        // a phone number, e-mail or contact card, is reported as TYPE_TEXT, where ML Kit gives
        // those kinds their own value types.
        if (parsed instanceof WifiParsedResult) {
            WifiParsedResult w = (WifiParsedResult) parsed;
            valueType = TYPE_WIFI;
            wifi = new WiFi(w.getSsid(), w.getPassword(), encryptionType(w.getNetworkEncryption()));
        } else if (parsed instanceof URIParsedResult) {
            URIParsedResult u = (URIParsedResult) parsed;
            valueType = TYPE_URL;
            url = new UrlBookmark(u.getTitle(), u.getURI());
        } else {
            valueType = TYPE_TEXT;
        }
    }

    private static Point[] corners(Result result) {
        ResultPoint[] points = result.getResultPoints();
        if (points == null || points.length == 0) {
            return new Point[]{new Point(), new Point(), new Point(), new Point()};
        }
        if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE && points.length >= 3) {
            ResultPoint bottomLeft = points[0], topLeft = points[1], topRight = points[2];
            // The fourth corner is derived, not detected: with bottom-left (10, 90), top-left (10,
            // 10) and top-right (90, 10) it is (90 + 10 - 10, 10 + 90 - 10) = (90, 90).
            return new Point[]{
                    point(topLeft.getX(), topLeft.getY()),
                    point(topRight.getX(), topRight.getY()),
                    point(topRight.getX() + bottomLeft.getX() - topLeft.getX(), topRight.getY() + bottomLeft.getY() - topLeft.getY()),
                    point(bottomLeft.getX(), bottomLeft.getY())};
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint p : points) {
            left = Math.min(left, p.getX());
            top = Math.min(top, p.getY());
            right = Math.max(right, p.getX());
            bottom = Math.max(bottom, p.getY());
        }
        return new Point[]{point(left, top), point(right, top), point(right, bottom), point(left, bottom)};
    }

    private static Point point(float x, float y) {
        return new Point(Math.round(x), Math.round(y));
    }

    // 1 open, 2 WPA, 3 WEP
    private static int encryptionType(String networkEncryption) {
        if (networkEncryption == null) {
            return 1;
        }
        String type = networkEncryption.toUpperCase();
        if (type.startsWith("WPA") || type.equals("SAE")) {
            return 2;
        }
        if (type.equals("WEP")) {
            return 3;
        }
        return 1;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }

    public String getRawValue() {
        return rawValue;
    }

    public int getValueType() {
        return valueType;
    }

    /** The network of a WiFi code, else null. */
    public WiFi getWifi() {
        return wifi;
    }

    /** The link of a URL code, else null. */
    public UrlBookmark getUrl() {
        return url;
    }

    public static class WiFi {

        private final String ssid;
        private final String password;
        private final int encryptionType;

        WiFi(String ssid, String password, int encryptionType) {
            this.ssid = ssid;
            this.password = password;
            this.encryptionType = encryptionType;
        }

        public String getSsid() {
            return ssid;
        }

        public String getPassword() {
            return password;
        }

        public int getEncryptionType() {
            return encryptionType;
        }
    }

    public static class UrlBookmark {

        private final String title;
        private final String url;

        UrlBookmark(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
