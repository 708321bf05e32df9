/*
 * Holds animation resource ids. The first eight are fixed numbers, and the rest are copied from
 * R.anim when the class initialises; none is final, so none is a compile-time constant.
 */
package com.obvitix.transitia;

public abstract class AnimationResourceIds {
  public static int edb_enter_anim = 2130772000;

  public static int edb_exit_anim = 2130772001;

  public static int slide_in_right = 2130772002;

  public static int slide_out_left = 2130772004;

  public static int fade_in = 2130772005;

  public static int fade_out = 2130772006;

  public static int bounce_animation = 2130772034;

  public static int pulse_animation = 2130772035;

  /**
   * These four fields follow the enter, exit, pop-enter, pop-exit argument order of
   * FragmentTransaction.setCustomAnimations.
   */
  public static int fragmentEnter = R.anim.fragment_enter;

  public static int fragmentExit = R.anim.fragment_exit;

  public static int fragmentPopEnter = R.anim.fragment_pop_enter;

  public static int fragmentPopExit = R.anim.fragment_pop_exit;

  // deep-link screen transitions
  public static int SLIDE_RIGHT_LEFT_ENTER = R.anim.slide_in_right;

  /**
   * This is the exit partner of SLIDE_RIGHT_LEFT_ENTER.
   */
  public static int SLIDE_RIGHT_LEFT_EXIT = R.anim.slide_out_left;

  public static int FADE_IN_POP_UP_ENTER = R.anim.fade_in_pop_up_enter;

  public static int FADE_OUT_POP_UP_EXIT = R.anim.fade_out_pop_up_exit;
}
