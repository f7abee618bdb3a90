/*
 * Plays synthesized 16-bit mono PCM chunks for a native player identified by cPlayer, and tells it
 * when playback finishes or fails. Each play call posts a write of the chunk to a shared
 * AudioTrack on a shared HandlerThread. It also appends the chunk's duration in milliseconds to a
 * timings queue. A Timer walks that queue: each task waits one chunk's duration, drops that chunk
 * and schedules the next, and on reaching the 0 marker from setAllSoundSent it reports playing
 * done. cancel, also reached through release, stops the timer and track and makes later play and
 * setAllSoundSent calls do nothing.
 */
package ru.yandex.speechkit.internal;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import ru.yandex.speechkit.Error;
import ru.yandex.speechkit.Synthesis;

class SoundPlayerHelper {                                                   

    static final String TAG = "SpeechKit";                                

    /**
     * Two bytes per frame for 16-bit mono samples.
     */
    static final int BYTES_IN_FRAME = 2;                                   

    /**
     * Native handle passed back with every callback.
     */
    private long cPlayer = 0;                                              
    private Synthesis synthesis;                                           
    private boolean stopped;                                        
    private Timer timer = null;                                            
    /**
     * Playback head position sampled by the last timer task; -1 when idle.
     */
    private int lastPosition = -1;                                         
    /**
     * Durations in ms of chunks whose time has not yet elapsed, ending with a 0 marker once all
     * sound is sent; built by the first play and cleared when playing is done.
     */
    private ConcurrentLinkedQueue<Integer> timingsQueue = null;            
    private Object timingsQueueGuard = new Object();                       

    /**
     * Bytes submitted since construction; while it is 0, play treats the chunk as the first and
     * creates a new queue and timer.
     */
    private int offset;                                                    

    /**
     * The thread and the track are static: every instance shares them. The track is created once,
     * or again if the previous creation failed, and a later sampleRate sets its playback rate.
     */
    private static  HandlerThread playerThread;                            
    private static Object playerThreadGuard = new Object();                
    private static AudioTrack audioTrack;                                  
    private static Object audioTrackGuard = new Object();                

    /**
     * Its finalize posts a stop, flush and release of the shared track to the player thread, then
     * quits that thread's looper.
     */
    private class AudioTrackFinalizer {                             
        public AudioTrackFinalizer() {
        }

