/*
 * Drives a Bluetooth receipt printer: it connects on demand, holds listeners until the link is up,
 * and turns text, tables and bitmaps into printer command bytes. Apart from the initial
 * NOT_CONNECTED, only the anonymous connection listener changes connectionState; it also retries
 * failed connects and empties the callbacks queue. Callers go through addCallback and print once
 * onSuccess hands them this printer. Wrapped text and table rows are sized from PrinterConfig, and
 * every text line ends in printLine, which resets the printer and resends alignment, size and
 * style before the text.
 */
package app.printing.plate;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import b.c.b.a.a.c.g.ConnectionException;
import b.c.b.a.a.c.g.NotConnectedException;
import b.c.b.a.a.c.i.BluetoothLink;
import b.c.b.a.a.c.i.PrinterConnection;
import b.c.b.a.a.c.j.PrinterCommands;
import app.util.async.Callbacks;
import app.util.split.WeightedSplit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.WordUtils;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BluetoothPrinter implements Callbacks {
  /**
   * Listeners waiting for a connect in progress; each is called once, with onSuccess or onError,
   * and the list is then cleared.
   */
  public final List<ResultListener> callbacks;
  public BluetoothLink.ConnectionListener connectionListener;
  public final BluetoothDevice device;
  public final PrinterConfig config;
  public final PrinterConnection connection;
  public BluetoothPrinter.ConnectionState connectionState;
  public final String blankLine;

  public BluetoothPrinter(final Context context, final BluetoothDevice device, PrinterConfig config, final BluetoothLink.ConnectionListener listener) {
    this.callbacks = new ArrayList();
    this.connectionState = BluetoothPrinter.ConnectionState.NOT_CONNECTED;
    this.connectionListener = new BluetoothLink.ConnectionListener() {
      // Counts consecutive failed connects; it is reset to 0 on success and after giving up, so
      // each new connect attempt gets its own retries.
      public AtomicInteger retryCount = new AtomicInteger();

      @Override
      public void onDeviceConnected() {
        Log.d("wb_BluetoothPrinter", "onDeviceConnected() called");
        this.retryCount.set(0);
        BluetoothPrinter.this.connectionState = BluetoothPrinter.ConnectionState.CONNECTED;
        // Waiting listeners are notified before the outer listener, so they can print as soon as
        // the link is reported up.
        Iterator iterator = BluetoothPrinter.this.callbacks.iterator();

        while(iterator.hasNext()) {
          ResultListener callback = (ResultListener)iterator.next();
          callback.onSuccess(BluetoothPrinter.this);
        }

        // Clearing stops a later connect event from notifying the same listeners a second time.
        BluetoothPrinter.this.callbacks.clear();
        BluetoothLink.ConnectionListener outerListener = listener;
        if (outerListener != null) {
          outerListener.onDeviceConnected();
        }

      }

      @Override
      public void onDeviceConnecting() {
        Log.d("wb_BluetoothPrinter", "onDeviceConnecting() called");
        BluetoothPrinter.this.connectionState = BluetoothPrinter.ConnectionState.CONNECTING;
        BluetoothLink.ConnectionListener outerListener = listener;
        if (outerListener != null) {
          outerListener.onDeviceConnecting();
        }

      }

      @Override
      public void onDeviceConnectionLost() {
        Log.d("wb_BluetoothPrinter", "onDeviceConnectionLost() called");
        BluetoothPrinter.this.connectionState = BluetoothPrinter.ConnectionState.NOT_CONNECTED;
        BluetoothLink.ConnectionListener outerListener = listener;
        if (outerListener != null) {
          outerListener.onDeviceConnectionLost();
        }

      }

      @Override
      public void onDeviceUnableToConnect() {
        Log.d("wb_BluetoothPrinter", "onDeviceUnableToConnect() called");
        // First failure gives 1 and second gives 2, and both retry; the third gives 3, which
        // reports the error to every waiting listener.
        int retries = this.retryCount.incrementAndGet();
        BluetoothPrinter.this.connectionState = BluetoothPrinter.ConnectionState.NOT_CONNECTED;
        if (retries <= 2) {
          Log.d("wb_BluetoothPrinter", "onDeviceUnableToConnect: Retrying in 1 sec ... (" + retries + " of 2)");

          try {
            // The one-second wait runs on whatever thread delivers this callback, before the
            // reconnect is issued.
            Thread.sleep(1000L);
          } catch (InterruptedException e) {
          }

          BluetoothPrinter.this.connection.connect(device);
        } else {
          Log.d("wb_BluetoothPrinter", "onDeviceUnableToConnect: Failed to connect to target device");
          this.retryCount.set(0);
          Iterator iterator = BluetoothPrinter.this.callbacks.iterator();

          while(iterator.hasNext()) {
            ResultListener callback = (ResultListener)iterator.next();
            callback.onError(new ConnectException("Unable to connect to target device"));
          }

          BluetoothPrinter.this.callbacks.clear();
          BluetoothLink.ConnectionListener outerListener = listener;
          if (outerListener != null) {
            outerListener.onDeviceUnableToConnect();
          }else {
              Toast.makeText(context,"Connection fail", Toast.LENGTH_SHORT).show();
          }

        }
      }
    };
    // The listener has to exist before this line because BluetoothLink takes it here.
    this.connection = new PrinterConnection(new BluetoothLink(this.connectionListener));
    this.device = device;
    this.config = config;
    // This must come after config is assigned, since buildRepeatedLine reads this.config.
    this.blankLine = this.buildRepeatedLine(config.fillChar);
  }

  /**
   * Builds a full-width line with margins left blank. With width 32, left 2 and right 3, positions
   * 0 to 1 are spaces, 2 to 28 hold fillChar and 29 to 31 are spaces. Margins are capped at the
   * width, so oversized margins give an all-space line.
   */
  public final String buildRepeatedLine(char fillChar) {
    char[] buffer = new char[this.config.width];
    int left = Math.min(this.config.leftMargin, this.config.width);
    int right = Math.min(this.config.rightMargin, this.config.width);

    for(int i = 0; i < this.config.width; ++i) {
      if (i < left) {
        buffer[i] = ' ';
      } else if (i < this.config.width - right) {
        buffer[i] = fillChar;
      } else {
        buffer[i] = ' ';
      }
    }

    return new String(buffer);
  }

  /**
   * Checks run in order: Bluetooth off gives NotConnectedException, no adapter gives
   * ConnectionException, and a live connection calls onSuccess at once. Otherwise the listener is
   * queued, and connect is started only when no connect is already in progress. A second caller
   * during a pending connect just joins the queue.
   */
  public void addCallback(ResultListener callback) {
    if (!this.connection.isBluetoothEnabled()) {
      callback.onError(new NotConnectedException());
    } else if (!this.connection.isAdapterAvailable()) {
      callback.onError(new ConnectionException());
    } else if (this.connectionState == BluetoothPrinter.ConnectionState.CONNECTED) {
      callback.onSuccess(this);
    } else {
      if (this.connectionState != BluetoothPrinter.ConnectionState.CONNECTING) {
        this.connection.connect(this.device);
      }

      callbacks.add(callback);
    }

  }

  public void feedLine() {
    this.connection.write(PrinterCommands.LINE_FEED);
  }

  /**
   * A count of 0 or less sends nothing.
   */
  public void feedLines(int lineCount) {
    for(int i = 0; i < lineCount; ++i) {
      this.feedLine();
    }

  }

  /**
   * The result can be 0 or negative when the margins add up to the width or more.
   */
  public int getPrintableWidth() {
    return this.config.width - this.config.leftMargin - this.config.rightMargin;
  }

  public boolean isConnected() {
    return this.connectionState == BluetoothPrinter.ConnectionState.CONNECTED;
  }

  public void printBlankLine() {
    // Sent with alignment 0, so the prebuilt line goes out whole without wrapping.
    this.printText(this.blankLine, 0, 0, 0);
  }

  public void printRepeatedLine(char fillChar) {
    this.printText(this.buildRepeatedLine(fillChar), 0, 0, 0);
  }

  /**
   * Only alignment 1 wraps. Each "\n"-separated line goes through WordUtils.wrap at the printable
   * width and is sent separately. Other alignments send the text whole in one printLine call.
   */
  public void printText(String text, int alignment, int size, int style) {
    if (alignment != 1) {
      this.printLine(text, alignment, size, style);
    } else {
      int width = this.getPrintableWidth();
      ArrayList<String> lines = new ArrayList();
      if (text != null) {
        // Existing newlines are kept as breaks, and each piece is then wrapped on its own. With
        // width 10, "hello world foo" wraps to "hello" and "world foo".
        String[] textLines = text.split("\n");
        int textLineCount = textLines.length;

        for(int k = 0; k < textLineCount; ++k) {
          String line = textLines[k];
          // Passing true to wrap breaks words longer than the width, so no piece exceeds it.
          lines.addAll(Arrays.asList(WordUtils.wrap(line, width, "\n", true).split("\n")));
        }
      }

      Iterator lineIterator = lines.iterator();

      while(lineIterator.hasNext()) {
        String line = (String)lineIterator.next();
        this.printLine(line, 1, size, style);
      }
    }

  }

  /**
   * Returns with no output when ws.lineWidth or ws.count is 0. The row count is the largest number
   * of wrapped lines in any cell; shorter columns are filled with "".
   */
  public void printTable(double[] widthRatios, char separator, int[] alignments, String[] cellTexts) {
    ArrayList lines;
    // WeightedSplit supplies the column widths in shares, the margins, the alignments and the cell
    // texts used below.
    WeightedSplit ws = new WeightedSplit(widthRatios, separator, alignments, cellTexts, this.config.width, this.config.leftMargin, this.config.rightMargin);
    if (ws.lineWidth != 0 && ws.count != 0) {
      ArrayList<List<String>> cols = new ArrayList();

      for(int lineCount = 0; lineCount < ws.count; ++lineCount) {
        cols.add(new ArrayList());
      }

      int maxLineCount = 0;

      int lineCount;
      for(lineCount = 0; lineCount < ws.count; ++lineCount) {
        String text = ws.cellTexts[lineCount];
        int width = ws.shares[lineCount];
        ArrayList<String> cellLines = new ArrayList();
        if (text != null) {
          String[] textLines = text.split("\n");
          int textLineCount = textLines.length;

          for(int k = 0; k < textLineCount; ++k) {
            String line = textLines[k];
            // Each cell is wrapped to its own column width, so a long cell grows downward into
            // more rows instead of widening its column.
            cellLines.addAll(Arrays.asList(WordUtils.wrap(line, width, "\n", true).split("\n")));
          }
        }

        if (cellLines.size() > maxLineCount) {
          maxLineCount = cellLines.size();
        }

        cols.get(lineCount).addAll(cellLines);
      }

      lines = new ArrayList();

      // One output row per wrapped line of the tallest cell. Each row is the left margin, then the
      // cells joined by the separator with none after the last, then the right margin.
      for(lineCount = 0; lineCount < maxLineCount; ++lineCount) {
        StringBuilder line = new StringBuilder();
        line.append(StringUtils.repeat(" ", ws.leftMargin));

        String cell;
        for(int j = 0; j < cols.size(); ++j) {
          if (cols.get(j).size() - 1 >= lineCount) {
            cell = cols.get(j).get(lineCount);
          } else {
            cell = null;
          }

          if (cell == null) {
            cell = "";
          }

          String fieldValue;
          switch(ws.alignments[j]) {
            case 1:
              int cellWidth = ws.shares[j];
              // Worked example: width 10, text length 4, so padding is 6. leftPad takes it to 7, then
              // rightPad takes it to 10.
              if (cellWidth > 0) {
                int cellTextLength = cell.length();
                int padding = cellWidth - cellTextLength;
                if (padding > 0) {
                  cell = StringUtils.rightPad(StringUtils.leftPad(cell, cellTextLength + padding / 2, ' '), cellWidth, ' ');
                }
              }

              fieldValue = cell;
              break;
            case 2:
              // Right alignment pads on the left up to the column width; leftPad leaves a longer
              // cell unchanged.
              fieldValue = StringUtils.leftPad(cell, ws.shares[j], ' ');
              break;
            default:
              fieldValue = StringUtils.rightPad(cell, ws.shares[j], ' ');
          }

          line.append(fieldValue);
          if (j < cols.size() - 1) {
            line.append(ws.separator);
          }
        }

        line.append(StringUtils.repeat(" ", ws.rightMargin));
        lines.add(line.toString());
      }
    } else {
      lines = new ArrayList();
    }

    Iterator rowIterator = lines.iterator();

    while(rowIterator.hasNext()) {
      String line = (String)rowIterator.next();
      // Rows are already padded, so alignment 0 sends each one as a single line.
      this.printText(line, 0, 0, 0);
    }

  }

  public final void printLine(String text, int alignment, int size, int style) {
    if (text != null) {
      byte[] alignmentCommand;
      byte[] sizeCommand;
      // Every line starts with RESET and resends alignment, size, bold and underline, so settings
      // from an earlier line never carry over.
      this.connection.write(PrinterCommands.RESET);
      switch(alignment) {
        case 1:
          alignmentCommand = PrinterCommands.ALIGN_CENTER;
          break;
        case 2:
          alignmentCommand = PrinterCommands.ALIGN_RIGHT;
          break;
        default:
          alignmentCommand = PrinterCommands.ALIGN_LEFT;
      }

      this.connection.write(alignmentCommand);
      switch(size) {
        case 1:
          sizeCommand = PrinterCommands.TEXT_SIZE_X1;
          break;
        case 2:
          sizeCommand = PrinterCommands.TEXT_SIZE_X2;
          break;
        case 10:
          sizeCommand = PrinterCommands.TEXT_SIZE_X10;
          break;
        case 11:
          // Sizes 11 and 20 both select TEXT_SIZE_LARGE.
          sizeCommand = PrinterCommands.TEXT_SIZE_LARGE;
          break;
        case 20:
          sizeCommand = PrinterCommands.TEXT_SIZE_LARGE;
          break;
        case 21:
          sizeCommand = PrinterCommands.TEXT_SIZE_X21;
          break;
        case 22:
          sizeCommand = PrinterCommands.TEXT_SIZE_X22;
          break;
        default:
          sizeCommand = PrinterCommands.TEXT_SIZE_NORMAL;
      }

      this.connection.write(sizeCommand);
      // style is a bit mask: 1 means bold and 2 means underline, so 3 turns both on.
      if (hasFlag(style, 1)) {
        this.connection.write(PrinterCommands.BOLD_ON);
      } else {
        this.connection.write(PrinterCommands.BOLD_OFF);
      }

      if (hasFlag(style, 2)) {
        this.connection.write(PrinterCommands.UNDERLINE_ON);
      } else {
        this.connection.write(PrinterCommands.UNDERLINE_OFF);
      }

      PrinterConnection printerConnection = this.connection;
      String charset = this.config.charset;
      // Only ISO-8859-1 is passed through; anything else falls back to the platform default
      String charsetName = "";

      if ("ISO-8859-1".equals(charset)) {
        charsetName = "ISO-8859-1";
      }

      // Holding the connection's monitor keeps the text bytes and their line ending together with
      // respect to other code that locks the same connection.
      synchronized(printerConnection) {
        // Empty text still sends the reset and style commands but prints no line.
        if (text.length() > 0) {
          byte[] encoded;
          try {
            encoded = text.getBytes(charsetName);
          } catch (UnsupportedEncodingException e) {
            encoded = text.getBytes();
          }

          printerConnection.write(encoded);
          printerConnection.write(new byte[]{10, 13,0});
        }

      }
    }
  }

  /**
   * Prints the bitmap as an ESC/POS raster image, scaled down to the printable width at 12 dots a
   * character. A dot is black where the pixel is opaque and darker than mid grey.
   */
  public void printImage(Bitmap bitmap) {
    // With a printable width of 32 this allows 384 dots; a 768 by 200 bitmap is scaled to 384 by
    // 100, and narrower bitmaps are left as they are.
    int maxWidth = this.getPrintableWidth() * 12;
    if (bitmap.getWidth() > maxWidth) {
      int scaledHeight = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
      bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, scaledHeight, true);
    }
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // Each row takes whole bytes, 8 dots per byte, rounded up: 384 dots need 48 bytes and 385 need
    // 49.
    int rowBytes = (width + 7) / 8;
    byte[] image = new byte[4 + rowBytes * height];
    // The header holds the row byte count and then the height, each as a low byte followed by a
    // high byte.
    image[0] = (byte) rowBytes;
    image[1] = (byte) (rowBytes >> 8);
    image[2] = (byte) height;
    image[3] = (byte) (height >> 8);
    for (int y = 0; y < height; ++y) {
      for (int x = 0; x < width; ++x) {
        int pixel = bitmap.getPixel(x, y);
        // Luminance uses the 299, 587 and 114 weights for red, green and blue, scaled by 1000.
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        if (Color.alpha(pixel) >= 128 && luminance < 128) {
          // The leftmost dot is the high bit: x = 0 sets 0x80 in byte 0, and x = 9 sets 0x40 in
          // byte 1 of the row.
          image[4 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
        }
      }
    }
    this.connection.write(PrinterCommands.RESET);
    this.connection.write(PrinterCommands.ALIGN_CENTER);
    this.connection.write(PrinterCommands.RASTER_IMAGE);
    this.connection.write(image);
  }

  /**
   * True only when every bit of testFlag is also set in mask. With mask 3, flags 1 and 2 both
   * pass; with mask 2, flag 1 fails.
   */
  public static boolean hasFlag(int mask, int testFlag) {
    return (testFlag | mask) == mask;
  }

  /**
   * Starts as NOT_CONNECTED; addCallback reads it to decide whether to succeed at once, start a
   * connect, or just wait.
   */
  public enum ConnectionState {
    CONNECTING,
    CONNECTED,
    NOT_CONNECTED;

    ConnectionState() {
    }
  }
}
