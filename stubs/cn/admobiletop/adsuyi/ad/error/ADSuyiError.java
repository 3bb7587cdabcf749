// Local stand-in for ADSuyi ads (stubs/): why no ad was loaded.
package cn.admobiletop.adsuyi.ad.error;

public class ADSuyiError {
    private final int code;
    private final String error;

    public ADSuyiError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    public int getCode() { return code; }

    public String getError() { return error; }

    @Override
    public String toString() { return code + ": " + error; }
}
