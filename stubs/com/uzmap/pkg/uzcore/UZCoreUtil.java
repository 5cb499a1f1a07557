// Stand-in for the hybrid-app engine's UZCoreUtil, which is not served: dip and pixel
// conversion by the display density.
package com.uzmap.pkg.uzcore;

import android.content.res.Resources;

public class UZCoreUtil {
    public static int dipToPix(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pixToDip(int pix) {
        return Math.round(pix / Resources.getSystem().getDisplayMetrics().density);
    }
}
