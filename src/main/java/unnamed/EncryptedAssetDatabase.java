/*
 * Writes the database shipped in the app's assets/db folder to an output stream. The parts are
 * sorted by name and, if the first part lacks the header, copied raw one after another. Otherwise
 * each part is AES-GCM decrypted in turn, with its position in the sequence bound in as associated
 * data. The plaintexts are chained through an inner stream and gunzipped as one compressed stream.
 * decryptPart and readAsset are thin entry points to decryptChecked and readAssetBytes, and the
 * inner stream calls them.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class EncryptedAssetDatabase {
    public static final byte[] HEADER = {83, 53, 52, 1};

    public static byte[] decryptPart(byte[] data, String name, byte[] key) {
        return decryptChecked(data, name, key);
    }

    public static byte[] readAsset(Context context, String name) throws IOException {
        return readAssetBytes(context, name);
    }

    // An encrypted part starts with the header, followed by a 12-byte GCM nonce.
    public static boolean hasValidHeader(byte[] data) {
        // Requires more than 32 bytes: the 4-byte header, the 12-byte nonce and the 16-byte tag,
        // plus at least one more byte.
        return data.length > HEADER.length + 28 && data[0] == HEADER[0] && data[1] == HEADER[1] && data[2] == HEADER[2] && data[3] == HEADER[3];
    }

    public static byte[] decryptChecked(byte[] data, String name, byte[] key) {
        try {
            try {
                if (!hasValidHeader(data)) {
                    throw new IOException("unexpected content: " + name);
                }
                // Any failure from here on, such as a tag mismatch, is wrapped as "content check
                // failed" by the catch below; the header IOException above passes through
                // unchanged.
                Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
                // Mode 2 is decrypt mode; the nonce is read from bytes 4 to 15 of the part, and
                // the tag length is 128 bits.
                instance.init(2, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, HEADER.length, 12));
                // The part name is authenticated as associated data, so decrypting a part under a
                // different position or part count fails the tag check.
                instance.updateAAD(name.getBytes("UTF-8"));
                // Ciphertext and tag start at offset 16; a 100-byte part passes 84 bytes and
                // yields 68 bytes of plaintext.
                return instance.doFinal(data, HEADER.length + 12, data.length - (HEADER.length + 12));
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("content check failed: " + name, e);
            }
        } catch (IOException e) {
            // Rethrown without a declaration, so decryptPart can be called from code that declares
            // no IOException.
            throw sneakyThrow(e);
        }
    }

    public static byte[] readAssetBytes(Context context, String name) throws IOException {
        InputStream input = context.getAssets().open(name);
        try {
            // The initial capacity comes from available() as a size hint, with a floor of 32
            // bytes.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.max(32, input.available()));
            byte[] buffer = new byte[65536];
            while (true) {
                int read = input.read(buffer);
                // Copying stops at the first read that returns no bytes, and the buffer collected
                // so far is returned.
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    return byteArrayOutputStream.toByteArray();
                }
            }
        } finally {
            // The asset stream is closed even when a read throws.
            input.close();
        }
    }

    public static void copyAssetDatabase(final Context context, OutputStream outputStream) throws IOException {
        String[] list = context.getAssets().list("db");
        // A missing or empty db folder is reported as an undeclared IOException.
        if (list == null || list.length == 0) {
            IoExceptionPlainSneakyThrower.raise("no database parts in assets/db");
            return;
        }
        // Parts are processed in String natural order of their file names, which fixes both the
        // output order and each part's number.
        Arrays.sort(list);
        final byte[] firstPart = readAssetBytes(context, "db/" + list[0]);
        // The first part alone decides the mode: without the header, every part is written out as
        // stored, with no decryption or decompression.
        if (!hasValidHeader(firstPart)) {
            outputStream.write(firstPart);
            for (int i = 1; i < list.length; i++) {
                outputStream.write(readAssetBytes(context, "db/" + list[i]));
            }
            return;
        }
        // One key is built and shared by every part's decryption.
        final byte[] key = KeyMaterial.buildKey();
        // Decrypts the parts one after another and serves them as a single gzip stream.
        GZIPInputStream gzipInputStream = new GZIPInputStream(new InputStream() {
            public byte[] part;
            public int nextPart;
            public int position;

            {
                // The first part is decrypted when the stream is built and is named "db/1/N",
                // where N is the total number of parts.
                this.part = EncryptedAssetDatabase.decryptPart(firstPart, "db/1/" + list.length, key);
                this.nextPart = 1;
                this.position = 0;
            }

            // Moves to the next decrypted part once the current one is used up; the while loop
            // also skips parts whose plaintext is empty.
            public final boolean fillPart() throws IOException {
                while (this.position >= this.part.length) {
                    if (this.nextPart < list.length) {
                        // The name uses the 1-based part number, so with 3 parts the second asset
                        // is checked as "db/2/3".
                        this.part = EncryptedAssetDatabase.decryptPart(EncryptedAssetDatabase.readAsset(context, "db/" + list[this.nextPart]), "db/" + (this.nextPart + 1) + "/" + list.length, key);
                        this.nextPart++;
                        this.position = 0;
                    } else {
                        // Returns false only after every part has been read and fully consumed,
                        // which the reads below turn into end of stream.
                        return false;
                    }
                }
                return true;
            }

            @Override
            public final int read() throws IOException {
                if (fillPart()) {
                    byte[] bytes = this.part;
                    int index = this.position;
                    this.position = index + 1;
                    return bytes[index] & 0xff;
                }
                return -1;
            }

            @Override
            public final int read(byte[] target, int offset, int length) throws IOException {
                // A zero-length request returns 0 without decrypting anything, as the InputStream
                // contract requires.
                if (length == 0) {
                    return 0;
                }
                if (fillPart()) {
                    // One read never spans two parts; it stops at the end of the current
                    // plaintext.
                    int min = Math.min(length, this.part.length - this.position);
                    System.arraycopy(this.part, this.position, target, offset, min);
                    this.position += min;
                    return min;
                }
                return -1;
            }

            @Override
            public final int available() {
                // Reports 1 whenever bytes or parts remain, without decrypting anything to get an
                // exact count.
                if (this.position < this.part.length || this.nextPart < list.length) {
                    return 1;
                }
                return 0;
            }
        }, 65536);
        byte[] buffer = new byte[65536];
        try {
            while (true) {
                // Decompressed output is copied until the gzip stream returns no more bytes.
                int read = gzipInputStream.read(buffer);
                if (read > 0) {
                    outputStream.write(buffer, 0, read);
                } else {
                    return;
                }
            }
        } finally {
            // Closing the gzip stream also closes the chained input stream.
            gzipInputStream.close();
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
