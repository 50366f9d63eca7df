/*
 * Runs cloud speech dictation for an activity and shows a VoiceDialog while it listens. A caller
 * creates one manager and may set the dialog theme and raw output, then calls startSpeech or
 * startSpeechWithGravity, which store the callback, start the recognizer and show the dialog. Each
 * recognizer result is parsed from its JSON form, reduced to digits unless raw output is on, and
 * passed to onResult3. When speech ends, listening restarts, so dictation runs until stopSpeech or
 * a dialog button stops it.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import app.dialog.VoiceDialog;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.renrobex.station.App;
import com.renrobex.station.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceInputManager {
  private Activity activity;
  private SpeechRecognizer recognizer;
  private VoiceDialog dialog;
  private RecognitionCallback callback;
  /**
   * Keyed by the result's sn field in arrival order; it is emptied after each result, so it holds
   * no entry between calls.
   */
  private HashMap<String, String> results = new LinkedHashMap<>();
  /**
   * -1 means no theme was set, and the dialog is then built with its default constructor.
   */
  private int dialogTheme = -1;
  /**
   * When false, every non-digit character is stripped from recognized words.
   */
  private boolean rawOutput = false;

  private VoiceInputManager(Activity activity) {
    this.activity = activity;
    App.instance().initSpeech();
    initRecognizer();
  }

  public static VoiceInputManager create(Activity activity) {
    return new VoiceInputManager(activity);
  }

  /**
   * Creates the recognizer with the application context and sets the cloud engine, JSON results,
   * Mandarin Chinese and WAV audio. Initialisation errors arrive later through onInit and are
   * shown as a toast.
   */
  private void initRecognizer() {
    recognizer = SpeechRecognizer.createRecognizer(activity.getApplicationContext(), new InitListener() {
      @Override
      public void onInit(int code) {
        if (code != ErrorCode.SUCCESS) {
          Toast.makeText(activity, "初始化失败", Toast.LENGTH_SHORT).show();
        }
      }
    });
    if (recognizer != null) {
      recognizer.setParameter(SpeechConstant.PARAMS, null);
      recognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
      recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
      recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
      recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
      recognizer.setParameter(SpeechConstant.VAD_BOS, "4000000");
      recognizer.setParameter(SpeechConstant.VAD_EOS, "10000000");
      recognizer.setParameter(SpeechConstant.ASR_PTT, "0");
      recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
      recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, activity.getExternalFilesDir("msc").getAbsolutePath() + "/iat.wav");
      recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, "0");
    }
  }

  private void beginListening() {
    RecognizerListener recognizerListener = new RecognizerListener() {
      // 开始说话
      @Override
      public void onBeginOfSpeech() {
      }

      // 结束说话后重新开始听写
      @Override
      public void onEndOfSpeech() {
        // Restarting here makes dictation continuous: each end of speech opens a new listening
        // session with the same handling and shows the start toast again.
        beginListening();
      }

      // 说话结果
      @Override
      public void onResult(RecognizerResult results, boolean isLast) {
        accumulateResult(results);
      }

      @Override
      public void onVolumeChanged(int volume, byte[] bytes) {
        if (dialog != null && dialog.voiceView != null) {
          dialog.voiceView.addVolume(volume);
        }
      }

      @Override
      public void onEvent(int i, int i1, int i2, Bundle bundle) {
      }

      // 说话错误
      @Override
      public void onError(SpeechError speechError) {
        Toast.makeText(activity, speechError.getPlainDescription(false), Toast.LENGTH_SHORT).show();
      }
    };

    // A recognizer cleared by release is rebuilt here, so starting again after release still
    // works. If creation fails again, a failure toast is shown.
    if (recognizer == null) {
      initRecognizer();
    }
    if (recognizer != null) {
      int code = recognizer.startListening(recognizerListener);
      if (code != ErrorCode.SUCCESS) {
        Toast.makeText(activity, "听写失败", Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(activity, activity.getString(R.string.text_begin), Toast.LENGTH_SHORT).show();
      }
    } else {
        Toast.makeText(activity, "听写失败", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Builds the dialog once and reuses it. It is placed at the top of the window, 50 dp down, and
   * cannot be closed by touching outside. Both dialog buttons dismiss it, report onCancel and stop
   * the recognizer.
   */
  private void showDialog() {
    if (dialog == null) {
      if (dialogTheme == -1) {
        dialog = new VoiceDialog(activity);
      } else {
        dialog = new VoiceDialog(activity, dialogTheme);
      }
      dialog.setListener(new VoiceDialog.VoiceListener() {
        @Override
        public void onConfirm() {
          dialog.dismiss();
          if (callback != null) {
            callback.onCancel();
          }
          stopSpeech();
        }

        @Override
        public void onCancel() {
          dialog.dismiss();
          if (callback != null) {
            callback.onCancel();
          }
          stopSpeech();
        }
      });
      dialog.setCanceledOnTouchOutside(false);
      WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
      lp.gravity = Gravity.TOP;
      lp.y = DensityUtils.dp2px(activity, 50.0F);
      dialog.getWindow().setAttributes(lp);
    }
    if (!dialog.isShowing()) {
      dialog.show();
    }
  }

  /**
   * Same as showDialog except for the gravity, which takes effect only when the dialog is first
   * built; a dialog already created keeps its earlier placement.
   */
  private void showDialogWithGravity(int gravity) {
    if (dialog == null) {
      if (dialogTheme == -1) {
        dialog = new VoiceDialog(activity);
      } else {
        dialog = new VoiceDialog(activity, dialogTheme);
      }
      dialog.setListener(new VoiceDialog.VoiceListener() {
        @Override
        public void onConfirm() {
          dialog.dismiss();
          if (callback != null) {
            callback.onCancel();
          }
          stopSpeech();
        }

        @Override
        public void onCancel() {
          dialog.dismiss();
          if (callback != null) {
            callback.onCancel();
          }
          stopSpeech();
        }
      });
      dialog.setCanceledOnTouchOutside(false);
      WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
      lp.gravity = gravity;
      lp.y = DensityUtils.dp2px(activity, 50.0F);
      dialog.getWindow().setAttributes(lp);
    }
    if (!dialog.isShowing()) {
      dialog.show();
    }
  }

  /**
   * Walks the ws array, keeps the w text of the first candidate in each entry, and joins them
   * without separators. Any JSON error is printed, and whatever was joined so far is returned.
   * Example: with raw output off, the words "A1" and "2b" give "12".
   */
  private String parseResultJson(String json) {
    StringBuffer ret = new StringBuffer();
    try {
      JSONTokener tokener = new JSONTokener(json);
      JSONObject joResult = new JSONObject(tokener);

      JSONArray words = joResult.getJSONArray("ws");
      for (int i = 0; i < words.length(); i++) {
        // 转写结果词，默认使用第一个结果
        JSONArray items = words.getJSONObject(i).getJSONArray("cw");
        JSONObject obj = items.getJSONObject(0);
        String result = obj.getString("w");
        // 非原样输出时只保留数字
        ret.append(rawOutput ? result.trim() : Pattern.compile("[^0-9]").matcher(result).replaceAll("").trim());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret.toString();
  }

  /**
   * The same result string is parsed twice, once for its text and once for its sn field.
   */
  private void accumulateResult(RecognizerResult recognizerResult) {
    String text = parseResultJson(recognizerResult.getResultString());

    String sn = null;
    // 读取json结果中的sn字段
    try {
      JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
      sn = resultJson.optString("sn");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    results.put(sn, text);

    StringBuffer resultBuffer = new StringBuffer();
    Set<String> set = results.keySet();
    for (String key : set) {
      resultBuffer.append(results.get(key));
    }
    // Clearing after each result means onResult3 receives only the text of the current result, not
    // a running transcript.
    results.clear();
    String msg = resultBuffer.toString();
    if (callback != null) {
      callback.onResult3(msg);
    }
  }

  /**
   * 释放资源
   */
  public void release() {
    // Dismisses the dialog and drops it so that the next start builds a new one, then stops,
    // cancels and destroys the recognizer.
    Dialog current = dialog;
    if (current != null && current.isShowing()) {
      dialog.dismiss();
    }
    dialog = null;

    if (recognizer != null) {
      stopSpeech();
      recognizer.cancel();
      recognizer.destroy();
      recognizer = null;
    }
  }

  public void setDialogTheme(int dialogTheme) {
    this.dialogTheme = dialogTheme;
  }

  public void setRawOutput(boolean rawOutput) {
    this.rawOutput = rawOutput;
  }

  public void startSpeechWithGravity(RecognitionCallback callback, int gravity) {
    this.callback = callback;
    beginListening();
    showDialogWithGravity(gravity);
  }

  //取消识别
  public void stopSpeech() {
    if (recognizer != null) {
      recognizer.stopListening();
    }
    Dialog current = dialog;
    if (current != null && current.isShowing()) {
      dialog.dismiss();
    }
    // With the callback cleared, results still arriving from the stopped session are parsed but
    // not delivered.
    callback = null;
  }

  public void startSpeech(RecognitionCallback callback) {
    this.callback = callback;
    beginListening();
    showDialog();
  }

  public interface RecognitionCallback {
    void onResult3(String text);

    void onCancel();
  }
}
