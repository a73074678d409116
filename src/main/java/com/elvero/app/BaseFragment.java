/*
 * Empty subclass of the platform android.app.Fragment that adds no behavior.
 */
package com.elvero.app;

import android.app.Fragment;

public class BaseFragment extends Fragment {

}
