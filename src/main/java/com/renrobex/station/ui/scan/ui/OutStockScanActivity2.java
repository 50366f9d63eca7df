/*
 * Runs the outbound-stock screen, switching one camera-scanning fragment and one manual-input
 * fragment through four tab views, with a tip indicator that slides under the chosen tab. Camera
 * barcodes arrive through onScanResult and go to the scan fragment. Results from launched
 * activities come back through onActivityResult and are passed either straight to a fragment's
 * presenter or through messageHandler, which pauses or resumes the scan callback and rotates,
 * watermarks and uploads photos. currentMode and tabSelected are shared with a background thread
 * started in onStart, which waits for the first tab selection and for the scan fragment to resume
 * before starting the camera preview. Upload events are routed by currentMode to the matching
 * presenter.
 */
package com.renrobex.station.ui.scan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.mine.ui.UploadFailListActivity;
import com.renrobex.station.ui.post.ui.LongSearch2Activity;
import com.renrobex.station.ui.send.ui.StockOutSettingActivity;
import com.renrobex.station.util.ImgUploadUtil;

import java.io.File;
import java.util.List;

import app.camera2.RecognizeResult;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.core.common.config.Constants;
import lib.station.core.widget.MenuHelper;
import app.event.ExpressCounter;
import app.event.ExpressImageInfo;
import app.log.Logger;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.ConfirmDialog;
import app.util.AppSettings;
import app.util.CameraUtils2;
import app.util.ImageUtil;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.ThreadUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快递出库新版本
 */
public class OutStockScanActivity2 extends BaseActivity implements ScanResultListener {
  /**
   * Request codes read back in onActivityResult: the SCAN pair feeds the scan fragment's presenter
   * and the INPUT pair the input fragment's. The JSON variants expect a "json" extra that is
   * merged into stages; the others expect a "yid" extra that starts an outbound load.
   */
  public static final int REQUEST_CODE_SCAN = 17;
  public static final int REQUEST_CODE_SCAN_JSON = 18;
  public static final int REQUEST_CODE_INPUT = 19;
  public static final int REQUEST_CODE_INPUT_JSON = 20;

  @BindView(R.id.iv_light)
  public ImageView ivLight;
  @BindView(R.id.ll_light)
  public LinearLayout llLight;
  @BindView(R.id.tv_title)
  public TextView    tvTitle;

  /**
   * Order matters: the list index of each tab equals the mode passed to switchMode and the slot
   * used by moveTipView, and initView clicks index 0 to open the scan tab first.
   */
  @BindViews({R.id.ll_out_scan, R.id.ll_out_input_ticket, R.id.ll_out_input_mobile_four, R.id.ll_out_input_stack_no})
  public List<LinearLayout> llOutStockTypes;
  @BindView(R.id.v_tip)
  public View                vTipView;
  @BindView(R.id.tv_out_scan)
  public TextView            tv_out_scan;

  /**
   * Read from the "pullType" intent extra in initListener and copied into each fragment only when
   * that fragment is created.
   */
  public int pullType = 1; //1快件出库、2退件出库

  private MenuHelper      menu;

  private OutStockScanFragment scanFragment = null;
  private OutStockInputFragment inputFragment = null;

  /**
   * Starts at -1 so the first switchMode call is never skipped as a repeat of the current mode.
   */
  private int currentMode = -1; // 扫描 0；单号出库 1；手机后四位出库 2；货号出库 3；
  /**
   * The first indicator move runs with duration 0, placing it at once; later moves slide over 500
   * ms.
   */
  private boolean hasAnimated = false;
  /**
   * Set by the first switchMode call; the background thread in onStart polls it before it starts
   * the camera preview.
   */
  private boolean tabSelected = false;

