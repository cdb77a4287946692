package app.printing.plate;

public class PrinterConfig {
  public char fillChar;
  public int leftMargin;
  public int modifierLayout;
  public int rightMargin;
  public int width;
  public String charset;

  public PrinterConfig(int width, int leftMargin, int rightMargin, int lineSpacing, char fillChar, char printerLanguage, String charset, int modifierLayout) {
    // A width below 1 becomes 32; negative margins and a negative modifierLayout become 0.
    // lineSpacing is not kept: the lobby feeds the profile's bottom lines after the job.
    this.width = width < 1 ? 32 : width;
    this.leftMargin = leftMargin < 0 ? 0 : leftMargin;
    this.rightMargin = rightMargin < 0 ? 0 : rightMargin;
    this.fillChar = fillChar;
    this.charset = charset;
    this.modifierLayout = modifierLayout < 0 ? 0 : modifierLayout;
  }
}
