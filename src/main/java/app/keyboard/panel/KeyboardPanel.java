/*
 * Hosts an in-app keyboard inside a root view taken from the manager's container, or else from the
 * dialog's or context's content view. A global focus listener reacts to EditTexts that the manager
 * marks active. It hides the system keyboard, loads the layout for that field's type, attaches a
 * wrapper at the bottom of the root and slides the panel in; focus moving anywhere else hides it.
 * Key presses from the keyboard view become edits on the current EditText or panel actions.
 * Layouts are built once per type at construction, and release detaches the tree listeners and
 * drops them.
 */
package app.keyboard.panel;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.app.AppCompatDialog;

import com.renrobex.station.R;
import com.renrobex.station.core.keyboard.XbdKeyboardManager;
import com.renrobex.station.core.keyboard.aosp.KeyboardView;
import com.renrobex.station.core.keyboard.core.XbdKeyboardView;
import com.renrobex.station.core.keyboard.type.KeyboardType;

import java.util.HashMap;
import java.util.Map;

import app.keyboard.KeyboardIds;
import app.keyboard.VibratorHelper;
import app.keyboard.layout.KeyboardActions;
import app.keyboard.layout.KeyboardLayout;
import keyboard.listener.KeyboardEventListener;
import view.util.TouchFinder;
import view.util.ViewUtils;

public class KeyboardPanel {
	@Nullable
	private KeyboardEventListener listener;
	private long animationDuration = 150L;
	private TranslateAnimation showAnimation, hideAnimation;
	@Nullable
	private TextView tipView;
	@Nullable
	private XbdKeyboardView keyboardView;
	@NonNull
	private final Map<KeyboardType, KeyboardLayout> keyboardLayouts = new HashMap<>();
	private View containerView;
	@NonNull
	private final XbdKeyboardManager keyboardManager;
	private boolean popupEnabled = false;
	private VibratorHelper popup;
	private int popupOffset = 20;
	private EditText currentEditText;
	private FrameLayout doneButton;
	private RelativeLayout wrapperLayout;
	private final ViewGroup rootView;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	private ViewTreeObserver.OnGlobalFocusChangeListener focusListener;
	private int lastMeasuredHeight;
	private int windowBottom = 0;
	private int keyboardHeight = 0;

	/**
	 * Throws IllegalStateException when no root is found, for example when isInDialog is true, the
	 * dialog is null and the manager has no container. Views are inflated before listeners are
	 * wired because initListeners uses doneButton and keyboardView.
	 */
	public KeyboardPanel(@NonNull Context context,
						 @NonNull XbdKeyboardManager helper,
						 boolean isInDialog,
						 AppCompatDialog dialog) {
		ViewGroup root = helper.getKeyboardHelper().getContainerView();
		if (root == null) {
			View contentView = null;
			if (isInDialog) {
				if (dialog != null) {
					contentView = dialog.findViewById(android.R.id.content);
				}
			} else {
				contentView = ViewUtils.getContentView(context);
			}

			if (contentView instanceof ViewGroup) {
				root = (ViewGroup) contentView;
			}
		}
		keyboardManager = helper;
		rootView = root;
		if (rootView == null) {
			throw new IllegalStateException("rootView can not be null!");
		}
		initViews(context);
		initListeners(context);
	}


	private void initViews(@NonNull Context context) {
		containerView = LayoutInflater.from(context).inflate(R.layout.dummy_layout_keyboard_container, null, false);
		tipView = containerView.findViewById(R.id.keyboard_tip);
		doneButton = containerView.findViewById(R.id.keyboard_done);
		keyboardView = containerView.findViewById(R.id.keyboard_view);
		keyboardView.setKeyStyleProvider(keyboardManager.getKeyboardHelper());
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(false);

		// The panel starts hidden; isHidden and isShown read this visibility as the panel's state.
		containerView.setVisibility(View.GONE);
		containerView.setTag(KeyboardIds.keyboardId);

		// Types whose getXmlRes returns 0 get no entry, so keyboardLayouts.get returns null for
		// them later.
		for (KeyboardType kbdType : KeyboardType.values()) {
			int xmlRes = keyboardManager.getKeyboardHelper().getXmlRes(kbdType);
			if (xmlRes != 0) {
				KeyboardLayout layout = new KeyboardLayout(context, xmlRes);
				layout.setKeyboardType(kbdType);
				keyboardLayouts.put(kbdType, layout);
			}
		}
	}

	private void initListeners(@NonNull Context context) {
		doneButton.setOnClickListener(this::onDoneClicked);
		addFocusListener(context);
		addLayoutListener(context);
		setupKeyListener();
	}

