/*
 * Downloads speech resources and unpacks them for the reader. One shared instance holds the
 * download record and the single listener that receives progress, errors and completion.
 * SimpleDownloadListener only checks that the downloaded file exists. ArchiveDownloadListener also
 * checks the archive size, extracts it into the tts directory on an RxJava io thread, deletes the
 * archive and reports the result on the main thread.
 */
package app.tts;

import android.text.TextUtils;

import app.reader.util.AppUtils;

import com.baidu.tts.tools.FileTools;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.talk.DownloadBean;
import com.wudixs.godrdsuinvin.R;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 朗读资源下载
 */
public class TtsDownloadManager {

    /**
     * Shared by every listener: its path is both the download target and the archive that gets
     * extracted.
     */
    public DownloadBean downloadInfo = new DownloadBean();
    public static final String fileDir = StorageUtils.appDir + File.separator + "fileapp" + File.separator;
    public TtsDownloadListener callback;
    /**
     * volatile, together with the second null check inside the lock, makes sure at most one
     * instance is created and that other threads see it fully built.
     */
    public volatile static TtsDownloadManager instance;
    public TtsDownloadManager() {
        downloadInfo.packageName = "com.wudixs.godrdsuinvin";
    }
    public static TtsDownloadManager getInstance() {
        if (instance == null) {
            synchronized (TtsDownloadManager.class) {
                if (instance == null) {
                    instance = new TtsDownloadManager();
                }
            }
        }
        return instance;
    }

    public void pause() {
        // Pauses by the id stored in downloadInfo, so it only affects the task recorded there.
        FileDownloader.getImpl().pause(downloadInfo.id);
    }
    /**
     * Returns 0 only when the downloader reports the progress status for this id and path.
     * Otherwise it returns -1, including when no URL is set.
     */
    public int checkStatus() {
        // With no URL the download is treated as not running.
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.url)) {
            FileDownloader fileDownloader = FileDownloader.getImpl();
            int status = fileDownloader.getStatus(downloadInfo.id, downloadInfo.path);

            return status == FileDownloadStatus.progress ? 0 : -1;

        }
        return -1;
    }
    /**
     * Both paths are made canonical, so "../" parts are resolved first. Example: with base /d/tts,
     * the entry "../x" resolves to /d/x and is rejected. The added separator also rejects a
     * sibling such as /d/tts2/x.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    public interface  TtsDownloadListener{
        void onProgress(int percent);
        void onError(String error);
        void onComplete();
    }

    /**
     * Used for downloads that need no extraction; completion only checks that the file exists.
     */
    public class SimpleDownloadListener extends FileDownloadListener {

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // The percent is computed before the size check, but it is only used when totalBytes
            // is positive. Example: 2,621,440 of 10,485,760 bytes gives 25.
            int percent = (int) ((float) soFarBytes / (float) totalBytes * 100);
            // An unknown or zero total is treated as a failed download: the partial file is
            // deleted and a no-network error is reported.
            if (totalBytes <= 0) {
                FileTools.deleteFile(downloadInfo.path);
                if(callback != null)
                    callback.onError(RootApp.getStringById(R.string.talknonet));
                return;
            }
            if(callback != null)
                callback.onProgress(percent);
        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        public void completed(BaseDownloadTask task) {
            // If the file is missing, the listener returns without any callback.
            if (!new File(downloadInfo.path).exists()) {
                return;
            }
            if(callback != null)
                callback.onComplete();
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {

            if(callback != null)
                callback.onError(e.getMessage());
        }

        @Override
        public void warn(BaseDownloadTask task) {
        }
    }

    /**
     * Used for the resource archive, which is checked and then extracted into TalkPaths.ttsDir.
     */
    public class ArchiveDownloadListener extends FileDownloadListener {

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
             }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            int percent = (int) ((float) soFarBytes / (float) totalBytes * 100);
            if (totalBytes <= 0) {
                FileTools.deleteFile(downloadInfo.path);
                if(callback != null)
                    callback.onError(RootApp.getStringById(R.string.talknonet));
                return;
            }
            if(callback != null)
                callback.onProgress(percent);
        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        public void completed(BaseDownloadTask task) {
            File resourceFile = new File(downloadInfo.path);

            if (!new File(downloadInfo.path).exists()) {
                return;
            }
            long fileSize = resourceFile.length();
            // 文件至少大于 5M
            if (fileSize < 5 * 1024 * 1024) {
                FileTools.deleteFile(downloadInfo.path);
                if(callback != null) {
                    AppUtils.showToast(R.string.undownloadfail);
                    callback.onError(RootApp.getStringById(R.string.undownloadfail));
                }
                return;
            }
            // Extraction runs on the io scheduler. An exception thrown inside create goes to
            // onError below, and so does any later step.
            Single.create(emitter -> {
                        String resourcePath = downloadInfo.path;
                        String outPutPath = TalkPaths.ttsDir;
                        File outPutDir = new File(outPutPath);
                        // 将下载的压缩包解压到 tts 目录下
                        ZipInputStream zins = new ZipInputStream(new FileInputStream(resourcePath));
                        ZipEntry ze;
                        // getNextEntry moves to the next entry, and read then returns only that
                        // entry's bytes until -1.
                        while ((ze = zins.getNextEntry()) != null) {
                            String name = ze.getName();
                            if (ze.isDirectory()) {
                                // Directory entries end with a slash, which is removed before the
                                // path is built.
                                name = name.substring(0, name.length() - 1);
                                File file = new File(outPutPath + File.separator + name);
                                // Entries that would resolve outside the tts directory are
                                // skipped, both here and for files.
                                if (!isInsideDir(outPutDir, file)) {
                                    continue;
                                }
                                file.mkdirs();
                            } else {
                                File file = new File(outPutPath + File.separator + name);
                                if (!isInsideDir(outPutDir, file)) {
                                    continue;
                                }
                                if (!file.exists()) {
                                    File parent = file.getParentFile();
                                    parent.mkdirs();
                                    file.createNewFile();
                                }
                                FileOutputStream fouts = new FileOutputStream(file);
                                byte[] buffer = new byte[1024];
                                int len = 0;
                                while ((len = zins.read(buffer)) != -1) {
                                    fouts.write(buffer, 0, len);
                                    fouts.flush();
                                }
                                fouts.close();
                            }
                        }
                        zins.close();
                        // 将临时文件删除
                        FileTools.deleteFile(downloadInfo.path);
                        emitter.onSuccess(true);
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        }

                        @Override
                        public void onSuccess(Object o) {
                            if(callback != null)
                                callback.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(callback != null)
                                callback.onError(e.getMessage());
                        }
                    });

        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            if(callback != null)
                callback.onError(e.getMessage());
            // Deletes the whole tts directory, including model files extracted earlier.
            StorageUtils.deleteDir(new File(TalkPaths.ttsDir));
        }

        @Override
        public void warn(BaseDownloadTask task) {
        }
    }
}
