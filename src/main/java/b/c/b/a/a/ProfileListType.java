/*
 * Gives Gson the full List<PrinterProfile> type, which a plain List.class could not carry.
 */
package b.c.b.a.a;

import app.printing.plate.model.PrinterProfile;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Carries the List<PrinterProfile> generic argument; the store argument is ignored.
 */
public class ProfileListType extends TypeToken<List<PrinterProfile>> {
  public ProfileListType(PrinterProfileStore store) {}
}
