/*
 * Wraps an image stream and inserts a fixed EXIF segment, ending in a chosen orientation byte,
 * right after the first two source bytes. The position field counts bytes handed to the caller.
 * Positions 0 and 1 come from the source, positions 2 through 30 come from the 29-byte
 * EXIF_HEADER, and position 31 is the orientation. From position 32 on, the remaining source bytes
 * follow unchanged. Both read methods and skip advance position, and mark and reset are refused
 * because that count cannot be rewound.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fills in an EXIF header chunk for an image missing this data.
 */
public final class ExifOrientationStream extends FilterInputStream {
  private static final byte[] EXIF_HEADER = new byte[] {
          (byte) 0xFF,
          (byte) 0xE1,
          (byte) 0x00,
          (byte) 0x1C,
          'E',
          'x',
          'i',
          'f',
          (byte) 0,
          (byte) 0,
          'M',
          'M',
          (byte) 0,
          (byte) 0,
          (byte) 0,
          (byte) 0,
          (byte) 0,
          (byte) 8,
          (byte) 0,
          (byte) 1,
          (byte) 1,
          (byte) 0x12,
          (byte) 0,
          (byte) 2,
          (byte) 0,
          (byte) 0,
          (byte) 0,
          (byte) 1,
          (byte) 0
  };

  private static final int SEGMENT_START_POS = 2;
  private static final int HEADER_LENGTH = EXIF_HEADER.length;
  /**
   * The extra 2 covers the two leading source bytes, so with the 29-byte header this is 31: the
   * position of the orientation byte, not a length in bytes.
   */
  private static final int SEGMENT_LENGTH = HEADER_LENGTH + 2;
  private final byte orientation;
  private int position;

  public ExifOrientationStream(InputStream in, int orientation) {
    super(in);
    // The value must fit the range -1 to 8 before it is narrowed to a byte.
    if (orientation < -1 || orientation > 8) {
      throw new IllegalArgumentException("Cannot add invalid orientation: " + orientation);
    }
    this.orientation = (byte) orientation;
  }

  @Override
  public boolean markSupported() {
    return false;
  }

  @Override
  public void mark(int readLimit) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void reset() throws IOException {
    throw new UnsupportedOperationException();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    // Skipped bytes advance position the same way read bytes do.
    long skipped = super.skip(byteCount);
    if (skipped > 0) {
      position += skipped;
    }
    return skipped;
  }

  @Override
  public int read() throws IOException {
    int reading;
    if ((position < SEGMENT_START_POS)
            || (position > SEGMENT_LENGTH)) {
      // We're not writing the new header, read from the original stream.
      reading = super.read();
    } else if (position == SEGMENT_LENGTH) {
      reading = orientation;
    } else {
      reading = EXIF_HEADER[position - SEGMENT_START_POS] & 0xFF;
    }

    // An end-of-stream result does not advance position, so a later call sees the same state.
    if (reading != -1) {
      position++;
    }

    return reading;
  }

  @Override
  public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
    int read;
    if (position > SEGMENT_LENGTH) {
      read = super.read(buffer, byteOffset, byteCount);
    } else if (position == SEGMENT_LENGTH) {
      buffer[byteOffset] = orientation;
      read = 1;
    } else if (position < SEGMENT_START_POS) {
      // The source read is capped at 2 - position bytes so the header always begins at position 2;
      // for example, at position 0 with byteCount 8192, at most 2 bytes are returned.
      read = super.read(buffer, byteOffset, SEGMENT_START_POS - position);
    } else {
      // Copies as much of the header as fits; at position 2 with byteCount 100 this gives min(29,
      // 100) = 29 bytes, which leaves position at 31 for the orientation byte on the next call.
      read = Math.min(SEGMENT_LENGTH - position, byteCount);
      System.arraycopy(EXIF_HEADER, position - SEGMENT_START_POS, buffer, byteOffset, read);
    }
    if (read > 0) {
      position += read;
    }
    return read;
  }
}
