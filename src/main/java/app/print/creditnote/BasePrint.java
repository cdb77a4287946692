/*
 * Gives every printer the PlateMaker it was built with; subclasses must pass it on through super.
 */
package app.print.creditnote;

import app.printing.plate.PlateMaker;

/**
 * Base of every printer: keeps the PlateMaker that made it, which also makes the printers of
 * nested jobs.
 */
public abstract class BasePrint {

    public final PlateMaker plateMaker;

    public BasePrint(PlateMaker plateMaker) {
        this.plateMaker = plateMaker;
    }

}
