package billing.model;

import b.b.c.b0.b_2;
import java.util.List;

/**
 * Each total pairs with a Ct field; costSummaries may be null while the doubles default to 0.0.
 */
public class SubtotalSummary {

    @b_2("tlss")
    public double totalSales;

    @b_2("tlssct")
    public double totalSalesCt;

    @b_2("tliess")
    public double totalItemExcess;

    @b_2("tliessct")
    public double totalItemExcessCt;

    @b_2("tlrlss")
    public double totalRelatedLoss;

    @b_2("tlrlssct")
    public double totalRelatedLossCt;

    @b_2("tlrnss")
    public double totalRelatedNet;

    @b_2("tlrnssct")
    public double totalRelatedNetCt;

    @b_2("csts")
    public List<StatusEntry> costSummaries;
}
