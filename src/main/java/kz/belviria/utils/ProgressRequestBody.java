package kz.belviria.utils;

/**
 * Upload progress of a request body.
 */
public class ProgressRequestBody {

    /**
     * Told how far an upload has got (0 to 100), and whether it failed or finished.
     */
    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }
}
