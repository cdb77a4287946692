/*
 * Declares one operation that begins work, given a Callbacks instance.
 */
package app.util.async;

public interface Starter {
    void start(Callbacks callbacks);
}
