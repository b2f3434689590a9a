package pl.wm.zamkigotyckie.speechrecognition;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

public class SpeechViewAttacher {
    private static final int TAG = 121;

    /**
     * Replaces whatever fragment sits in the container with root's id, so root must have an id.
     */
    public static void attach(View root, SpeechFragment fragment, FragmentManager manager){
        Fragment cfragment = manager.findFragmentById(root.getId());
        FragmentTransaction tran = manager.beginTransaction();
        if(cfragment != null){
            tran.remove(cfragment);
        }
        tran.replace(root.getId(), fragment, "someTag1" );
        tran.commit();
    }
}
