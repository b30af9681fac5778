/*
 * Declares styleable attribute tables as arrays of resource identifiers, plus an index constant
 * naming a position in one of them.
 */
package androidx.swiperefreshlayout;

public abstract class R$styleable {
   public static final int[] ColorStateListItem;
   public static final int[] FontFamily;
   public static final int[] FontFamilyFont;
   public static final int[] GradientColor;
   public static final int[] GradientColorItem;
   /**
    * Index 0 selects the only entry of the one-element SwipeRefreshLayout array below.
    */
   public static final int SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor = 0;
   public static final int[] SwipeRefreshLayout = new int[]{2130904133};

   static {
      ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130903093, 2130903688};
      FontFamily = new int[]{2130903578, 2130903579, 2130903580, 2130903581, 2130903582, 2130903583, 2130903584, 2130903585};
      FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903576, 2130903586, 2130903587, 2130903588, 2130904312};
      GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
      GradientColorItem = new int[]{16843173, 16844052};
   }
}
