/*
 * A dial-pad screen: digit, dash and delete keys edit the number in etPhone at the cursor or at
 * the end, and each digit key can also play a spoken sound. The contacts, voice and call keys each
 * ask for a runtime permission through LayoutOffsetUtils. Once it is granted, they open a
 * phone-number picker, start speech recognition, or place a call to the typed text. Picker and
 * scan results come back through onActivityResult and replace the field. onDestroy releases the
 * speech helper, the sound pool and the view bindings before calling super.
 */
package com.renrobex.station.ui.post.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

import java.util.List;

import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.util.AppSettings;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.VoiceInputManager;

public class CallPhoneActivity extends AppCompatActivity {

    private final static int REQUEST_SPEECH = 47260;

    /**
     * onActivityResult checks these codes. A REQUEST_SCAN result must carry a "mobile" string
     * extra, and a REQUEST_PICK_CONTACT result a contact data Uri.
     */
    public static final int REQUEST_SCAN = 17;
    public static final int REQUEST_PICK_CONTACT = 18;
    public static final int REQUEST_VOICE = 19;


    /**
     * ButterKnife sets this field in onCreate and clears it through the unbinder in onDestroy, so
     * it is only usable between those two calls.
     */
    @BindView(R.id.activity_call_phone_et_phone)
    public EditText etPhone;

    private Unbinder unbinder;

    //声音相关
    public int[] soundIds = new int[10];
    /**
     * Stays null when sounds are turned off and becomes null again after onDestroy. playDigitSound
     * checks for this.
     */
    private SoundPool soundPool;
    /**
     * Starts as true and is replaced by the "isOpen" intent extra in initView. A missing extra
     * keeps the value true.
     */
    private boolean soundEnabled = true;


