/*
 * Shows the default splash layout, then a background thread waits a fixed time, starts
 * HomeActivity without a transition animation and finishes the splash. onAttachedToWindow switches
 * the window to 32-bit RGBA format before anything is drawn.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;

public class SplashDefault extends Activity{
    Thread splashThread;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash_default);
        startSplashThread();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void startSplashThread() {
        splashThread = new Thread(){
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Each pass sleeps 200 ms but adds only 100, so ten passes run and about two
                    // seconds pass before navigation.
                    while(waited < 1000) {
                        sleep(200);
                        waited += 100;
                    }
                    Intent intent = new Intent(SplashDefault.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    SplashDefault.this.finish();
                } catch(Exception e) {
                    // do nothing
                } finally {
                    // finish runs on every path, including an interrupted sleep, in which case
                    // HomeActivity is never started.
                    SplashDefault.this.finish();
                }
            }
        };
        splashThread.start();
    }
}
