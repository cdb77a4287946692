/*
 * Decoded for code 65616, carrying an image as base64 text under "rd".
 */
package app.printing.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class ImageJob extends PrintJob {

    @SerializedName("rd")
    public String base64Image;
    /**
     * Gson skips transient fields, so this stays null after parsing; nothing in this class decodes
     * base64Image into it.
     */
    public transient Bitmap bitmap;

    protected ImageJob() {
        super(0);
    }

}
