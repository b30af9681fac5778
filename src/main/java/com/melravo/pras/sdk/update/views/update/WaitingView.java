/*
 * Compound view showing an optional waiting message. Each constructor inflates waiting_view and
 * binds messageView, which is final and so must be assigned in every constructor. The setters hide
 * the text view when no message is given.
 */
package com.melravo.pras.sdk.update.views.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melravo.pras.sdk.update.R;

public class WaitingView extends LinearLayout {
    /**
     * Final, so it is bound once per constructor and never rebound.
     */
    public final TextView messageView;

    public WaitingView(Context context) {
        super(context);
        inflate(getContext(), R.layout.waiting_view, this);
        messageView = findViewById(R.id.waiting_message);
    }

    public WaitingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.waiting_view, this);
        messageView = findViewById(R.id.waiting_message);
    }

    public WaitingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.waiting_view, this);
        messageView = findViewById(R.id.waiting_message);
    }

    public WaitingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.waiting_view, this);
        messageView = findViewById(R.id.waiting_message);
    }

    public void setWaitingMessage(int id) {
        // Id 0 means no message. It becomes null, which the string overload hides.
        setWaitingMessage(id != 0 ? getContext().getString(id) : null);
    }

    public void setWaitingMessage(final String msg) {
        messageView.setText(msg);
        // Null or empty text sets GONE so no blank line takes up space; any other text makes the
        // view visible again.
        messageView.setVisibility((TextUtils.isEmpty(msg)) ? View.GONE : View.VISIBLE);
    }
}
