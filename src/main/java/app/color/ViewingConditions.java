/*
 * Holds the precomputed viewing-condition factors of the CAM16 color appearance model, and builds
 * one DEFAULT instance in a static block. That block takes the white point, cone matrix and
 * background luminance from ColorSpaceUtils and derives the adaptation, luminance and achromatic
 * factors once, so color conversions can read them from final fields.
 */
package app.color;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;
    public final float aw;
    public final float surround;
    public final float fl;
    public final float flRoot;
    public final float n;
    public final float nbb;
    public final float nc;
    public final float ncb;
    public final float[] rgbD;
    public final float z;

    // Computes the default conditions from the standard white point and background luminance.
    static {
        // Adapting luminance is background luminance times 200/π, scaled down by 100.
        float adaptingLuminance = (float) (ColorSpaceUtils.backgroundLuminance() * 63.66197723675813 / 100.0);
        float[] whitePoint = ColorSpaceUtils.WHITE_POINT;
        float whiteX = whitePoint[0];
        float[][] matrix = ColorSpaceUtils.CONE_MATRIX;
        float whiteY = whitePoint[1];
        float whiteZ = whitePoint[2];
        float[] row0 = matrix[0];
        float rW = row0[0] * whiteX + row0[1] * whiteY + row0[2] * whiteZ;
        float[] row1 = matrix[1];
        float gW = row1[0] * whiteX + row1[1] * whiteY + row1[2] * whiteZ;
        float[] row2 = matrix[2];
        float bW = row2[0] * whiteX + row2[1] * whiteY + row2[2] * whiteZ;
        // The condition is always true, so surround is always 0.69.
        float surround = 1.0F >= 0.9 ? 0.69F : 0.655F;
        // 0.2777778 is 1/3.6. With adaptingLuminance 0 the degree is about 1 - 0.634 × 0.278 ≈
        // 0.824; the clamp below keeps it within 0 to 1.
        float degree = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        double degreeValue = degree;
        if (degreeValue > 1.0) {
            degree = 1.0F;
        } else if (degreeValue < 0.0) {
            degree = 0.0F;
        }
        // Each channel's discount mixes full adaptation to the white point's cone response (100 /
        // response) with no adaptation (1), weighted by degree.
        float[] rgbD = {100.0F / rW * degree + 1.0F - degree, 100.0F / gW * degree + 1.0F - degree,
                100.0F / bW * degree + 1.0F - degree};
        // fl blends a cube-root term and a linear term in the adapting luminance, weighted through
        // k⁴, where k = 1 / (5L + 1).
        float k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
        float k4 = k * k * k * k;
        float k4F = 1.0F - k4;
        float fl = 0.1F * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0) + k4 * adaptingLuminance;
        float n = ColorSpaceUtils.backgroundLuminance() / whitePoint[1];
        double nValue = n;
        // n is the ratio of background luminance to the white point's Y; z and nbb both grow or
        // shrink from it, and ncb receives the same value as nbb.
        float z = (float) Math.sqrt(nValue) + 1.48F;
        float nbb = 0.725F / (float) Math.pow(nValue, 0.2);
        float[] rgbAFactors = {(float) Math.pow(rgbD[0] * fl * rW / 100.0, 0.42),
                (float) Math.pow(rgbD[1] * fl * gW / 100.0, 0.42), (float) Math.pow(rgbD[2] * fl * bW / 100.0, 0.42)};
        float redFactor = rgbAFactors[0];
        float greenFactor = rgbAFactors[1];
        float blueFactor = rgbAFactors[2];
        // Each adapted white response passes through the compression x·400 / (x + 27.13), giving
        // aw = (2R + G + 0.05B) × nbb.
        float[] rgbA = {redFactor * 400.0F / (redFactor + 27.13F), greenFactor * 400.0F / (greenFactor + 27.13F),
                400.0F * blueFactor / (blueFactor + 27.13F)};
        float redGreen = rgbA[0] * 2.0F + rgbA[1];
        float aw = (rgbA[2] * 0.05F + redGreen) * nbb;
        DEFAULT = new ViewingConditions(n, aw, nbb, nbb, surround, 1.0F, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }

    public ViewingConditions(float n, float aw, float nbb, float ncb, float surround, float nc, float[] rgbD, float fl, float flRoot, float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.surround = surround;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }
}
