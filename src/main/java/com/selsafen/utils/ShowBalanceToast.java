/*
 * Shows a short toast that the balance will update soon; WebApi posts it on MainActivity's UI
 * thread.
 */
package com.selsafen.utils;

import android.widget.Toast;

import com.selsafen.ui2.MainActivity;

final class ShowBalanceToast implements Runnable {
    
    public final void run() {

        Toast.makeText(MainActivity.instance.getApplicationContext(),"Balance will be reflected soon in your account.",Toast.LENGTH_SHORT).show();

    }
}
