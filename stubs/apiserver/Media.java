/*
 * Part of the stand-in API server (see ApiServer): makes the media files its URLs name, in code,
 * since the real course audio and pictures are not ours to ship: silent MP3s of a lesson's length,
 * plain coloured PNG pictures, and PNG QR codes (ZXing core) for users' invite codes.
 */
package apiserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Media {
    /** MPEG-1 Layer III, 32 kbit/s, 32 kHz, mono: 144-byte frames of 1152 samples (36 ms). */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, 0x18, (byte) 0xC0};
    private static final int FRAME_SIZE = 144;

    /** Silence lasting the given seconds: frames whose side info and main data are all zero. */
    static byte[] silentMp3(int seconds) {
        int frames = (int) Math.ceil(seconds * 32000 / 1152.0);
        byte[] mp3 = new byte[frames * FRAME_SIZE];
        for (int i = 0; i < frames; i++) {
            System.arraycopy(FRAME_HEADER, 0, mp3, i * FRAME_SIZE, FRAME_HEADER.length);
        }
        return mp3;
    }

    /** A 96x96 picture in a colour taken from the name, with a darker frame. */
    static byte[] picture(String name) {
        int colour = 0x808080 | (name.hashCode() & 0x7F7F7F);
        int frame = (colour >> 1) & 0x7F7F7F;
        return png(96, 96, (x, y) -> x < 4 || y < 4 || x > 91 || y > 91 ? frame : colour);
    }

    /** The text as a black-on-white QR code. */
    static byte[] qrCode(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            return png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0 : 0xFFFFFF);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    interface Pixels {
        int rgb(int x, int y);
    }

    /** 8-bit RGB PNG, no filtering. */
    static byte[] png(int width, int height, Pixels pixels) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                int c = pixels.rgb(x, y);
                raw.write(c >> 16 & 255);
                raw.write(c >> 8 & 255);
                raw.write(c & 255);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(zipped)) {
            raw.writeTo(deflater);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] signature = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
        out.write(signature, 0, signature.length);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
