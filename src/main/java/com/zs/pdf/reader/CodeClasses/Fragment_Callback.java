/*
 * Single-method callback that hands a Bundle of results to its receiver.
 */
package com.zs.pdf.reader.CodeClasses;

import android.os.Bundle;

public interface Fragment_Callback {
    void Response(Bundle bundle);
}
