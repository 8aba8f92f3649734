// Part of the stand-in back end, written for this project: the pictures it serves under /img/.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Makes a small PNG for a picture name: a band picture in a colour taken from the name, the same each time. */
final class Png {

    private static final int WIDTH = 320;
    private static final int HEIGHT = 180;

    private Png() {
    }

    static byte[] picture(String name) {
        int hash = name.hashCode();
        // party reds, golds and warm greys, chosen by the name
        int[][] palette = {{200, 30, 30}, {178, 34, 34}, {220, 90, 40}, {212, 160, 40}, {150, 40, 50}, {120, 110, 100}};
        int[] main = palette[Math.floorMod(hash, palette.length)];
        int[] band = palette[Math.floorMod(hash >> 8, palette.length)];
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream pixels = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < HEIGHT; y++) {
                    pixels.write(0);
                    int[] colour = y > HEIGHT * 2 / 3 ? band : main;
                    for (int x = 0; x < WIDTH; x++) {
                        pixels.write(colour[0]);
                        pixels.write(colour[1]);
                        pixels.write(colour[2]);
                    }
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(WIDTH);
            ihdr.writeInt(HEIGHT);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
