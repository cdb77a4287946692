package billing.model;

import b.b.c.b0.b_2;
import java.util.List;

/**
 * Same keys as OrderDetails for sid through ddt, but items go under gci, not dim.
 */
public class OrderHeader {

    @b_2("sid")
    public Long orderId;

    @b_2("sdt")
    public String orderDate;

    @b_2("sti")
    public String orderTitle;

    @b_2("sty")
    public String orderType;

    @b_2("sst")
    public String orderStatus;

    @b_2("sps")
    public String processStatus;

    @b_2("srm")
    public String remarks;

    @b_2("px")
    public Long parentId;

    @b_2("ot")
    public String ownerType;

    @b_2("on")
    public String ownerName;

    @b_2("pdt")
    public String paymentDate;

    @b_2("ddt")
    public String dueDate;

    @b_2("gci")
    public List<LineItem> groupItems;
}
