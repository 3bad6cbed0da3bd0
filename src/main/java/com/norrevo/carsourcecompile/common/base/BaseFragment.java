/*
 * Keeps the root view made in onCreateView so that the find helpers search only inside it. They
 * work from findView onward; called before onCreateView, they fail on a null root.
 */
package com.norrevo.carsourcecompile.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.norrevo.carsourcecompile.common.view.FontTextView;

/**
 * The app's fragments: postView gives the layout id or the view itself, then findView, setEvent
 * and init run in that order.
 */
public abstract class BaseFragment extends Fragment {

    private View mRootView;

    public abstract Object postView();

    public abstract void findView();

    public abstract void setEvent();

    public abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object view = postView();
        // An Integer is a layout id, inflated against container without attaching it. Any other
        // value is cast to View, so returning anything else throws ClassCastException.
        if (view instanceof Integer) {
            mRootView = inflater.inflate((Integer) view, container, false);
        } else {
            mRootView = (View) view;
        }
        findView();
        setEvent();
        init();
        return mRootView;
    }

    public View findView(int id) {
        return mRootView.findViewById(id);
    }

    public FontTextView findFontTextView(int id) {
        return (FontTextView) findView(id);
    }

    public ImageView findImageView(int id) {
        return (ImageView) findView(id);
    }

    public void showToast(String text) {
        // getActivity is null while the fragment is detached, for example when a request ends
        // after it left, and the toast is then skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
