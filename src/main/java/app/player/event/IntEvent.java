/*
 * A named event carrying one int value; the ErrorTag superclass receives the name and null.
 */
package app.player.event;

import playlist.tags.ErrorTag;

public final class IntEvent extends ErrorTag {

  public final int value;

  public IntEvent(String name, int value) {
    super(name, null);
    this.value = value;
  }

}
