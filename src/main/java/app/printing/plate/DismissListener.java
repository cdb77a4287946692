/*
 * Finishes the printing lobby activity when the dialog's button is clicked, whichever button it
 * is.
 */
package app.printing.plate;

import android.content.DialogInterface;

import com.obtevia.xilnex.printer.addon.bluetooth.PrintingLobby;

public class DismissListener implements DialogInterface.OnClickListener{
    public final PrintingLobby lobby;

    public DismissListener(PrintingLobby lobby) {
        this.lobby = lobby;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        lobby.finish();
    }
}
