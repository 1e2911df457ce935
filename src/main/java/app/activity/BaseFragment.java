package app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Map;

public abstract class BaseFragment extends Fragment implements StatEvent {
    public FragmentInterceptor interceptor = new FragmentInterceptor(this, this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        interceptor.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptor.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return interceptor.createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        interceptor.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        interceptor.onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        interceptor.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        interceptor.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        interceptor.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        interceptor.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        interceptor.onViewCreated(view);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        interceptor.onViewStateRestored(savedInstanceState);
    }

    @Override
    public Map<String, Object> getProperties() {
        return null;
    }
}
