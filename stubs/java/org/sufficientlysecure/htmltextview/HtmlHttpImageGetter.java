/*
 * Stand-in for the HTML text view library (org.sufficientlysecure.htmltextview), which no
 * registry here serves. HtmlHttpImageGetter is the image getter for HTML <img> tags: each source
 * (relative ones resolved against baseUrl when given) is downloaded over HTTP on a background
 * thread and decoded; the image then appears in the text view, scaled to the view's width when
 * matchParentWidth is set (else at its own size). Until then, or if it fails, it takes no space.
 */
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HtmlHttpImageGetter implements Html.ImageGetter {

    private final TextView textView;
    private final String baseUrl;
    private final boolean matchParentWidth;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HtmlHttpImageGetter(TextView textView, String baseUrl, boolean matchParentWidth) {
        this.textView = textView;
        this.baseUrl = baseUrl;
        this.matchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable drawable = new UrlDrawable();
        if (source == null || source.isEmpty()) {
            return drawable;
        }
        final String address = resolve(source);
        new Thread(() -> {
            Bitmap bitmap = download(address);
            if (bitmap != null) {
                mainHandler.post(() -> show(drawable, bitmap));
            }
        }, "HtmlHttpImageGetter").start();
        return drawable;
    }

    private String resolve(String source) {
        if (baseUrl == null || source.startsWith("http://") || source.startsWith("https://")) {
            return source;
        }
        try {
            return new URL(new URL(baseUrl), source).toString();
        } catch (Exception e) {
            return source;
        }
    }

    private static Bitmap download(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void show(UrlDrawable drawable, Bitmap bitmap) {
        BitmapDrawable image = new BitmapDrawable(textView.getResources(), bitmap);
        int width = image.getIntrinsicWidth();
        int height = image.getIntrinsicHeight();
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (matchParentWidth && available > 0 && width > 0) {
            height = Math.round(height * (available / (float) width));
            width = available;
        }
        image.setBounds(0, 0, width, height);
        drawable.image = image;
        drawable.setBounds(0, 0, width, height);
        // Setting the text again lays it out anew with the image's size.
        textView.setText(textView.getText());
    }

    private static class UrlDrawable extends Drawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
