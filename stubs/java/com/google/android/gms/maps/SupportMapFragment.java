// Stand-in for Google Play services' SupportMapFragment (not available here): a plain fragment holding the stand-in GoogleMap, so the app's map code runs under Robolectric.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Fragment showing a map; the map exists (and is usable) from construction on. */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    /** The map; never null. */
    public GoogleMap getMap() {
        // Non-null even before onCreateView, unlike Play services.
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return map.createView(inflater.getContext());
    }

    @Override
    public void onDestroyView() {
        map.destroyView();
        super.onDestroyView();
    }
}
