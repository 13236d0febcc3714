/*
 * Exposes the shared base Glide module under a @GlideModule-annotated subclass.
 */
package com.jaltevio.sharedui.view

import com.bumptech.glide.annotation.GlideModule
import com.jaltevio.shared.MirrorGlideModule as BaseGlideModule

@GlideModule
class MirrorGlideModule : BaseGlideModule()
