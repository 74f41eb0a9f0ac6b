/*
 * Mutable holder for one byte array, stored and returned without copying.
 */
package unnamed;

final class BytesHolder {
    private byte[] bytes;

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

}
