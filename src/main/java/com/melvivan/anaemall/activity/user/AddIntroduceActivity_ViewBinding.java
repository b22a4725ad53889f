/*
 * Binds AddIntroduceActivity's views in the style of ButterKnife: it assigns the code field and
 * the clear icon under the given root view, and routes debounced clicks on the icon to agentClick.
 * The one-argument constructor uses the decor view. unbind clears the fields and the listener and
 * throws if called again.
 */
package com.melvivan.anaemall.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;

/**
 * @ClassName AddIntroduceActivity_ViewBinding
 */

public class AddIntroduceActivity_ViewBinding implements Unbinder {

        private AddIntroduceActivity target;
        /**
         * Held so unbind can detach the click listener from the clear icon.
         */
        private View clearView;

        @UiThread
        public AddIntroduceActivity_ViewBinding(AddIntroduceActivity target)
        {

            this(target, target.getWindow().getDecorView());

        }

        @UiThread
        public AddIntroduceActivity_ViewBinding(final AddIntroduceActivity target, View view) {

            this.target = target;
            target.agentCodeEdt = Utils.findRequiredViewAsType(view,R.id.agent_code_edt,"field 'agentCodeEdt'", EditText.class);
            // One lookup serves both the clearAgentCode field and the agentClick handler.
            View clear = Utils.findRequiredView(view,R.id.clear_agent_code,"field 'clearAgentCode' and method 'agentClick'");
            target.clearAgentCode = Utils.castView(clear,R.id.clear_agent_code,"field 'clearAgentCode'",ImageView.class);
            clearView = clear;
            clear.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.agentClick();
                }
            });
        }

        @Override
        @CallSuper
        public void unbind() {
            AddIntroduceActivity target  = this.target;
            // target becomes null after the first unbind, so a repeat call fails here.
            if (target == null )throw new IllegalStateException("Bindings already cleared.");

            this.target = null;
            target.agentCodeEdt  = null;
            target.clearAgentCode = null;
            clearView.setOnClickListener(null);
            clearView = null;
        }
    }
