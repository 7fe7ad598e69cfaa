package y9;

import kotlin.random.Random;
import kotlin.u0_2;

@kotlin.c0_2(
   d1 = {"kotlin/ranges/RangesKt__RangesKt", "kotlin/ranges/RangesKt___RangesKt"},
   k = 4,
   mv = {1, 8, 0},
   xi = 49
)
public final class s_2 extends u_2 {
   private s_2() {
   }

   @u0_2(
      version = "1.3"
   )
   public static int g1(@na.d l range, @na.d Random random) {
      return u_2.g1(range, random);
   }

   @na.d
   public static l W1(int value, int that) {
      return u_2.W1(value, that);
   }

   public static int B(int value, int minimumValue) {
      return u_2.B(value, minimumValue);
   }

   public static long C(long value, long minimumValue) {
      return u_2.C(value, minimumValue);
   }

   public static float A(float value, float minimumValue) {
      return u_2.A(value, minimumValue);
   }

   public static int u(int value, int maximumValue) {
      return u_2.u(value, maximumValue);
   }

   public static long v(long value, long maximumValue) {
      return u_2.v(value, maximumValue);
   }

   public static float t(float value, float maximumValue) {
      return u_2.t(value, maximumValue);
   }

   public static int I(int value, int minimumValue, int maximumValue) {
      return u_2.I(value, minimumValue, maximumValue);
   }

   public static long K(long value, long minimumValue, long maximumValue) {
      return u_2.K(value, minimumValue, maximumValue);
   }

   public static long L(long value, @na.d g<Long> range) {
      return u_2.L(value, range);
   }

   public static float H(float value, float minimumValue, float maximumValue) {
      return u_2.H(value, minimumValue, maximumValue);
   }

   @na.d
   public static j k0(int value, int to) {
      return u_2.k0(value, to);
   }

   @na.d
   public static j B1(@na.d j progression, int step) {
      return u_2.B1(progression, step);
   }
}
