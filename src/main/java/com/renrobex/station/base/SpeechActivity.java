/*
 * Activity that runs cloud dictation in Mandarin. After the app-wide speech setup, it creates the
 * recognizer in onCreate. Each recognizer result is reduced to its digits by parseWords and passed
 * to onResult2, which subclasses override. onEndOfSpeech calls startListening again, so listening
 * continues until stopListening is called or the activity is destroyed. Start and init failures
 * and recognizer errors are shown as short toasts.
 */
package com.renrobex.station.base;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.permission.PermissionHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechActivity extends BasePreviewActivity {

    /**
     * A LinkedHashMap keyed by the result's sn value; it is emptied after every result and on each
     * start, so it holds at most one entry between calls.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();

    private SpeechRecognizer recognizer;

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            onVolume(i);
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
            // Restarting here makes each end of speech begin a new session at once, which keeps
            // dictation running without user action.
            startListening();
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            // Every result is dispatched, whether or not the recognizer marks it as the last one.
            dispatchResult(SpeechActivity.this, recognizerResult);
        }

        @Override
        public void onError(SpeechError speechError) {
            // Error descriptions are shown as they come; listening is not restarted from here.
            showToast(speechError.getPlainDescription(false));
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // A nonzero code from the recognizer's initialisation means it failed.
            if (code != 0) {
                showToast("初始化失败");
            }
        }
    };

    /**
     * If the result JSON cannot be parsed, sn stays null and is still used as a key, which
     * LinkedHashMap allows. The map is cleared straight after the join, so onResult2 gets only
     * this result's digits, not text gathered over several results.
     */
    private void processResult(RecognizerResult recognizerResult) {
        String result = parseWords(recognizerResult.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultMap.put(sn, result);
        StringBuffer stringBuffer = new StringBuffer();
        for (String key : resultMap.keySet()) {
            stringBuffer.append(resultMap.get(key));
        }
        resultMap.clear();
        onResult2(stringBuffer.toString());
    }

    public void onResult2(String str) {
    }

    public static void dispatchResult(SpeechActivity target, RecognizerResult result) {
        target.processResult(result);
    }

    /**
     * Walks the "ws" array, takes the first candidate's "w" text from each entry's "cw" list and
     * keeps only its digit characters. Example: words "3", "号" and "12" give "312". On any parse
     * error it returns the digits gathered so far, which may be empty.
     */
    public String parseWords(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener jsonTokener = new JSONTokener(json);
            JSONObject jsonObject = new JSONObject(jsonTokener);
            JSONArray words = jsonObject.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray jsonArray = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = jsonArray.getJSONObject(0);
                String s = obj.getString("w");
                Pattern p = Pattern.compile("[^0-9]");
                Matcher m = p.matcher(s);
                String dest = m.replaceAll("");
                ret.append(dest.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * Clears leftover results and creates the recognizer on demand. A return code of 0 means
     * listening started and the begin prompt is shown; any other code, or no recognizer, shows the
     * failure toast.
     */
    public void startListening() {
        resultMap.clear();
        if (recognizer == null) {
            initRecognizer();
        }
        if (recognizer != null) {
            int ret = recognizer.startListening(recognizerListener);
            if (ret != 0) {
                showToast("听写失败");
            } else {
                showToast(getString(R.string.text_begin));
            }
        } else {
            showToast("听写失败");
        }

    }

    public void stopListening() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }


    /**
     * Clearing PARAMS first resets any earlier settings before the individual parameters are set.
     */
    public void initRecognizer() {
        recognizer = SpeechRecognizer.createRecognizer(this, initListener);
        if (recognizer != null) {
            recognizer.setParameter(SpeechConstant.PARAMS, null);
            // 设置听写引擎
            recognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            // 设置返回结果格式
            recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
            // 设置语言
            recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            //设置语言区域
            recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
            // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
            recognizer.setParameter(SpeechConstant.VAD_BOS, "4000000");
            // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
            recognizer.setParameter(SpeechConstant.VAD_EOS, "10000000");
            // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
            recognizer.setParameter(SpeechConstant.ASR_PTT, "0");
            recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
            recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, getExternalFilesDir("msc").getAbsolutePath() + "/iat.wav");
            recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, "0");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app-wide speech setup runs before the recognizer is created.
        App.getInstance().initSpeech();
        initRecognizer();
    }

    @Override
    public void onDestroy() {
        if (recognizer != null) {
            // Cancel then destroy, both before super.onDestroy, so no further listener callbacks
            // reach a finished activity.
            recognizer.cancel();
            recognizer.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Receives the volume level from each onVolumeChanged callback; empty here for subclasses to
     * override.
     */
    public void onVolume(int i) {

    }

    /**
     * Plain short toast with no duplicate check.
     */
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
