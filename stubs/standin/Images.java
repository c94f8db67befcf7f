// Part of the local stand-in servers: plain placeholder pictures and image-code pictures they serve.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * png writes RGB rows, each led by a zero filter byte, deflates them into one IDAT chunk between
 * IHDR and IEND, and closes each chunk with a CRC32 of its type and data; codePng scales each font
 * cell to 6 pixels, with 4 cells per digit and a one-cell margin.
 */
final class Images {
    private Images() {
    }

    /** Digits 0-9 in a 3x5 block font, row by row ('1' is ink). */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001010010010",
            "111101111101111", "111101111001111"};

    /** A 32x32 PNG of one colour (0xRRGGBB). */
    static byte[] solidPng(int rgb) {
        return png(32, 32, (x, y) -> rgb);
    }

    /** The digits of an image code, dark blocks on a light ground, for a person to read and type. */
    static byte[] codePng(String digits) {
        int scale = 6;
        return png(scale * (1 + 4 * digits.length()), scale * 7, (x, y) -> {
            int cell = x / scale - 1;
            int row = y / scale - 1;
            boolean ink = cell >= 0 && cell % 4 < 3 && cell / 4 < digits.length() && row >= 0 && row < 5
                    && DIGITS[digits.charAt(cell / 4) - '0'].charAt(row * 3 + cell % 4) == '1';
            return ink ? 0x1A237E : 0xFFF3C4;
        });
    }

    private static byte[] png(int width, int height, IntBinaryOperator rgbAt) {
        byte[] raw = new byte[height * (width * 3 + 1)];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int at = y * (width * 3 + 1) + 1 + x * 3;
                int rgb = rgbAt.applyAsInt(x, y);
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(type.getBytes());
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
