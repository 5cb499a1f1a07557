// Stand-in for the hybrid-app engine's UZUtility, which is not served: dip conversion and CSS
// colour parsing.
package com.uzmap.pkg.uzkit;

import android.graphics.Color;

import com.uzmap.pkg.uzcore.UZCoreUtil;

public class UZUtility {
    public static int dipToPix(int dip) {
        return UZCoreUtil.dipToPix(dip);
    }

    /** #rgb, #rrggbb, #aarrggbb, rgb(r,g,b) and rgba(r,g,b,a); anything else is transparent. */
    public static int parseCssColor(String css) {
        String c = css == null ? "" : css.trim().toLowerCase();
        try {
            if (c.startsWith("#") && c.length() == 4) {
                return Color.parseColor("#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3));
            }
            if (c.startsWith("#")) {
                return Color.parseColor(c);
            }
            if (c.startsWith("rgb") && c.endsWith(")")) {
                String[] parts = c.substring(c.indexOf('(') + 1, c.length() - 1).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            // unreadable: transparent
        }
        return Color.TRANSPARENT;
    }
}
