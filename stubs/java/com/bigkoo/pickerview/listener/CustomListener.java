// Stand-in for bigkoo Android-PickerView (not served): com.bigkoo.pickerview.listener.CustomListener.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
