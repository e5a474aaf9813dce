/*
 * Calls one SOAP operation, named at construction, on a background AsyncTask and leaves the reply
 * text in a volatile field for callers to poll. execInfor starts the task. The task turns the
 * argument map into SoapObject properties, posts a .NET-style SOAP 1.0 envelope over
 * HttpTransportSE and stores the reply body as a string. result stays null until that store, and a
 * transport error is stored as the exception text rather than null.
 */
package com.galdetor.youjia.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebManager
{
    /**
     * 命名空间
     */
    private String nameSpace = "http://WebXml.com.cn";
    /**
     * EndPoint
     */
    private String endPoint = "http://webservice.webxml.com.cn/WebServices/MobileCodeWS.asmx";
    /**
     * 方法名称
     */
    private String actionName;
    /**
     * Volatile so a value written by the background thread is seen by another thread polling
     * getResult.
     */
    private volatile String result;

    public WebManager(String actionName)
    {
        this.actionName = actionName;
    }

    public void execInfor(Map<String, Object> argMap)
    {
        new WSAsyncTask().execute(argMap);
    }

    private String buildExecInfor(Map<String, Object> argMap)
    {
        /**
         * 创建SoapObject对象，传入命名空间和方法名
         */
        SoapObject rpc = new SoapObject(nameSpace, actionName);

        Iterator<Map.Entry<String, Object>> iter = argMap.entrySet().iterator();

        while (iter.hasNext())
        {
            Map.Entry<String, Object> entry = iter.next();

            // Keys and values are both turned into trimmed strings, so every property is sent as
            // text; a null key or value throws here.
            String key = entry.getKey().toString().trim();

            String val = entry.getValue().toString().trim();

            rpc.addProperty(key, val);

            Log.e("tag", "key---:" + key + "~~~~~val===:" + val);
        }

        return postWebserviceRequest(rpc);
    }

    /**
     * 网络POST请求，返回请求结果值
     */
    private String postWebserviceRequest(SoapObject rpc)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);

        envelope.bodyOut = rpc;

        // 设置是否调用的是.Net开发的C#程序
        envelope.dotNet = true;

        HttpTransportSE transport = new HttpTransportSE(MyApplication.rewriteUrl(endPoint));

        try
        {
            // The SOAPAction header is the namespace and operation joined by a slash, matching the
            // name given to the SoapObject.
            transport.call(nameSpace + "/" + actionName, envelope);
        } catch (Exception e)
        {
            e.printStackTrace();
            // On failure the exception text becomes the result, so pollers still see a non-null
            // value but cannot tell an error from a reply by nullness.
            return e.toString();
        }

        // 把返回的数据转换为String类型
        return envelope.bodyIn.toString();
    }

    public String getResult()
    {
        return result;
    }

    /**
     * An inner class, so doInBackground can write the outer result field directly; onPostExecute
     * adds nothing beyond the superclass.
     */
    class WSAsyncTask extends AsyncTask<Map<String, Object>, Integer, String>
    {

        @Override
        protected String doInBackground(Map<String, Object>... params)
        {
            String str = null;

            try
            {
                // If buildExecInfor throws, the empty catch leaves result unchanged and the task
                // returns null.
                result = buildExecInfor(params[0]);

                str = result;

            } catch (Exception e)
            {

            }

            return str;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
        }

    }

}
