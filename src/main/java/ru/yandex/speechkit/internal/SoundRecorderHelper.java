/*
 * Captures 16-bit mono PCM from the microphone on its own thread and streams each filled buffer to
 * a native recorder identified by a handle. start spawns the capture thread, which sets up an
 * AudioRecord, reports started, then reads whole buffers and passes them to native code until stop
 * sets the flag. It then stops and releases the recorder, reports stopped and calls nativeStop.
 * changeListener(boolean) only records a request under the instance lock. Before delivering the
 * next buffer, the capture thread sends native code a pair of state callbacks around the listener
 * switch. Setup, start and read failures are reported through call_onSoundRecorderError with code
 * 0.
 */
package ru.yandex.speechkit.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import java.nio.ByteBuffer;

class SoundRecorderHelper {             
														
    static final String TAG = "SpeechKit";

    /**
     * Session mode that selects the plain microphone; any other mode uses the voice-recognition
     * source.
     */
    private final static String sessionModeGeneral = "general";                                     
    /**
     * Bytes per 16-bit sample, matching ENCODING_PCM_16BIT.
     */
    static final int SAMPLE_SIZE = 2;                                                               

    static final int CHANNELS_COUNT = 1;                                                            
    static final int NUM_UPDATES = 2;                                                               

    private Context context;                                                                        
    private int sampleRate;                                                                         
    /**
     * Volatile because stop writes it from another thread while the capture loop reads it after
     * each read.
     */
    private volatile boolean stopped;                                                               
    private long nativeRecorder;                                                                    
    private String sessionMode;                                                                     
    /**
     * Given to native code together with the rate and sample format, which turns it into a buffer
     * size in bytes.
     */
    private int bufferCaptureTimeout;                                                               
    /**
     * Pending listener switch and its kind; written by changeListener(boolean) and consumed by the
     * capture loop, both under the instance lock.
     */
    private boolean listenerChangeRequested;                                                        
    private boolean newListenerStarting;                                                            
                                                                                                     
    public SoundRecorderHelper(                                                                     
        Context context,                                                                            
        String sessionMode,                                                                         
        int sampleRate,                                                                             
        int bufferCaptureTimeout,                                                                   
        long native_handler)                                                                        
    {
        this.context = context;
        // Handle passed back with every native callback; the capture thread sets it to 0 after
        // nativeStop on normal exit.
        this.nativeRecorder = native_handler;                                                       
        this.sessionMode = sessionMode;                                                             
        this.sampleRate = sampleRate;                                                               
        this.bufferCaptureTimeout = bufferCaptureTimeout;                                           
    }

    /**
     * Owns the AudioRecord: it is created, read, stopped and released on this thread, and the
     * uncaught-exception handler also runs here.
     */
    private class CaptureThread extends Thread {                                                    
        private AudioRecord recorder;                                                               
        private int bufferSizeInBytes;                                                              

		/**
		 * Returns false, never throwing, when permission is missing, no buffer size is valid, or
		 * the AudioRecord can't be built or initialized; run turns false into an error callback.
		 */
		boolean initRecorder() {                                                                    
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED)
            {
                String errorMessage = "Permission denial: Need RECORD_AUDIO" +
                                      " permission to start recording for recognition";
                Log.e(TAG, errorMessage);
                return false;
            }


            int audioSource;                                                                        
            if (sessionMode.equals(sessionModeGeneral)) {
                audioSource = MediaRecorder.AudioSource.MIC;
            }
            else {
                audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
            }

            int sampleRateInHz = sampleRate;

            int channelConfig = AudioFormat.CHANNEL_IN_MONO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

