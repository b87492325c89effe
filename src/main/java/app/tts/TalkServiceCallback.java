package app.tts;

import app.core.AsyncUtils;

import com.lanvitro.noenemy.talk.TalkService;

/**
 * 将朗读结束通知转发给 TalkService
 */
public class TalkServiceCallback implements ReaderConfig.SpeakCallback {
    public final TalkService service;


    public TalkServiceCallback(TalkService service) {
        this.service = service;
    }

    public void notifyService() {
        Runnable runnable = () -> {
            service.broadcastOver();
        };
        // Posted rather than run inline, so broadcastOver runs later on mainHandler's thread.
        AsyncUtils.mainHandler.postDelayed(runnable, 0);
    }
}