        @Override
        public void finalize() {
            Log.v(TAG, "AudioTrackFinalizer: finalizing audio track");
            new Handler(playerThread.getLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        audioTrack.stop();
                        audioTrack.flush();
                        audioTrack.release();
                    }
                }
            );
            playerThread.getLooper().quit();
        }
    }

    public SoundPlayerHelper(long cPlayer, int sampleRate) {
        Log.v(TAG, "SoundPlayerHelper()");
        this.cPlayer = cPlayer;
        stopped = false;

        // Guarded so concurrent constructors start only one player thread.
        synchronized(playerThreadGuard) {                                                   
            if (playerThread == null) {
                playerThread = new HandlerThread("PlayerThread");                           
                playerThread.start();                                                       
            }
        }

        // Used only if a new track is built below; a reused track keeps the buffer sized for the
        // rate it was created with.
        final int bufferSize = AudioTrack.getMinBufferSize(                                 
            sampleRate,                                                                     
            AudioFormat.CHANNEL_CONFIGURATION_MONO,                                         
            AudioFormat.ENCODING_PCM_16BIT                                                  
        );

        synchronized(audioTrackGuard) {                                                     
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                audioTrack.release();
                audioTrack = null;
            } else if (audioTrack != null && audioTrack.getPlaybackRate() != sampleRate) {
                audioTrack.setPlaybackRate(sampleRate);
            }
            if (audioTrack == null) {                                                       
                audioTrack = new AudioTrack(                                                
                    AudioManager.STREAM_MUSIC,                                              
                    sampleRate,                                                             
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,                                 
                    AudioFormat.ENCODING_PCM_16BIT,                                         
                    bufferSize,
                    AudioTrack.MODE_STREAM
                );
                // Creation failure is reported to native code, but the track is kept in the field,
                // so the next constructor releases and rebuilds it.
                if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                    onError(Error.fromCode(3));                                             
                }
            }
        }

        // Runs on the player thread, after any work that other instances already posted there.
        new Handler(playerThread.getLooper()).post(                                         
            new Runnable() {
                @Override
                public void run() {
                    offset = 0;
                }
            }
        );

    }

    public void onError(Error err) {
        // Only the numeric error code reaches native code.
        call_onPlayerError(cPlayer, err.getCode());
    }

    public void play(final Synthesis synth) {                       
        Log.v(TAG, "SoundPlayerHelper.play()");

        // After cancel, chunks are dropped without any callback.
        if (stopped) {                                              
            return;
        }

        synthesis = synth;

        Log.v(TAG, "Offset: " + Integer.toString(offset));

        byte [] chunk = synth.getAudio().getData();                 
        final int dataSize = chunk.length;                          

        // An empty chunk reports error code 10 to native code and is neither timed nor written.
        if (dataSize <= 0) {
            call_onPlayerError(cPlayer, 10);                        
            return;
        }

        // A one-byte chunk marks the end of the sound: if a queue exists, the 0 marker is added
        // before this chunk's own duration.
        if (dataSize == 1) {
            setAllSoundSent();
        }

        // Duration in ms from the sample count: 8000 samples at 16000 Hz give 1000 * 8000 / 16000
        // = 500 ms.
        final int chunkPlayingTime = (int) (1000 * synth.getAudio().getSoundInfo().getSampleCount()) /
                        synth.getAudio().getSoundInfo().getSampleRate();

        Log.v(TAG, "chunkPlayingTime = " + Integer.toString(chunkPlayingTime));

        synchronized(timingsQueueGuard) {
            // The first chunk starts a fresh queue and a Timer whose thread is a daemon, so it
            // won't keep the process alive.
            if (offset == 0) {                                                                      
                timingsQueue = new ConcurrentLinkedQueue<Integer>();                                
                timer = new Timer(true);                                                            
            }

            timingsQueue.add(chunkPlayingTime);                                                     

            // Only the chunk that makes the queue non-empty starts a task; later chunks are
            // reached by the chain of tasks each run schedules.
            if (timingsQueue.size() == 1) {
                Log.v(TAG, "timer.schedule()");
                timer.schedule(new MyTimerTask(), chunkPlayingTime);                                
            }
        }

        new Handler(playerThread.getLooper()).post(                                                 
            new Runnable() {
                @Override
                public void run() {
                    // Checked again here because cancel may run between posting and execution.
                    if (stopped) {                                                                  
                       return;
                    }
                    try {
                        // play is called before every write; in stream mode the write blocks until
                        // the data fits, so chunks reach the track in posting order on this one
                        // thread.
                        audioTrack.play();                                                          
                        synchronized(audioTrackGuard) {
                            audioTrack.write(synth.getAudio().getData(), 0, dataSize);
                        }
                    }
                    catch (Exception e) {
                        onError(Error.fromCode(3));                                                 
                    }                                                              
                }
            }
        );

        // Counted on the caller's thread when posting, before the bytes are actually written.
        offset += chunk.length;
    }

    public void cancel() {                                                                          
        Log.v(TAG, "SoundPlayerHelper.cancel()");

        if (stopped)
        {
            Log.v(TAG, "SoundPlayerHelper.cancel(): already stopped");                              
            return;
        }

        // Set first so posted writes and later play calls see the player as stopped.
        stopped = true;
        if (timer != null) {                                                                        
            timer.cancel();
            timer.purge();
        }

        if (audioTrack != null) {
            // pause followed by flush discards bytes not yet played; the track itself stays
            // allocated for reuse by other instances.
            audioTrack.pause();                                                                     
            audioTrack.flush();                                                                     
        }
    }

    public void setAllSoundSent() {                                                                 
        if (stopped)                                                                                
        {
            return;                                                                                 
        }
        Log.v(TAG, "SoundPlayerHelper.setAllSoundSent()");

        // Adds the 0 end marker the timer task looks for; nothing is added before the first play
        // has created the queue.
        if (timingsQueue != null)
            timingsQueue.add(0);
    }

    public void release() {
        Log.v(TAG, "SoundPlayerHelper::release()");
        // Only cancels playback; the shared track and player thread stay alive.
        if (!stopped) {
            cancel();
        }

    }

    private native void call_onPlayingDone(long cPlayer);                                          

    private native void call_onPlayerError(long cPlayer, int errCode);                             

    /**
     * Each run retires the queue head whose time has elapsed, then schedules itself for the next
     * chunk's duration or finishes at the 0 marker.
     */
    private class MyTimerTask extends TimerTask {                                                   

        @Override
        public void run() {
            synchronized(timingsQueueGuard) {
                String logMsg;
                if (timingsQueue == null)                                                           
                    return;

                // If the track is not playing, for example after cancel paused it, the head stays
                // queued and nothing is rescheduled, which ends the chain.
                if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {                    
                    return;
                }

                // Drops the chunk whose time elapsed: with [500, 300, 0], the run at 500 ms leaves
                // [300, 0] and schedules a run 300 ms later, and that run leaves [0] and reports
                // done.
                timingsQueue.poll();                                                                
                final int playbackHeadPosition = audioTrack.getPlaybackHeadPosition();              

                lastPosition = playbackHeadPosition;

                // With an empty queue the chain stops; the next play then finds size 1 and
                // schedules a new task.
                if (timingsQueue.size() > 0) {                                                      
                    final int time = timingsQueue.peek();                                           
                    if (time > 0) {

                        logMsg = "TimerTask.run(): new period = " + Integer.toString(time);
                        Log.d(TAG, logMsg);

                        timer.schedule(new MyTimerTask(), time);                                    

                    } else {        
                        Log.d(TAG, "TimerTask.run(): playing done.");                               
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }

                        // Returns to the idle state before native code is told playing is done.
                        timer = null;                                                               
                        lastPosition = -1;
                        timingsQueue = null;

                        call_onPlayingDone(cPlayer);                                                
                    }
                } else {
                    Log.d(TAG, "TimerTask.run(): queue is empty.");                                 
                }
            }
        }
    }
}
