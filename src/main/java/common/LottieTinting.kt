package common

import android.animation.ValueAnimator
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import app.keypath.KeyPathParams
import app.keypath.KeyPathRangeParams
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.jaltevio.leedslive.R

/**
 * Plays [animationRes] in a loop and recolours the key paths that [keyPaths] returns: the first
 * list names single groups, the second names numbered groups ("masterNode 1", "masterNode 2", ...)
 * over an inclusive range. Entries without the condition take the primary colour, entries with it
 * the secondary text colour.
 */
fun LottieAnimationView.applyLottieTinting(
    @RawRes animationRes: Int,
    keyPaths: () -> Pair<List<KeyPathParams>, List<KeyPathRangeParams>>
) {
    setAnimation(animationRes)
    // RESTART together with INFINITE loops from the first frame each time and never stops by
    // itself.
    repeatMode = ValueAnimator.RESTART
    repeatCount = ValueAnimator.INFINITE
    playAnimation()

    // Both colours are read once per call, so a later theme change needs another call to take
    // effect.
    val primaryColor = ContextCompat.getColor(context, R.color.colorPrimary)
    val conditionColor = ContextCompat.getColor(context, R.color.textColorSecondary)
    fun colorFor(condition: Boolean) = if (condition) conditionColor else primaryColor

    val (groups, ranges) = keyPaths()
    groups.forEach { params ->
        addValueCallback(
            KeyPath(params.keyPath, params.masterNode, params.slaveNode),
            LottieProperty.COLOR,
            LottieValueCallback(colorFor(params.condition))
        )
    }
    ranges.forEach { params ->
        params.range.forEach { number ->
            addValueCallback(
                KeyPath(params.keyPath, "${params.masterNode.trim()} $number", params.slaveNode),
                LottieProperty.COLOR,
                LottieValueCallback(colorFor(params.condition))
            )
        }
    }
}