	private void onGlobalFocusChanged(Context context, View oldFocus, View newFocus) {
		// 隐藏原生软键盘。
		boolean hideSystemKeyboard = newFocus instanceof EditText;
		if (hideSystemKeyboard) {
			EditText et = (EditText) newFocus;
			if (this.keyboardManager.isKeyboardActive(et)) {
				ViewUtils.hideKeyboard(context, et);
			}
		}
		// Non-active EditTexts and non-EditText focus both take the hide path, and that hide is
		// immediate, with no animation.
		if (hideSystemKeyboard && this.keyboardManager.isKeyboardActive((EditText) newFocus)) {
			showForEditText((EditText) newFocus);
		} else {
			if (!isHidden()) hideKeyboard(true);
		}
	}

	private void onDoneClicked(View view) {
		clearFocusOrHide();
	}

	/**
	 * With a caret (start == end) it removes the one char before it; with a selection it removes
	 * the selection. Example: for 'abc', a caret at 2 gives 'ac' and a selection 0..2 gives 'c'; a
	 * caret at 0 deletes nothing.
	 */
	private void deleteChar(EditText editText) {
		Editable editable = editText.getText();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (null == editable || editable.length() <= 0 || start < 0) return;
		if (start > 0 && start == end) {
			editable.delete(start - 1, start);
		} else if (start != end) {
			editable.delete(start, end);
		}
	}

	private void insertKey(EditText editText, int unicode, int[] codes, @Nullable CharSequence extra) {
		Editable editable = editText.getText();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		// Codes below 1000 are inserted as a single char, replacing any selection (65 inserts
		// 'A'); larger codes insert the key's extra text only when it is non-empty, otherwise
		// nothing.
		if (unicode < 1000) {
			editable.replace(start, end, Character.toString((char) unicode));
		} else if (!TextUtils.isEmpty(extra)) {
			editable.replace(start, end, extra);
		}
	}

	/*
	 * Toggles the keyboard view's state and redraws its keys.
	 */
	private void toggleKeyPreview() {
		if (null == keyboardView) return;
		keyboardView.setToggled(!keyboardView.isToggled());
		keyboardView.refreshKeys();
	}

	/**
	 * Asks the helper which type follows the current one and switches only if a layout was built
	 * for that type.
	 */
	private void switchToNextKeyboard() {
		KeyboardType current = getCurrentKeyboardType();
		if (null == current) return;
		KeyboardType next = keyboardManager.getKeyboardHelper().resolveKeyboardType(current);
		if (next != null && keyboardLayouts.containsKey(next)) {
			switchKeyboard(next);
		}
	}

	/**
	 * Clearing focus hands the decision to the focus listener; with no field set, the panel hides
	 * itself with the animation.
	 */
	private void clearFocusOrHide() {
		if (currentEditText != null) {
			currentEditText.clearFocus();
		} else {
			hideKeyboard(false);
		}
	}

	private void removeFocusListener() {
		ViewTreeObserver obs = rootView.getViewTreeObserver();
		if (obs.isAlive() && focusListener != null) {
			obs.removeOnGlobalFocusChangeListener(focusListener);
		}
		focusListener = null;
	}

	private void removeLayoutListener() {
		ViewTreeObserver obs = rootView.getViewTreeObserver();
		if (obs.isAlive() && layoutListener != null) {
			obs.removeOnGlobalLayoutListener(layoutListener);
		}
		layoutListener = null;
	}

	/**
	 * A type change swaps the layout and re-measures without reattaching; the same type while not
	 * shown reattaches to the current field's root and slides the panel in.
	 */
	private void switchKeyboard(KeyboardType type) {
		if (null == keyboardView || null == type) return;
		if (getCurrentKeyboardType() != type) {
			KeyboardLayout keyboard = keyboardLayouts.get(type);
			keyboardView.setKeyboard(keyboard);
			updateHeight();
		} else if (!isShown()) {
			EditText et = getCurrentEditText();
			if (et == null) return;
			attachToRoot(et.getContext());
			updateHeight();
			showKeyboardAnimated();
		}
	}

