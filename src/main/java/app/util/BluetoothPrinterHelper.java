/*
 * Plays a short tone for result types 0 and 3 and a longer second tone for the rest, through one
 * lazily built ToneGenerator per holder. Every static factory returns a new DialogHolder, and
 * every named method on the holder forwards its type to play, so callers may use any of them. A
 * holder's generator lives until release, after which the next play builds another.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 扫描提示音。每个扫描界面持有一个 DialogHolder，按结果类型响一声：0、3为成功的短音，
 * 其余类型（拦截、黑名单、提醒、失败等）为提醒的双音。界面销毁时 release。
 */
public class BluetoothPrinterHelper {

    private BluetoothPrinterHelper() {
    }

    /**
     * Each call builds a separate holder with its own generator, so each holder needs its own
     * release.
     */
    public static DialogHolder create(Context context) {
        return new DialogHolder(context);
    }

    public static DialogHolder obtain(Context context) {
        return new DialogHolder(context);
    }

    public static DialogHolder createDialogHolder(Context context) {
        return new DialogHolder(context);
    }

    public static DialogHolder getDialogHolder(Context context) {
        return new DialogHolder(context);
    }

    public static DialogHolder getSoundHelper(Context context) {
        return new DialogHolder(context);
    }

    public static class DialogHolder {

        /**
         * 提示音音量（0-100）
         */
        private static final int VOLUME = 80;

        /**
         * Tone lengths in milliseconds.
         */
        private static final int SUCCESS_DURATION = 150;
        private static final int WARNING_DURATION = 400;

        /**
         * Null before the first play and after release.
         */
        private ToneGenerator toneGenerator;

        public DialogHolder(Context context) {
        }

        private ToneGenerator getToneGenerator() {
            if (toneGenerator == null) {
                try {
                    // Uses the music stream, so the media volume also scales these tones.
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, VOLUME);
                } catch (RuntimeException e) {
                    // No audio output is available; the scan goes on without sound.
                    toneGenerator = null;
                }
            }
            // Stays null when construction failed, and the next play tries again.
            return toneGenerator;
        }

        private static boolean isSuccess(int type) {
            // Types other than 0 and 3, including unknown ones, get the warning tone.
            return type == 0 || type == 3;
        }

        /**
         * 按结果类型响提示音
         */
        public void play(int type) {
            ToneGenerator generator = getToneGenerator();
            if (generator == null) {
                return;
            }
            if (isSuccess(type)) {
                // startTone returns at once, and the tone stops by itself after the given
                // duration.
                generator.startTone(ToneGenerator.TONE_PROP_BEEP, SUCCESS_DURATION);
            } else {
                generator.startTone(ToneGenerator.TONE_PROP_BEEP2, WARNING_DURATION);
            }
        }

        /**
         * Every method from here on except release calls play with the type unchanged.
         */
        public void playSound(int type) {
            play(type);
        }

        public void prompt(int type) {
            play(type);
        }

        public void setState(int type) {
            play(type);
        }

        public void setStatus(int type) {
            play(type);
        }

        public void setStep(int type) {
            play(type);
        }

        public void updateState(int type) {
            play(type);
        }

        public void notifyState(int type) {
            play(type);
        }

        public void onStateChanged(int type) {
            play(type);
        }

        public void onEvent(int type) {
            play(type);
        }

        public void sendEvent(int type) {
            play(type);
        }

        public void onAction(int type) {
            play(type);
        }

        public void onChanged(int type) {
            play(type);
        }

        public void onResult(int type) {
            play(type);
        }

        public void onScanAccepted(int type) {
            play(type);
        }

        public void complete(int type) {
            play(type);
        }

        public void onStageChanged(int type) {
            play(type);
        }

        public void setStage(int type) {
            play(type);
        }

        public void release() {
            if (toneGenerator != null) {
                toneGenerator.release();
                // Clearing the field makes a second release do nothing and lets a later play build
                // a new generator.
                toneGenerator = null;
            }
        }
    }
}
