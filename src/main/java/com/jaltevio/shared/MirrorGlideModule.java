package com.jaltevio.shared;

import android.content.Context;

import i3.g_2;
import i3.i_2;

/**
 * Glide module that sets the memory cache from a size calculator built with the fractions 0.2 and
 * 0.1.
 */
public class MirrorGlideModule extends u3.a_2 {

    @Override
    public void b(Context context,
                  com.bumptech.glide.d_2 builder) {

        i_2 calculator = new i_2.a_2(context)
                .c(0.2f)
                .b(0.1f)
                .a();

        builder.b(new g_2(calculator.d()));
    }
}
