/*
 * Plays the mp3 file whose path arrives in the "mp3" extra, with play/pause, stop, a seconds
 * counter and a hand-off to an external player. The play button calls onPlay with mStartPlaying
 * and then flips it. Each start builds a fresh MediaPlayer from the file and seeks to the position
 * saved in length, so pausing and then playing again resumes where playback stopped. A 59-second
 * CountDownTimer advances the on-screen counter and pauses playback when it runs out; stop and
 * completion reset both the position and the counter.
 */
package kz.belviria.features.print2card;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import kz.belviria.R;

public class Print2CardAudioPlayerActivity extends AppCompatActivity
    implements MediaPlayer.OnCompletionListener {
  @BindView(R.id.audio_layout) LinearLayout audioLayout;
  @BindView(R.id.play_audio) ImageButton button;
  @BindView(R.id.timer) TextView timer;

  private CountDownTimer countDownTimer;
  private String mp3;
  private FileInputStream fis;

  private static final String LOG_TAG = "AudioPlayTest";
  /**
   * Created up front so that release() in startPlaying and onDestroy always has an instance to act
   * on.
   */
  private MediaPlayer mediaPlayer = new MediaPlayer();
  private boolean mStartPlaying = true;

  /**
   * Seconds shown by the counter; length is the playback position in milliseconds to resume from.
   */
  int time = 0;
  int length = 0;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_audio_player);
    ButterKnife.bind(this);

    mp3 = getIntent().getStringExtra("mp3");

    button.setOnClickListener(view -> {
      onPlay(mStartPlaying);
      mStartPlaying = !mStartPlaying;
    });


    // The count is shown before it is incremented, so successive ticks read 00:00, 00:01 and so
    // on; time is not reset by a pause, so the display continues from where it was.
    countDownTimer = new CountDownTimer(59000, 1000) {
      public void onTick(long millisUntilFinished) {
        timer.setText("00:" + checkDigit(time));
        time++;
      }

      // Saves the position and pauses, which caps a single run of playback at about 59 seconds.
      public void onFinish() {
        length = mediaPlayer.getCurrentPosition();
        mediaPlayer.pause();
        mStartPlaying = true;
        button.setImageResource(R.mipmap.ic_play);
      }
    };
  }

  private void onPlay(boolean start) {

    if (start) {
      startPlaying();
      // startPlaying leaves the player not playing if the file could not be opened or prepared.
      if (!mediaPlayer.isPlaying()) {
        // The click listener flips this back to true, so the next tap tries to play again.
        mStartPlaying = false;
        return;
      }
      button.setImageResource(R.mipmap.ic_pause);
      countDownTimer.start();
    } else {
      // The position is read before pausing so the next startPlaying can seek back to it.
      length = mediaPlayer.getCurrentPosition();
      countDownTimer.cancel();
      mediaPlayer.pause();
      button.setImageResource(R.mipmap.ic_play);
    }
  }

  private void startPlaying() {
    // The old player is released before a new one is created; the descriptor may be closed once
    // setDataSource has returned.
    mediaPlayer.release();
    mediaPlayer = new MediaPlayer();
    try {
      File toPlay = new File(mp3);
      fis = new FileInputStream(toPlay);
      mediaPlayer.setDataSource(fis.getFD());
      fis.close();
      mediaPlayer.prepare();
      // With length 0 this starts from the beginning; after a pause it continues from the saved
      // millisecond position.
      mediaPlayer.seekTo(length);
      mediaPlayer.start();
      mediaPlayer.setOnCompletionListener(this);

    } catch (IOException e) {
      Log.e(LOG_TAG, "prepare() failed");
      mediaPlayer.reset();
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  @Override protected void onDestroy() {
    countDownTimer.cancel();
    mediaPlayer.release();
    super.onDestroy();
  }

  @OnClick(R.id.stop_audio) public void stopMP3() {

    if (mediaPlayer.isPlaying()) {
      button.setImageResource(R.mipmap.ic_play);
      mediaPlayer.stop();
    }

    // Resetting length to 0 means the next play builds a new player starting from the top, even
    // though stop() left the old one stopped.
    mStartPlaying = true;
    length = 0;
    time = 0;

    countDownTimer.cancel();

    timer.setText("00:00");
  }

  @OnClick(R.id.download) public void download() {

    // From Lollipop on, the file is shared through the "kz.belviria.provider" FileProvider with a read
    // grant. Older versions pass a plain file Uri.
    if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {

      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

      Uri uri = FileProvider.getUriForFile(this, "kz.belviria.provider", new File(mp3));
      intent.setDataAndType(uri, "audio/*");
      startActivity(intent);
    } else {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(new File(mp3)), "audio/*");
      startActivity(intent);
    }
  }

  public String checkDigit(int number) {
    // Pads single digits: 7 gives "07", while 12 gives "12".
    return number <= 9 ? "0" + number : String.valueOf(number);
  }

  @Override public void onCompletion(MediaPlayer mediaPlayer) {
    // At the natural end, the next tap starts again from position 0 with the counter cleared.
    mStartPlaying = true;

    button.setImageResource(R.mipmap.ic_play);
    countDownTimer.cancel();

    time = 0;
    length = 0;
  }
}
