/*
 * Login form fragment. attemptLogin reads both fields and asks a LoginModel to validate them, then
 * shows either field errors or the loading view. Replies come back through onHandleData and
 * onHandleErr, which both hide the loading view first. A login reply is passed to the host
 * activity through OnLoginSuccessListener, which onAttach takes from the activity and onDetach
 * clears. deleViewContentLayout, if used, must be assigned before onCreateView to receive
 * key-event delegation.
 */
package com.dallarel.tvroadon.module.mine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarel.tvroadon.R;
import com.dallarel.tvroadon.RequestCommand;
import com.dallarel.tvroadon.framework.DallarelFragment;
import com.dallarel.tvroadon.model.LoginModel;
import com.dallarel.tvroadon.model.ServerErrorConstant;
import com.dallarel.tvroadon.widget.ContentLayout;
import com.dallarel.tvroadon.widget.LoadingView;
import com.dallarel.tvroadon.widget.SnailLoadingView;
import com.tornerex.lib.http.AbstractProxyId;

/**
 * A fragment containing the login form.
 */
public class LoginFragment extends DallarelFragment {

	private static final boolean DEBUG = false;

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of a
	 * successful login.
	 */
	public interface OnLoginSuccessListener {
		public void onLoginSuccess();
	}

	private EditText mUsernameView;

	private EditText mPasswordView;

	private View mLoginFormView;
	
	private LoadingView mLoadingView;
	
	private Button mLoginButton;

	/**
	 * Holds the host activity as the listener. It is null while detached, so onLoginSuccess checks
	 * it before use.
	 */
	private OnLoginSuccessListener mListener;

	/**
	 * Replaced on every attempt, so it refers only to the latest login request.
	 */
	private LoginModel model;

	public static DallarelFragment newInstance() {
		return new LoginFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_login, container,
				false);

		mUsernameView = (EditText) rootView.findViewById(R.id.username);

		mPasswordView = (EditText) rootView.findViewById(R.id.password);
		mPasswordView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView, int id,
							KeyEvent keyEvent) {
						// Only the editor action whose id equals R.id.login submits. Returning
						// true consumes that action, and other actions fall through to default
						// handling.
						if (id == R.id.login) {
							attemptLogin();
							return true;
						}
						return false;
					}
				});

		mLoginButton = (Button) rootView
				.findViewById(R.id.button_login);
		mLoginButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus swaps the text colour between blue and white. Gaining focus also hides the
				// soft keyboard, but only when the window already has a decor view whose token can
				// be passed.
				if (hasFocus) {
					mLoginButton.setTextColor(getResources().getColor(
							R.color.blue_theme));
					View view = getActivity().getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
						inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0); 
					}
				}else {
					mLoginButton.setTextColor(getResources().getColor(
							R.color.white_tv));
				}
				
			}

		});
		mLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				attemptLogin();
			}
		});

		mLoginFormView = rootView.findViewById(R.id.login_form);
		mLoadingView = (SnailLoadingView)rootView.findViewById(R.id.loading);
		// The root itself takes no focus, which leaves focus to the fields and the button.
		rootView.setFocusable(false);

		// The field is read only here, so assigning it after the view is created has no effect on
		// this view.
		if (deleViewContentLayout != null) {
			deleViewContentLayout.setDispatchKeyEventDelegateView(rootView);
		}
		return rootView;
	}

	public ContentLayout deleViewContentLayout = null;
	
	private void attemptLogin() {

		// Reset errors.
		mUsernameView.setError(null);
		mPasswordView.setError(null);

		// Store values at the time of the login attempt.
		String username = mUsernameView.getText().toString();
		String password = mPasswordView.getText().toString();

		// A fresh model is built for each attempt on this fragment's requestHandler.
		model = new LoginModel(requestHandler);
		switch (model.attemptLogin(username, password)) {
		case ERROR_USER_NAME_EMPTY:
			// Validation failed; show the error on the matching field
			// instead of starting the login.
			mUsernameView.setError(getActivity().getString(
					R.string.error_field_username_empty));
			break;
		case ERROR_PASSWORD_EMPTY:
			mPasswordView.setError(getActivity().getString(
					R.string.error_field_password_empty));
			break;
		case ERROR_PASSWORD_LENGTH:
			mPasswordView.setError(getActivity().getString(
					R.string.error_field_password_length));
			break;
		case ERROR_PASSWORD_FORMAT:
			mPasswordView.setError(getActivity().getString(
					R.string.error_field_password_format));
			break;
		// Any result not listed above shows the loading view, and onHandleData or onHandleErr
		// hides it again.
		default:
			showProgress(true);
			break;
		}
	}

	/**
	 * Shows the progress UI and hides the login form, or the reverse.
	 */
	public void showProgress(final boolean show) {
		int shortAnimTime = getResources().getInteger(
				android.R.integer.config_shortAnimTime);

		// The form is made visible before the animation so the alpha fade is seen; onAnimationEnd
		// then sets the final visibility.
		mLoginFormView.setVisibility(View.VISIBLE);
		// Alpha goes to 0 when showing progress and to 1 when hiding it, over the system short
		// animation time.
		mLoginFormView.animate().setDuration(shortAnimTime)
				.alpha(show ? 0 : 1)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mLoginFormView.setVisibility(show ? View.GONE
								: View.VISIBLE);
					}
				});
		if (show) {
			mLoadingView.loading();
		} else {
			mLoadingView.ok();
		}
	}

	@Override
	public void onHandleData(AbstractProxyId proxyId) {
		// Progress is hidden for every reply, whatever its command.
		showProgress(false);
		switch (proxyId.getCmd()) {
		// Only the login reply notifies the host activity.
		case RequestCommand.CMD_LOGIN:
			onLoginSuccess();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onHandleErr(AbstractProxyId proxyId, int errorCode, String msg) {
		showProgress(false);
		switch (errorCode) {
		// A not-logged-in error ends the progress but shows no message on the password field.
		case ServerErrorConstant.ERR_NOTLOGIN:
			break;
		default:
			// Any other error shows a generic login-failed message on the password field and moves
			// focus there so the password can be retyped.
			mPasswordView.setError(getActivity().getString(
					R.string.error_login_failed));
			mPasswordView.requestFocus();
			break;
		}
		
	}
	
	public void onLoginSuccess() {
		if (null != mListener) {
			// Notify the hosting activity that the login succeeded.
			mListener.onLoginSuccess();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement OnLoginSuccessListener fails here at attach time rather
		// than later at login.
		try {
			mListener = (OnLoginSuccessListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference stops a late reply from calling into a detached activity.
		mListener = null;
	}

}
