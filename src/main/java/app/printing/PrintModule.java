/*
 * Holds the application Context and a map of configuration objects, seeded with a default
 * PrintConfig under "__DEFAULT". It exposes one shared instance through getInstance.
 */
package app.printing;

import android.content.Context;

import app.printing.config.PrintConfig;

import java.util.HashMap;
import java.util.Map;

public final class PrintModule {

    public static PrintModule instance;

    public final Context appContext;
    public final Map<String, Object> configs;

    public PrintModule(Context context) {
        this.appContext = context.getApplicationContext();
        this.configs = new HashMap<>();

        this.configs.put("__DEFAULT", new PrintConfig(context));
    }

    /**
     * Returns the instance field once something has assigned it; the constructor does not assign
     * it, so until then this throws IllegalStateException.
     */
    public static synchronized PrintModule getInstance() {
        if(instance != null) {
            return instance;
        }

        throw new IllegalStateException("Module not initialized. Call init() to begin");
    }

}
