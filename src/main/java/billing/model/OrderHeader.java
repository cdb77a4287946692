/*
 * Holds the header fields of an order (ids, dates, type, status and owner) as Gson maps them, with
 * grouped LineItem rows under gci. It carries the same twelve header keys as OrderDetails but has
 * no contact or address fields and no methods.
 */
package billing.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class OrderHeader {

    @SerializedName("sid")
    public Long orderId;

    @SerializedName("sdt")
    public String orderDate;

    @SerializedName("sti")
    public String orderTitle;

    @SerializedName("sty")
    public String orderType;

    @SerializedName("sst")
    public String orderStatus;

    @SerializedName("sps")
    public String salesPerson;

    @SerializedName("srm")
    public String remarks;

    @SerializedName("px")
    public Long parentId;

    @SerializedName("ot")
    public String ownerType;

    @SerializedName("on")
    public String ownerName;

    @SerializedName("pdt")
    public String paymentDate;

    @SerializedName("ddt")
    public String dueDate;

    @SerializedName("gci")
    public List<LineItem> groupItems;
}
