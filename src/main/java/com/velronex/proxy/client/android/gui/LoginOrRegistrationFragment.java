package com.velronex.proxy.client.android.gui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.velronex.proxy.client.android.R;

/**
 * First screen of the login activity: one button leads to the login form, the other to the
 * registration form. What each choice opens is left to the host through the listener.
 */
public class LoginOrRegistrationFragment extends Fragment {

    private OnLoginOrRegisterFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_or_registration, container, false);

        Button loginButton = view.findViewById(R.id.login_or_registration_login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onLoginButtonClicked();
            }
        });

        Button registrationButton = view.findViewById(R.id.login_or_registration_register_button);
        registrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onRegistrationButtonClicked();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than on the first click if the host lacks the listener.
        if (context instanceof OnLoginOrRegisterFragmentInteractionListener) {
            mListener = (OnLoginOrRegisterFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnLoginOrRegisterFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnLoginOrRegisterFragmentInteractionListener {
        void onLoginButtonClicked();

        void onRegistrationButtonClicked();
    }
}
