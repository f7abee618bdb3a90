/*
 * Wraps a native initializer behind Java handles and relays its progress events to an
 * InitializerListener. The constructor allocates a native listener binding and then a native
 * initializer tied to it. start begins the work, and each private on...Internal method posts its
 * event through a Handler so the listener runs on the thread that created the object.
 */
package ru.yandex.speechkit;

import android.os.Handler;

@SuppressWarnings("unused")
public class Initializer {
    private long native_initializer;
    private long native_listenerBinding;
    private Handler handler;
    private InitializerListener listener;

    /**
     * <p>Creates new initializer object.</p>
     * @param listener the listener to control initialization process
     * @return initializer object
     */
    public static Initializer create(final InitializerListener listener) {
        // Called for its effect before construction; the returned instance is discarded.
        SpeechKit.getInstance();
        return new Initializer(listener);
    }

    private Initializer(final InitializerListener listener) {
        this.listener = listener;
        // A Handler built with no arguments binds to the calling thread's Looper, so create must
        // run on a thread that has one or this throws.
        this.handler = new Handler();

        native_listenerBinding = native_ListenerBindingCreate();
        // The binding is created first because its handle is passed to native_Create; finalize
        // destroys the two in reverse order.
        native_initializer = native_Create(native_listenerBinding);
    }

    @Override
    protected void finalize() {
        // handler doubles as a released flag: it is cleared below, so a second call skips the
        // native destroy calls.
        if (null != handler) {
            native_Destroy(native_initializer);
            native_ListenerBindingDestroy(native_listenerBinding);

            handler = null;
            listener = null;
        }
    }

    /**
     * <p>Starts initialization.</p>
     */
    public void start() {
        native_start(native_initializer);
    }

    /**
     * <p>
     * Checks initialization status.
     * </p>
     * @return true - initialization is completed, false - not completed
     */
    public static boolean isInitializationCompleted() {
        // Static, so it reports a process-wide status rather than the status of one instance.
        return native_isInitializationCompleted();
    }

    private void onInitializerBeginInternal() {
        handler.post(new MyRunnable(this) {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onInitializerBegin(initializer);
                }
            }
        });
    }

    private void onInitializerDoneInternal() {
        handler.post(new MyRunnable(this) {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onInitializerDone(initializer);
                }
            }
        });
    }

    private void onErrorInternal(final Error error) {
        handler.post(new MyRunnable(this) {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onError(initializer, error);
                }
            }
        });
    }

    private static native boolean native_isInitializationCompleted();
    private native long native_Create(final long native_listenerBinding);
    private native void native_Destroy(final long native_initializer);
    private native long native_ListenerBindingCreate();
    private native void native_ListenerBindingDestroy(final long native_listenerBinding);
    private native void native_start(final long native_initializer);

    private abstract class MyRunnable implements Runnable {
        /**
         * The Initializer passed to each listener callback as the event source.
         */
        protected Initializer initializer;
        public MyRunnable(final Initializer initializer) {
            this.initializer = initializer;
        }
    }
}
