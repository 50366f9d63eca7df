package keyboard.listener;

/**
 * 键盘事件监听
 */
public interface KeyboardEventListener {
    /**
     * 显示键盘
     */
    void onShow();

    /**
     * 按键事件
     */
    void onKey(int code);

    /**
     * 隐藏键盘
     */
    void onHide();
}
