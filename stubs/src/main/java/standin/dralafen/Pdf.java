// Small documents the dralafen stand-in serves: a one-page PDF with a line of text, a one-colour PNG, and the
// sliding captcha's two pictures.
package standin.dralafen;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Pdf {
    /** An 8x8 blue PNG, base64 (the angel's avatar, the banner). */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mPgV773Hx9mGBkKAIKVg8GaJduEAAAAAElFTkSuQmCC";

    static final int CAPTCHA_WIDTH = 300, CAPTCHA_HEIGHT = 150, PIECE = 50;

    /** The captcha's background with a dark gap of the piece's size at x, and the piece, as base64 PNGs. */
    static String[] captcha(int x) {
        BufferedImage back = new BufferedImage(CAPTCHA_WIDTH, CAPTCHA_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = back.createGraphics();
        g.setColor(new Color(0x9fc5e8));
        g.fillRect(0, 0, CAPTCHA_WIDTH, CAPTCHA_HEIGHT);
        g.setColor(new Color(0x333333));
        g.fillRect(x, (CAPTCHA_HEIGHT - PIECE) / 2, PIECE, PIECE);
        g.dispose();
        BufferedImage piece = new BufferedImage(PIECE, PIECE, BufferedImage.TYPE_INT_RGB);
        g = piece.createGraphics();
        g.setColor(new Color(0xf6b26b));
        g.fillRect(0, 0, PIECE, PIECE);
        g.dispose();
        return new String[]{png(back), png(piece)};
    }

    private static String png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    static byte[] page(String text) {
        String stream = "BT /F1 18 Tf 40 760 Td (" + text.replace("(", "").replace(")", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
