// Stand-in for the uCrop library: only the members this app calls.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the source picture under a title bar; "Готово" crops its centre to the requested aspect
 * ratio, writes it as JPEG to the destination Uri and returns RESULT_OK, "Отмена" returns
 * RESULT_CANCELED. A failure returns {@link UCrop#RESULT_ERROR} with the error.
 */
public class UCropActivity extends Activity {
    private Uri input;
    private Uri output;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (intent.hasExtra(UCrop.EXTRA_STATUS_BAR_COLOR) && getWindow() != null) {
            getWindow().setStatusBarColor(intent.getIntExtra(UCrop.EXTRA_STATUS_BAR_COLOR, Color.BLACK));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        String titleText = intent.getStringExtra(UCrop.EXTRA_TOOLBAR_TITLE);
        title.setText(titleText != null ? titleText : "Обрезка");
        title.setTextSize(20);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(intent.getIntExtra(UCrop.EXTRA_TOOLBAR_COLOR, Color.DKGRAY));
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try {
            bitmap = decode(input);
            image.setImageBitmap(bitmap);
        } catch (IOException | RuntimeException e) {
            setResultError(e);
            finish();
            return;
        }
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(this);
        cancel.setText("Отмена");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        buttons.addView(cancel);
        Button done = new Button(this);
        done.setText("Готово");
        done.setOnClickListener(v -> cropAndSave());
        buttons.addView(done);
        root.addView(buttons);
        setContentView(root);
    }

    private Bitmap decode(Uri uri) throws IOException {
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : getContentResolver().openInputStream(uri)) {
            // Unlike uCrop, which samples large pictures down to a maximum bitmap size before
            // showing them, this stub decodes the picture at full size.
            Bitmap decoded = in != null ? BitmapFactory.decodeStream(in) : null;
            if (decoded == null) {
                throw new IOException("Cannot read the picture " + uri);
            }
            return decoded;
        }
    }

    private void cropAndSave() {
        try {
            float ratioX = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
            float ratioY = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (ratioX > 0 && ratioY > 0) {
                if (width * ratioY > height * ratioX) {
                    width = Math.max(1, Math.round(height * ratioX / ratioY));
                } else {
                    height = Math.max(1, Math.round(width * ratioY / ratioX));
                }
            }
            // This stub always cuts the centre and gives no way to move or zoom, unlike uCrop,
            // where the user adjusts the crop frame first; a 1000×600 picture at ratio 1:1 gets
            // width 600, so the cut is 600×600 from x = 200, y = 0.
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output)) {
                if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Cannot write the picture " + output);
                }
            }
            // Only the output Uri goes into the result here; uCrop's activity also puts the aspect
            // ratio, output size and crop offsets into it.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            setResultError(e);
        }
        finish();
    }

    private void setResultError(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
    }
}
