// Local stand-in for the Bmob SDK (stubs/): an error with a Bmob error code.
package cn.bmob.v3.exception;

public class BmobException extends RuntimeException {
    private final int code;

    public BmobException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getErrorCode() { return code; }

    @Override
    public String toString() { return "errorCode:" + code + ",errorMsg:" + getMessage(); }
}
