/*
 * Holds fixed int arrays, one per named attribute group, each listing attribute ids that are read
 * together; an id's position in its array is its index within that group. The class is abstract
 * and has only static members, so it is used without instances.
 */
package com.google.android.material;

public abstract class R$styleable {
  /**
   * Ids ascend across all 27 entries; the two MaterialShape ids reappear here at indexes 24 and
   * 25.
   */
  public static final int[] BottomSheetBehavior_Layout = new int[] { 16843039, 16843040, 16843840,
    2130903129, 2130903153, 2130903156, 2130903157, 2130903158,
    2130903159, 2130903160, 2130903161, 2130903162, 2130903164, 2130903165,
    2130903166, 2130903167, 2130903715, 2130903962, 2130903963, 2130903964,
    2130904139, 2130904141, 2130904142, 2130904146, 2130904245, 2130904256,
    2130904269 };

  public static final int[] Carousel = new int[] { 2130903216, 2130903217, 2130903218, 2130903219,
    2130903220, 2130903221, 2130903222, 2130903223,
    2130903224, 2130903225, 2130903226 };

  public static final int[] ExtendedFloatingActionButton_Behavior_Layout = new int[] { 2130903154, 
    2130903155 };

  /**
   * Its only id is also index 0 of the extended button's array.
   */
  public static final int[] FloatingActionButton_Behavior_Layout = new int[] { 2130903154 };

  public static final int[] FocusRingDrawable = new int[] { 2130903684, 2130903685, 2130903686, 2130903687,
    2130903688, 2130903689, 2130903690, 2130903691,
    2130903692, 2130903693 };

  public static final int[] MaterialShape = new int[] { 2130904245, 2130904256 };

  public static final int[] ScrollingViewBehavior_Layout = new int[] { 2130903163 };

  public static final int[] ShapeAppearance = new int[] { 2130903416, 2130903417, 2130903418, 2130903419,
    2130903420, 2130903422, 2130903423, 2130903424,
    2130903425, 2130903426 };

  /**
   * Reuses the two MaterialShape ids, at indexes 6 and 7.
   */
  public static final int[] SideSheetBehavior_Layout = new int[] { 16843039, 16843040, 16843840,
    2130903129, 2130903156, 2130903415, 2130904245, 2130904256 };
}
