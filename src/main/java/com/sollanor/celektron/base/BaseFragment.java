/*
 * Subclasses supply a layout id and the hooks. The base holds the ButterKnife binding and the
 * presenter, so both are released when the view is destroyed rather than the fragment. If the view
 * is recreated, the hooks run again.
 */
package com.sollanor.celektron.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the tab and message fragments. onCreateView inflates getLayoutId, binds the views, then
 * runs initView, loadData and bindPresenter; onDestroyView runs dismissData, unbinds and destroys
 * the presenter.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected Activity activity;
    private Unbinder unbinder;
    private BasePresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This is cached on attach, so it is already set when onCreateView runs the hooks.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before initView, so the bound view fields are filled when the hooks use
        // them.
        unbinder = ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        loadData();
        // The presenter is bound after loadData, so loadData cannot reach it through this field.
        presenter = bindPresenter();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs before unbinding, so the bound views are still usable in dismissData.
        dismissData();
        unbinder.unbind();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view, @Nullable Bundle savedInstanceState);

    protected abstract void loadData();

    protected abstract BasePresenter bindPresenter();

    /**
     * It is abstract, so every subclass must implement it, even as an empty method.
     */
    protected abstract void dismissData();
}
