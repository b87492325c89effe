/*
 * Runs a foreground service that drives a ReaderConfig player for spoken reading and keeps a
 * custom notification up to date. The static helpers each build an intent with one action and send
 * it through startService, and onStartCommand switches on that action. A start action has to come
 * first: it stores the book and creates the player, and most other actions do nothing while player
 * is null. The paused flag, book, timeoutMillis and elapsedMillis are shared by the intent
 * handling, the notification button's OperateReceiver, the once-a-second sleep-timer tick and
 * showNotification. showNotification posts the notification only after Glide's cover load succeeds
 * or fails.
 */
package com.lanvitro.noenemy.talk;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.reader.theme.ReaderSettings;
import app.prefs.DateUtils;
import app.prefs.PrefStore;
import app.tts.ReaderConfig;
import app.tts.TalkServiceCallback;
import app.core.AsyncUtils;
import app.reader.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.ui.content.SuperActivity;
import com.wudixs.godrdsuinvin.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Desc: 前台服务, 语音播放
 */
public class TalkService extends Service {

    /**
     * Key under which broadcastTimeOver sends the text from formatRemainingTime.
     */
    public static final String EXTRA_TALK_TIME_OVER = "extra_talk_timeover";

    /**
     * Stays null until the start action's main-thread runnable creates it, and is set back to null
     * by the quit and reset-time actions, so every use checks for null.
     */
    public ReaderConfig player;
    public ReaderSettings ttsConfig = ReaderSettings.getInstance();
    public OperateReceiver receiver;
    public NewUserBook book;
    public RemoteViews notificationViews;
    /**
     * -1 means no sleep timer is set, and formatRemainingTime then returns an empty string; any
     * other value is the timer length in milliseconds.
     */
    public Long timeoutMillis = -1L;
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Shown by the notification's text and icon; the timer tick does not count while it is true,
     * so the sleep timer stands still during a pause.
     */
    public boolean paused;
    /**
     * Goes up by 1000 on each unpaused tick and is set back to zero by startTimer.
     */
    public int elapsedMillis;

    @Override
    public void onCreate() {
        super.onCreate();
        // A plain notification is needed here so startForeground can be called at once;
        // showNotification later replaces it under the same id, 10000.
        Notification notification = new NotificationCompat.Builder(this, "ttsnow")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setOngoing(false)
                .setContentTitle(getString(R.string.talksubtitle))
                .setContentText(getString(R.string.talksubtitle))
                .build();
        this.startForeground(10000, notification);

        if (receiver == null) {
            receiver = new OperateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Only this action is listened for; it matches the broadcast PendingIntent that
            // showNotification puts on the pause button.
            intentFilter.addAction("action_notifi_pause");
            registerReceiver(receiver, intentFilter);
        }
    }