	/**
	 * The wrapper is built once and keeps containerView as its child. Each hide removes it from
	 * rootView, so its parent is checked separately and it is re-added on the next show.
	 */
	private void attachToRoot(@NonNull Context context) {
		if (wrapperLayout == null) {
			wrapperLayout = new RelativeLayout(context);
			wrapperLayout.setTag(KeyboardIds.containerId);
			RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
			);
			containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			wrapperLayout.addView(containerView, containerParams);
		}
		if (wrapperLayout.getParent() == null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
			);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.setMargins(0, 0, 0, 0);
			rootView.addView(wrapperLayout, params);
		}
	}

	private void addFocusListener(@NonNull Context context) {
		if (rootView == null) return;

		focusListener = (oldFocus, newFocus) -> onGlobalFocusChanged(context, oldFocus, newFocus);
		rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
	}

	private void addLayoutListener(@NonNull Context context) {
		if (rootView == null) return;

		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// On each change of the visible frame's bottom, takes the larger of the height
				// hidden below that frame and the drop since the last bottom. Example: root height
				// 2000 and bottom falling from 2000 to 1200 give max(800, 800) = 800, stored as
				// keyboardHeight; rising back to 2000 gives max(0, -800) = 0, which leaves it
				// unchanged.
				final Rect rect = new Rect();
				rootView.getWindowVisibleDisplayFrame(rect);

				// 根视图（高度为 0 时取屏幕高度）中位于可见区域底部以下的高度
				final int rootInvisibleHeight;
				if (rootView == null || rootView.getHeight() == 0) {
					rootInvisibleHeight = context.getResources().getDisplayMetrics().heightPixels - rect.bottom;
				} else {
					rootInvisibleHeight = rootView.getHeight() - rect.bottom;
				}

				// An unchanged bottom means nothing moved, so the stored values stay.
				if (windowBottom == rect.bottom) return;

				final int d = windowBottom - rect.bottom;
				final int height = Math.max(rootInvisibleHeight, d);

				windowBottom = rect.bottom;
				// 只有超过 300 的值才记为键盘高度
                if (height > 300) keyboardHeight = height;
            }
        };
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	private void showKeyboardAnimated() {
		// Built once and reused; it moves the panel from one own-height below into place.
		if (showAnimation == null) {
			showAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f
			);
			showAnimation.setDuration(animationDuration);
			showAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// empty impl
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					containerView.clearAnimation();
					if (containerView.getVisibility() != View.VISIBLE) {
						containerView.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					// empty impl
				}
			});
		}
		// Set visible before starting, so isShown is already true during the slide.
		containerView.setVisibility(View.VISIBLE);
		containerView.clearAnimation();
		containerView.startAnimation(showAnimation);
	}

	/**
	 * Runs after every key when popup is enabled; the helper is created lazily from the current
	 * field's context and is given popupOffset.
	 */
	private void updatePopup() {
		if (!isPopupEnabled()) return;
		if (this.popup == null) {
			this.popup = new VibratorHelper(currentEditText.getContext());
		}
		this.popup.vibrate(this.popupOffset);
	}

	private void setupKeyListener() {
		if (keyboardView == null) return;
		keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
			@Override
			public void onKey(int primaryCode, int[] keyCodes, @Nullable CharSequence text) {
				// Every special code here is negative; any other code goes to insertKey.
				if (primaryCode == -3) {
					// 隐藏键盘
					hideKeyboard(false);
				} else if (primaryCode == -5) {
					if (currentEditText != null) {
						deleteChar(currentEditText);
					}
				} else if (primaryCode == -1) {
					toggleKeyPreview();
				} else if (primaryCode == -2) {
					// 切换键盘
					switchToNextKeyboard();
				} else if (primaryCode == -10) {
					switchKeyboard(KeyboardType.NUMERIC);
				} else if (primaryCode == -11) {
					switchKeyboard(KeyboardType.ALPHABETIC);
				} else if (primaryCode == -12) {
					// 此键不做处理
				} else if (primaryCode == -13) {
					// Drops the panel without animation and shows the system keyboard on the
					// current field instead.
					hideKeyboard(true);
					if (currentEditText != null) {
						ViewUtils.showKeyboard(currentEditText.getContext(), currentEditText);
						if (listener != null) {
							listener.onHide();
						}
					}
				} else if (primaryCode == -9) {
					if (currentEditText != null) {
						// Empties the current field.
						currentEditText.setText(null);
					}
				} else if (primaryCode == -4) {
					// 完成
					clearFocusOrHide();
				} else {
					if (currentEditText != null) {
						insertKey(currentEditText, primaryCode, keyCodes, text);
					}
				}
				updatePopup();
			}

			@Override
			public void swipeDown() {
				KeyboardActions.swipeDown(this);
			}

			@Override
			public void swipeLeft() {
				KeyboardActions.swipeLeft(this);
			}

			@Override
			public void swipeRight() {
				KeyboardActions.swipeRight(this);
			}

			@Override
			public void swipeUp() {
				KeyboardActions.swipeUp(this);
			}

			@Override
			public void onRelease(int primaryCode) {
				KeyboardActions.onRelease(this, primaryCode);
			}

			@Override
			public void onText(CharSequence text) {
				KeyboardActions.onText(this, text);
			}

			@Override
			public void onMultiTap(int multiTapIndex) {
			}
		});
	}

	/**
	 * A fast hide detaches the wrapper at once; otherwise the wrapper is removed only when the
	 * slide-down ends, so it stays attached while animating.
	 */
	private void animateHide(boolean fast) {
		if (hideAnimation == null) {
			hideAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1f
			);
			hideAnimation.setDuration(animationDuration);
			hideAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// empty impl
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					containerView.clearAnimation();
					if (containerView.getVisibility() != View.GONE) {
						containerView.setVisibility(View.GONE);
					}
					rootView.removeView(wrapperLayout);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					// empty impl
				}
			});
		}
		if (fast) {
			if (containerView.getVisibility() != View.GONE) {
				containerView.setVisibility(View.GONE);
			}
			rootView.removeView(wrapperLayout);
		} else {
			containerView.clearAnimation();
			containerView.startAnimation(hideAnimation);
		}
	}

	private void hideKeyboard(boolean fast) {
		// Resetting the cached height makes the next updateHeight report to the listener even when
		// the size matches the earlier one.
		lastMeasuredHeight = 0;
		animateHide(fast);
		if (listener != null) {
			listener.onShow();
		}
	}

	public boolean isHidden() {
		return null != containerView && containerView.getVisibility() == View.GONE;
	}

	public boolean isShown() {
		return null != containerView && containerView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Touches are tested only while the panel is visible, so nothing counts as inside while it is
	 * hidden or gone.
	 */
	public boolean isTouchInside(float x, float y) {
		if (!isShown()) return false;
		return TouchFinder.isPointInWindowView(x, y, containerView);
	}

	public boolean isPopupEnabled() {
		return popupEnabled;
	}

	public int measureHeight() {
		if (null == containerView) return 0;
		// Unspecified width and height give the panel's natural height, independent of the root's
		// size.
		int widthMs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		containerView.measure(widthMs, heightMs);
		return containerView.getMeasuredHeight();
	}

	/**
	 * Listeners are removed only from a live observer, but the references are dropped either way;
	 * clearing the layouts means a later show finds no layout for any type.
	 */
	public void release() {
		removeFocusListener();
		removeLayoutListener();
		keyboardLayouts.clear();
	}

	/* Setters */

	public void setListener(@Nullable KeyboardEventListener listener) {
		this.listener = listener;
	}

	public void setPopupOffset(int offset) {
		popupOffset = offset;
	}

	public void setPopupEnabled(boolean enabled) {
		this.popupEnabled = enabled;
	}

	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public void showForEditText(EditText editText) {
		// Unlike switchKeyboard, a type change here also attaches and animates, since the panel
		// may be hidden when focus arrives. The tip is refreshed with the field's hint on every
		// call.
		if (null == keyboardView || editText == null) return;
		currentEditText = editText;
		KeyboardType type = keyboardManager.getKeyboardType(currentEditText);
		if (getCurrentKeyboardType() != type) {
			KeyboardLayout keyboard = keyboardLayouts.get(type);
			keyboardView.setKeyboard(keyboard);
			attachToRoot(editText.getContext());
			updateHeight();
			showKeyboardAnimated();
		} else if (!isShown()) {
			attachToRoot(editText.getContext());
			updateHeight();
			showKeyboardAnimated();
		}
		if (null != tipView) tipView.setText(currentEditText.getHint());
	}

	public void updateHeight() {
		int height = measureHeight();
		// The listener gets the height through onKey only when it differs from the last reported
		// value.
		if (lastMeasuredHeight == height) return;
		lastMeasuredHeight = height;
		if (null != listener) listener.onKey(height);
	}

	public void hide(boolean fast) {
		hideKeyboard(fast);
	}

	/* Getters */

	@Nullable
	public EditText getCurrentEditText() {
		return currentEditText;
	}

	@Nullable
	public KeyboardType getCurrentKeyboardType() {
		// The type comes from the layout set on the view, so it is null before the first
		// showForEditText or switchKeyboard.
		if (null == keyboardView) return null;
		KeyboardLayout keyboard = keyboardView.getKeyboard();
		if (null == keyboard) return null;
		return keyboard.getKeyboardType();
	}

	@Nullable
	public KeyboardLayout getKeyboardLayout(@NonNull KeyboardType type) {
		return keyboardLayouts.get(type);
	}

	@Nullable
	public XbdKeyboardView getKeyboardView() {
		return keyboardView;
	}
}
