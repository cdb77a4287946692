/*
 * Declares an empty interface with no methods or constants.
 */
package d;

public interface b_2 {
}
