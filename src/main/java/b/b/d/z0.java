/*
 * Declares no members, so a class implements it with no code.
 */
package b.b.d;

public interface z0 {

}
