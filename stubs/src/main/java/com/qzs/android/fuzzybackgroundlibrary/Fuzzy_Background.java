package com.qzs.android.fuzzybackgroundlibrary;

import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for the fuzzy-background library: a box blur of the bitmap with the given radius. */
public class Fuzzy_Background {
    private Bitmap bitmap;
    private int radius = 1;

    public static Fuzzy_Background with(Context context) { return new Fuzzy_Background(); }

    public Fuzzy_Background bitmap(Bitmap bitmap) { this.bitmap = bitmap; return this; }

    public Fuzzy_Background radius(int radius) { this.radius = Math.max(1, radius); return this; }

    public Bitmap blur() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = x + dx, yy = y + dy;
                        if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
                        int p = in[yy * w + xx];
                        a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
