package app.util;

public class GeometryUtils {
    public static float dot(int[] u, int[] v) {
        // Products are computed in int before widening, so coordinates must keep each product
        // within int range.
        return u[0] * v[0] + u[1] * v[1];
    }

    // Determines if point P is inside the triangle formed by points A, B and C,
    // each given as an int array {x, y}.
    public static boolean pointInTriangle(int[] P, int[] A, int[] B, int[] C) {
        boolean retval = false;

        // Compute vectors
        int[] v0 = new int[2];
        v0[0] = C[0] - A[0];
        v0[1] = C[1] - A[1];
        int[] v1 = {B[0] - A[0], B[1] - A[1]};
        int[] v2 = {P[0] - A[0], P[1] - A[1]};

        // Compute dot products
        float dot00 = dot(v0, v0);
        float dot01 = dot(v0, v1);
        float dot02 = dot(v0, v2);
        float dot11 = dot(v1, v1);
        float dot12 = dot(v1, v2);

        // Compute barycentric coordinates
        float invDenom = 1f / (dot00 * dot11 - dot01 * dot01);
        float u = (dot11 * dot02 - dot01 * dot12) * invDenom;
        float v = (dot00 * dot12 - dot01 * dot02) * invDenom;

        // Check if point is in triangle
        if (u >= 0 && v >= 0 && (u + v) < 1) {
            retval = true;
        }

        return retval;
    }
}
