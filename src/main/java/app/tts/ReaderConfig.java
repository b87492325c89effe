/*
 * Reads one page of text aloud line by line through the speech synthesizer SDK and keeps a running
 * count of characters read. The constructor chooses mixed mode when both offline model files named
 * by TalkPaths are readable, and online mode otherwise, then configures and initialises the shared
 * synthesizer. speak splits the static text into lines, keeps every raw line in sentences and
 * queues one bag for each line that still has content after symbol filtering. SpeechListener then
 * moves nextPosition and talkedLength forward as lines start and finish. pause, resume and cancel
 * drive the same synthesizer. Page end and errors reach the TalkService through the
 * TalkServiceCallback held in callback.
 */
package app.tts;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import app.core.AsyncUtils;
import app.prefs.PrefStore;
import app.reader.theme.ReaderSettings;
import app.reader.util.AppUtils;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.talk.TalkService;
import com.wudixs.godrdsuinvin.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 百度语音合成朗读
 */
public class ReaderConfig {

    /**
     * Initial value of speakerType; getSpeaker overwrites speakerType from the settings each time
     * it runs.
     */
    public static final int DEFAULT_SOUND = 2;
    public static final String DEFAULT_VOL = "9";
    public static final String DEFAULT_PITCH = "5";
    private static final String SPEAKER_MALE = "1";
    private static final String SPEAKER_FEMALE = "0";
    private static final String SPEAKER_CHILD = "4";
    private static final String SPEAKER_EMOTIONAL_MALE = "3";
    /**
     * Replaced by the TTSSPEED preference in applySettings, which also falls back to 5.
     */
    public static int speed = 5;
    public static int speakerType = DEFAULT_SOUND;
    // 是否已开始合成
    public static boolean synthesizing = false;
    /**
     * speak and resume set this to true, and pause and cancel set it to false; this class only
     * writes it.
     */
    public static boolean talking = false;
    /**
     * Raw lines of the current page, blank ones included, so an index here equals the line index
     * used as utterance id.
     */
    public static List<String> sentences = new ArrayList<>();
    /**
     * Indexes of blank lines that come after the first spoken line; onSpeechFinish credits and
     * removes them.
     */
    public static List<Integer> skippedIndexes = new ArrayList<>();
    public static String text;
    /**
     * Key of the last page sent to speech, so the reader does not send the same page twice.
     */
    public static String lastSpokenKey;
    public ReaderSettings settings;
    public TtsMode ttsMode;
    public SpeakCallback callback;
    /**
     * Sum of the lengths of the lines read so far on this page; the newline separators are not
     * counted because split drops them.
     */
    public int talkedLength;
    public SpeechSynthesizer synthesizer;
    public Context context;
    /**
     * One bag per spoken line, in ascending line order, each with its line index as utterance id.
     */
    public List<SpeechSynthesizeBag> bags = new ArrayList<>();

    /**
     * A subList view of bags starting at the resume point, so it is backed by bags rather than
     * being a separate list.
     */
    public List<SpeechSynthesizeBag> pendingBags = new ArrayList<>();
    public TalkPaths paths;
    /**
     * Line index of the line now being spoken, set from the utterance id in onSpeechStart.
     */
    public int nextPosition;


    /**
     * Set only when offline auth is attempted; when true the constructor returns before initTts,
     * and onError uses it to choose the no-network message.
     */
    public boolean authFailed;

