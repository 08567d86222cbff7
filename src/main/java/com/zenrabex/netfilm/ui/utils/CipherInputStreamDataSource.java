package com.zenrabex.netfilm.ui.utils;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * Supplies ExoPlayer with decrypted bytes by wrapping the given stream in a CipherInputStream. The
 * cipher must already be initialised for decryption.
 */
public class CipherInputStreamDataSource implements DataSource {

    private final InputStream inputStream;
    private final Cipher cipher;
    private CipherInputStream cipherInputStream;
    private Uri uri;

    public CipherInputStreamDataSource(InputStream inputStream, Cipher cipher) {
        this.inputStream = inputStream;
        this.cipher = cipher;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {

    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Log.d("CipherInputStreamDataSource", "Opening DataSource with DataSpec: " + dataSpec);
        try {
            // The first open reads the given stream; a later one (a seek, or a reopen after close,
            // which closed that stream) reads the DataSpec's file again. Both start at the file's
            // first byte with the cipher at its first block (closing resets it), and the bytes
            // before the requested position are decrypted and dropped: with AES/CTR each byte
            // depends on its place in the file.
            InputStream in = cipherInputStream == null ? inputStream : new FileInputStream(dataSpec.uri.getPath());
            cipherInputStream = new CipherInputStream(in, cipher);
            byte[] skipped = new byte[8192];
            for (long left = dataSpec.position; left > 0; ) {
                int n = cipherInputStream.read(skipped, 0, (int) Math.min(skipped.length, left));
                if (n < 0) break;
                left -= n;
            }
            uri = dataSpec.uri;
            // Returns the requested length when one was given, otherwise LENGTH_UNSET, so the
            // player reads until read returns -1.
            return dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : C.LENGTH_UNSET;
        } catch (Exception e) {
            Log.e("CipherInputStreamDataSource", "Error opening DataSource", e);
            throw new IOException("Error opening DataSource", e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        try {
            // CipherInputStream returns -1 at end of stream, which is the end-of-input value
            // ExoPlayer expects.
            int bytesRead = cipherInputStream.read(buffer, offset, readLength);
            Log.d("CipherInputStreamDataSource", "Read bytes: " + bytesRead);
            return bytesRead;
        } catch (Exception e) {
            Log.e("CipherInputStreamDataSource", "Error reading DataSource", e);
            throw new IOException("Error reading DataSource", e);
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        try {
            // Still null if open was never called or failed. Closing the cipher stream also closes
            // the wrapped input stream.
            if (cipherInputStream != null) {
                cipherInputStream.close();
            }
            Log.d("CipherInputStreamDataSource", "DataSource closed");
        } catch (Exception e) {
            Log.e("CipherInputStreamDataSource", "Error closing DataSource", e);
            throw new IOException("Error closing DataSource", e);
        }
    }
}
