package app.print.creditnote;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.printing.PrintModule;
import app.printing.model.ImageJob;
import app.printing.plate.BluetoothPrinter;
import app.printing.plate.PlateMaker;
import app.util.async.Callbacks;
import app.util.async.Starter;
import app.util.text.PrintUtils;

public class LogoPrinter extends BasePrint implements Starter, Callbacks.ResultListener {

    public final ImageJob logo;

    public LogoPrinter(PlateMaker handler, ImageJob logo) {
        super(handler);
        this.logo = logo;
    }

    @Override
    public void start(Callbacks callbacks) {
        BluetoothPrinter handler = (BluetoothPrinter) callbacks;
        if (!handler.isConnected()) {
            handler.addCallback(this);
            return;
        }
        onSuccess(callbacks);
    }

    @Override
    public void onSuccess(Callbacks callbacks) {
        // decode the Base64 image once and cache the bitmap
        if (logo.base64Image != null && logo.bitmap == null) {
            // Base64.decode throws IllegalArgumentException on malformed input.
            byte[] rawBytes = Base64.decode(logo.base64Image, Base64.DEFAULT);
            // decodeByteArray returns null for undecodable image data. That leaves bitmap null, so
            // the decode runs again on the next call.
            logo.bitmap = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.length);
        }
        if (logo.bitmap != null) {
            ((BluetoothPrinter) callbacks).printImage(logo.bitmap);
        }
    }

    @Override
    public void onError(Throwable error) {
        Context context = PrintModule.getInstance().appContext;
        PrintUtils.showError(error, PrintUtils.createBuilder("Print failed, an error occurred. (Ex : "), ")", context, 0);
    }

}
