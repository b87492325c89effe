/*
 * Declares the Retrofit endpoints used for book listings, rankings, searches, chapter lists and
 * content, feedback, read marks, device registration and app settings. Each request is built from
 * the annotations on its method and is sent only when the returned Observable is subscribed, so
 * callers choose the thread and receive errors through RxJava. Query values passed as null are
 * left out of the URL, while a null path value makes Retrofit throw when the call is built.
 */
package app.network2;

import com.lanvitro.noenemy.book.bean.RemoteChapterContent;
import com.lanvitro.noenemy.book.bean.RemoteChapterList;
import com.lanvitro.noenemy.network.bean.BookPresent;
import com.lanvitro.noenemy.network.bean.BookTypeList;
import com.lanvitro.noenemy.network.bean.EndBooks;
import com.lanvitro.noenemy.network.bean.FeedbackCloud;
import com.lanvitro.noenemy.network.bean.FeedbackList;
import com.lanvitro.noenemy.network.bean.FeedbackResponse;
import com.lanvitro.noenemy.network.bean.ZalnoZo;
import com.lanvitro.noenemy.network.bean.FindingList;
import com.lanvitro.noenemy.network.bean.PelreTor;
import com.lanvitro.noenemy.network.bean.NewUserBookList;
import com.lanvitro.noenemy.network.bean.PostBody;
import com.lanvitro.noenemy.network.bean.PostResponse;
import com.lanvitro.noenemy.network.bean.SaidList;
import com.lanvitro.noenemy.network.bean.Thinking;
import com.lanvitro.noenemy.network.bean.TypeBookRoot;
import com.lanvitro.noenemy.network.bean.TypeRoot;
import com.lanvitro.noenemy.network.bean.UpdateRoot;
import com.lanvitro.noenemy.network.bean.up.AppInfoList;
import com.lanvitro.noenemy.network.bean.up.ResponseRegister;
import com.lanvitro.noenemy.network.bean.up.UnInsRoot;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit service. Every path is an absolute URL, so each one overrides any base URL the Retrofit
 * instance was built with. Each call returns an Observable of its response bean.
 */
public interface ApiService {

    /**
     * Takes no parameters; getFeedbackSettings returns the same FeedbackList bean from a different
     * path.
     */
    @GET("https://api.novelserver.example/report/fl-end")
    Observable<FeedbackList> getFeedbackEnd();

    /**
     * The int argument named gender is sent as the "type" query parameter.
     */
    @GET("https://api.novelserver.example/load/rdend")
    Observable<EndBooks> getEndBooks(@Query("type") int gender);

    @GET("https://api.novelserver.example/load/home")
    Observable<PelreTor> getPelreTor(@Query("type") int gender, @Query("language") String area);

    /**
     * deviceId goes into the query string, so it appears in the request URL.
     */
    @GET("https://api.novelserver.example/load/newone")
    Observable<NewUserBookList> getNewUserBooks(@Query("type") int gender, @Query("deviceId") String deviceId, @Query("language") String area);

    /**
     * start and limit page the results; firstLabel and secondLabel are sent as "type" and "tags".
     */
    @GET("https://api.novelserver.example/tagby/show")
    Observable<TypeBookRoot> getTagBooks(@Query("gender") int gender,
                                @Query("type") String firstLabel,
                                @Query("tags") String secondLabel,
                                @Query("start") int start,
                                @Query("limit") int limit,
                                @Query("language") String area);

    /**
     * Uses the same paging and bean as getTagBooks, with three labels sent as type, major and
     * minor.
     */
    @GET("https://api.novelserver.example/sortby/show")
    Observable<TypeBookRoot> getSortBooks(@Query("gender") int gender,
                                 @Query("type") String firstLabel,
                                 @Query("major") String secondLabel,
                                 @Query("minor") String thirdLabel,
                                 @Query("start") int start,
                                 @Query("limit") int limit,
                                 @Query("language") String area);

    /**
     * The FeedbackCloud body is serialized by the converter of the Retrofit instance that creates
     * this service.
     */
    @POST("https://api.novelserver.example/report/put")
    Observable<FeedbackResponse> postFeedback(@Body FeedbackCloud body);

