package billing.model;

import b.b.c.b0.b_2;

import java.util.List;

/**
 * items, quantity and total may be null, and unboxing a null Double throws.
 */
public class BatchRecord {
    @b_2("tnid")
    public Long batchId;
    @b_2("tns")
    public String batchName;
    @b_2("tbd")
    public String batchDetail;
    @b_2("rk")
    public String rank;
    @b_2("tiq")
    public Double quantity;
    @b_2("tt")
    public Double total;
    @b_2("tit")
    public List<LineItem> items;
}
