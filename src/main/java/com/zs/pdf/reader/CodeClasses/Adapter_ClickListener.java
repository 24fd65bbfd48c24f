/*
 * Callback an adapter calls with the tapped position, item and child view.
 */
package com.zs.pdf.reader.CodeClasses;

import android.view.View;

public interface Adapter_ClickListener {
    void On_Item_Click(int pos, Object object, View view);
}
