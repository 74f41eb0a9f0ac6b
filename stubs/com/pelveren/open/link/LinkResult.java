// Stand-in for the camera SDK's com.pelveren.open.link.LinkResult (the SDK is not in the tree):
// the outcome of one Link call, written from its callers.
package com.pelveren.open.link;

/**
 * Outcome of one Link call. {@code code} is the SDK's own result (LinkCode.ErrorCode: 0 when the
 * camera answered, 103xx when it could not be reached, 10700 when not connected). When the camera
 * answered but refused, an Integer result carries the camera's LinkCode.StateCode in {@code data};
 * any other result type carries that state in {@code code} and no data.
 */
public class LinkResult<T> {
    private int code;
    private T data;

    public LinkResult() {
    }

    public LinkResult(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LinkResult{code=" + code + ", data=" + data + '}';
    }
}
