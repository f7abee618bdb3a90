/*
 * A single button toggles recording on and off, a ticker shows the elapsed time while recording,
 * and play reads back the same file. The recorder and player fields double as state: a non-null
 * recorder means a recording is in progress, a non-null player means playback holds the file. The
 * recording file is always the same, so each new take overwrites the last one. Permission, failure
 * and leaving the screen all end with both objects released.
 */
package kz.belviria.features.print2card;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import kz.belviria.R;

/**
 * Records a voice message for a postcard into recorded_audio.mp3 at the root of external storage,
 * where P2CSenderPresenter uploads it from. The recording can be played back; "done" returns
 * RESULT_OK, leaving without a recording returns RESULT_CANCELED.
 */
public class AudioRecorderActivity extends AppCompatActivity {

    /**
     * Request code that ties onRequestPermissionsResult back to the request made in
     * startRecording.
     */
    private static final int REQUEST_RECORD_AUDIO = 1;

    private TextView textTimer;
    private Button btRecord;
    private Button btPlay;
    private Button btDone;

    private MediaRecorder recorder;
    private MediaPlayer player;
    /**
     * True only after the last recording stopped cleanly; it gates the play and done buttons.
     */
    private boolean recorded = false;
    private long startTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Redraws the timer every 500 ms as minutes and seconds since startTime, and posts itself
     * again until stopRecording removes it. For example, 125 s elapsed gives 125 / 60 = 2 and 125
     * % 60 = 5, shown as "02:05".
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            textTimer.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 500);
        }
    };

    private File getFile() {
        return new File(Environment.getExternalStorageDirectory().getPath() + "/recorded_audio.mp3");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_recorder);
        Toolbar toolbar = findViewById(R.id.toolbar);
        textTimer = findViewById(R.id.text_timer);
        btRecord = findViewById(R.id.bt_record);
        btPlay = findViewById(R.id.bt_play);
        btDone = findViewById(R.id.bt_done);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Аудиосообщение");
        }

        textTimer.setText("00:00");
        btRecord.setText("Записать");
        btPlay.setText("Прослушать");
        btDone.setText("Готово");
        btPlay.setEnabled(false);
        btDone.setEnabled(false);
        // Canceled is the default result, so back, up or any exit other than done reports no
        // recording.
        setResult(RESULT_CANCELED);

        // A live recorder means recording is in progress, so the same button stops it; otherwise
        // it starts a new take.
        btRecord.setOnClickListener(v -> {
            if (recorder != null) stopRecording();
            else startRecording();
        });
        btPlay.setOnClickListener(v -> play());
        btDone.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    private void startRecording() {
        // Without the microphone permission, both permissions are requested and the method
        // returns; recording then starts from onRequestPermissionsResult if the first permission
        // is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_RECORD_AUDIO);
            return;
        }
        // Playback is released first because the recorder is about to overwrite the file the
        // player reads.
        stopPlaying();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(getFile().getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            Toast.makeText(this, "Не удалось начать запись", Toast.LENGTH_SHORT).show();
            return;
        }
        // The clock starts only after start() succeeded, so a failed start leaves the timer at its
        // last value.
        startTime = SystemClock.elapsedRealtime();
        handler.post(ticker);
        btRecord.setText("Остановить");
        btPlay.setEnabled(false);
        btDone.setEnabled(false);
    }

    private void stopRecording() {
        // The ticker is removed first so the timer freezes at the final duration.
        handler.removeCallbacks(ticker);
        try {
            recorder.stop();
            recorded = true;
        } catch (RuntimeException e) {
            // stop() throws when nothing was captured; the file is then unusable.
            recorded = false;
            getFile().delete();
        }
        recorder.release();
        recorder = null;
        btRecord.setText("Записать заново");
        btPlay.setEnabled(recorded);
        btDone.setEnabled(recorded);
    }

    private void play() {
        stopPlaying();
        player = new MediaPlayer();
        try {
            player.setDataSource(getFile().getAbsolutePath());
            // When playback ends the player is released, so a later record or play finds no player
            // holding the file.
            player.setOnCompletionListener(mp -> stopPlaying());
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            stopPlaying();
            Toast.makeText(this, "Не удалось воспроизвести запись", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is RECORD_AUDIO; storage may still be denied,
        // and the start will then fail and show the toast.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen mid-take finishes the recording, so it is kept if stop() succeeds.
        if (recorder != null) stopRecording();
        stopPlaying();
    }
}
