package com.valvolix.pro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the photo at the model's imageUri, turns it by the model's rotation, applies its
 * brightness and draws every word of the word list on it, one word a line, in the selected fonts.
 * The result becomes the model's newBitmap and is shown in the editor's preview.
 */
public class ImageProcessTask extends AsyncTask<String, Void, Boolean> {

	private final ImageEditor m_editor;

	public ImageProcessTask(ImageEditor editor) {
		m_editor = editor;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		ApplicationModel model = (ApplicationModel) m_editor.getApplication();

		Bitmap photo;
		try {
			InputStream in = m_editor.getContentResolver().openInputStream(model.imageUri);
			photo = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			System.out.println(e);
			return false;
		}
		if (photo == null) {
			return false;
		}

		Matrix matrix = new Matrix();
		matrix.postRotate(model.rotation);
		Bitmap rotated = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);

		// The brightness is added to red, green and blue.
		float b = model.brightness;
		Paint photoPaint = new Paint();
		photoPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {
				1, 0, 0, 0, b,
				0, 1, 0, 0, b,
				0, 0, 1, 0, b,
				0, 0, 0, 1, 0 })));

		Bitmap result = Bitmap.createBitmap(rotated.getWidth(), rotated.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(rotated, 0, 0, photoPaint);

		// White with a dark shadow, so the words read on light photos too.
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(model.startingTextSize);
		textPaint.setShadowLayer(4, 2, 2, Color.BLACK);

		for (int i = 0; i < model.wordList.size(); i++) {
			String font = model.fontList.get(i % model.fontList.size());
			textPaint.setTypeface(Typeface.createFromAsset(m_editor.getAssets(), font));
			canvas.drawText(model.wordList.get(i), 10, (i + 1) * model.startingTextSize, textPaint);
		}

		model.newBitmap = result;
		return true;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			ImageView preview = (ImageView) m_editor.findViewById(R.id.preview);
			preview.setImageBitmap(((ApplicationModel) m_editor.getApplication()).newBitmap);
		} else {
			Toast.makeText(m_editor, "Cannot open this image.", Toast.LENGTH_SHORT).show();
			m_editor.finish();
		}
	}
}
