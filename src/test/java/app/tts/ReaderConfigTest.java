package app.tts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.prefs.PrefStore;

import com.baidu.tts.client.SpeechSynthesizer;
import com.lanvitro.noenemy.talk.TalkService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ReaderConfig speaks through the Baidu stand-in; its callbacks reach TalkService's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ReaderConfigTest {

    @Test
    public void speaksTwoSentencesReportingEachStartAndTheEnd() {
        speak("第一句话。\n第二句话。");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Each sentence start reports the characters read so far, its own included, plus one.
        assertEquals("[graph 6, graph 11, over]", seen().toString());
    }

    @Test
    public void resumeAfterBlankLinesGoesOnWithTheSentenceThatWasSpoken() throws Exception {
        ReaderConfig player = speak("第一句话。\n\n第二句话。\n\n第三句话。");
        for (int t = 0; t < 100 && player.nextPosition != 2; t++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // As a voice change does: pause, then resume (on a worker thread) where speech was.
        player.pause();
        player.resume();
        for (int t = 0; t < 100 && !seen().contains("over"); t++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals("[graph 6, graph 11, graph 11, graph 16, over]", seen().toString());
    }

    /** A player of a fresh TalkService, speaking the text. */
    public static ReaderConfig speak(String text) {
        PrefStore.instance = null;
        // The engine is one per process: drop what an earlier test may have left queued or paused.
        SpeechSynthesizer.getInstance().stop();
        TalkService service = Robolectric.buildService(TalkService.class).create().get();
        ReaderConfig player = new ReaderConfig(service);
        player.callback = new TalkServiceCallback(service);
        ReaderConfig.text = text;
        player.speak();
        return player;
    }

    public static List<String> seen() {
        List<String> seen = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("action_grapha_tts".equals(intent.getAction())) seen.add("graph " + intent.getIntExtra("extra_talk_graph", 0));
            if ("action_talk_over".equals(intent.getAction())) seen.add("over");
        }
        return seen;
    }
}
