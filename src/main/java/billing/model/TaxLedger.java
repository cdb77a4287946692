package billing.model;

import b.b.c.b0.b_2;
import java.util.List;

/**
 * Quantity and subtotal fields are stored values, not computed from the two lists; priceChanged
 * defaults false.
 */
public class TaxLedger {

    @b_2("ln")
    public String ledgerName;

    @b_2("gss")
    public List<LineCost> grossSalesList;

    @b_2("bss")
    public List<LineCost> billedSalesList;

    @b_2("tgsq")
    public Double totalGrossSalesQty;

    @b_2("tbsq")
    public Double totalBilledSalesQty;

    @b_2("stgs")
    public Double subtotalGrossSales;

    @b_2("stbs")
    public Double subtotalBilledSales;

    @b_2("prc")
    public boolean priceChanged;
}
