package com.galdetor.youjia;

import static org.junit.Assert.assertEquals;

import com.galdetor.youjia.utils.WebServiceResult;

import org.junit.Test;

public class WebServiceResultTest extends AppTestBase {

    /** J30: the SOAP look-up of a number returns the service's reply text. */
    @Test
    public void mobileCodeLookUpReturnsReply() {
        assertEquals("getMobileCodeInfoResponse{getMobileCodeInfoResult=13800000001：河南 郑州 已注册用户; }",
                WebServiceResult.userLogin(PHONE, "123456"));
    }
}
