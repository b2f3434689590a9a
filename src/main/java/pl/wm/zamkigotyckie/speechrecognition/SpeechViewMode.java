/*
 * Phases reported to clients: listening for a command, speaking, or idle.
 */
package pl.wm.zamkigotyckie.speechrecognition;

public enum SpeechViewMode {
    RECOGNITION,
    SPEAKING,
    FINISHED,
}
