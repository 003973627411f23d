package com.garvavia;

/**
 * Reads lines from a resource through a 1024-char buffer. A length of -1 means no more input, and
 * readLine() then returns "".
 */
public final class ResourceLineReader {

  private char[] buffer = null;
  private int length = 0;
  private int position = 0;
  private CharStreamReader reader = null;

  public ResourceLineReader(String resName) {
    System.out.println("bus reader " + resName);

    this.buffer = new char[1024];
    this.reader = null;
    this.reader = new CharStreamReader(getClass().getResourceAsStream(resName));
  }

  public String readLine() {
    if (this.length == -1) {
      return "";
    }

    // Exhausted or unfilled buffer: refill and retry.
    if (this.position >= this.length || this.length == 0) {
      this.fill();
      return readLine();
    }

    // skip leading line breaks
    if ((this.position < this.length) && (this.length > 0)) {
      while ((this.position < this.length)
          && ((this.buffer[this.position] == '\n') || (this.buffer[this.position] == '\r'))) {
        this.position += 1;
      }
    }

    StringBuffer ln = new StringBuffer("");

    while (true) {
      // Line runs past the buffer end: refill and go on with its rest from the new buffer, whose
      // first char may be the break that ends it. With nothing read yet, the line starts afresh.
      if ((this.position >= this.length) && (this.length > 0)) {
        this.fill();
        if (ln.length() > 0) {
          continue;
        }
        return readLine();
      }

      if ((this.position >= this.length) || (this.length <= 0)) {
        break;
      }

      if ((this.buffer[this.position] != '\n') && (this.buffer[this.position] != '\r')) {
        ln.append(this.buffer[this.position]);
      }
      this.position += 1;
      if ((this.buffer[(this.position - 1)] == '\n') || (this.buffer[(this.position - 1)] == '\r')) {
        return ln.toString();
      }
    }

    return ln.toString();
  }

  public void close() {
    if (this.reader != null) {
      this.reader.close();
      // With reader null, the next fill() sets length -1, so later reads return "".
      this.reader = null;
    }
  }

  private void fill() {
    if (this.reader == null) {
      this.length = -1;
      this.position = 0;
      return;
    }

    this.length = this.reader.readChars(this.buffer);
    this.position = 0;
  }
}