    public class OperateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //播放或者暂停
            if ("action_notifi_pause".equals(action)) {
                int intExtra = intent.getIntExtra("click_button", 0);
                // 1000 is the click_button value the pause button's intent carries; any other
                // value is ignored.
                if (intExtra == 1000) {
                    paused = !paused;
                    setPaused(paused);
                    showNotification(book);
                    AppUtils.logEvent("nobar_radio_click", "cs", paused ?"pause" : "play");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // true also removes the foreground notification.
        this.stopForeground(true);
        // The sleep timer's thread would tick on for a service that is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (receiver != null) {    // 解除广播
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent nothing is done and the default start mode is returned.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        // An intent with no action stops the service.
        if (action == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        switch (action) {
            case "action_starttts":
                // The book put there by start(); with no book the action is ignored.
                NewUserBook localBook = intent.getParcelableExtra("extra_talk_book");
                if (localBook != null) {
                    book = localBook;
                    showNotification(localBook);
                    // Cleared while reading; the quit, reset-time and timer-end paths set it back
                    // to true.
                    ttsConfig.setSkipOnTouch(false);
                    AsyncUtils.runOnMainThread(() -> {
                        // A player from an earlier start is stopped before it is replaced.
                        if (player != null) {
                            player.cancel();
                        }
                        player = new ReaderConfig(TalkService.this);
                        player.callback = new TalkServiceCallback(this);
                        // Without loaded data and without network, reading never starts; touch
                        // page turning is given back.
                        boolean canGo = player.checkResources() || AppUtils.isNetworkAvailable();
                        if (!canGo) {
                            ttsConfig.setSkipOnTouch(true);
                            return;
                        }
                        // The load-done broadcast and the first speak both run 3000 ms later; the
                        // null check covers a quit in between, because quit sets player to null.
                        Runnable loadDone = () -> {
                            sendBroadcast(new Intent("action_talk_loaddone"));
                            if (player != null) {
                                player.speak();
                            }
                        };
                        AsyncUtils.mainHandler.postDelayed(loadDone, 3000L);
                    });
                }
                break;
            case "action_ttsonce_more":
                // Speaks on at once, but only if a player exists.
                if (player != null) {
                    player.speak();
                }
                break;
            case "action_ttsquit":
                AsyncUtils.runOnMainThread(() -> {
                    if (player != null) {
                        ttsConfig.setSkipOnTouch(true);
                        player.cancel();
                    }
                    player = null;
                });
                // Called without waiting for the cancel runnable above.
                stopSelf();
                break;
            case "action_ttstimer":
                // A missing extra gives -1, which cancels any running timer.
                applyTimer(intent.getLongExtra("extra_talk_seletime", -1L));
                break;
            case "action_ttspause":
                // A missing extra gives false, which resumes.
                setPaused(intent.getBooleanExtra("extra_ttspause", false));
                break;
            case "action_talk_resettime":
                // Cancels the sleep timer first, then ends reading and stops the service, just as
                // quit does.
                applyTimer(-1L);
                AsyncUtils.runOnMainThread(() -> {
                    if (player != null) {
                        ttsConfig.setSkipOnTouch(true);
                        player.cancel();
                    }
                    player = null;
                });
                stopSelf();
                break;
            case "action_ttsreset":
                // Sets the player's talkedLength to 0; with no player there is nothing to reset,
                // so the service stops.
                if (player != null) {
                    player.talkedLength = 0;
                } else {
                    stopSelf();
                }
                break;
            case "action_talk_update":
                // Type 2 is used when the extra is missing.
                updateVoice(intent.getIntExtra("extra_ttsname", 2), intent.getStringExtra("extra_talk_type"));
                sendBroadcast(new Intent("action_talk_dopause"));
                // The paused flag is taken from the static talking flag so the notification
                // matches the player.
                paused = !ReaderConfig.talking;
                showNotification(book);
                break;
            case "action_ttsspeed":
                int localSpeed = intent.getIntExtra("extra_talk_speed", ReaderConfig.speed);
                // Stops and resumes from the current sentence, then pause state is re-read from
                // the static talking flag, as in the update case.
                stopPlayer();
                sendBroadcast(new Intent("action_talk_dopause"));
                paused = !ReaderConfig.talking;
                showNotification(book);
                break;
            default:
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //开始定时
    public void startTimer(final Long timer) {
        // Any earlier timer is cancelled so only one ticks; purge drops its cancelled tasks.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
        this.timer = new Timer();
        // Counting starts again from zero for each new timer.
        elapsedMillis = 0;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only posts; the counting, broadcasts and notification update
                // run on the main handler.
                Runnable tick = () -> {
                    // A paused tick neither counts nor refreshes the notification.
                    if (paused) return;
                    elapsedMillis = elapsedMillis + 1000;
                    broadcastTimeOver();
                    showNotification(book);
                    // The int count is compared with the unboxed Long parameter; with a 60000 ms
                    // timer the first tick gives 1000 and the sixtieth gives 60000, which stops
                    // reading and the service.
                    if (elapsedMillis >= timer) {
                        if (player != null) {
                            player.cancel();
                            ttsConfig.setSkipOnTouch(true);
                        }
                        broadcastBottomOut();
                        // This is the timer field, which the parameter named timer hides inside
                        // this method.
                        TalkService.this.timer.cancel();
                        stopSelf();
                    }
                };
                AsyncUtils.mainHandler.postDelayed(tick, 0L);
            }
        };
        // Delay 0 makes the first tick run at once, so a 60000 ms timer ends about 59 s later.
        this.timer.schedule(timerTask, 0, 1000);
    }

    /**
     * -1 cancels the timer and redraws the notification with empty time text; any other value
     * restarts counting from zero.
     */
    public void applyTimer(Long timer) {
        timeoutMillis = timer;
        // The Long is unboxed for this comparison, so it must not be null.
        if (timer == -1) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
                this.timer = null;
            }
            showNotification(this.book);
        } else {
            startTimer(timer);
        }
    }