            // Error results are negative codes rather than sizes.
            bufferSizeInBytes = AudioRecord.getMinBufferSize(
                sampleRateInHz,
                channelConfig,
                audioFormat
            );
            // Fall back to the legacy mono channel configuration if the first one is rejected
            if (bufferSizeInBytes == AudioRecord.ERROR ||
                bufferSizeInBytes == AudioRecord.ERROR_BAD_VALUE
            ) {

                channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
                bufferSizeInBytes = AudioRecord.getMinBufferSize(
                    sampleRateInHz,
                    channelConfig,
                    audioFormat
                );

                if (bufferSizeInBytes == AudioRecord.ERROR ||
                    bufferSizeInBytes == AudioRecord.ERROR_BAD_VALUE
                ) {

                    Log.e(TAG, "initRecorder: Failed to getMinBufferSize.");                        
                    return false;
                }

            }

            int bufferSizeInBytesFromTimeout;

            // Native code converts the capture timeout into bytes, and the larger of that and the
            // platform minimum is used: a timeout worth 3200 bytes against a 1280-byte minimum
            // gives 3200-byte reads.
            bufferSizeInBytesFromTimeout = call_calculateBufferSize(                                
                bufferCaptureTimeout,
                sampleRate,
                SAMPLE_SIZE,
                CHANNELS_COUNT
            );

            bufferSizeInBytes = Math.max(
                bufferSizeInBytesFromTimeout,
                bufferSizeInBytes
            );
            String errorMessage;

            try {                                                                                   
                // The recorder's internal buffer is twice the per-read size, 6400 bytes for
                // 3200-byte reads.
                recorder = new AudioRecord(                                                         
                    audioSource,                                                                    
                    sampleRateInHz,                                                                 
                    channelConfig,                                                                  
                    audioFormat,                                                                    
                    2 * bufferSizeInBytes                                                          
                );
            } catch (java.lang.IllegalArgumentException err) {
                // The rejected parameters are logged next to the exception message.
                errorMessage = ". Params: " +
                    "audioSource=" + audioSource + ", " +
                    "sampleRateInHz=" + sampleRateInHz + ", " +
                    "channelConfig=" + channelConfig + ", " +
                    "audioFormat=" + audioFormat + ", " +
                    "bufferSizeInBytes=" + 2 * bufferSizeInBytes;

                Log.e(TAG, err.getMessage() + errorMessage);

                return false;
            }

            // Construction can return an uninitialized recorder without throwing; it is released
            // and treated as a failure.
            if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {                           

                Log.e(TAG, "initRecorder: Failed to initialize AudioRecord.");                      
                recorder.release();
                return false;
            }
            return true;
        }

