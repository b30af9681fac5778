/*
 * Holds the drawer elevation dimension's resource identifier, assigned in a static initializer.
 */
package androidx.drawerlayout;

public abstract class R$dimen {
   public static final int def_drawer_elevation;

   static {
      def_drawer_elevation = 2131099791;
   }
}
