package app.config.event.share;

/**
 * Posted (sticky) when the user picks "download" in the share sheet, for the screen that owns the
 * image to save it.
 */
public class ShareDownloadEvent {
}