  /**
   * Created while the activity is constructed, so it uses the main looper. Codes handled: 6 pauses
   * and 7 resumes the scan callback, 170 and 180 process a taken photo for the scan or input
   * fragment, and 20171225 shows a blocking init-failure dialog. The scan fragment receives this
   * handler in newInstance.
   */
  @SuppressLint("HandlerLeak")
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      Activity activity = OutStockScanActivity2.this;
      // Drops messages once the activity is finishing, because several cases show toasts or
      // dialogs.
      if (activity == null || activity.isFinishing()) return;
      switch (msg.what) {
        case 6: {
          if (scanFragment != null) {
            scanFragment.pauseCallback();
          }
          break;
        }
        case 7: {
          if (scanFragment != null) {
            scanFragment.resumeCallback();
          }
          break;
        }
        case 170: {
          // 拍照上传
          Object obj = msg.obj;
          // Upload messages carry the photo Uri in obj; any other payload ends handling without
          // sending a resume message.
          if (obj == null || !(obj instanceof Uri)) return;
          String picPath = ((Uri)obj).getPath();
          // Only the text after the last Constants.PATH_SEPARATOR in the Uri path is kept, and it
          // is resolved inside the app's external Pictures directory.
          File picFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), picPath.substring(picPath.lastIndexOf(Constants.PATH_SEPARATOR) + 1));
          if (picFile.exists()) {
            // The stage being photographed must already be set on the scan presenter. Without it
            // the photo cannot be tied to a record, so the file is deleted and scanning resumes
            // through message 7.
            PostStage stage = getScanFragment(OutStockScanActivity2.this).presenter.getCurrentStage();
            if (stage == null) {
              picFile.delete();
              showToast("\u4e0a\u4f20\u5931\u8d25", Gravity.CENTER);
              messageHandler.sendEmptyMessage(7);
              return;
            }
            Logger.log("\u62cd\u7167\u8fd4\u56de\u51c6\u5907\u4fdd\u5b58\u4e0a\u4f20,yid:" + stage.getYid());
            String rawPath = picFile.getAbsolutePath();
            // Produces a processed copy with a watermark built from the stage's ticket number and
            // ename. A null or blank path counts as failure and scanning resumes.
            String finalPath = ImageUtil.rotateAndCompressFile(rawPath, 0, true, ImageUtil.buildWatermarkText(stage.getTicket_no(), stage.getEname()));
            if (finalPath != null && !finalPath.trim().isEmpty()) {
              File rotatedFile = new File(finalPath);
              if (rotatedFile.exists()) {
                ImgUploadUtil.saveAndUpload(stage, rotatedFile.getName(), rotatedFile, "1", true);
                // Clears the current stage once the upload has been handed off, so the next photo
                // needs a new stage. No resume message is sent on this success path.
                getScanFragment(OutStockScanActivity2.this).presenter.setCurrentStage(null);
              } else {
                messageHandler.sendEmptyMessage(7);
              }
            } else {
              // 拍照异常，继续扫描
              messageHandler.sendEmptyMessage(7);
            }
          } else {
            // 拍照异常，继续扫描
            showToast("\u4e0a\u4f20\u5931\u8d25", Gravity.CENTER);
            messageHandler.sendEmptyMessage(7);
          }
          break;
        }
        // Mirrors case 170 but uses the input fragment's presenter. It sends no message 7 on any
        // path, and a missing processed file is dropped without a toast.
        case 180: {
          // 拍照上传
          Object obj = msg.obj;
          if (obj == null || !(obj instanceof Uri)) return;
          String picPath = ((Uri)obj).getPath();
          File picFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), picPath.substring(picPath.lastIndexOf(Constants.PATH_SEPARATOR) + 1));
          if (picFile.exists()) {
            PostStage stage = getInputFragment(OutStockScanActivity2.this).presenter.getCurrentStage();
            if (stage == null) {
              picFile.delete();
              showToast("\u4e0a\u4f20\u5931\u8d25", Gravity.CENTER);
              return;
            }
            Logger.log("\u62cd\u7167\u8fd4\u56de\u51c6\u5907\u4fdd\u5b58\u4e0a\u4f20,yid:" + stage.getYid());
            String rawPath = picFile.getAbsolutePath();
            String finalPath = ImageUtil.rotateAndCompressFile(rawPath, 0, true, ImageUtil.buildWatermarkText(stage.getTicket_no(), stage.getEname()));
            if (finalPath != null && !finalPath.trim().isEmpty()) {
              File rotatedFile = new File(finalPath);
              if (rotatedFile.exists()) {
                ImgUploadUtil.saveAndUpload(stage, rotatedFile.getName(), rotatedFile, "1", true);
                getInputFragment(OutStockScanActivity2.this).presenter.setCurrentStage(null);
              }
            }
          } else {
            // 拍照异常
            showToast("\u4e0a\u4f20\u5931\u8d25", Gravity.CENTER);
          }
          break;
        }
        // The dialog cannot be dismissed with back or an outside touch. Its confirm button closes
        // the activity, and the cancel callback does nothing.
        case 20171225: {
          ConfirmDialog confirmDialog = new ConfirmDialog(OutStockScanActivity2.this);
          confirmDialog.setTexts("\u521d\u59cb\u5316\u5931\u8d25", "\u8bf7\u5173\u95ed\u626b\u63cf\u754c\u9762\u91cd\u65b0\u8fdb\u5165", "\u786e\u5b9a", "");
          confirmDialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
              dialog.dismiss();
              finish();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {}
          });
          confirmDialog.setCancelable(false);
          confirmDialog.setCanceledOnTouchOutside(false);
          confirmDialog.show();
          break;
        }
      }
    }
  };

  /**
   * Static accessors that give the handler and the background Runnable in onStart, and any caller
   * holding the activity, read access to its private state.
   */
  public static OutStockScanFragment getScanFragment(OutStockScanActivity2 activity) {
    return activity.scanFragment;
  }

  public static OutStockInputFragment getInputFragment(OutStockScanActivity2 activity) {
    return activity.inputFragment;
  }

  public static Handler getMessageHandler(OutStockScanActivity2 activity) {
    return activity.messageHandler;
  }

  public static boolean isTabSelected(OutStockScanActivity2 activity) {
    return activity.tabSelected;
  }

  public static int getCurrentMode(OutStockScanActivity2 activity) {
    return activity.currentMode;
  }

  /**
   * Committing with state loss allowed keeps a tab switch after onSaveInstanceState from throwing.
   * For the input fragment, pending transactions run immediately so applyMode runs after the
   * fragment has been added and shown with its new arguments.
   */
  private void showFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
    fragmentTransaction.show(fragment);
    fragmentTransaction.commitAllowingStateLoss();
    if (fragment == inputFragment) {
      getSupportFragmentManager().executePendingTransactions();
      inputFragment.applyMode();
    }
  }

  // 将所有的Fragment都置为隐藏状态。
  private void hideAllFragments(FragmentTransaction transaction) {
    hideFragment(transaction, scanFragment);
    hideFragment(transaction, inputFragment);
  }

  /**
   * Null check is needed because each fragment is created lazily the first time its tab is shown.
   */
  private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
    if (fragment != null) {
      transaction.hide(fragment);
    }
  }

  /**
   * Repeat taps on the current tab are ignored. The steps run in order: move the indicator, record
   * the mode, hide both fragments, then show the chosen one. Modes 1 to 3 all share the single
   * input fragment and differ only in the "select_mode" argument.
   */
  private void switchMode(int mode, int width) {
    if (mode == currentMode) return;
    if (!tabSelected) tabSelected = true;
    moveTipView(mode, width);
    currentMode = mode;
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fm.beginTransaction();
    hideAllFragments(fragmentTransaction);
    switch (mode) {
      case 0: {
        showScanFragment(fragmentTransaction);
        break;
      }
      case 1:
      case 2:
      case 3: {
        showInputFragment(fragmentTransaction, mode);
        break;
      }
    }
  }

  /**
   * The same input fragment instance is reused across modes 1 to 3, and its arguments are replaced
   * on each switch with the new select_mode.
   */
  private void showInputFragment(FragmentTransaction fragmentTransaction, int mode) {
    if (inputFragment == null) {
      inputFragment = OutStockInputFragment.newInstance();
      inputFragment.pageNo = pullType;
      fragmentTransaction.add(R.id.fl_content, inputFragment);
    }
    Bundle arguments = new Bundle();
    arguments.putInt("select_mode", mode);
    inputFragment.setArguments(arguments);
    showFragment(fragmentTransaction, inputFragment);
  }

  private void showScanFragment(FragmentTransaction fragmentTransaction) {
    if (scanFragment == null) {
      // 如果扫描Fragment为空，则创建一个并添加到界面上
      scanFragment = OutStockScanFragment.newInstance(messageHandler);
      scanFragment.pullType = pullType;
      fragmentTransaction.add(R.id.fl_content, scanFragment);
    }
    showFragment(fragmentTransaction, scanFragment);
  }

  /**
   * Centers the indicator in the tab slot: marginLeft = position * width + (width - tipWidth) / 2.
   * For example, width 270, tip width 90 and position 2 give 540 + 90 = 630. The view is
   * translated from its current left by marginLeft - startLeft.
   */
  private void moveTipView(int position, int width) {
    // A width of 0 means the tabs have not been laid out yet, so the move is skipped.
    if (vTipView == null || width == 0) return;
    int startLeft = vTipView.getLeft();
    int marginLeft = (int)(position * width + (width - vTipView.getWidth()) / 2.0);

    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, marginLeft - startLeft,
            Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
    translateAnimation.setDuration(hasAnimated ? 500 : 0);
    translateAnimation.setFillAfter(true);
    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (vTipView != null) {
          // The animation is cleared before the real margin is set. Otherwise the translation kept
          // by fillAfter would be added on top of the new margin, and the indicator would land
          // twice as far.
          vTipView.clearAnimation();
          LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)vTipView.getLayoutParams();
          // The margin is made permanent so getLeft reports the new position for the next move.
          layoutParams.leftMargin = marginLeft;
          vTipView.setLayoutParams(layoutParams);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    vTipView.startAnimation(translateAnimation);
    hasAnimated = true;
  }

  @Override
  public synchronized void onScanResult(RecognizeResult result) {
    if (result != null) {
      if (PhoneUtils.isLandline(result.expNumber)) {
        showToast("\u8bf7\u626b\u63cf\u8fd0\u5355\u53f7", Gravity.CENTER);
        messageHandler.sendEmptyMessage(7);
      } else if (!StringUtils.isEmpty(result.barcode)) {
        if (scanFragment != null) {
          // 判断是否将照片存留
          if (result.bitmap != null && !result.bitmap.isRecycled()) {
            // Uses a fixed file name, so each saved scan overwrites the previous picture.
            String picPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/scan_ticket.jpg";

            saveBitmapToFile(result.bitmap, picPath, true);
          }
          // Drops the reference before fetchData, so the bitmap is no longer reachable through
          // this result.
          result.bitmap = null;
          scanFragment.fetchData(result.barcode);
          return;
        }
      }
      // Reached when the barcode is empty or no scan fragment exists. The bitmap is recycled to
      // free its pixels.
      if (result.bitmap != null && !result.bitmap.isRecycled()) {
        result.bitmap.recycle();
        result.bitmap = null;
      }
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_out_stock_scan2;
  }

  @Override
  public void initListener() {
    // initData and the first switchMode read pullType, so it must be set before they run. It
    // defaults to 1 when the extra is absent.
    pullType = getIntent().getIntExtra("pullType", 1);
  }

  @Override
  public void initData() {
    // The floating search menu is attached only for pullType 1.
    if (1 == pullType) {
        menu = new MenuHelper(this, R.layout.layout_menulayout_search);
        menu.init();
        menu.attach(this, "mmovemenu");
        menu.setmOnMenuClickListener(new MenuHelper.MenuClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(OutStockScanActivity2.this, LongSearch2Activity.class));
            }
        });
    }
  }

  @Override
  public void initView() {
    // The click is posted to the decor view so it runs after layout, giving moveTipView a non-zero
    // tab width. A direct call would see width 0 and skip the indicator move.
    getWindow().getDecorView().post(new Runnable() {
      @Override
      public void run() {
        if (llOutStockTypes != null) llOutStockTypes.get(0).performClick();
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // On RESULT_OK the scan callback is paused with message 6 before the photo is queued for
      // upload under the same code.
      case 170: {
        // 拍照上传
        Logger.log("\u62cd\u7167\u8fd4\u56de");
        if (resultCode == RESULT_OK) {
          // ！！！恢复预览
          messageHandler.sendEmptyMessage(6);
          if (CameraUtils2.photoUri != null) {
            // The Uri is captured into the message now, because the static photoUri is cleared
            // just below, before the queued message is handled.
            Message uploadMsg = messageHandler.obtainMessage(170);
            uploadMsg.obj = CameraUtils2.photoUri;
            messageHandler.sendMessage(uploadMsg);
          } else {
            // 上传失败，继续扫描
            showToast("\u9009\u53d6\u5931\u8d25", Gravity.CENTER);
            messageHandler.sendEmptyMessage(7);
          }
        }
        // Cleared for every result code, including a cancelled capture, so a stale Uri is never
        // reused by the next photo.
        CameraUtils2.photoUri = null;
        Logger.log("\u62cd\u7167\u8fd4\u56de\u7ed3\u675f");
        break;
      }
      case 180: {
        // 拍照上传
        Logger.log("\u62cd\u7167\u8fd4\u56de");
        if (resultCode == RESULT_OK) {
          messageHandler.sendEmptyMessage(6);
          if (CameraUtils2.photoUri != null) {
            Message uploadMsg = messageHandler.obtainMessage(180);
            uploadMsg.obj = CameraUtils2.photoUri;
            messageHandler.sendMessage(uploadMsg);
          } else {
            // 上传失败
            showToast("\u9009\u53d6\u5931\u8d25", Gravity.CENTER);
          }
        }
        CameraUtils2.photoUri = null;
        Logger.log("\u62cd\u7167\u8fd4\u56de\u7ed3\u675f");
        break;
      }
      // Restores the returned stage on the scan presenter and, when yid is non-empty, starts an
      // outbound load with the returned reason and create_time. Nothing happens unless all of the
      // result, the "yid" extra, the stage and the fragment are present.
      case REQUEST_CODE_SCAN: {
        if (resultCode == RESULT_OK) {
          if (data != null && data.hasExtra("yid")) {
            String yid = data.getStringExtra("yid");
            String reason = data.getStringExtra("reason");
            String sign_time = data.getStringExtra("create_time");
            PostStage stage = (PostStage)data.getSerializableExtra("stage");
            if (stage != null && scanFragment != null) {
              scanFragment.presenter.setCurrentStage(stage);
              if (!StringUtils.isEmpty(yid)) {
                scanFragment.presenter.loadPullData(true, false, null, null, null, yid, 2, "\u51fa\u5e93\u4e2d...", reason, sign_time);
              }
            }
          }
        }
        break;
      }
      // A non-empty "json" extra is merged into the scan presenter's stages.
      case REQUEST_CODE_SCAN_JSON: {
        if (resultCode == RESULT_OK) {
          if (data != null && data.hasExtra("json")) {
            String json = data.getStringExtra("json");
            if (!StringUtils.isEmpty(json)) {
              if (scanFragment != null) {
                scanFragment.presenter.mergeStages(json);
              }
            }
          }
        }
        break;
      }
      // Same flow as REQUEST_CODE_SCAN, but for the input presenter, and the first loadPullData
      // flag is false.
      case REQUEST_CODE_INPUT: {
        if (resultCode == RESULT_OK) {
          if (data != null && data.hasExtra("yid")) {
            String yid = data.getStringExtra("yid");
            String reason = data.getStringExtra("reason");
            String sign_time = data.getStringExtra("create_time");
            PostStage stage = (PostStage)data.getSerializableExtra("stage");
            if (stage != null && inputFragment != null) {
              inputFragment.presenter.setCurrentStage(stage);
              if (!StringUtils.isEmpty(yid)) {
                inputFragment.presenter.loadPullData(false, false, null, null, null, yid, 2, "\u51fa\u5e93\u4e2d...", reason, sign_time);
              }
            }
          }
        }
        break;
      }
      case REQUEST_CODE_INPUT_JSON: {
        if (resultCode == RESULT_OK) {
          if (data != null && data.hasExtra("json")) {
            String json = data.getStringExtra("json");
            if (!StringUtils.isEmpty(json)) {
              if (inputFragment != null) {
                inputFragment.presenter.mergeStages(json);
              }
            }
          }
        }
        break;
      }
    }
  }

  @Override
  public void onDestroy() {
    // refresh runs before the superclass teardown.
    refresh();
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMobileEventMainThread(ExpressCounter expressCounter) {
    if (expressCounter == null) return;
    expressCounter.getType();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops scanning only while the scan tab is active. onResume does not restart it; the preview
    // is started by the thread launched in onStart.
    if (currentMode == 0) if (scanFragment != null) scanFragment.stopScan();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Keeps a pending camera target Uri in the saved state under RESTORE_PHOTO_EXTRA.
    if (CameraUtils2.photoUri != null) outState.putParcelable(BaseActivity.RESTORE_PHOTO_EXTRA, CameraUtils2.photoUri);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Camera permission is requested on every start. Once it is granted, a background thread polls
    // every 50 ms until a tab has been selected. If the scan tab is active and its fragment
    // exists, it then polls until the fragment reports resumed and calls startPreview from that
    // thread. Interruptions are logged, and polling continues.
    LayoutOffsetUtils.requestPermissions(this,
            new String[] {"android.permission.CAMERA"},
            new PermissionResultListener() {
              @Override
              public void onGranted() {
                // 相机权限获取成功，启动Preview。
                ThreadUtils.runOnBackground(new Runnable() {
                  @Override
                  public void run() {
                    while (!isTabSelected(OutStockScanActivity2.this)) {
                      try {
                        Thread.sleep(50);
                      } catch (InterruptedException e) {
                        e.printStackTrace();
                      }
                    }
                    if (getCurrentMode(OutStockScanActivity2.this) == 0 && getScanFragment(OutStockScanActivity2.this) != null) {
                      while (!getScanFragment(OutStockScanActivity2.this).resumed) {
                        try {
                          Thread.sleep(50);
                        } catch (InterruptedException e) {
                          e.printStackTrace();
                        }
                      }
                      getScanFragment(OutStockScanActivity2.this).startPreview();
                    }
                  }
                });
              }

              @Override
              public void onDenied(List deniedPermissions, String content, boolean toSetting) {
                PermissionDeniedToast.showDeniedToast(this, deniedPermissions, content, toSetting);
              }
            });
  }

  @Override
  public void hideLoading() {
  }

  @OnClick({2131296895, 2131297414, 2131297235, 2131297357, 2131297388, 2131297327, 2131297285, 2131297284,
          2131297282, 2131297283})
  public void onViewClicked(View view) {
    // Tab clicks set the title and torch visibility before switching mode; the other cases open
    // screens or toggle the torch.
    switch (view.getId()) {
      case R.id.iv_back: {
        finish();
        break;
      }
      case R.id.ll_out_scan: {
        // Only the scan tab shows the torch control, and its icon is reset to the open state; the
        // input tabs hide it. The title text depends on pullType.
        llLight.setVisibility(View.VISIBLE);
        ivLight.setImageResource(R.drawable.icon_out_stock_light_open);
        if (pullType == 1) {
          tvTitle.setText("\u626b\u63cf\u51fa\u5e93");
          tv_out_scan.setText("\u626b\u63cf\u51fa\u5e93");
        } else {
          tvTitle.setText("\u9000\u4ef6\u51fa\u5e93");
          tv_out_scan.setText("\u9000\u4ef6\u51fa\u5e93");
        }
        switchMode(0, view.getWidth());
        break;
      }
      case R.id.ll_out_input_ticket: {
        llLight.setVisibility(View.GONE);
        tvTitle.setText("\u8fd0\u5355\u53f7\u51fa\u5e93");
        switchMode(1, view.getWidth());
        break;
      }
      case R.id.ll_out_input_mobile_four: {
        llLight.setVisibility(View.GONE);
        tvTitle.setText("\u624b\u673a\u540e\u56db\u4f4d\u51fa\u5e93");
        switchMode(2, view.getWidth());
        break;
      }
      case R.id.ll_out_input_stack_no: {
        llLight.setVisibility(View.GONE);
        tvTitle.setText("\u8d27\u53f7\u51fa\u5e93");
        switchMode(3, view.getWidth());
        break;
      }
        case R.id.ll_upload_fail_list: {
            Intent intent = new Intent(this, UploadFailListActivity.class);
            intent.putExtra("upload_type", 1);
            startActivity(intent);
            break;
        }
        case R.id.ll_setting: {
            startActivity(new Intent(this, StockOutSettingActivity.class));
            break;
        }
        case R.id.ll_light: {
            // Toggles the torch on the current camera manager instance and swaps the icon to the
            // opposite action.
            if(ScanCameraManager.getCurrentInstance().isTorchOn()){
                ScanCameraManager.getCurrentInstance().setTorch(false);
                ivLight.setImageResource(R.drawable.icon_out_stock_light_open);
            } else {
                ScanCameraManager.getCurrentInstance().setTorch(true);
                ivLight.setImageResource(R.drawable.icon_out_stock_light_close);
            }
            break;
        }
        case R.id.ll_swicth_old: {
            // Stores the preference for the older screen, opens it with the same pullType, and
            // finishes this one.
            AppSettings.setOutStockOld(true);
            Intent intent = new Intent(this, OutStockScanActivity.class);
            intent.putExtra("pullType", pullType);
            startActivity(intent);
            finish();
            break;
        }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void ossImgHaveUpload(ExpressImageInfo expressImage) {
    if (expressImage != null) {
      if (expressImage.getType() == 2) {
        if (currentMode == 0) {
          if (scanFragment.presenter != null) {
            scanFragment.presenter.onUploadResult(expressImage, true);
          }
        } else {
          if (inputFragment.presenter != null) {
            inputFragment.presenter.onUploadResult(expressImage, true);
          }
        }
      } else if (expressImage.getType() == 3) {
        if (currentMode == 0) {
          if (scanFragment.presenter != null) {
            scanFragment.presenter.onUploadResult(expressImage, false);
          }
        } else {
          if (inputFragment.presenter != null) {
            inputFragment.presenter.onUploadResult(expressImage, false);
          }
        }
      }
    }
  }

  @Override
  public void onScanStarted() {

  }
}
