/*
 * Mutable int box that starts at zero, with a plain getter and setter.
 */
package app.map.marker;

public class IntHolder {
  int value = 0;

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }
}