    public final String formatRemainingTime() {
        String timeString;
        if (timeoutMillis == -1) {
            timeString = "";
        } else {
            // For example, a 600000 ms timer after 1000 ms of unpaused time formats 599000.
            timeString = DateUtils.formatClock(timeoutMillis - elapsedMillis);
        }
        return timeString;
    }

    public final void broadcastTimeOver() {
        Intent intent = new Intent("action_talk_timeover");
        intent.putExtra(EXTRA_TALK_TIME_OVER, formatRemainingTime());
        // Listeners get the raw timer length as well as the formatted text.
        intent.putExtra("tts_current_time", timeoutMillis);
        sendBroadcast(intent);
    }

    /**
     * Sends the given error text under extra_talk_error.
     */
    public final void broadcastTimeFail(String error) {
        Intent intent = new Intent("action_talk_fail");
        intent.putExtra("extra_talk_error", error);
        sendBroadcast(intent);
    }

    /**
     * Sends the int under extra_talk_graph.
     */
    public final void broadcastGraph(int graph) {
        Intent intent = new Intent("action_grapha_tts");
        intent.putExtra("extra_talk_graph", graph);
        sendBroadcast(intent);
    }

    public final void broadcastBottomOut() {
        sendBroadcast(new Intent("action_ttsbottom_out"));
    }

    public final void broadcastOver() {
        sendBroadcast(new Intent("action_talk_over"));
    }

    /**
     * Logs the event, then sends the start action with the book; a null context is ignored, as in
     * every helper below.
     */
    public static void start(Context context, NewUserBook book) {
        if (context == null) return;
        AppUtils.logEvent("nobar_radio_show");
        Intent intent = new Intent(context, TalkService.class);
        intent.putExtra("extra_talk_book", book);
        intent.setAction("action_starttts");
        context.startService(intent);
    }

