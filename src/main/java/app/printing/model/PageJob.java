/*
 * Decoded for code 262160, holding footer, page and extra job lists plus invoice and company
 * address objects. Its keys and types match PageSetJob's exactly, so only "___jt" tells them
 * apart.
 */
package app.printing.model;

import billing.model.CompanyAddress;
import billing.model.InvoiceDocument;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageJob extends PrintJob {

    @SerializedName("f")
    public List<PrintJob> footers;
    @SerializedName("h")
    public List<PrintJob> pages;
    @SerializedName("he")
    public List<PrintJob> extras;
    @SerializedName("si")
    public InvoiceDocument invoice;
    @SerializedName("ci")
    public CompanyAddress info;

    protected PageJob() {
        super(0);
    }
}
