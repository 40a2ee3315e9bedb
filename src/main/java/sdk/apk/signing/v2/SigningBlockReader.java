package sdk.apk.signing.v2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel payload that packaging writes into the APK Signing Block, the block that a v2
 * signature puts right before the ZIP central directory:
 * size (uint64), ID-value pairs, size again (uint64), magic "APK Sig Block 42".
 */
public final class SigningBlockReader {

    /** ID of the ID-value pair that carries the channel payload (UTF-8 JSON): Walle's channel ID. */
    public static final int CHANNEL_ID = 0x71777777;

    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    /**
     * The channel payload of the APK, or null when the file has no signing block or no such pair.
     */
    public static String readRaw(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirectory = centralDirectoryOffset(file);
            if (centralDirectory < 32) {
                return null;
            }
            ByteBuffer footer = read(file, centralDirectory - 24, 24);
            long size = footer.getLong(0);
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI
                    || size < 24 || size > centralDirectory - 8) {
                return null;
            }
            ByteBuffer block = read(file, centralDirectory - size - 8, (int) size + 8);
            if (block.getLong(0) != size) {
                return null;
            }
            // Each pair: length (uint64) of what follows, ID (uint32), value.
            int end = block.capacity() - 24;
            for (int pos = 8; pos + 12 <= end; ) {
                long length = block.getLong(pos);
                if (length < 4 || length > end - pos - 8) {
                    return null;
                }
                if (block.getInt(pos + 8) == CHANNEL_ID) {
                    return new String(block.array(), pos + 12, (int) length - 4, StandardCharsets.UTF_8);
                }
                pos += 8 + (int) length;
            }
        } catch (IOException e) {
            // An unreadable file has no payload.
        }
        return null;
    }

    /**
     * Finds the End of Central Directory record (22 bytes and a comment of up to 65535 bytes at
     * the end of the file) and gives the central directory's offset, or -1.
     */
    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_SIZE) {
            return -1;
        }
        int tail = (int) Math.min(length, EOCD_SIZE + 0xffff);
        ByteBuffer buffer = read(file, length - tail, tail);
        for (int i = tail - EOCD_SIZE; i >= 0; i--) {
            if (buffer.getInt(i) == EOCD_SIGNATURE
                    && (buffer.getShort(i + 20) & 0xffff) == tail - EOCD_SIZE - i) {
                return buffer.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