    public static void quit(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, TalkService.class);
        intent.setAction("action_ttsquit");
        context.startService(intent);
    }

    public static void pause(Context context, boolean pause) {
        if (context == null) return;
        Intent intent = new Intent(context, TalkService.class);
        intent.setAction("action_ttspause");
        intent.putExtra("extra_ttspause", pause);
        context.startService(intent);
    }

    /**
     * The type is stored in ReaderSettings and committed to PrefStore under TYPESOUND before the
     * intent goes out; the service then applies it to a running player.
     */
    public static void update(Context context, int type, String name) {
        if (context == null) return;
        Intent intent = new Intent(context, TalkService.class);
        intent.setAction("action_talk_update");
        intent.putExtra("extra_ttsname", type);
        intent.putExtra("extra_talk_type", name);
        ReaderSettings.getInstance().soundType = type;
        PrefStore prefStore = PrefStore.getInstance();
        prefStore.editor.putInt("TYPESOUND", type);
        prefStore.editor.commit();
        context.startService(intent);
    }

    /**
     * The value is in milliseconds; -1 cancels the timer.
     */
    public static void setTimer(Context context, long localTimer) {
        if (context == null) return;
        Intent intent = new Intent(context, TalkService.class);
        intent.setAction("action_ttstimer");
        intent.putExtra("extra_talk_seletime", localTimer);
        context.startService(intent);
    }

    /**
     * 重置时间
     */
    public static void requestResetTime(Context context) {
        if (context == null) return;
        Intent resetTime = new Intent(context, TalkService.class);
        resetTime.setAction("action_talk_resettime");
        context.startService(resetTime);
    }

    /**
     * 重新加载
     */
    public static void requestReset(Context context) {
        if (context == null) return;
        Intent resetTime = new Intent(context, TalkService.class);
        resetTime.setAction("action_ttsreset");
        context.startService(resetTime);
    }

    //立刻读下面一句
    public static void requestOnceMore(Context context) {
        if (context == null) return;
        Intent once = new Intent(context, TalkService.class);
        once.setAction("action_ttsonce_more");
        context.startService(once);
    }

    public static void setSpeed(Context context, int speed) {
        if (context == null) return;
        Intent intent = new Intent(context, TalkService.class);
        intent.setAction("action_ttsspeed");
        intent.putExtra("extra_talk_speed", speed);
        context.startService(intent);
    }

    /**
     * Stops, then speaks on from the current sentence; the player reference is kept.
     */
    public void stopPlayer() {
        // Stops synthesis, clears the static talking flag, then resumes the same player; without a
        // player nothing happens.
        if (player != null) {
            player.synthesizer.stop();
            ReaderConfig.talking = false;
            player.resume();
        }
    }

    public void setPaused(boolean paused) {
        // With no player the flag is left as it is, and no notification or broadcast is sent.
        if (player == null) return;
        this.paused = paused;
        if (paused) {
            player.synthesizer.pause();
            ReaderConfig.talking = false;
        } else {
            player.synthesizer.resume();
            ReaderConfig.talking = true;
        }
        showNotification(book);
        // Tells listeners the new pause state after the notification has been redrawn.
        Intent intent = new Intent("action_talk_notifi_up");
        intent.putExtra("extra_ttspause", paused);
        sendBroadcast(intent);
    }

    public void updateVoice(int type, String name) {
        // Pause, set type and model, apply settings, resume. With no player nothing changes.
        if (player == null) return;
        player.pause();
        // The static speaker type is set before the model is chosen and the settings are applied.
        ReaderConfig.speakerType = type;
        player.paths.selectModel(name);
        player.applySettings();
        player.resume();
    }

    /**
     * 前台通知，点击通知打开 SuperActivity
     */
    public final synchronized void showNotification(NewUserBook book) {
        // Nothing is shown before the start action has stored a book.
        if (book == null) return;
        Intent fromNotifyIntent = new Intent(this, SuperActivity.class);
        fromNotifyIntent.putExtra("NOTIFICATION_FROM", true);
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with request code 0 take these
        // extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, fromNotifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // New views are built on each call and stored in the field that the Glide callbacks below
        // write the cover into.
        notificationViews = buildNotificationViews(getString(paused ? R.string.talkstaynotifi : R.string.talkdoingnotifi), book.bkName, formatRemainingTime());
        // Shows a play icon while paused and a pause icon while playing.
        notificationViews.setImageViewResource(R.id.pause, paused ? R.mipmap.ic_talk_smallplay : R.mipmap.ic_talk_smallpause);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ttsnow")
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(null)
                .setVibrate(null)
                .setContent(notificationViews)
                .setContentIntent(contentIntent);

        Intent playIntent = new Intent("action_notifi_pause");
        playIntent.putExtra("click_button", 1000);
        // Request code 1000; OperateReceiver catches this broadcast and toggles pause.
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(this, 1000, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Set before the cover load, whose callback may post the notification at once.
        notificationViews.setOnClickPendingIntent(R.id.pause, playPendingIntent);

        //SimpleTarget用于获取异步下载结果，也可以用于需要异步获取Bitmap 场景
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                notificationViews.setImageViewBitmap(R.id.talkcover, bitmap);
                // The notification is posted from this callback or, without a cover, from
                // onLoadFailed, under id 10000, which replaces the one from onCreate.
                startForeground(10000, builder.build());
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                startForeground(10000, builder.build());
            }
        };
        // Loads bkImg center-cropped with 4 dp rounded corners; one of the target's callbacks then
        // posts the notification.
        Glide.with(this)
                .asBitmap()
                .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(4)))
                .placeholder(R.mipmap.defaultimg)
                .load(book.bkImg)
                .into(simpleTarget);
    }

    @NonNull
    public RemoteViews buildNotificationViews(String talkstatus, String talkTitle, String localTalkTime) {
        // Fills the title, status and time text of the talk_notifi layout.
        RemoteViews notificationViews = new RemoteViews(this.getPackageName(), R.layout.talk_notifi);
        setViewText(notificationViews, R.id.talkTitle, talkTitle);
        setViewText(notificationViews, R.id.talkcontent, talkstatus);
        setViewText(notificationViews, R.id.talktime, localTalkTime);
        return notificationViews;
    }

    public final void setViewText(RemoteViews notificationViews, @IdRes int id, String content) {
        // Null views are skipped.
        if (notificationViews == null) return;
        notificationViews.setTextViewText(id, content);
    }
}
