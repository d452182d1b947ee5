/*
 * Shows the fragment_2 layout inside a tab stack and pushes a new RechargeFragment through
 * MainActivity when the logo is tapped. The tab stack callbacks do nothing except hand back the
 * inflated view on save. onViewCreated passes the new view to MainActivity.restoreView.
 */
package it.fensavo.gocard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.arnaudguyon.tabstacker.TabStacker;

import it.fensavo.gocard.MainActivity;
import it.fensavo.gocard.R;

public class Fragment2 extends Fragment implements TabStacker.TabStackInterface {
    View mView;

    // Override Fragment lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_2, container, false);

        // Bind Butterknife views

        ButterKnife.bind(this, mView);

        return mView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) getActivity()).restoreView(this, view);

    }

    /**
     * Each tap creates a new RechargeFragment. The host must be a MainActivity, or the cast
     * throws.
     */
    @OnClick(R.id.logo)
    public void goToHome() {
        RechargeFragment rechargeFragment = new RechargeFragment();
        ((MainActivity) getActivity()).pushFragment(rechargeFragment);
    }

    // TabStackInterface
    @Override
    public void onTabFragmentPresented(TabStacker.PresentReason presentReason) {
    }

    @Override
    public void onTabFragmentDismissed(TabStacker.DismissReason dismissReason) {

    }

    @Override
    public View onSaveTabFragmentInstance(Bundle outState) {
        return mView;
    }

    @Override
    public void onRestoreTabFragmentInstance(Bundle savedInstanceState) {
    }
}
