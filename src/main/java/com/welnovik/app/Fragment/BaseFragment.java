package com.welnovik.app.Fragment;

import androidx.fragment.app.Fragment;

/**
 * Common base of the home tabs; they only use what Fragment offers.
 */
public class BaseFragment extends Fragment {
}
