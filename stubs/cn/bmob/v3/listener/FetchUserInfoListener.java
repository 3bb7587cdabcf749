// Local stand-in for the Bmob SDK (stubs/): callback of a Bmob call, run on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class FetchUserInfoListener<T> {
    public abstract void done(T user, BmobException e);
}
