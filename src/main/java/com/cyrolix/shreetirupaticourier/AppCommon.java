/*
 * Application-wide holder for session values (user, password, access pattern, designation, ids,
 * mobile number, flags). Screens reach it through getApplicationContext(), as AccountLedger does
 * for the reference id. It also carries shared helpers: a connectivity check, a builder for a
 * two-column grid of menu buttons driven by a flag string, and image helpers. Those helpers create
 * a temporary file in the Pictures directory and shrink a photo into a JPEG under imgPath, turning
 * it upright from its EXIF orientation and deleting the source file.
 */
package com.cyrolix.shreetirupaticourier;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.io.File;
import java.io.FileOutputStream;

public class AppCommon extends Application {
	private String strUserName, strPassword, strAccessPattern, strDesignation;
	private Integer intEntryId, intCenterId, intReference;
	private String strMobNo;
	/**
	 * Package-private, unlike the other session fields; read and set through the accessors below.
	 */
	Boolean weightFlag, AmountFlag;

	public String getStrUserName() {
		return strUserName;
	}

	public void setStrUserName(String UserName) {
		this.strUserName = UserName;
	}

	public String getStrPassword() {
		return strPassword;
	}

	public void setStrPassword(String Password) {
		this.strPassword = Password;
	}

	public String getStrAccessPattern() {
		return strAccessPattern;
	}

	public void setStrAccessPattern(String accessPattern) {
		this.strAccessPattern = accessPattern;
	}

	public String getStrDesignation() {
		return strDesignation;
	}

	public void setStrDesignation(String strDesignation) {
		this.strDesignation = strDesignation;
	}

	public Integer getIntEntryId() {
		return intEntryId;
	}

	public void setIntEntryId(Integer intEntryId) {
		this.intEntryId = intEntryId;
	}

	public Integer getIntCenterId() {
		return intCenterId;
	}

	public void setIntCenterId(Integer intCenterId) {
		this.intCenterId = intCenterId;
	}

	public Integer getIntReference() {
		return intReference;
	}

	public void setIntReference(Integer intReference) {
		this.intReference = intReference;
	}

	public Boolean getWeightFlag() {
		return weightFlag;
	}

	public void setWeightFlag(Boolean weightFlag) {
		this.weightFlag = weightFlag;
	}

	public Boolean getAmountFlag() {
		return AmountFlag;
	}

	public void setAmountFlag(Boolean amountFlag) {
		AmountFlag = amountFlag;
	}

	public String getStrMobNo() {
		return strMobNo;
	}

	public void setStrMobNo(String strMobNo) {
		this.strMobNo = strMobNo;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. No networks, or an exception such as
	 * a null manager, gives false.
	 */
	public Boolean isConnected(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				if (ni.getState() == NetworkInfo.State.CONNECTED)
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * strMnu holds one character per menu slot; only "1" shows the button at that index. strMnuTxt
	 * and mnuImage are read at the same index, so they need an entry for every shown slot. Each
	 * button's id is its slot index, so one listener can tell them apart. With "1011", slots 0 and
	 * 2 fill the first row and slot 3 starts a second. A row is added whenever the counter is 0,
	 * before the flag is read.
	 */
	public void generateMenu(String strMnu, String[] strMnuTxt, int[] mnuImage, View.OnClickListener listener, TableLayout tblLyt,
							 Context context) {
		TableRow tableRow = new TableRow(context);
		final float scale = context.getResources().getDisplayMetrics().density;
		// Converts 143 dp to pixels, rounding by adding 0.5; at density 2.0 this gives 286.
		int mnuHeight = (int) (143 * scale + 0.5f);
		int shownColCtr = 0;
		for (int i = 0, j = strMnu.length(); i <= j - 1; i++) {
			if (shownColCtr == 0) {
				tableRow = new TableRow(context); // creating new row
				tableRow.setPadding(0, 3, 0, 0);
				tblLyt.addView(tableRow);
			}
			if (strMnu.substring(i, (i + 1)).equals("1")) {
				// creating menu button
				Button mnuTxtViewBtn = new Button(context);
				mnuTxtViewBtn.setBackgroundColor(Color.parseColor("#80000000"));
				mnuTxtViewBtn.setText(strMnuTxt[i]);
				mnuTxtViewBtn.setTypeface(null, Typeface.BOLD);
				mnuTxtViewBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				mnuTxtViewBtn.setPadding(0, 50, 0, 0);
				mnuTxtViewBtn.setTextColor(Color.WHITE);
				mnuTxtViewBtn.setId(i);

				TableRow.LayoutParams params = new TableRow.LayoutParams(0, mnuHeight);
				// Only the first button in a row gets a 3-pixel right margin as the gap. Zero
				// width with weight 0.5 splits the row evenly between two buttons.
				if (shownColCtr == 0) params.setMargins(0, 0, 3, 0);
				params.weight = (float) 0.5;
				mnuTxtViewBtn.setLayoutParams(params);
				mnuTxtViewBtn.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(mnuImage[i]), null, null);
				mnuTxtViewBtn.setOnClickListener(listener);
				tableRow.addView(mnuTxtViewBtn);
				shownColCtr++;
			}

			// two buttons per row
			if (shownColCtr == 2) {
				shownColCtr = 0;
			}
		}
	}

	/**
	 * Built once when the class loads, from the external storage root.
	 */
	static String imgPath = Environment.getExternalStorageDirectory() + "/Android/media/com.cyrolix.shreetirupaticourier";
	//Helper function which will create a temporary file in the pictures directory
	public File createTemporaryFile(String part, String ext) throws Exception {
		// mkdir creates only the last directory level. createTempFile puts generated characters
		// between part and ext.
		File tempDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
		return File.createTempFile(part, ext, tempDir);
	}

	//Calculate the sample size for our image scaling
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;

		// Initialize inSampleSize to default
		int inSampleSize = 1;

		// Calculate scale ratio based on image height and width
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			// Example: a 4000 x 3000 image asked at 980 x 735 gives round(4.08) = 4 for both
			// ratios, so inSampleSize is 4.
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Use the ratio closest to 1 so the image is not smaller than the requested size
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		// The loop then keeps raising the sample size until the decoded pixel count is no more
		// than twice the requested count. In the example, 12,000,000 / 16 = 750,000 is under
		// 1,440,600, so 4 stays.
		final float totalPixels = width * height;

		final float totalReqPixelsCap = reqWidth * reqHeight * 2;

		while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
			inSampleSize++;
		}

