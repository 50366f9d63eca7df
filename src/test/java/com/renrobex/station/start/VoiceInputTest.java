/*
 * Checks SpeechActivity without any recognition engine: starting dictation shows the prompt and
 * then the cloud-engine failure, and parseWords turns a recognizer result into digits only.
 */
package com.renrobex.station.start;

import com.renrobex.station.base.SpeechActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Voice input of digits. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {

    @Test
    public void dictationStartsAndReportsThatTheCloudEngineIsOutOfReach() {
        SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class).setup().get();
        speech.startListening();
        assertTrue(ShadowToast.showedToast("请开始说话"));
        // The failure toast is posted to the main looper, so it shows only after idling.
        ShadowLooper.idleMainLooper();
        assertEquals("语音识别不可用：无法连接云端语音引擎", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheDigitsOfEachWordArePassedOn() {
        SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class).setup().get();
        // The three words give no digits, then 13, then 85 (the dash is dropped), so the joined
        // result is 1385; the alternative candidate of the second word adds no digits.
        String result = "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"尾号\"}]},{\"cw\":[{\"w\":\"13\",\"sc\":0},{\"w\":\"一三\"}]},"
                + "{\"cw\":[{\"w\":\"8-5\"}]}]}";
        assertEquals("1385", speech.parseWords(result));
        // a broken answer keeps the digits read before it
        assertEquals("13", speech.parseWords("{\"ws\":[{\"cw\":[{\"w\":\"13\"}]},{\"cw\":[]}]}"));
    }
}
