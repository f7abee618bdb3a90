/*
 * Gson-mapped pair of an audio payload string and a barcode, keyed by JSON names.
 */
package kz.belviria.features.print2card.detail;

import com.google.gson.annotations.SerializedName;

public class P2CAudio {

    @SerializedName("audioByte")
    String audio_byte;

    @SerializedName("barcode")
    String barcode;

    public String getAudio_byte() {
        return audio_byte;
    }
}