    public ReaderConfig(Context context) {
        settings = ReaderSettings.getInstance();
        ttsMode = TtsMode.MIX;
        this.context = context;
        paths = new TalkPaths();
        LoggerProxy.printable(false);

        // Both model files must be readable for mixed mode; if either is missing, only online
        // synthesis is configured.
        boolean offline = checkResources();
        ttsMode = offline ? TtsMode.MIX : TtsMode.ONLINE;
        synthesizer = SpeechSynthesizer.getInstance();

        synthesizer.setContext(context);
        // 合成与播放回调
        synthesizer.setSpeechSynthesizerListener(new SpeechListener());
        synthesizer.setAppId(PrefStore.getInstance().prefs.getString("TTSID", "YOUR_TTS_APP_ID"));
        synthesizer.setApiKey(PrefStore.getInstance().prefs.getString("TTSKEY", "YOUR_TTS_API_KEY"),
                PrefStore.getInstance().prefs.getString("TTSSECRECT", "YOUR_TTS_SECRET_KEY"));

        if (offline) {
            AuthInfo authInfo;
            // Auth is only run in mixed mode, because it guards use of the offline model files set
            // just below.
            if (!(authInfo = synthesizer.auth(this.ttsMode)).isSuccess()) {
                authInfo.getTtsError().getDetailMessage();
                this.authFailed = true;
            } else {
                this.authFailed = false;
            }
            // 离线授权失败时不再初始化
            if (this.authFailed) {
                return;
            }

            synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, paths.textModelPath);
            synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, paths.speechModelPath);
        }
        // 设置发音人
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, this.getSpeaker());
        // 设置音量
        synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, DEFAULT_VOL);
        // 设置语速
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, speed + "");
        // 设置音调
        synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, DEFAULT_PITCH);
        synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);
        synthesizer.setAudioStreamType(AudioManager.STREAM_RING);
        // Runs last so that the engine starts with every parameter set above.
        synthesizer.initTts(this.ttsMode);
    }

    /**
     * 播放的文字中是否存在中文或英文字母
     *
     * @param input 播放文字
     * @return true:存在, false:有且只有特殊符号
     */
    public final boolean hasSpeakableText(String input) {
        // (?s) lets the Latin check look across line breaks, as the CJK find does; the find also
        // covers the single-character match.
        return input.matches("(?s).*[a-zA-z].*")
                || input.matches("[\\u4e00-\\u9fa5]") || Pattern.compile("[\\u4e00-\\u9fa5]").matcher(input).find();
    }

    /**
     * Reads soundType and maps 0, 1, 2 and 3 to speaker codes; any other value keeps the emotional
     * male code, the same result as 2. It also copies the type into the static speakerType.
     */
    public final String getSpeaker() {
        int type = ReaderSettings.getInstance().soundType;
        ReaderConfig.speakerType = type;
        String speakerCode = SPEAKER_EMOTIONAL_MALE;
        switch (type) {
            case 0:
                speakerCode = SPEAKER_MALE;
                break;
            case 1:
                speakerCode = SPEAKER_FEMALE;
                break;
            case 2:
                speakerCode = SPEAKER_EMOTIONAL_MALE;
                break;
            case 3:
                speakerCode = SPEAKER_CHILD;
        }
        return speakerCode;
    }

    /**
     * Returns false as soon as one path cannot be read, which includes a file that does not exist.
     */
    public final boolean checkResources() {
        String[] filePaths = {this.paths.textModelPath, this.paths.speechModelPath};
        for (String path : filePaths) {
            File file = new File(path);
            if (!file.canRead()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按行拆分文本，过滤掉无法朗读的行后批量朗读。
     */
    public void speak() {
        // With no page text there is nothing to read, so the service is told to quit. The callback
        // is cast to TalkServiceCallback here.
        if (TextUtils.isEmpty(ReaderConfig.text)) {
            TalkService.quit(((TalkServiceCallback) callback).service);
            return;
        }

        talking = true;
        nextPosition = 0;
        // The text is one page, so the count of read characters starts again with it.
        talkedLength = 0;
        bags.clear();
        sentences.clear();
        skippedIndexes.clear();
        // String.split drops trailing empty strings, so blank lines at the very end of the page
        // get no entry. A "\r" stays in the raw line, but the whitespace filter removes it from
        // the spoken text.
        String[] list = text.split("\n");
        for (int i = 0; i < list.length; i++) {
            String curText = list[i];

            sentences.add(curText);
            // 过滤掉括号等特殊符号
            Pattern pattern = Pattern.compile("[`~@#$%^&*()|{}\\[\\].<>/~@#￥%……&*（）——|{}【】]");
            // The symbols are removed and the line is trimmed. For example, "  (Hi) " becomes
            // "Hi".
            String realText = pattern.matcher(curText).replaceAll("").trim();
            String trimText = "";
            if (realText != null) {
                // Removes all whitespace, including spaces inside the line, so "a b" is sent as
                // "ab".
                trimText = Pattern.compile("\\s*|\t|\r|\n").matcher(realText).replaceAll("");
            }

            // Blank lines before the first spoken line count as already read. Later blank lines
            // are credited in onSpeechFinish once the line before them ends.
            if (TextUtils.isEmpty(trimText)) {
                // Example: for lines "", "Hi", "" the first blank line is added to talkedLength at
                // once, and the third is put into skippedIndexes.
                if (bags.isEmpty()) {
                    talkedLength += curText.length();
                } else {
                    skippedIndexes.add(i);
                }
                continue;
            }
            SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
            bag.setText(trimText);
            // The id is the raw line index, so onSpeechStart and onSpeechFinish can map it back to
            // sentences.
            bag.setUtteranceId(i + "");
            bags.add(bag);
        }
        // The check runs on the whole text. When no letter or CJK character is found, the service
        // is told the page is over and nothing is spoken.
        if (!this.hasSpeakableText(text)) {
            if (this.callback != null) ((TalkServiceCallback) callback).notifyService();
        } else {
            // Re-reads speed and speaker so that changes made since the last page apply to this
            // one.
            applySettings();
            synthesizer.batchSpeak(this.bags);
        }
    }

    public void pause() {
        talking = false;
        settings.setSkipOnTouch(true);
        synthesizer.stop();
        synthesizer.pause();
    }

    /**
     * 恢复前先把朗读位置恢复
     */
    public void resume() {
        talking = true;
        AsyncUtils.execute(() -> {
            talkedLength -= sentences.get(nextPosition).length();
            // nextPosition is a line index; blank lines have no bag, so the bag is found by its id.
            int bagIndex = 0;
            // Finds the first bag whose line index is at least nextPosition. The loop stops at the
            // last bag, so bagIndex always stays a valid index.
            while (bagIndex < bags.size() - 1
                    && Integer.parseInt(bags.get(bagIndex).getUtteranceId()) < nextPosition) {
                bagIndex++;
            }
            pendingBags = bags.subList(bagIndex, bags.size());
            if (!hasSpeakableText(text)) {
                if (callback != null)
                    ((TalkServiceCallback) callback).notifyService();
            } else {
                applySettings();
                synthesizer.batchSpeak(pendingBags);
            }
        });
    }

    public void cancel() {
        synthesizer.stop();
        synthesizing = false;
        talking = false;
    }

    /**
     * speakerModelPath was fixed when TalkPaths was built, so the speech model loaded here is the
     * one for the sound type at that moment, while the speaker code reflects the current settings.
     */
    public void applySettings() {
        speed = PrefStore.getInstance().prefs.getInt("TTSSPEED", 5);
        String speakerType = this.getSpeaker();
        String speakerSpeed = String.valueOf(speed);
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, speakerType);
        synthesizer.loadModel(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, paths.speechModelPath);
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, speakerSpeed);
    }

    public interface SpeakCallback {


    }

    /**
     * Receives synthesis and playback events. Each event carries the utterance id, which is the
     * line index set in speak.
     */
    public class SpeechListener implements SpeechSynthesizerListener {

        @Override
        public void onSynthesizeStart(String utteranceId) {
            synthesizing = true;
        }

        @Override
        public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int engineType) {}

        @Override
        public void onSynthesizeFinish(String utteranceId) {}

        @Override
        public void onSpeechStart(String utteranceId) {
            try {
                // An id that is not a number throws here, and the catch block below ignores it.
                ReaderConfig.this.nextPosition = Integer.parseInt(utteranceId);
                if (!(ReaderConfig.this.nextPosition < 0)
                        && !(ReaderConfig.this.nextPosition >= sentences.size()))
                    ReaderConfig.this.talkedLength += sentences.get(ReaderConfig.this.nextPosition).length();
                // Reports talkedLength plus one. Example: after "Ab" and then the start of "Cde",
                // 6 is sent.
                if (callback != null)
                    ((TalkServiceCallback) callback).service.broadcastGraph(ReaderConfig.this.talkedLength + 1);
            } catch (Exception e) {
            }
        }

        @Override
        public void onSpeechProgressChanged(String utteranceId, int curPos) {
        }

        @Override
        public void onSpeechFinish(String utteranceId) {
            try {
                int curIdx = Integer.parseInt(utteranceId);

                int next = curIdx + 1;
                // Skipped blank lines right after the finished one are credited once, then removed
                // so they are not counted again.
                while (skippedIndexes.contains(next)) {
                    if (next >= 0 && next < sentences.size()) {
                        talkedLength += sentences.get(next).length();
                    }
                    skippedIndexes.remove((Integer) next);
                    next++;
                }

                // Finishing the last bag's line means the page is done. The last bag is the same
                // whether speaking started in speak or in resume.
                if (curIdx == Integer.parseInt(bags.get(bags.size() - 1).getUtteranceId())) {
                    if (callback != null)
                        ((TalkServiceCallback) callback).notifyService();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }

        @Override
        public void onError(String utteranceId, SpeechError error) {
            try {
                String errorMsg = "onError error " + utteranceId + " "
                        + error.toString() + " code " + error.code;

                // The no-network message is used only when all of these hold: the network is down,
                // offline auth failed, nothing has been synthesized yet, and a callback is set.
                // Otherwise the SDK's own description is shown.
                if (!AppUtils.isNetworkAvailable() && authFailed && !synthesizing && callback != null) {
                    RootApp.getStringById(R.string.talkfail);
                    String message = RootApp.getStringById(R.string.talknetnone);
                    ((TalkServiceCallback) callback).service.broadcastTimeFail(message);
                    AppUtils.showToast(message);
                } else if (callback != null) {
                    RootApp.getStringById(R.string.talkfail);
                    String description = error.description;
                    ((TalkServiceCallback) callback).service.broadcastTimeFail(description);
                    AppUtils.showToast(description);
                }

                // For this specific error code the service is stopped as well as notified.
                if (callback != null && error.code == -400) {
                    TalkService.quit(((TalkServiceCallback) callback).service);
                }
            } catch (Exception ex) {
                // 忽略
            }
        }
    }
}
