package billing.model;

import b.b.c.b0.b_2;

import java.util.List;

/**
 * Both lists and every Double target may be null when unset, and enabled defaults to false. Check
 * before iterating or unboxing.
 */
public class SummaryRecord {
    @b_2("id")
    public Long key;
    @b_2("ss")
    public String title;
    @b_2("isde")
    public String subtitle;
    @b_2("iste")
    public String description;
    @b_2("cy")
    public String city;
    @b_2("ln")
    public String line;
    @b_2("rk")
    public String rank;
    @b_2("gss")
    public List<LineCost> groupSales;
    @b_2("bss")
    public List<LineCost> itemSales;
    @b_2("tgsq")
    public Double targetQuantity;
    @b_2("tbsq")
    public Double targetAmount;
    @b_2("stgs")
    public Double groupTarget;
    @b_2("stbs")
    public Double itemTarget;
    @b_2("prc")
    public boolean enabled;
}
