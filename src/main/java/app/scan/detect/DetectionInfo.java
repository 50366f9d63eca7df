/*
 * Mutable holder for one detection: recognized text with its label, summary and format strings,
 * its bounds, the crop rectangle used, and the frame bytes with their width and height. Every
 * field starts null or zero and changes only through its setter.
 */
package app.scan.detect;

import android.graphics.Rect;

public class DetectionInfo {
    private String text;
    private String label;
    private String summary;
    private String format;
    private Rect bounds;
    private Rect cropRect;
    /**
     * Stored and returned by reference, not copied, so later writes to the caller's array show
     * through here; the same holds for both Rect fields.
     */
    private byte[] data;
    private int width;
    private int height;

    public String getText() {
        return text;
    }

    public byte[] getData() {
        return data;
    }

    public int getHeight() {
        return height;
    }

    public String getLabel() {
        return label;
    }

    public String getSummary() {
        return summary;
    }

    public Rect getBounds() {
        return bounds;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public String getFormat() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
