/*
 * Holds one printer's settings in final fields and copies them through a Parcel one field at a
 * time. Nothing here checks or changes the values, so a null MAC or encoding passes through just
 * as it came.
 */
package app.printing.plate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved printer: the Bluetooth device's MAC and the layout it prints with. Travels as a
 * Parcelable intent extra and is stored by Gson in the "printer_manager" preferences.
 */
public class PrinterProfile implements Parcelable {
    public final String id;
    public final String name;
    public final String mac;
    public final int maxCharacter;
    public final int leftPadding;
    public final int rightPadding;
    public final int bottomLineFeed;
    public final String encoding;
    public final int modifierGrouping;

    public PrinterProfile(String id, String name, String mac, int maxCharacter, int leftPadding, int rightPadding, int bottomLineFeed, String encoding, int modifierGrouping) {
        this.id = id;
        this.name = name;
        this.mac = mac;
        this.maxCharacter = maxCharacter;
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        this.bottomLineFeed = bottomLineFeed;
        this.encoding = encoding;
        this.modifierGrouping = modifierGrouping;
    }

    /**
     * Reads strings and ints in exactly the sequence writeToParcel writes them. A field added to
     * one side must go to the same place in the other, or every later value shifts.
     */
    protected PrinterProfile(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readString(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mac);
        dest.writeInt(maxCharacter);
        dest.writeInt(leftPadding);
        dest.writeInt(rightPadding);
        dest.writeInt(bottomLineFeed);
        dest.writeString(encoding);
        dest.writeInt(modifierGrouping);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is set.
        return 0;
    }

    /**
     * Android finds the creator through this public static field named CREATOR, so renaming it
     * breaks unparcelling.
     */
    public static final Creator<PrinterProfile> CREATOR = new Creator<PrinterProfile>() {
        @Override
        public PrinterProfile createFromParcel(Parcel in) {
            return new PrinterProfile(in);
        }

        @Override
        public PrinterProfile[] newArray(int size) {
            return new PrinterProfile[size];
        }
    };
}
