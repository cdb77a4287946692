package b.c.b.a.a;

import b.c.b.a.a.c.h.PrinterProfile;

import java.util.List;

/**
 * Carries the List<PrinterProfile> generic argument; the store argument is ignored.
 */
public class ProfileListAdapter extends b.b.c.d0.a_2<List<PrinterProfile>> {
  public ProfileListAdapter(PrinterProfileStore store) {}
}
