// Local stand-in for the Bmob SDK (stubs/): download callbacks (percent progress, finish, then done with the path), run on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class DownloadFileListener {
    public abstract void done(String path, BmobException e);

    public void onProgress(Integer percent, long bytes) {}

    public void onFinish() {}
}