		return inSampleSize;
	}

	public String compressImage(String imgUrl) {
		String fName = null;
		final int maxHeight = 1000;
		final int maxWidth = 980;
		final float maxRatio = (float) maxWidth / (float) maxHeight;

		Bitmap scaledBitmap = null;

		BitmapFactory.Options options = new BitmapFactory.Options();

		// With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns no
		// pixels.
		options.inJustDecodeBounds = true;

		Bitmap bmp = BitmapFactory.decodeFile(imgUrl, options);

		int actualHeight = options.outHeight;
		int actualWidth = options.outWidth;

		float imgRatio = actualWidth / actualHeight;
		//width and height values are set maintaining the aspect ratio of the image

		if (actualHeight > maxHeight || actualWidth > maxWidth) {
			// The side that breaks its limit is set to that limit and the other side keeps the
			// proportion. For 4000 x 3000 the ratio taken here is 1, above 0.98, so the width
			// branch gives 980 x 735.
			if (imgRatio < maxRatio) {
				imgRatio = (float) maxHeight / actualHeight;
				actualWidth = (int) (imgRatio * actualWidth);
				actualHeight = maxHeight;
			} else if (imgRatio > maxRatio) {
				imgRatio = (float) maxWidth / actualWidth;
				actualHeight = (int) (imgRatio * actualHeight);
				actualWidth = maxWidth;
			} else {
				actualHeight = maxHeight;
				actualWidth = maxWidth;

			}
		}

		//setting inSampleSize value allows to load a scaled down version of the original image
		options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

		options.inJustDecodeBounds = false;

		options.inPurgeable = true;
		options.inInputShareable = true;
		// 16 KB scratch buffer for decoding.
		options.inTempStorage = new byte[16 * 1024];

		try {
			// Second pass decodes the pixels at the sample size. Out-of-memory errors here and
			// below are printed, not rethrown.
			bmp = BitmapFactory.decodeFile(imgUrl, options);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();

		}
		try {
			scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}

		// After the sampled decode, outWidth and outHeight hold the decoded size, e.g. 1000 x 750.
		// That gives ratioX 0.98 and ratioY 0.98 to reach 980 x 735.
		float ratioX = actualWidth / (float) options.outWidth;
		float ratioY = actualHeight / (float) options.outHeight;
		float middleX = actualWidth / 2.0f;
		float middleY = actualHeight / 2.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		// The source is drawn centred, and the matrix scales it about the centre to fill the
		// target bitmap.
		canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

		//  check the rotation of the image and display it properly
		ExifInterface exif;
		try {
			exif = new ExifInterface(imgUrl);

			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			Matrix matrix = new Matrix();
			// Orientations other than these three leave the image unrotated.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				matrix.postRotate(90);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(270);
			}
			// Makes a rotated, filtered copy. An unreadable EXIF block is caught and leaves the
			// unrotated bitmap.
			scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
					scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
					true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		FileOutputStream out = null;

		File imgdir = new File(imgPath);
		if (!imgdir.exists()) {
			imgdir.mkdirs();
		}

		// Named after the current time in milliseconds plus 50, with a .jpg extension.
		fName = imgdir.getAbsolutePath() + "/" + (System.currentTimeMillis() + 50) + ".jpg";

		try {
			out = new FileOutputStream(fName);
			// Written at JPEG quality 100. The source file is deleted only after the write and
			// close succeed. The path is returned even if writing failed.
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			new File(imgUrl).delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fName;
	}
}
