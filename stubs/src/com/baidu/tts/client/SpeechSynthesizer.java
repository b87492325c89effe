package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tts.auth.AuthInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Baidu's speech synthesizer (com.baidu.tts.client.SpeechSynthesizer), which no package
 * registry serves. No speech engine is rebuilt and no sound is played: batchSpeak queues the texts
 * and walks them on the main thread, one character per step paced by PARAM_SPEED, calling the
 * listener as an engine would: synthesize start and finish and speech start when an utterance
 * begins, speech progress for each character, speech finish at its end, then the next utterance.
 * auth stands for the vendor's licence check and always refuses, and initTts only readies ONLINE
 * mode, so the offline (MIX) engine never runs. batchSpeak before initTts reports an error.
 */
public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_NETWORK = "high_speed_network";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";

    private static final int ERROR_LICENCE_REFUSED = -1;
    private static final int ERROR_NOT_INITIALISED = -2;

    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final List<SpeechSynthesizeBag> queue = new ArrayList<>();
    private final Runnable step = this::step;
    private SpeechSynthesizerListener listener;
    private boolean initialized;
    private boolean paused;
    /** Index in queue of the utterance being spoken; queue.size() when idle. */
    private int current;
    /** Characters of the current utterance spoken so far; -1 before it starts. */
    private int spoken = -1;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /** The credentials are for the vendor's servers, which the stand-in never contacts. */
    public void setAppId(String appId) {
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    /** The vendor's licence check: the stand-in grants no licence, in any mode. */
    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(new SpeechError(ERROR_LICENCE_REFUSED, "no licence: the stand-in engine refuses every licence check"));
    }

    public synchronized void setParam(String key, String value) {
        params.put(key, value);
    }

    /** No sound is played, so the stream type changes nothing. */
    public void setAudioStreamType(int streamType) {
    }

    /** MIX mode runs the offline models behind the licence check, so only ONLINE becomes ready. */
    public synchronized void initTts(TtsMode mode) {
        initialized = mode == TtsMode.ONLINE;
    }

    /** The stand-in has no voice models, so there is nothing to load. */
    public void loadModel(String model, String path) {
    }

    public synchronized void batchSpeak(List<SpeechSynthesizeBag> bags) {
        if (!initialized) {
            final String id = bags.isEmpty() ? null : bags.get(0).getUtteranceId();
            handler.post(() -> listener.onError(id, new SpeechError(ERROR_NOT_INITIALISED, "speech engine not initialised")));
            return;
        }
        boolean idle = current >= queue.size();
        if (idle) {
            queue.clear();
            current = 0;
            spoken = -1;
        }
        queue.addAll(bags);
        if (idle && !paused) {
            handler.post(step);
        }
    }

    /** Holds the current utterance where it is; does nothing while idle. */
    public synchronized void pause() {
        if (current < queue.size()) {
            paused = true;
            handler.removeCallbacks(step);
        }
    }

    public synchronized void resume() {
        if (paused) {
            paused = false;
            handler.post(step);
        }
    }

    /** Drops the queue without finishing the current utterance. */
    public synchronized void stop() {
        handler.removeCallbacks(step);
        queue.clear();
        current = 0;
        spoken = -1;
        paused = false;
    }

    private long charMillis() {
        String speed = params.get(PARAM_SPEED);
        return 1200L / ((speed == null ? 5 : Integer.parseInt(speed)) + 1);
    }

    /**
     * One step of the walk. The next step is scheduled before the listener is called, so a
     * listener that stops, pauses or queues more text sees a settled state.
     */
    private void step() {
        String id;
        int progress;
        synchronized (this) {
            if (paused || current >= queue.size()) {
                return;
            }
            SpeechSynthesizeBag bag = queue.get(current);
            id = bag.getUtteranceId();
            int length = bag.getText() == null ? 0 : bag.getText().length();
            if (spoken < length) {
                spoken++;
                handler.postDelayed(step, charMillis());
            } else {
                current++;
                spoken = -1;
                handler.post(step);
            }
            progress = spoken;
        }
        if (progress == 0) {
            listener.onSynthesizeStart(id);
            listener.onSynthesizeFinish(id);
            listener.onSpeechStart(id);
        } else if (progress > 0) {
            listener.onSpeechProgressChanged(id, progress);
        } else {
            listener.onSpeechFinish(id);
        }
    }
}