        public void initUncaughtExceptionHandler() {                                                
            this.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {                
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {                        
                    // Only OutOfMemoryError is handled: the recorder is stopped and released,
                    // native code gets the error and nativeStop, and the handle is cleared. Other
                    // throwables go to the default handler, if one is set.
                    if (ex instanceof OutOfMemoryError) {
                        if (recorder != null) {
                            if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                                recorder.stop();
                            }
                            recorder.release();
                        }
                        call_onSoundRecorderError(                                                  
                            nativeRecorder,                                                         
                            0,
                            ex.getMessage()
                        );
                        nativeStop(nativeRecorder);                                                 
                        nativeRecorder = 0;
                    } else {                                                                        
                        Thread.UncaughtExceptionHandler defaultExceptionHandler =
                            Thread.getDefaultUncaughtExceptionHandler();
                        if (defaultExceptionHandler != null) {
                            defaultExceptionHandler.uncaughtException(thread, ex);
                        }
                    }
                }
            });
        }

        @Override
        public void run() {
            // Setup failure ends the thread after an error callback and nativeStop; started is
            // never reported.
            if (!initRecorder()) {                                                                  
                call_onSoundRecorderError(                                                          
                    nativeRecorder,
                    0,
                    "initRecorder() failed"
                );
                nativeStop(nativeRecorder);
                return;
            }
            recorder.startRecording();                                                              
            // startRecording does not throw on failure, so the recording state is checked instead.
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.release();
                call_onSoundRecorderError(
                    nativeRecorder,
                    0,
                    "startRecording() failed"
                );
                nativeStop(nativeRecorder);
                return;
            }
            call_onSoundRecorderStarted(nativeRecorder);                                            
            while (!stopped) {
                // A new direct buffer is allocated for every read, so a buffer handed to native
                // code is never overwritten by a later read.
                ByteBuffer soundBuffer =                                                            
                    ByteBuffer.allocateDirect(bufferSizeInBytes);

                // A failed read ends the loop; otherwise the whole buffer is passed on.
                int readResult = recorder.read(soundBuffer, bufferSizeInBytes);
                // Negative values are AudioRecord error codes and go into the message.
                if (readResult < 0) {
                    call_onSoundRecorderError(
                        nativeRecorder,
                        0,
                        "AudioRecord.read() failed: " + readResult
                    );
                    break;
                }

                boolean changeRequested;
                boolean isCaller;
                // Read and cleared under the lock changeListener(boolean) takes; two requests
                // between reads merge into one that carries the later isCaller value.
                synchronized (SoundRecorderHelper.this) {
                    changeRequested = listenerChangeRequested;
                    isCaller = newListenerStarting;
                    listenerChangeRequested = false;
                }

                if (changeRequested) {
                    // true sends interrupted, switch, started; false sends stopped, switch,
                    // resumed.
                    if (isCaller) {
                        call_onSoundRecorderInterrupted(nativeRecorder);                            
                        changeListener(nativeRecorder);
                        call_onSoundRecorderStarted(nativeRecorder);
                    }
                    else {                                                                          
                        call_onSoundRecorderStopped(nativeRecorder);                                
                        changeListener(nativeRecorder);
                        call_onSoundRecorderResumed(nativeRecorder);                                
                    }
                }


                // The buffer read before the switch is delivered after the switch callbacks.
                call_handleSoundBuffer(nativeRecorder, soundBuffer);                                
            }
            // Reached after stop or a failed read; both paths end with the stopped callback and
            // nativeStop.
            recorder.stop();                                                                        
            recorder.release();                                                                     
            call_onSoundRecorderStopped(nativeRecorder);                                            
            nativeStop(nativeRecorder);                                                             
            // Cleared only after nativeStop has been called with it.
            nativeRecorder = 0;                                                                     
        }
    };

    @RequiresPermission("android.permission.RECORD_AUDIO")
    public void start() {
        CaptureThread captureThread = new CaptureThread();
        // The handler is installed before start so it covers the whole run.
        captureThread.initUncaughtExceptionHandler();                                               
        captureThread.start();                                                                      
    }

    public void stop() {                                                                            
        // Only sets the flag; the loop notices once its current read returns, so stopping can lag
        // by up to one buffer's capture time.
        stopped = true;
    }

    /**
     * May be called from any thread; the switch takes effect on the capture thread before the next
     * buffer is delivered.
     */
    public synchronized void changeListener(boolean isCaller) {
        listenerChangeRequested = true;
        newListenerStarting = isCaller;
    }

    /**
     * Native switch invoked by the capture thread between its two state callbacks.
     */
    private native void changeListener(long native_handler);                                        
    private native void nativeStop(long native_handler);                                            

    private native void call_onSoundRecorderStopped(long nativeRecorder);                           
    private native void call_onSoundRecorderStarted(long nativeRecorder);                           

    private native void call_onSoundRecorderInterrupted(long nativeRecorder);                       
    private native void call_onSoundRecorderResumed(long nativeRecorder);                           
    private native void call_onSoundRecorderError(long nativeRecorder, int errCode, String errMsg);

    /**
     * Returns the byte size for the given capture timeout, sample rate, sample size and channel
     * count.
     */
    private native int call_calculateBufferSize(                                                    
        int timeout,                                                                                
        int sampleRate,                                                                             
        int bytesInSample,                                                                          
        int channels
    );

    private native void call_handleSoundBuffer(                                                     
        long nativeRecorder,
        ByteBuffer soundDataNativeOrderDirectBuffer
    );
}
