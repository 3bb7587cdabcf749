// Local stand-in for the Bmob SDK (stubs/): a file; upload copies it to <bmob dir>/files/<id>/<name>, urls without a scheme are relative to the bmob dir.
package cn.bmob.v3.datatype;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.UploadFileListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;

public class BmobFile {
    private final String filename;
    private String url;
    private File localFile;

    public BmobFile(File f) {
        localFile = f;
        filename = f.getName();
    }

    public BmobFile(String filename, String group, String url) {
        this.filename = filename;
        this.url = url;
    }

    public String getFilename() { return filename; }

    public String getUrl() { return url; }

    public File getLocalFile() { return localFile; }

    public String getFileUrl() {
        return url == null || url.contains(":") ? url : "file://" + new File(Bmob.dir(), url).getAbsolutePath();
    }

    /**
     * The real SDK uploads to Bmob cloud storage, but this copies the local file to
     * files/<id>/<name> under Bmob.dir() and keeps that relative path as the url.
     */
    public void upload(UploadFileListener l) {
        Bmob.async(() -> {
            String u = "files/" + Bmob.id() + "/" + filename;
            File to = new File(Bmob.dir(), u);
            to.getParentFile().mkdirs();
            Files.copy(localFile.toPath(), to.toPath());
            return url = u;
        }, (r, e) -> l.done(e));
    }

    public void download(File to, DownloadFileListener l) {
        String u = getFileUrl();
        Runnable r = () -> Bmob.async(() -> {
            URLConnection k = new URL(u).openConnection();
            long n = k.getContentLengthLong(), got = 0;
            to.getAbsoluteFile().getParentFile().mkdirs();
            try (InputStream in = k.getInputStream(); OutputStream out = new FileOutputStream(to)) {
                byte[] b = new byte[65536];
                for (int m, last = -1; (m = in.read(b)) > 0; ) {
                    out.write(b, 0, m);
                    got += m;
                    int p = n > 0 ? (int) (got * 100 / n) : 0;
                    long g = got;
                    if (p != last) Bmob.post(() -> l.onProgress(p, g));
                    last = p;
                }
            }
            Bmob.post(l::onFinish);
            return to.getAbsolutePath();
        }, l::done);
        if (u != null && u.startsWith("file:")) r.run();
        else new Thread(r).start();
    }
}
