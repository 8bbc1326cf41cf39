/*
 * Connects FragmentDetail's bound fields and its onClicked handler to the views under a layout
 * root, as ButterKnife.bind does in onCreateDialog. unbind undoes that wiring. The three buttons
 * each get a debouncing listener that forwards to target.onClicked. Their views are kept so unbind
 * can remove those listeners.
 */
package com.alrimex.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.alrimex.R;

public class FragmentDetail_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. Null afterwards marks the binding as already
     * used up.
     */
    private FragmentDetail target;

    private View btnSimpanView;
    private View btnBagikanView;
    private View btnCloseView;

    public FragmentDetail_ViewBinding(final FragmentDetail target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, naming this field and
        // method in the message. A layout without btn_simpan therefore fails at bind time.
        view = Utils.findRequiredView(source, R.id.btn_simpan, "field 'btnSimpan' and method 'onClicked'");
        target.btnSimpan = Utils.castView(view, R.id.btn_simpan, "field 'btnSimpan'", AppCompatButton.class);
        btnSimpanView = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
        // handled, so a quick double tap reaches onClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bagikan, "field 'btnBagikan' and method 'onClicked'");
        target.btnBagikan = Utils.castView(view, R.id.btn_bagikan, "field 'btnBagikan'", AppCompatButton.class);
        btnBagikanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClicked'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", AppCompatImageButton.class);
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        // These views have no click handler, so only the field is set and no view is kept for
        // unbind.
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", LinearLayoutCompat.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayoutCompat.class);
        target.lytParent = Utils.findRequiredViewAsType(source, R.id.lyt_parent, "field 'lytParent'", CoordinatorLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    }

    @Override
    public void unbind() {
        FragmentDetail target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view tree once
        // onDestroyView has run.
        target.btnSimpan = null;
        target.btnBagikan = null;
        target.btnClose = null;
        target.adContainer = null;
        target.ll = null;
        target.lytParent = null;
        target.appBarLayout = null;

        // Removing the listeners also drops their reference to target, so the old buttons can no
        // longer call onClicked.
        btnSimpanView.setOnClickListener(null);
        btnSimpanView = null;
        btnBagikanView.setOnClickListener(null);
        btnBagikanView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }
}
