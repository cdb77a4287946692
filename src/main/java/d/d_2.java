/*
 * Declares an empty interface, without any methods or constants.
 */
package d;

public interface d_2 {
}
