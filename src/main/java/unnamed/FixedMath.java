/*
 * Integer fixed-point arithmetic with 12 fractional bits, so 1.0 is 4096. Values enter through
 * fromInt, are combined with mul/div or their long-based variants, and leave through toInt. Angles
 * for sin and cos use 4096 units per turn read from the low 12 bits, so any int wraps onto one
 * turn.
 */
package unnamed;

public final class FixedMath {
  /**
   * Quarter-wave table of 128 entries; sin and cos mirror or negate an entry according to the
   * quadrant.
   */
  private static final int[] SINE_TABLE = {
    0, 50, 100, 150, 200, 251, 301, 351,
    401, 451, 501, 551, 601, 650, 700, 749,
    799, 848, 897, 946, 995, 1043, 1092, 1140,
    1189, 1237, 1284, 1332, 1379, 1427, 1474, 1520,
    1567, 1613, 1659, 1705, 1751, 1796, 1841, 1886,
    1930, 1975, 2018, 2062, 2105, 2148, 2191, 2233,
    2275, 2317, 2358, 2399, 2439, 2480, 2519, 2559,
    2598, 2637, 2675, 2713, 2750, 2787, 2824, 2860,
    2896, 2931, 2966, 3000, 3034, 3068, 3101, 3134,
    3166, 3197, 3229, 3259, 3289, 3319, 3348, 3377,
    3405, 3433, 3460, 3487, 3513, 3538, 3563, 3588,
    3612, 3635, 3658, 3680, 3702, 3723, 3744, 3764,
    3784, 3803, 3821, 3839, 3856, 3873, 3889, 3904,
    3919, 3933, 3947, 3960, 3973, 3985, 3996, 4007,
    4017, 4026, 4035, 4043, 4051, 4058, 4065, 4071,
    4076, 4080, 4084, 4088, 4091, 4093, 4094, 4095
  };

  public static int fromInt(int i) {
    return i << 12;
  }

  public static int toInt(int i) {
    return i >> 12;
  }

  public static int mul(int a, int b) {
    // Multiplies in 32 bits before shifting, so the raw product must fit in an int; mulShift
    // widens to long instead.
    return a * b >> 12;
  }

  public static int div(int dividend, int divisor) {
    if (divisor == 0) {
      return 0;
    }
    // A zero divisor yields 0. Example: div(fromInt(3), fromInt(2)) = (12288 << 12) / 8192 = 6144,
    // which is 1.5.
    return (dividend << 12) / divisor;
  }

  public static int mulShift(int a, int b) {
    return (int)((long)a * (long)b >> 12);
  }

  public static int divShift(int dividend, int divisor) {
    if (divisor == 0) {
      return 0;
    }
    return (int)(((long)dividend << 12) / (long)divisor);
  }

  public static int mulRaw(int a, int b) {
    return a * b;
  }

  public static int abs(int i) {
    if (i < 0) {
      i = -i;
    }
    return i;
  }

  public static int sin(int i) {
    // Bits 10-11 pick the quadrant and bits 3-9 the entry, dropping the low 3 bits, so each entry
    // covers 8 units; 1032 gives quadrant 1, index 1, entry 126.
    int quadrant = (i & 0xC00) >> 10;
    int tableIndex = (i & 0x3F8) >> 3;

    switch (quadrant) {
      case 0:  return SINE_TABLE[tableIndex];
      case 1:  return SINE_TABLE[127 - tableIndex];
      case 2:  return -SINE_TABLE[tableIndex];
      case 3:  return -SINE_TABLE[127 - tableIndex];
      default: return 0;
    }
  }

  public static int cos(int i) {
    int quadrant = (i & 0xC00) >> 10;
    int tableIndex = (i & 0x3F8) >> 3;

    switch (quadrant) {
      case 0:  return SINE_TABLE[127 - tableIndex];
      case 1:  return -SINE_TABLE[tableIndex];
      case 2:  return -SINE_TABLE[127 - tableIndex];
      case 3:  return SINE_TABLE[tableIndex];
      default: return 0;
    }
  }

  /**
   * Picks a branch by the signs of dx and dy and offsets a scaled ratio from a base angle.
   * Example: dx = 0, dy = 4096 gives mulShift(512, 4096) = 512, divShift(512, -4095) = -512, so
   * 1536 - 512 = 1024.
   */
  public static int angleBetween(int dx, int dy) {
    int angle = 0;

    if (dx > 0) {
      if (dy < 0) {
        angle = 3584 - divShift(mulShift(512, dx + dy), (dy - dx) + 1);
      } else {
        angle = divShift(mulShift(512, dy - dx), (dx + dy) + 1) + 512;
      }
    } else if (dy > 0) {
      angle = 1536 + divShift(mulShift(512, dx + dy), (dx - dy) + 1);
    } else {
      angle = 2560 + divShift(mulShift(512, dy - dx), (dy + dx) + 1);
    }

    return angle;
  }

  /**
   * Digit-by-digit root: adding bit b to result grows its square by result*2b + b*b, which is each
   * temp tested against the remainder.
   */
  public static int sqrt(int i) {
    int result = 0;

    if (i < 0) {
      return 0;
    }

    if (i >= 1073741824) {
      result = 32768;
      i -= 1073741824;
    }

    int temp;
    temp = (result << 15) + 268435456; if (temp <= i) { result += 16384; i -= temp; }
    temp = (result << 14) + 67108864; if (temp <= i) { result += 8192; i -= temp; }
    temp = (result << 13) + 16777216; if (temp <= i) { result += 4096; i -= temp; }
    temp = (result << 12) + 4194304; if (temp <= i) { result += 2048; i -= temp; }
    temp = (result << 11) + 1048576; if (temp <= i) { result += 1024; i -= temp; }
    temp = (result << 10) + 262144; if (temp <= i) { result += 512; i -= temp; }
    temp = (result << 9) + 65536; if (temp <= i) { result += 256; i -= temp; }
    temp = (result << 8) + 16384; if (temp <= i) { result += 128; i -= temp; }
    temp = (result << 7) + 4096; if (temp <= i) { result += 64; i -= temp; }
    temp = (result << 6) + 1024; if (temp <= i) { result += 32; i -= temp; }
    temp = (result << 5) + 256; if (temp <= i) { result += 16; i -= temp; }
    temp = (result << 4) + 64; if (temp <= i) { result += 8; i -= temp; }
    temp = (result << 3) + 16; if (temp <= i) { result += 4; i -= temp; }
    temp = (result << 2) + 4; if (temp <= i) { result += 2; i -= temp; }
    temp = result + result + 1; if (temp <= i) { result += 1; }

    // The root of a value scaled by 4096 is scaled by 64, so shifting by 6 restores the format:
    // fromInt(4) = 16384 has root 128, returned as 8192 = fromInt(2).
    return result << 6;
  }
}
