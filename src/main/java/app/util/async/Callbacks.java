/*
 * Nests listener interfaces for failure, and for success carrying a Callbacks value.
 */
package app.util.async;

public interface Callbacks {
    interface ErrorListener {
        void onError(Throwable cause);
    }

    interface ResultListener extends ErrorListener {
        void onSuccess(Callbacks result);
    }
}
