package com.view.dll;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 验证码输入框: 4位数字, 每次输入通知 onInput, 输满4位时通知 onSucess.
 */
public class PhoneCode extends EditText {
	public static final int CODE_LENGTH = 4;
	private OnInputListener onInputListener;

	public interface OnInputListener {
		void onSucess(String code);

		void onInput();
	}

	public PhoneCode(Context context) {
		this(context, null);
	}

	public PhoneCode(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER);
		// Input is capped at four characters; longer pasted text is cut to fit.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(CODE_LENGTH) });
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// setText also passes through here, so changes made before a listener is set are
				// not reported.
				if (onInputListener == null) {
					return;
				}
				// Fires on every change that ends at four characters, including retyping one digit
				// of a full code. Deleting down to three reports onInput.
				if (s.length() == CODE_LENGTH) {
					onInputListener.onSucess(s.toString());
				} else {
					onInputListener.onInput();
				}
			}
		});
	}

	public void setOnInputListener(OnInputListener onInputListener) {
		this.onInputListener = onInputListener;
	}

	public String getPhoneCode() {
		return getText().toString();
	}
}
