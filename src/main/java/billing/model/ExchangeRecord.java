package billing.model;

import b.b.c.b0.b_2;
import java.util.List;

public class ExchangeRecord {

    @b_2("id")
    public Long recordId;

    @b_2("rk")
    public String rankKey;

    @b_2("iede")
    public String itemDescription;

    @b_2("eade")
    public String extraDescription;

    @b_2("fmln")
    public String fromLocationName;

    @b_2("toln")
    public String toLocationName;

    @b_2("ieby")
    public String itemBy;

    @b_2("ss")
    public String statusCode;

    /**
     * Key gttl here, unlike gtt for grandTotal in the invoice classes.
     */
    @b_2("gttl")
    public Double grandTotal;

    @b_2("is")
    public List<OrderRecord> items;
}
