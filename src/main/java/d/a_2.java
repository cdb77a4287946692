/*
 * Declares a cloneable interface with two accessors and one single-argument method.
 */
package d;

public interface a_2 extends Cloneable {
	e_2 c();

	d_2 q();

	void v(b_2 argument);
}
