/*
 * Exposes a SpeechManager, the text-to-speech wrapper, to callers needing speech.
 */
package pl.wm.zamkigotyckie.speech;

public interface SpeechProvider {

    SpeechManager getSpeechManager();
}
