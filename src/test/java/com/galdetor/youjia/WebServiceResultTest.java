package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdetor.youjia.utils.WebServiceResult;

import org.junit.Test;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class WebServiceResultTest extends AppTestBase {

    /** The SOAP look-up of a number returns the service's reply text. */
    @Test
    public void mobileCodeLookUpReturnsReply() {
        assertEquals("getMobileCodeInfoResponse{getMobileCodeInfoResult=13800000001：河南 郑州 已注册用户; }",
                WebServiceResult.userLogin(PHONE, "123456"));
    }

    /** The service out of reach: the look-up returns the failure instead of waiting for ever. */
    @Test
    public void unreachableServiceEndsLookUp() throws Exception {
        server.stop();
        FutureTask<String> lookUp = new FutureTask<>(() -> WebServiceResult.userLogin(PHONE, "123456"));
        Thread caller = new Thread(lookUp);
        caller.setDaemon(true);
        caller.start();
        assertTrue(lookUp.get(20, TimeUnit.SECONDS).contains("ConnectException"));
    }
}
