/*
 * Unchecked exception that can carry the OkGoResponse behind a failure, so a catcher can read its
 * code, msg and data along with the message.
 */
package com.allanor.skuaidi.retrofit;

/**
 * @ClassName: OkGoApiException
 */

public class OkGoApiException extends IllegalStateException {

    public OkGoResponse getSimpleResponse() {
        return mSimpleResponse;
    }

    public void setSimpleResponse(OkGoResponse simpleResponse) {
        this.mSimpleResponse = simpleResponse;
    }

    private static final long   serialVersionUID = -8656273517126385043L;
    /**
     * Stays null after the no-argument or message-only constructor unless setSimpleResponse is
     * called.
     */
    private OkGoResponse        mSimpleResponse;

    public OkGoApiException() {
        super();
    }

    public OkGoApiException(String s) {
        super(s);
    }


    public OkGoApiException(String s, OkGoResponse sr) {
        super(s);
        mSimpleResponse = sr;
    }
}
