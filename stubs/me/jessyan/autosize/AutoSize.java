// Stand-in for me.jessyan.autosize.AutoSize: scales the display density so the screen is 360 dp wide (the
// library's default design width).
package me.jessyan.autosize;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class AutoSize {
    /**
     * Fixed here; the library reads the design width from the manifest's meta-data.
     */
    private static final float DESIGN_WIDTH_DP = 360f;

    private AutoSize() {
    }

    public static void autoConvertDensityOfGlobal(Activity activity) {
        DisplayMetrics system = activity.getApplication().getResources().getDisplayMetrics();
        float density = system.widthPixels / DESIGN_WIDTH_DP;
        float scaledDensity = density * (system.scaledDensity / system.density);
        for (DisplayMetrics m : new DisplayMetrics[]{activity.getResources().getDisplayMetrics(), system}) {
            m.density = density;
            m.scaledDensity = scaledDensity;
            m.densityDpi = (int) (density * 160);
        }
    }
}