    @POST("https://api.novelserver.example/record/upmark")
    Observable<PostResponse> postReadMark(@Body PostBody body);

    /**
     * A POST that carries only a query parameter and no request body.
     */
    @POST("https://api.novelserver.example/set/read")
    Observable<UnInsRoot> postReadSetting(@Query("type") String type);

    /**
     * Unlike the load endpoints, gender is sent here under its own name, and the rank is chosen by
     * tag as "rankid".
     */
    @GET("https://api.novelserver.example/hotby/show")
    Observable<TypeBookRoot> getHotBooks(@Query("rankid") String tag, @Query("gender") int gender, @Query("language") String area);

    /**
     * Retrofit URL-encodes bookId before placing it in the path segment.
     */
    @GET("https://api.novelserver.example/xsintro/{bookId}")
    Observable<BookPresent> getBookPresent(@Path("bookId") String bookId, @Query("language") String area);

    /**
     * The parameter named start is sent as "id".
     */
    @GET("https://api.novelserver.example/record/latest")
    Observable<UpdateRoot> getBookUpdate(@Query("view") String view,
                                @Query("id") String start, @Query("language") String area);

    /**
     * packageName is sent as "appName", and the http argument as the "https" query parameter.
     */
    @GET("https://api.novelserver.example/xscata/{bookId}")
    Observable<RemoteChapterList> getBookChapters(@Path("bookId") String bookId,
                                         @Query("view") String view,
                                         @Query("appName") String packageName,
                                         @Query("https") String http,
                                         @Query("language") String area);

    @POST("https://api.novelserver.example/set/quanju")
    @FormUrlEncoded
    Observable<AppInfoList> postAppInfo(@Field("system") String system,
                               @Field("channel") String channel,
                               @Field("shell") String shell,
                               @Field("vc") String vc,
                               @Field("vn") String vn,
                               @Query("language") String area);

    @GET("https://api.novelserver.example/report/fl-set")
    Observable<FeedbackList> getFeedbackSettings();

    @GET("https://api.novelserver.example/load/keyword")
    Observable<ZalnoZo> getKeywords(@Query("type") int gender);

    @GET("https://api.novelserver.example/sortby/home")
    Observable<BookTypeList> getBookTypes(@Query("type") int gender, @Query("language") String area);

    /**
     * There is no fixed path: the caller passes the chapter URL, and an absolute one replaces the
     * base URL entirely.
     */
    @GET
    Observable<RemoteChapterContent> getChapterContent(@Url String url);

    /**
     * Keyed like getBookPresent, by bookId in the path and language, but returns a SaidList.
     */
    @GET("https://api.novelserver.example/xsres/{bookId}")
    Observable<SaidList> getBookResources(@Path("bookId") String bookId, @Query("language") String area);

    /**
     * Every value is a form field here, language included, unlike the query-string language used
     * elsewhere.
     */
    @FormUrlEncoded
    @POST("https://api.novelserver.example/record/user")
    Observable<ResponseRegister> postRegister(@Field("deviceId") String deviceId,
                                     @Field("platform") String platform,
                                     @Field("language") String language,
                                     @Field("timezone") String timezone,
                                     @Field("umengToken") String umengToken,
                                     @Field("appName") String appName);

    /**
     * Takes only the language.
     */
    @GET("https://api.novelserver.example/sortby/compare")
    Observable<TypeRoot> getTypeCompare(@Query("language") String area);

    /**
     * keyword is sent as "query" and URL-encoded by Retrofit, so spaces and non-ASCII text can be
     * passed as they are.
     */
    @GET("https://api.novelserver.example/search/show")
    Observable<FindingList> searchBooks(@Query("query") String keyword, @Query("language") String area);

    /**
     * Takes the same parameters as searchBooks on a different path and returns a Thinking bean.
     */
    @GET("https://api.novelserver.example/search/match")
    Observable<Thinking> matchSearch(@Query("query") String key, @Query("language") String area);
}
