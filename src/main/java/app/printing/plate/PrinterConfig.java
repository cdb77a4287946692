package app.printing.plate;

public class PrinterConfig {
  public char fillChar;
  public int leftMargin;
  public int lineSpacing;
  public int rightMargin;
  public int width;
  public String charset;

  public PrinterConfig(int width, int leftMargin, int rightMargin, int lineSpacing, char fillChar, char printerLanguage, String charset, int pageFeedCount) {
    // A width below 1 becomes 32; negative margins and a negative pageFeedCount become 0.
    this.width = width < 1 ? 32 : width;
    this.leftMargin = leftMargin < 0 ? 0 : leftMargin;
    this.rightMargin = rightMargin < 0 ? 0 : rightMargin;
    this.fillChar = fillChar;
    this.charset = charset;
    this.lineSpacing = pageFeedCount < 0 ? 0 : pageFeedCount;
  }
}
