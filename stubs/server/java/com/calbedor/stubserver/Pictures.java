// Part of the stand-in for the club's servers: draws the pictures it serves (login picture codes, member avatars) as PNG.
package com.calbedor.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Pictures {
    /** 5x7 dot digits 0-9, one row a number, high bit left. */
    private static final int[][] DIGITS = {
        {0b01110, 0b10001, 0b10011, 0b10101, 0b11001, 0b10001, 0b01110},
        {0b00100, 0b01100, 0b00100, 0b00100, 0b00100, 0b00100, 0b01110},
        {0b01110, 0b10001, 0b00001, 0b00010, 0b00100, 0b01000, 0b11111},
        {0b11111, 0b00010, 0b00100, 0b00010, 0b00001, 0b10001, 0b01110},
        {0b00010, 0b00110, 0b01010, 0b10010, 0b11111, 0b00010, 0b00010},
        {0b11111, 0b10000, 0b11110, 0b00001, 0b00001, 0b10001, 0b01110},
        {0b00110, 0b01000, 0b10000, 0b11110, 0b10001, 0b10001, 0b01110},
        {0b11111, 0b00001, 0b00010, 0b00100, 0b01000, 0b01000, 0b01000},
        {0b01110, 0b10001, 0b10001, 0b01110, 0b10001, 0b10001, 0b01110},
        {0b01110, 0b10001, 0b10001, 0b01111, 0b00001, 0b00010, 0b01100},
    };

    private Pictures() {
    }

    /** The digits of code on a light ground with a few noise lines, 100x40. */
    static byte[] code(String code, long seed) throws IOException {
        Random r = new Random(seed);
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF2F6));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < code.length(); i++) {
            int[] rows = DIGITS[code.charAt(i) - '0'];
            int x0 = 10 + i * 22 + r.nextInt(3);
            int y0 = 4 + r.nextInt(6);
            g.setColor(new Color(r.nextInt(120), r.nextInt(120), 80 + r.nextInt(120)));
            for (int y = 0; y < 7; y++) {
                for (int x = 0; x < 5; x++) {
                    if ((rows[y] >> (4 - x) & 1) != 0) {
                        g.fillRect(x0 + x * 3, y0 + y * 4, 3, 4);
                    }
                }
            }
        }
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(150 + r.nextInt(100), 150 + r.nextInt(100), 150 + r.nextInt(100)));
            g.drawLine(r.nextInt(100), r.nextInt(40), r.nextInt(100), r.nextInt(40));
        }
        g.dispose();
        return encode(img);
    }

    /** A head-and-shoulders figure in a colour of the member's own, size x size. */
    static byte[] avatar(int memberId, int size) throws IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((memberId * 0.137f) % 1f, 0.35f, 0.95f));
        g.fillRect(0, 0, size, size);
        g.setColor(Color.getHSBColor((memberId * 0.137f) % 1f, 0.6f, 0.6f));
        g.fillOval(size * 3 / 10, size / 6, size * 2 / 5, size * 2 / 5);
        g.fillOval(size / 6, size * 3 / 5, size * 2 / 3, size * 2 / 3);
        g.dispose();
        return encode(img);
    }

    private static byte[] encode(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
