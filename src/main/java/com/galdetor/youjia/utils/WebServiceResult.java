/*
 * Performs the lookup synchronously: it calls getMobileCodeInfo through WebManager, passing the
 * user id as mobileCode and an empty userId. It then busy-waits until the background task
 * publishes a non-null result.
 */
package com.galdetor.youjia.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class WebServiceResult
{
    public static String userLogin(String userid, String pass)
    {

        WebManager wlm = new WebManager("getMobileCodeInfo");

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("mobileCode", userid);


        map.put("userId", "");


        wlm.execInfor(map);

        String result;

        // 等待后台任务返回结果
        while ((result = wlm.getResult()) == null)
        {
        }

        Log.e("tag", "UserLogin:" + result);

        return result;
    }
}
