package pl.wm.coreguide.utils.audio;

/**
 * A screen that may play audio or speech and stops it on request.
 */
public interface AudioFragment {

    void stopAudio();
}
