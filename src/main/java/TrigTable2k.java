/**
 * Sine and cosine tables over 2048 steps per full turn, scaled by 65536 and truncated, so index
 * 512 gives sine 65536.
 */
public class TrigTable2k {
    static final int[] SIN_TABLE_2K = new int[2048];

    static final int[] COS_TABLE_2K = new int[2048];
    static int cursor;

    static {
        double step = Math.PI * 2D / 2048D;

        for (int i = 0; i < 2048; ++i) {
            SIN_TABLE_2K[i] = (int) (65536.0D * Math.sin(i * step));
            COS_TABLE_2K[i] = (int) (65536.0D * Math.cos(step * i));
        }

    }
}
