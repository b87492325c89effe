package com.lanvitro.noenemy.talk;

/**
 * A file to download: the FileDownloader task id, the source url and the local path.
 */
public class DownloadBean {

    public String packageName;
    public int id;
    public String url;
    public String path;
}
