/*
 * Detects the soft keyboard opening and closing by checking the height of the window's visible
 * frame on every global layout of the activity's decor view, and reports the change in pixels to a
 * listener. The height seen at construction is the baseline. Only a jump of more than 200 px from
 * it fires a callback and moves the baseline, so smaller changes are ignored and add up against
 * the old value.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher  {

	/** 装饰视图 */
	private View decorView;
	/** 上一次记录的可见区域高度 */
	public int lastVisibleHeight=0;
	/** 监听接口 */
	private KeyboardListener listener;
	
	public KeyboardHeightWatcher(Activity activity) {
		/* 得到当前屏幕的装饰视图 */
		decorView = activity.getWindow().getDecorView();
		Rect rect = new Rect();
		decorView.getWindowVisibleDisplayFrame(rect);
		/* 保存当前的可见高度 */
		lastVisibleHeight=rect.height();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				
				Rect rect = new Rect();
				/* 当前View可见的高度 */
				decorView.getWindowVisibleDisplayFrame(rect);
				int currentHeight = rect.height();

				System.out.println(currentHeight+"");
				/* 尚未记录高度时，先保存当前高度 */
				if (lastVisibleHeight == 0) {
					lastVisibleHeight = currentHeight;
					return;
				} 

				if (lastVisibleHeight == currentHeight) {
					return;
				}

				/* 表示之前是高的，变化之后矮了.说明键盘弹起了 */
				if (lastVisibleHeight - currentHeight > 200) {
					if (listener != null) {
						listener.onKeyboardShown(lastVisibleHeight - currentHeight);
					}
					lastVisibleHeight = currentHeight;
					return;
				}

				/* 表示之前是矮的，变化之后高了，说明键盘消失了 */
				if (currentHeight - lastVisibleHeight > 200) {
					if (listener != null) {
						listener.onKeyboardHidden(currentHeight -lastVisibleHeight);
					}
					lastVisibleHeight = currentHeight;
				}

			}
		});

	}
	
	/** 设置键盘监听 */
	private void setOnSoftKeyBoardChangeListener(KeyboardListener listener) {
		this.listener = listener;
	}
	
	/** 安装键盘监听 */
	public static void install(Activity activity ,KeyboardListener listener){
		KeyboardHeightWatcher keyboardHeightWatcher = new KeyboardHeightWatcher(activity);
		keyboardHeightWatcher.setOnSoftKeyBoardChangeListener(listener);
	}
	
	public interface KeyboardListener {
		/* 键盘隐藏 */
		public void onKeyboardHidden(int height);
		/* 键盘显示 */
		public void onKeyboardShown(int height);

	}
	

}
