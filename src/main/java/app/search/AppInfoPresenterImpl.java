/*
 * Sends three background requests about the app and device, each through a fresh SyncApi and
 * ApiService on an io thread, with results on the main thread. reportUninstall caches its
 * response, fetchAppInfo copies server settings into PrefStore, and registerDevice sends device
 * details and ignores the reply. None of them keeps its Disposable or reports errors, so a failed
 * call leaves earlier cached or stored values in place. The calls do not depend on each other and
 * may run in any order.
 */
package app.search;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.base.AbstractPresenter;
import app.cache.CacheManager;
import app.network.SyncApi;
import app.network2.ApiService;
import app.prefs.AppSettings;
import app.prefs.LanguageUtils;
import app.prefs.PrefStore;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.up.AppInfoData;
import com.lanvitro.noenemy.network.bean.up.AppInfoList;
import com.lanvitro.noenemy.network.bean.up.AppInfoShare;
import com.lanvitro.noenemy.network.bean.up.AppInfos;
import com.lanvitro.noenemy.network.bean.up.ResponseRegister;
import com.lanvitro.noenemy.network.bean.up.UnInsRoot;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

public class AppInfoPresenterImpl extends AbstractPresenter<SearchView> implements SearchPresenter {

    @Override
    public void onStart() {

    }

    /**
     * Stores the server reply in CacheManager under CACHE_LISTUNINS, replacing any earlier reply;
     * a failure leaves the old entry untouched.
     */
    public void reportUninstall() {
        SyncApi syncApi = new SyncApi();
        syncApi.createRetrofit("https://books.example").create(ApiService.class).postReadSetting("delxsapp").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UnInsRoot>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onNext(UnInsRoot unInsRoot) {
                CacheManager.getInstance(RootApp.instance).put("CACHE_LISTUNINS", unInsRoot);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Identifies the build to the server by platform, store channel, package, version name and
     * code, and current language, then saves the returned settings. Nothing is written unless both
     * data and data.share_info are present, so the app_info settings also depend on share info
     * being sent.
     */
    public void fetchAppInfo() {
        SyncApi syncApi = new SyncApi();
        syncApi.createRetrofit("https://books.example").create(ApiService.class).postAppInfo("android", "store-google", "com.example.reader", AppUtils.getVersionName(), AppUtils.getVersionCode(),
                LanguageUtils.language).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppInfoList>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(AppInfoList appInfoList) {
                        // A reply without data is ignored entirely.
                        AppInfoData data = appInfoList.data;
                        if (data != null) {
                            if (data.share_info != null) {
                                // TTSURL is written without an emptiness check, unlike the TTS id,
                                // key and secret below.
                                String tts_url = data.sound_res;
                                PrefStore ttsUrlStore = PrefStore.getInstance();
                                ttsUrlStore.editor.putString("TTSURL", tts_url);
                                // Each value is committed right after its put, so settings written
                                // before a later failure in this method stay saved.
                                ttsUrlStore.editor.commit();
                                AppInfoShare shareInfo = appInfoList.data.share_info;
                                if (shareInfo != null) {
                                    // Type 0 selects the fixed store listing of this package as
                                    // the share link; any other type, for example 1, uses the url
                                    // sent by the server.
                                    if (shareInfo.type == 0) {
                                        AppSettings.setShareUrl("https://play.google.com/store/apps/details?id=com.example.reader");
                                    } else {
                                        AppSettings.setShareUrl(shareInfo.url);
                                    }
                                    // The share text is passed through AppUtils.decode, so
                                    // SHARECONTENT holds the decoded form.
                                    String shareContent = AppUtils.decode(appInfoList.data.share_info.text);
                                    PrefStore shareStore = PrefStore.getInstance();
                                    shareStore.editor.putString("SHARECONTENT", shareContent);
                                    shareStore.editor.commit();
                                }
                                AppInfos appInfos = appInfoList.data.app_info;
                                if (appInfos != null) {
                                    String tts_id = appInfos.sound_appid;
                                    // Empty or null ids are skipped, so a blank value from the
                                    // server keeps whatever TTSID was stored before; the key and
                                    // secret below follow the same rule.
                                    if (!TextUtils.isEmpty(tts_id)) {
                                        PrefStore ttsIdStore = PrefStore.getInstance();
                                        ttsIdStore.editor.putString("TTSID", tts_id);
                                        ttsIdStore.editor.commit();
                                    }
                                    String tts_key = appInfoList.data.app_info.sound_appkey;
                                    if (!TextUtils.isEmpty(tts_key)) {
                                        PrefStore ttsKeyStore = PrefStore.getInstance();
                                        ttsKeyStore.editor.putString("TTSKEY", tts_key);
                                        ttsKeyStore.editor.commit();
                                    }
                                    String tts_secret = appInfoList.data.app_info.sound_secret;
                                    if (!TextUtils.isEmpty(tts_secret)) {
                                        PrefStore ttsSecretStore = PrefStore.getInstance();
                                        ttsSecretStore.editor.putString("TTSSECRECT", tts_secret);
                                        ttsSecretStore.editor.commit();
                                    }
                                    // From here on values are written without checks, so whatever
                                    // the server sends, including null strings or zero, replaces
                                    // the stored setting.
                                    int server_mode = appInfoList.data.app_info.ver_type;
                                    PrefStore modeStore = PrefStore.getInstance();
                                    modeStore.editor.putInt("SERVERMODE", server_mode);
                                    modeStore.editor.commit();
                                    int server_vc = appInfoList.data.app_info.ver_vc;
                                    PrefStore vcStore = PrefStore.getInstance();
                                    vcStore.editor.putInt("SERVERVC", server_vc);
                                    vcStore.editor.commit();
                                    String server_content = appInfoList.data.app_info.ver_info;
                                    PrefStore contentStore = PrefStore.getInstance();
                                    contentStore.editor.putString("SERVERCONTENT", server_content);
                                    contentStore.editor.commit();
                                    String server_url = appInfoList.data.app_info.ver_url;
                                    PrefStore urlStore = PrefStore.getInstance();
                                    urlStore.editor.putString("SERVERURL", server_url);
                                    urlStore.editor.commit();
                                    String app_name = appInfoList.data.app_info.app_name;
                                    PrefStore pkgStore = PrefStore.getInstance();
                                    pkgStore.editor.putString("SERVERPKG", app_name);
                                    pkgStore.editor.commit();
                                    // mid_pages sits on data, not app_info, yet is saved only when
                                    // app_info is present.
                                    int server_page = appInfoList.data.mid_pages;
                                    PrefStore pageStore = PrefStore.getInstance();
                                    pageStore.editor.putInt("SERVERPAGE", server_page);
                                    pageStore.editor.commit();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Registers this device using its id, platform, language and the default time zone id such as
     * Asia/Tokyo, plus a fixed token and package string; the response is received but not used.
     */
    public void registerDevice() {
        SyncApi syncApi = new SyncApi();
        syncApi.createRetrofit("https://books.example").create(ApiService.class).postRegister(AppUtils.getDeviceId(), "android", LanguageUtils.language,
                TimeZone.getDefault().getID(), "TOKEN", "com.example.reader").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseRegister>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onNext(ResponseRegister responseRegister) {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
