/*
 * Declares an empty interface; it has no methods or constants.
 */
package d;

public interface e_2 {
}
