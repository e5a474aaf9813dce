/*
 * Unit checks for StringUtil.isPhone, PayResult parsing and MyMessage storage. Messages are saved
 * and read back through MyMessage.save and findAll, which update a row saved twice and list rows
 * newest publish date first.
 */
package com.galdetor.youjia;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galdetor.youjia.javabean.MyMessage;
import com.galdetor.youjia.utils.PayResult;
import com.galdetor.youjia.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs under Robolectric, which gives MyMessage's save and findAll an Android environment.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void isPhoneTakesElevenDigitMobileNumbersOnly() {
        assertTrue(StringUtil.isPhone("13800000001"));
        assertTrue(StringUtil.isPhone("19912345678"));
        // Only eleven digits starting with 1 pass, and a second digit of 2 is refused while 3 and
        // 9 pass. Wrong length, a letter, a leading space, an empty string and null are refused.
        assertFalse(StringUtil.isPhone("12800000001"));
        assertFalse(StringUtil.isPhone("1380000000"));
        assertFalse(StringUtil.isPhone("138000000012"));
        assertFalse(StringUtil.isPhone("1380000000a"));
        assertFalse(StringUtil.isPhone("23800000001"));
        assertFalse(StringUtil.isPhone(" 13800000001"));
        assertFalse(StringUtil.isPhone(""));
        assertFalse(StringUtil.isPhone(null));
    }

    @Test
    public void payResultReadsStatusAndResult() {
        // The input is a list of key={value} pairs separated by ';', and the result keeps the
        // quotes and '&' of its value unchanged.
        PayResult paid = new PayResult("resultStatus={9000};memo={支付成功};result={partner=\"2088\"&total_fee=\"0.01\"&success=\"true\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("partner=\"2088\"&total_fee=\"0.01\"&success=\"true\"", paid.getResult());
        PayResult unpaid = new PayResult("resultStatus={6001};memo={未支付};result={}");
        assertEquals("6001", unpaid.getResultStatus());
        // An empty value in braces gives an empty string, not null.
        assertEquals("", unpaid.getResult());
        // Braces nested inside values are kept, and the key order does not matter: status comes
        // from resultStatus wherever it stands, and result keeps its inner {1}.
        PayResult braces = new PayResult("memo={a={b}};resultStatus={4000};result={x={1}}");
        assertEquals("4000", braces.getResultStatus());
        assertEquals("x={1}", braces.getResult());
        // When no resultStatus pair is present, the status is null.
        assertNull(new PayResult("").getResultStatus());
    }

    @Test
    public void messageSavedTwiceIsOneRowAndListIsNewestFirst() {
        MyMessage first = message("油价调整", "2026-03-01 08:00:00");
        assertTrue(first.save());
        first.setContent("油价下调");
        assertTrue(first.save());
        // Saving the same object a second time updates its row rather than adding one.
        assertEquals(asList("油价下调"), contents());
        assertTrue(message("新年活动", "2026-03-02 09:30:00").save());
        assertTrue(message("旧通知", "2026-02-28 23:59:59").save());
        // findAll lists messages by publish date, newest first, whatever the order they were saved
        // in.
        assertEquals(asList("新年活动", "油价下调", "旧通知"), contents());
    }

    private static MyMessage message(String content, String date) {
        MyMessage m = new MyMessage();
        m.setContent(content);
        m.setPublishDate(date);
        return m;
    }

    private static List<String> contents() {
        List<String> list = new ArrayList<>();
        for (MyMessage m : MyMessage.findAll()) {
            list.add(m.getContent());
        }
        return list;
    }
}
