/*
 * Keeps printer profiles as a JSON list in the "printer_manager" preferences under "p_profiles".
 * init must run before getInstance. saveProfile replaces the profile with the same MAC, ignoring
 * case, or appends a new one, then rewrites the whole list. The primary profile is found through
 * the id stored under "primary_p".
 */
package b.c.b.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import app.printing.plate.model.PrinterProfile;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PrinterProfileStore {
  public static PrinterProfileStore instance;
  public List<PrinterProfile> profiles;
  public final SharedPreferences preferences;
  public final Gson gson;

  public PrinterProfileStore(Context context) {
    this.profiles = new ArrayList();
    this.gson = new Gson();
    this.preferences = context.getSharedPreferences("printer_manager", Context.MODE_PRIVATE);
    synchronized (this) {
      try {
        // A JsonSyntaxException thrown while parsing is swallowed, which leaves the empty list set above.
        this.profiles = this.gson.fromJson(this.preferences.getString("p_profiles", null), (new ProfileListType(this)).getType());
      } catch (JsonSyntaxException e) {
        ;
      }

      // Gson returns null when nothing is stored yet, and that case also ends up as an empty list.
      if (this.profiles == null) {
        this.profiles = new ArrayList();
      }

    }
  }

  public static synchronized PrinterProfileStore getInstance() {
    if (instance == null) {
      throw new RuntimeException("Component not initialized.");
    } else {
      return instance;
    }
  }

  public static synchronized void init(Context context) {
    // A second init keeps the first instance, and the new context is ignored.
    if (instance != null) {
      ;
    } else {
      instance = new PrinterProfileStore(context.getApplicationContext());
    }
  }

  public synchronized boolean saveProfile(PrinterProfile profile) {
    for (int i = 0; i < this.profiles.size(); i++) {
      if (this.profiles.get(i).mac.equalsIgnoreCase(profile.mac)) {
        this.profiles.set(i, profile);
        return this.persist(this.profiles);
      }
    }

    this.profiles.add(profile);
    return this.persist(this.profiles);
  }

  public final synchronized boolean persist(List<PrinterProfile> profiles) {
    // commit writes synchronously and returns whether the write succeeded. The in-memory list is
    // already changed even when it returns false.
    return this.preferences.edit().putString("p_profiles", this.gson.toJson(profiles)).commit();
  }

  /**
   * Returns null when "primary_p" is unset or no profile has that id.
   */
  public synchronized PrinterProfile getPrimaryProfile() {
    String primaryId = this.preferences.getString("primary_p", null);
    PrinterProfile primaryProfile = null;
    if (primaryId != null) {
      Iterator iterator = this.profiles.iterator();

      while (iterator.hasNext()) {
        PrinterProfile profile = (PrinterProfile) iterator.next();
        if (primaryId.equalsIgnoreCase(profile.id)) {
          primaryProfile = profile;
          break;
        }
      }
    }

    return primaryProfile;
  }

  public synchronized List<PrinterProfile> getProfiles() {
    // This is the store's own list, not a copy; changes made through it are not saved until the
    // next saveProfile.
    return this.profiles;
  }
}
