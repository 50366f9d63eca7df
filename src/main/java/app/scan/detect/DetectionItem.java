/*
 * One detected value with the region it came from, its data type and a count of how many times it
 * has been seen. The count starts at 1 and grows only through incrementAttempts.
 */
package app.scan.detect;

import android.graphics.Rect;

import com.renrobex.station.mlkit.scan.DetectorDataType;

public class DetectionItem {
    private int attempts = 1;
    private String value;
    private DetectorDataType dataType;
    private Rect roi;

    public DetectionItem(String value) {
        this(value, null);
    }

    public DetectionItem(String value, Rect roi) {
        this.value = value;
        this.dataType = DetectorDataType.NONE;
        // A null region becomes an empty Rect, so getRoi never returns null.
        this.roi = roi == null ? new Rect() : roi;
    }

    public Rect getRoi() {
        return roi;
    }

    public DetectorDataType getDataType() {
        return dataType;
    }

    public int getAttempts() {
        return attempts;
    }

    public String getValue() {
        return value;
    }

    public void incrementAttempts() {
        attempts++;
    }

    public void setDataType(DetectorDataType dataType) {
        this.dataType = dataType;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
