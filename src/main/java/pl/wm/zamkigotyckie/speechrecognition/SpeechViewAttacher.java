package pl.wm.zamkigotyckie.speechrecognition;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

public class SpeechViewAttacher {
    private static final int TAG = 121;

    /**
     * Replaces whatever other fragment sits in the container with root's id, so root must have an id.
     * A fragment that already sits there stays, and its view is put back in the rebuilt container.
     */
    public static void attach(View root, SpeechFragment fragment, FragmentManager manager){
        Fragment cfragment = manager.findFragmentById(root.getId());
        if(cfragment == fragment){
            return;
        }
        FragmentTransaction tran = manager.beginTransaction();
        if(cfragment != null){
            tran.remove(cfragment);
        }
        tran.replace(root.getId(), fragment, "someTag1" );
        tran.commit();
    }
}
