package com.jaltevio.tutorial.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Host of the first-run tutorial opened by MainMirrorActivity.openTutorial. Its screens
 * (TutorialWelcome, TutorialTapATag, TutorialDiscover, TutorialRegister fragments) navigate inside
 * the nav host of the tutorial_activity layout (databinding.TutorialActivityBinding), which is not
 * in the resources yet; until it is, the activity closes at once and the caller stays on screen.
 */
class TutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
