/*
 * Builds the "other" tab: the header shows the user's data and sends its clicks to the MoreActions
 * methods here, while the menu list comes from MoreViewModel. MoreViewModel emits the menu items,
 * which become a new list adapter, and it calls back onDownloadClick, onSettingsClick, onHelpClick
 * and onAboutClick, each starting its own activity. Both observers use the view's lifecycle, so
 * they stop when the view is destroyed even though the fragment itself may live on.
 */
package ir.selraren.cms.view.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import ir.selraren.R;
import ir.selraren.cms.binding.OtherBinding;
import ir.selraren.cms.binding.OtherItemBinding;
import ir.selraren.cms.model.MoreMenuItem;
import ir.selraren.cms.module.ui.recycler.BindingListAdapter;
import ir.selraren.cms.module.ui.recycler.OnItemClickListener;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.view.AnimatedFragment;
import ir.selraren.cms.view.auth.ActivityLogin;
import ir.selraren.cms.view.content.ActivityDownloads;
import ir.selraren.cms.view.preference.ActivityPreference;
import ir.selraren.cms.view.user.ActivityProfile;
import ir.selraren.cms.viewmodel.MoreViewModel;
import ir.selraren.cms.viewmodel.UserViewModel;

import java.util.List;

/**
 * The "other" tab: the user's header (profile or login) and the menu that MoreViewModel builds.
 */
public class MoreFragment extends AnimatedFragment implements MoreActions, MoreViewModel.MoreListener {

    private OtherBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = OtherBinding.inflate(inflater, container, false);
        // The header's bindings call openProfile, openLogin and rateApp on this fragment through
        // the MoreActions listener.
        binding.setListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Each change to the user data is pushed into the binding, so the header follows logins
        // and logouts while the view exists.
        UserViewModel.create(requireActivity()).observeUserData(getViewLifecycleOwner(), binding::setUser);
        MoreViewModel viewModel = MoreViewModel.getInstance(this);
        // Registering this fragment as the listener routes the menu's click callbacks to the
        // on...Click methods below.
        viewModel.setListener(this);
        viewModel.observeMenuItems(getViewLifecycleOwner(), this::showMenu);
        return binding.getRoot();
    }

    /**
     * Each emission replaces the adapter with a new one, so the list always shows exactly the
     * latest items.
     */
    private void showMenu(List<MoreMenuItem> items) {
        binding.recyclerView.setAdapter(new MenuAdapter(items));
    }

    @Override
    public void openProfile() {
        ActivityProfile.start(getContext());
    }

    @Override
    public void openLogin() {
        ActivityLogin.start(getContext());
    }

    @Override
    public void rateApp() {
        // The market scheme names this app by its own package name, so the store link stays right
        // for any build.
        AppHelper.openUrl(getContext(), "market://details?id=" + requireContext().getPackageName());
    }

    @Override
    public void onDownloadClick(View view) {
        startActivity(new Intent(getContext(), ActivityDownloads.class));
    }

    @Override
    public void onSettingsClick(View view) {
        startActivity(new Intent(getContext(), ActivityPreference.class));
    }

    @Override
    public void onHelpClick(View view) {
        startActivity(new Intent(getContext(), ActivityHelp.class));
    }

    @Override
    public void onAboutClick(View view) {
        startActivity(new Intent(getContext(), ActivityAbout.class));
    }

    private static class MenuAdapter extends BindingListAdapter<OtherItemBinding, MoreMenuItem> {

        MenuAdapter(List<MoreMenuItem> items) {
            super(items, R.layout.fragment_other_item);
        }

        @Override
        public void bindItem(ItemBindingHolder<OtherItemBinding> holder, MoreMenuItem item, OnItemClickListener<MoreMenuItem> listener) {
            holder.binding.setItem(item);
            // Running the pending bindings now makes the row show its item before it is measured,
            // rather than on the next frame.
            holder.binding.executePendingBindings();
        }
    }
}
