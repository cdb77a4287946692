/*
 * Holds a named ledger with two LineCost lists, gross sales and billed sales, each beside a stored
 * quantity total and a subtotal, plus a price-changed flag.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class TaxLedger {

    @SerializedName("ln")
    public String ledgerName;

    @SerializedName("gss")
    public List<LineCost> grossSalesList;

    @SerializedName("bss")
    public List<LineCost> billedSalesList;

    @SerializedName("tgsq")
    public Double totalGrossSalesQty;

    @SerializedName("tbsq")
    public Double totalBilledSalesQty;

    @SerializedName("stgs")
    public Double subtotalGrossSales;

    @SerializedName("stbs")
    public Double subtotalBilledSales;

    /**
     * Primitive, so it reads false when prc is absent.
     */
    @SerializedName("prc")
    public boolean priceChanged;
}
