package com.galdetor.youjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helpers: dates, a WebView page's own bridge calls, a province picked, WeChat installed, the text of a QR code shown. */
final class ScreenHelp {
    private ScreenHelp() {
    }

    /** Today plus the given days, as yyyy-MM-dd. */
    static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The URL the record screen's WebView (layout activity_refuelrecord) loaded last. */
    static String recordUrl(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView_refuelrecord)).getLastLoadedUrl();
    }

    /** The arguments of the n-th AndroidWebView.showInfoFromJs(...) call in the page the WebView loaded. */
    static String[] pageCall(WebView web, int n) throws Exception {
        String page;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher call = Pattern.compile("AndroidWebView\\.showInfoFromJs\\(([^)]*)\\)").matcher(page);
        for (int i = 0; i <= n; i++) {
            if (!call.find()) {
                throw new AssertionError("page has no call " + n + ": " + page);
            }
        }
        List<String> args = new ArrayList<>();
        Matcher arg = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'").matcher(call.group(1).replace("&amp;", "&"));
        while (arg.find()) {
            args.add(arg.group(1).replaceAll("\\\\(.)", "$1"));
        }
        return args.toArray(new String[0]);
    }

    /** Calls the screen's "AndroidWebView" bridge as the page's JavaScript would. */
    static void callBridge(WebView web, String... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidWebView");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals("showInfoFromJs") && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, (Object[]) args);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the province popup from its label (once the list has arrived) and picks the row at pos. */
    static void pickProvince(View label, int pos) {
        PopupWindow[] popup = new PopupWindow[1];
        AppTestBase.waitFor(() -> {
            label.performClick();
            popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup[0] != null && popup[0].isShowing();
        });
        ListView list = popup[0].getContentView().findViewById(R.id.shengfenlist);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs the WeChat app's package, which the WeChat stand-in looks for. */
    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Drags a date wheel (LoopView, text size 20) by whole rows; positive rows move to earlier items. */
    static void dragWheel(View wheel, int rows) {
        if (rows == 0) {
            return;
        }
        float row = (int) (2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                wheel.getResources().getDisplayMetrics()));
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 0, rows * row, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, rows * row, 0));
    }

    static String qrText(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] >>> 24 == 0 ? 0xffffffff : pixels[i]; // as drawn on the ImageView's white background
        }
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
