/*
 * Shows a greeting splash whose background is Greeting.jpg, loaded from the app's folder on
 * external storage. A background thread then waits a fixed time, starts HomeActivity without a
 * transition animation and finishes the splash.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.LinearLayout;

public class SplashGreeting extends Activity{
	LinearLayout linearGreeting;
	Thread splashThread;
	/**
	 * The path is built from the external storage root once, when the activity object is created.
	 */
	String imgPath = Environment.getExternalStorageDirectory() + "/Android/data/com.cyrolix.shreetirupaticourier";
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash_greeting);
		linearGreeting=(LinearLayout) findViewById(R.id.linearGreeting);
		
		
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
		// the drawable is then built around that null bitmap.
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath+ "/Greeting.jpg");
		BitmapDrawable background = new BitmapDrawable(bitmap);
		linearGreeting.setBackgroundDrawable(background);
		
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
					Intent intent = new Intent(SplashGreeting.this, HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
					SplashGreeting.this.finish();
				} catch(Exception e) {
					// do nothing
				} finally {
					// finish runs on every path, including an interrupted sleep, in which case
					// HomeActivity is never started.
					SplashGreeting.this.finish();
				}
			}
		};
		splashThread.start();
	}
}