     /**
     * 初始化声音
     */
    private void loadSounds() {

        // Up to eleven streams can play at once, which is enough to cover fast repeated key
        // presses of the ten loaded samples.
        soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 100);
        // Samples load in the background and nothing waits for them. A digit pressed before its
        // sample has loaded may play nothing.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            }
        });
        // The array index matches the digit, so playDigitSound(d) plays voice_d.
        soundIds[0] = soundPool.load(this, R.raw.voice_0, 1);
        soundIds[1] = soundPool.load(this, R.raw.voice_1, 1);
        soundIds[2] = soundPool.load(this, R.raw.voice_2, 1);
        soundIds[3] = soundPool.load(this, R.raw.voice_3, 1);
        soundIds[4] = soundPool.load(this, R.raw.voice_4, 1);
        soundIds[5] = soundPool.load(this, R.raw.voice_5, 1);
        soundIds[6] = soundPool.load(this, R.raw.voice_6, 1);
        soundIds[7] = soundPool.load(this, R.raw.voice_7, 1);
        soundIds[8] = soundPool.load(this, R.raw.voice_8, 1);
        soundIds[9] = soundPool.load(this, R.raw.voice_9, 1);
    }

    /**
     * digit must be 0–9 or the array access throws. The sample plays once at full volume on both
     * channels at normal speed.
     */
    private void playDigitSound(int digit) {
        if (soundPool == null) return;
        soundPool.play(soundIds[digit], 1, 1, 1, 0, 1);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_phone);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    /**
     * Created on the first granted voice press and reused after that. onPause stops it and
     * onDestroy releases it.
     */
    private VoiceInputManager speechHelper;

    private void initView() {

        TextView tvTitle = findViewById(R.id.include_header_ll_title);
        tvTitle.setText("打电话");
        soundEnabled = getIntent().getBooleanExtra("isOpen", soundEnabled);
        if (soundEnabled) {
            loadSounds();
        }
    }

    @OnClick({R.id.ll_back, R.id.activity_call_phone_tv_one, R.id.activity_call_phone_tv_two,
            R.id.activity_call_phone_tv_three, R.id.activity_call_phone_tv_four,
            R.id.activity_call_phone_tv_five, R.id.activity_call_phone_tv_six,
            R.id.activity_call_phone_tv_seven, R.id.activity_call_phone_tv_eight,
            R.id.activity_call_phone_tv_nine, R.id.activity_call_phone_tv_segment,
            R.id.activity_call_phone_tv_delete, R.id.activity_call_phone_tv_zero, R.id.activity_call_phone_tv_contacts, R.id.activity_call_phone_iv_voice, R.id.activity_call_phone_ll_call, R.id.activity_call_phone_iv_scan})
    public void onClick(View view) {
        if (isFinishing()) return;
        Editable editable = etPhone.getText();
        // Insertion point is the end of the text unless the field has focus; then it is the
        // cursor. For example, with "1380" and the cursor at 2, pressing 5 gives "13580"; without
        // focus it gives "13805".
        int index = editable.toString().length();
        if (etPhone.hasFocus()) {
            index = etPhone.getSelectionStart();
        }
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.activity_call_phone_iv_scan: {
                // The preference is saved before the other dialer opens. finish() removes this
                // screen, so going back does not return to it.
                AppSettings.setCallUseOld(false);
                startActivity(new Intent(this, CallPhoneActivity2.class));
                finish();
            }
            break;
            case R.id.activity_call_phone_tv_zero: {
                editable.insert(index, "0");
                if (soundEnabled) playDigitSound(0);
            }
            break;
            case R.id.activity_call_phone_tv_one: {
                editable.insert(index, "1");
                if (soundEnabled) playDigitSound(1);
            }
            break;
            case R.id.activity_call_phone_tv_two: {
                editable.insert(index, "2");
                if (soundEnabled) playDigitSound(2);
            }
            break;
            case R.id.activity_call_phone_tv_three: {
                editable.insert(index, "3");
                if (soundEnabled) playDigitSound(3);
            }
            break;
            case R.id.activity_call_phone_tv_four: {
                editable.insert(index, "4");
                if (soundEnabled) playDigitSound(4);
            }
            break;
            case R.id.activity_call_phone_tv_five: {
                editable.insert(index, "5");
                if (soundEnabled) playDigitSound(5);
            }
            break;
            case R.id.activity_call_phone_tv_six: {
                editable.insert(index, "6");
                if (soundEnabled) playDigitSound(6);
            }
            break;
            case R.id.activity_call_phone_tv_seven: {
                editable.insert(index, "7");
                if (soundEnabled) playDigitSound(7);
            }
            break;
            case R.id.activity_call_phone_tv_eight: {
                editable.insert(index, "8");
                if (soundEnabled) playDigitSound(8);
            }
            break;
            case R.id.activity_call_phone_tv_nine: {
                editable.insert(index, "9");
                if (soundEnabled) playDigitSound(9);
            }
            break;
            // The dash is inserted without a sound, because no sample exists for it.
            case R.id.activity_call_phone_tv_segment: {
                editable.insert(index, "-");
            }
            break;
            case R.id.activity_call_phone_tv_delete:
                // Removes the one character before the insertion point. For example, "138" with
                // the cursor at 1 becomes "38". At position 0 nothing changes.
                if (index > 0) {
                    editable.delete(index - 1, index);
                }
                break;
            case R.id.activity_call_phone_tv_contacts: { //联系人
                // On success the contact picker opens and its answer arrives in onActivityResult.
                // On refusal a denial toast is shown.
                LayoutOffsetUtils.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        new PermissionResultListener() {

                            @Override
                            public void onGranted() {
                                onContactsPermissionGranted(CallPhoneActivity.this);
                            }

                            @Override
                            public void onDenied(List deniedList, String permission, boolean doNotAskAgain) {
                                PermissionDeniedToast.showDeniedToast(this, deniedList, permission, doNotAskAgain);
                            }
                        }
                );
            }

            break;
            case R.id.activity_call_phone_iv_voice: { //语音
                // Recording permission is needed before speech recognition can start. The callback
                // passes control to recognizeSpeech through the static bridge.
                LayoutOffsetUtils.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        new PermissionResultListener() {

                            @Override
                            public void onGranted() {
                                onVoicePermissionGranted(CallPhoneActivity.this);
                            }

                            @Override
                            public void onDenied(List deniedList, String permission, boolean doNotAskAgain) {
                                PermissionDeniedToast.showDeniedToast(this, deniedList, permission, doNotAskAgain);
                            }
                        }
                );
            }

            break;
            case R.id.activity_call_phone_ll_call: { //打电话

                // An empty number skips the permission request entirely, so pressing call with no
                // digits does nothing.
                String phone = editable.toString();
                if (!StringUtils.isEmpty(phone)) {
                    LayoutOffsetUtils.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            new PermissionResultListener() {

                                @Override
                                public void onGranted() {
                                    onCallPermissionGranted(CallPhoneActivity.this);
                                }

                                @Override
                                public void onDenied(List deniedList, String permission, boolean doNotAskAgain) {

                                    PermissionDeniedToast.showDeniedToast(this, deniedList, permission, doNotAskAgain);
                                }
                            }
                    );
                }
            }
            break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves the field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SCAN) {
                // Replaces the whole field only when the scan returned a non-empty "mobile" value.
                if (null != data && data.hasExtra("mobile")) {
                    String mobile = data.getStringExtra("mobile");
                    if (!StringUtils.isEmpty(mobile)) {
                        etPhone.setText(mobile);
                    }
                }
            } else if (requestCode == REQUEST_PICK_CONTACT) { // contact
                if (null != data) {
                    String phoneNum = null;
                    String contactName = null;
                    // 创建内容解析者
                    ContentResolver contentResolver = getContentResolver();
                    Cursor cursor = null;
                    Uri uri = data.getData();
                    if (uri != null) {
                        //得到所选联系人的Cursor
                        cursor = contentResolver.query(uri,
                                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                    }
                    if (cursor != null) {
                        // Each row overwrites the previous one, so if the Uri returns several rows
                        // the last row's name and number win.
                        while (cursor.moveToNext()) {
                            //取得联系人姓名
                            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                            contactName = cursor.getString(nameFieldColumnIndex);
                            //取得电话号码
                            int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            phoneNum = cursor.getString(numberFieldColumnIndex);
                        }
                        cursor.close();
                    }
                    if (phoneNum != null) {
                        // Dashes become spaces, then all spaces are removed. For example,
                        // "138-0013 8000" becomes "13800138000".
                        phoneNum = phoneNum.replaceAll("-", " ");
                        phoneNum = phoneNum.replaceAll(" ", "");
                    }
                    // If the query found no row, phoneNum is still null and the field is cleared.
                    etPhone.setText(phoneNum);
                }
            }
        }
    }

    /**
     * Long-pressing delete removes everything before the insertion point. For example, "13800"
     * with the cursor at 3 becomes "00". Returning true consumes the press, so onClick does not
     * also delete one more character.
     */
    @OnLongClick({R.id.activity_call_phone_tv_delete})
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.activity_call_phone_tv_delete:
                Editable editable = etPhone.getText();
                int index = editable.toString().length();
                if (etPhone.hasFocus()) {
                    index = etPhone.getSelectionStart();
                }
                if (index > 0) {
                    editable.delete(0, index);
                }
                break;
        }
        return true;
    }


    /**
     * These static bridges let the anonymous permission listeners reach the private actions of a
     * given activity instance.
     */
    public static void onCallPermissionGranted(CallPhoneActivity activity) {
        activity.dialNumber();
    }

    public static void onContactsPermissionGranted(CallPhoneActivity activity) {
        activity.pickContact();
    }

    public static void onVoicePermissionGranted(CallPhoneActivity activity) {
        activity.recognizeSpeech();
    }

    /**
     * ACTION_CALL dials at once without showing the system dialer. The text is used exactly as
     * typed, dashes included, which is why the CALL_PHONE permission is requested first.
     */
    private void dialNumber() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + etPhone.getText().toString()));
        startActivity(intent);
    }

    /**
     * Picking from the phone_v2 directory returns a single phone-number data Uri, which
     * onActivityResult queries for the name and number.
     */
    private void pickContact() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, REQUEST_PICK_CONTACT);
    }

    private void recognizeSpeech() {
        if (null == speechHelper) {
            speechHelper = VoiceInputManager.create(CallPhoneActivity.this);
            speechHelper.setDialogTheme(R.style.Loading_Dialog);

        }
        // Only results that PhoneUtils.isMobile accepts are used: recognition is stopped and the
        // field is replaced. Any other result leaves the field as it was.
        speechHelper.startSpeech(new VoiceInputManager.RecognitionCallback() {
            @Override
            public void onResult3(String result) {
                if (PhoneUtils.isMobile(result)) {
                    getSpeechHelper(CallPhoneActivity.this).stopSpeech();
                    etPhone.setText(result);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Used inside the recognition callback to reach this activity's helper.
     */
    public static VoiceInputManager getSpeechHelper(CallPhoneActivity activity) {
        return activity.speechHelper;
    }

    @Override
    public void onDestroy() {
        // The helper is released before the bindings are dropped, so a late callback does not find
        // it still active.
        if (null != speechHelper) {
            speechHelper.release();
            speechHelper = null;
        }

        if (null != soundPool) {
            // autoPause stops any digit sound still playing before the pool's resources are freed.
            soundPool.autoPause();
            soundPool.release();
            soundPool = null;
        }

        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recognition stops when the screen leaves the foreground, but the helper is kept so the
        // next voice press reuses it.
        if (null != speechHelper) {
            speechHelper.stopSpeech();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
