package com.elnero.foodsecurity.mediaplay.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A play fragment of MediaPlayActivity; the activity hands the back key to the one shown.
 */
public class MediaPlayFragment extends Fragment {

    public interface BackHandlerInterface {
        void setSelectedFragment(MediaPlayFragment selectedFragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every attach makes this fragment the one that gets the back key. An activity without the
        // interface is told nothing.
        if (context instanceof BackHandlerInterface) {
            ((BackHandlerInterface) context).setSelectedFragment(this);
        }
    }

    /** True when the fragment has handled the back key itself. */
    public boolean onBackPressed() {
        // By default the key is not handled here, and the activity handles it.
        return false;
    }
}
