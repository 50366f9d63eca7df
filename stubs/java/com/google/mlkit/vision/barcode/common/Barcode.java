// Stand-in for ML Kit's barcode result (Play services and the ML Kit models cannot be had here):
// made by the BarcodeScanning stand-in from a ZXing decode. Only the raw/display value, format,
// box and corners are known; no structured value (driver licence etc.) is parsed.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;
import android.graphics.Rect;

public class Barcode {
    public static final int FORMAT_UNKNOWN = -1;
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_TEXT = 7;

    private final String rawValue;
    private final byte[] rawBytes;
    private final int format;
    private final Rect boundingBox;
    private final Point[] cornerPoints;

    public Barcode(String rawValue, byte[] rawBytes, int format, Rect boundingBox, Point[] cornerPoints) {
        this.rawValue = rawValue;
        this.rawBytes = rawBytes;
        this.format = format;
        this.boundingBox = boundingBox;
        this.cornerPoints = cornerPoints;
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

    public byte[] getRawBytes() {
        return rawBytes;
    }

    /**
     * This is the same string as the raw value. ML Kit may format the display value differently
     * for structured content.
     */
    public String getDisplayValue() {
        return rawValue;
    }

    public int getFormat() {
        return format;
    }

    /**
     * Always TYPE_TEXT, unlike ML Kit, which reports URL, Wi-Fi, contact and other value types for
     * such content.
     */
    public int getValueType() {
        return TYPE_TEXT;
    }

    /** Driver licence fields are never parsed here. */
    public DriverLicense getDriverLicense() {
        return null;
    }

    public static class DriverLicense {
        private String addressCity;
        private String addressState;
        private String addressStreet;
        private String addressZip;
        private String birthDate;
        private String documentType;
        private String expiryDate;
        private String firstName;
        private String middleName;
        private String lastName;
        private String gender;
        private String issueDate;
        private String issuingCountry;
        private String licenseNumber;

        public String getAddressCity() { return addressCity; }

        public String getAddressState() { return addressState; }

        public String getAddressStreet() { return addressStreet; }

        public String getAddressZip() { return addressZip; }

        public String getBirthDate() { return birthDate; }

        public String getDocumentType() { return documentType; }

        public String getExpiryDate() { return expiryDate; }

        public String getFirstName() { return firstName; }

        public String getMiddleName() { return middleName; }

        public String getLastName() { return lastName; }

        public String getGender() { return gender; }

        public String getIssueDate() { return issueDate; }

        public String getIssuingCountry() { return issuingCountry; }

        public String getLicenseNumber() { return licenseNumber; }
    }
}
