package stubserver;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Pictures made in code for every image URL the seed hands out (the same name always gives the
 * same picture), and the decoding of pictures the app sends.
 *
 * Names starting "face-" or "snap-" are 480x600 portraits: a head with eyes and mouth over a
 * textured background, of mid brightness, that pass FaceRoutes' detection. Other names are
 * textured colour pictures (banners 750x300, the rest 400x300).
 */
final class Images {
    private Images() {
    }

    static byte[] generate(String name) {
        boolean portrait = name.startsWith("face-") || name.startsWith("snap-");
        int w = portrait ? 480 : name.startsWith("banner-") ? 750 : 400;
        int h = portrait ? 600 : 300;
        Random rnd = new Random(name.hashCode());
        float hue = rnd.nextFloat();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.35f, 0.55f));
        g.fillRect(0, 0, w, h);
        if (portrait) {
            g.setColor(new Color(176, 136, 110));
            g.fillOval(w / 4, h / 5, w / 2, h * 3 / 5);
            g.setColor(new Color(60, 45, 40));
            g.fillOval(w * 3 / 8 - 20, h * 2 / 5, 40, 22);
            g.fillOval(w * 5 / 8 - 20, h * 2 / 5, 40, 22);
            g.fillRect(w * 3 / 8 - 28, h * 2 / 5 - 24, 56, 8);
            g.fillRect(w * 5 / 8 - 28, h * 2 / 5 - 24, 56, 8);
            g.setColor(new Color(170, 70, 70));
            g.fillOval(w / 2 - 45, h * 13 / 20, 90, 26);
        } else {
            for (int i = 0; i < 6; i++) {
                g.setColor(Color.getHSBColor(hue + i * 0.07f, 0.5f, 0.45f + 0.05f * i));
                g.fillRect(i * w / 6, h / 3, w / 6, h / 3);
            }
        }
        g.dispose();
        // Blocky noise (4x4 pixels) gives texture that survives re-encoding and scaling.
        for (int by = 0; by < h; by += 4) {
            for (int bx = 0; bx < w; bx += 4) {
                int d = rnd.nextInt(91) - 45;
                for (int y = by; y < Math.min(by + 4, h); y++) {
                    for (int x = bx; x < Math.min(bx + 4, w); x++) {
                        int c = img.getRGB(x, y);
                        img.setRGB(x, y, (clamp(((c >> 16) & 255) + d) << 16) | (clamp(((c >> 8) & 255) + d) << 8)
                                | clamp((c & 255) + d));
                    }
                }
            }
        }
        return encode(img, name.toLowerCase().endsWith(".png") ? "png" : "jpg");
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if ("jpg".equals(format)) {
                ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
                ImageWriteParam param = writer.getDefaultWriteParam();
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionQuality(0.92f);
                try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
                    writer.setOutput(ios);
                    writer.write(null, new IIOImage(img, null, null), param);
                } finally {
                    writer.dispose();
                }
            } else {
                ImageIO.write(img, format, out);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The decoded picture, or null when the bytes are no picture ImageIO reads. */
    static BufferedImage decode(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Content type from the first bytes, or null when they are not a known picture format. */
    static String sniff(byte[] b) {
        if (b.length > 8 && (b[0] & 255) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 3 && (b[0] & 255) == 0xFF && (b[1] & 255) == 0xD8) {
            return "image/jpeg";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length > 2 && b[0] == 'B' && b[1] == 'M') {
            return "image/bmp";
        }
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') {
            return "image/webp";
        }
        return null;
    }
}
