package lib.station.common.event.wechat.message;

/**
 * EventBus event that asks the WeChat page to save the QR code of its current tab to the gallery.
 * It carries no data.
 */
public class RefreshMessage {
}
