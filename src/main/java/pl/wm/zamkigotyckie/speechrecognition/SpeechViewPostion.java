/*
 * Nine placements forming a grid of three rows by three columns.
 */
package pl.wm.zamkigotyckie.speechrecognition;

public enum SpeechViewPostion {

    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    CENTER_LEFT,
    CENTER,
    CENTER_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT,
}
