/*
 * Takes a track number from the camera scanner or from typed text, fetches audio for it together
 * with the logged-in user's login, and opens a player screen. The barcode callback and the search
 * button both check the input against the track pattern before calling getAudio. getAudio shows a
 * progress dialog, decodes the Base64 audio from the response and passes the bytes to playMp3.
 * playMp3 writes them to a temporary .mp3 in the external cache and starts
 * Print2CardAudioPlayerActivity with that file's path. Failures are shown as Alerter banners.
 */
package kz.belviria.features.print2card;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.tapadoo.alerter.Alerter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.print2card.detail.P2CAudio;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Print2CardAudio extends AppCompatActivity {

  private BarcodeCallback callback;
  /**
   * Starts at 1 and is never reset, so after the first barcode result in this activity instance no
   * later result, including one from triggerScan, reaches getAudio.
   */
  private int scanCount = 1;

  /**
   * Two letters, nine digits, two letters, e.g. "AB123456789CD"; find() locates such a run
   * anywhere inside the text, not only as the whole string.
   */
  private static final Pattern trackPattern = Pattern.compile(
      "([A-Za-z]{2}[0-9]{9}[A-Za-z]{2})");

  @BindView(R.id.barcode_scanner) DecoratedBarcodeView barcodeView;
  @BindView(R.id.et_track) EditText etTrack;

  private ProgressDialog dialog;
  private String base64;
  private byte [] data;
  private static final int REQUEST_RECORD_AUDIO = 0;
  private static Tracker mTracker;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_audio);

    ButterKnife.bind(this);
    mTracker = ((AppContext) getApplication()).getDefaultTracker();

    if (getSupportActionBar() != null) {
      getSupportActionBar().setBackgroundDrawable(
          new ColorDrawable(ContextCompat.getColor(this,R.color.colorPrimaryDark)));
    }

    User.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    callback = new BarcodeCallback() {
      @Override
      public void barcodeResult(BarcodeResult result) {
        // only the first scanned code is handled
        if (scanCount == 1) {
          Matcher matcher = trackPattern.matcher(result.getText());
          if (matcher.find()) {
            // Only the matched track number is shown and sent, not the whole scanned text.
            etTrack.setText(matcher.group(1));
            getAudio(matcher.group(1));
          } else {
            etTrack.setError(getString(R.string.bad_format));
          }
        }
        scanCount++;
      }

      @Override
      public void possibleResultPoints(List<ResultPoint> resultPoints) {
      }
    };

    // Continuous decoding can call barcodeResult many times for the same code; the scan counter
    // keeps this from sending repeated requests.
    barcodeView.decodeContinuous(callback);
    barcodeView.setStatusText(null);
  }

  private void getAudio(String trackNumber) {
    // Without a profile login, nothing is sent and no message is shown.
    if (User.getProfile() == null || User.getProfile().getLogin() == null) {
      return;
    }

    showLoading(true);
    // The result arrives asynchronously, and showLoading(false) runs on every path (body, no body,
    // failure), so the dialog always closes.
    Print2CardManager.getAudio(User.getProfile().getLogin(), trackNumber).enqueue(new Callback<P2CAudio>() {
      @Override public void onResponse(Call<P2CAudio> call, Response<P2CAudio> response) {
        // Retrofit gives a null body for unsuccessful responses, so the message is looked up from
        // the HTTP status code.
        if (response.body() != null) {
          base64 = response.body().getAudio_byte();
          data = Base64.decode(base64, Base64.DEFAULT);
          playMp3(data);
          LogDog.d("Message audio: " + base64 + " " + data);
        } else {
          showError(ErrorUtils.getMessage(response.code()));
        }
        showLoading(false);
      }

      @Override public void onFailure(Call<P2CAudio> call, Throwable t) {
        showError(ErrorUtils.getMessage(t));
        showLoading(false);
      }
    });
  }

  private void playMp3(byte[] mp3SoundByteArray) {
    try {
      LogDog.d("Message play music");
      // createTempFile inserts a generated part between "file" and ".mp3", so each response gets
      // its own file; deleteOnExit removes it only when the VM exits.
      File tempMp3 = File.createTempFile("file", ".mp3", getExternalCacheDir());
      tempMp3.deleteOnExit();

      FileOutputStream fos = new FileOutputStream(tempMp3);
      // The finally block closes the stream even if the write fails; the IOException then reaches
      // the catch below and no player is started.
      try {
        fos.write(mp3SoundByteArray);
      } finally {
        fos.close();
      }

      // Only the path travels in the intent; the player activity opens the file itself.
      Intent intent = new Intent(this, Print2CardAudioPlayerActivity.class);
      intent.putExtra("mp3", tempMp3.getAbsolutePath());
      startActivity(intent);

    } catch (IOException ex) {
      ex.toString();
      ex.printStackTrace();
      showError(ErrorUtils.getMessage(ex));
    }
  }

  @Override protected void onResume() {
    super.onResume();
    LogDog.d("Отправить открытку. Прослушивание Аудио");
    // The analytics screen view is sent on every resume, not only on first creation.
    mTracker.setScreenName("Отправить открытку. Прослушивание Аудио");
    mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    // The camera preview is resumed here and paused in onPause, following the activity's visible
    // lifetime.
    barcodeView.resume();
  }

  @Override protected void onPause() {
    super.onPause();
    barcodeView.pause();
  }

  public void pause(View view) {
    barcodeView.pause();
  }

  public void resume(View view) {
    barcodeView.resume();
  }

  public void triggerScan(View view) {
    // decodeSingle reports to the same callback, so after a first scan its result is ignored by
    // the counter check.
    barcodeView.decodeSingle(callback);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Hardware keys go to the scanner first; keys it does not handle fall back to the activity's
    // default handling.
    return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
  }

  private void showLoading(boolean show) {
    // The dialog is built once and reused; cancel() only hides it, so later calls can show it
    // again.
    if (dialog == null) {
      dialog = new ProgressDialog(this);
      dialog.setMessage(AppContext.getAppContext().getResources().getString(R.string.loading_b));
    }

    if (show) {
      dialog.show();
    } else {
      dialog.cancel();
    }
  }

  /**
   * The pattern is used only as a check and the whole trimmed query is sent, so text around a
   * valid number travels with it, unlike the scan path.
   */
  @OnClick(R.id.ib_search) void search() {
    String query = etTrack.getText().toString().trim();
    Matcher matcher = trackPattern.matcher(query);

    // Emptiness is tested on the untrimmed text, so input of only spaces passes here, trims to "",
    // fails the pattern and shows bad_format.
    if (!etTrack.getText().toString().isEmpty()) {
      if (matcher.find()) {
        getAudio(query);
      } else {
        etTrack.setError(getString(R.string.bad_format));
      }
    } else {
      etTrack.setError(getString(R.string.fill_field));
    }

    // getCurrentFocus() can be null when nothing has focus; the catch absorbs that and any other
    // exception so hiding the keyboard cannot interrupt the search.
    try {
      InputMethodManager inputManager = (InputMethodManager) getSystemService(
          Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    } catch (Exception e) {

    }
  }

  public void showError(String error) {
    Alerter.create(this)
        .setText(error)
        .setBackgroundColor(R.color.colorPrimary)
        .setIcon(R.drawable.info)
        .show();
  }
}
